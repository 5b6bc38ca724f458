/*
 * Generates a WeChat payment QR code for a utility bill: the user enters an account number and
 * picks one of four fixed amounts from a grid, and submit sends number, amount and the intent's
 * appMenuId to the order-pay endpoint. The selection lives in the ischenck flag of the shared
 * mPayList, which the grid adapter reads to colour cells and submit reads to find the amount. The
 * response's data string is drawn as the QR image.
 */
package com.ky.changli.activity.fuwu.jiaofei;

import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.PayBean;
import com.ky.changli.utils.TextUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生活缴费（首页菜单 40-43，appMenuId 区分）：填户号、选金额，生成微信支付二维码。
 */
public class JiaofeiActivity extends BaseActivity {
    /**
     * Backing list for the grid; exactly one entry is kept flagged as chosen.
     */
    private final List<PayBean> mPayList = new ArrayList<>();
    private BaseQuickAdapter<PayBean, BaseViewHolder> mPayAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jiaofei;
    }

    @Override
    protected void initView() {
        findTextView(R.id.page_title_tv, "生活缴费");
        findView(R.id.back_iv, v -> finish());
        for (int amount : new int[]{50, 100, 200, 500}) {
            PayBean pay = new PayBean();
            // pay is the label, e.g. "100元", while payzhifu holds the bare number "100" that is
            // sent as price.
            pay.pay = amount + "元";
            pay.payzhifu = String.valueOf(amount);
            mPayList.add(pay);
        }
        // Preselects 50 so submit always has an amount.
        mPayList.get(0).ischenck = true;
        RecyclerView payRv = findView(R.id.rv_pay);
        payRv.setLayoutManager(new GridLayoutManager(this, 4));
        mPayAdapter = new BaseQuickAdapter<PayBean, BaseViewHolder>(R.layout.item_pay, mPayList) {
            @Override
            protected void convert(BaseViewHolder holder, PayBean item) {
                holder.setText(R.id.tv_pay, item.pay)
                        .setBackgroundColor(R.id.tv_pay, getColor(item.ischenck ? R.color.main : R.color.gray_light))
                        .setTextColor(R.id.tv_pay, getColor(item.ischenck ? R.color.white : R.color.black));
            }
        };
        mPayAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (PayBean pay : mPayList) {
                // Reference comparison flags only the tapped entry and clears the rest, then the
                // whole grid is redrawn.
                pay.ischenck = pay == mPayList.get(position);
            }
            mPayAdapter.notifyDataSetChanged();
        });
        payRv.setAdapter(mPayAdapter);
        findView(R.id.tv_submit, v -> submit());
    }

    @Override
    protected void initData() {
    }

    private void submit() {
        String userNo = ((EditText) findView(R.id.et_user_no)).getText().toString().trim();
        if (TextUtils.isNullorEmpty(userNo)) {
            ToastUtils.show("请输入户号");
            return;
        }
        // Starts from the first entry as a fallback; the loop then takes the flagged one.
        PayBean chosen = mPayList.get(0);
        for (PayBean pay : mPayList) {
            if (pay.ischenck) {
                chosen = pay;
            }
        }
        String price = chosen.payzhifu;
        RequestParams params = new RequestParams();
        params.put("orderCode", userNo);
        params.put("price", price);
        // appMenuId is read as a string extra and passed through as is.
        params.put("appMenuId", getIntent().getStringExtra("appMenuId"));
        AsyncHttpUtils.getInstance().get(BusinessHttpReqUtils.CREATEORDERPAY, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("生成支付码失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("lhm", "jiaofei createOrderPay onSuccess = " + responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // getInt throws when code is missing, landing in the JSONException branch and
                    // its failure toast.
                    if (jsonObject.getInt("code") == 200) {
                        ImageView payIv = findView(R.id.img_pay);
                        // The data string is encoded as a 400 by 400 QR bitmap, with null for the
                        // logo.
                        payIv.setImageBitmap(CodeUtils.createImage(jsonObject.getString("data"), 400, 400, null));
                        // The tip repeats the amount, e.g. 请使用微信扫码支付 100元.
                        findTextView(R.id.tv_pay_tip, "请使用微信扫码支付 " + price + "元");
                    } else {
                        ToastUtils.show(jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    ToastUtils.show("生成支付码失败");
                }
            }
        });
    }
}
