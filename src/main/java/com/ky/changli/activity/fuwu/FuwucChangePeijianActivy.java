package com.ky.changli.activity.fuwu;

import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.adapter.OrderMountingsAdapter;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.MountingsVoListBean;
import com.ky.changli.model.response.MountingsResp;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完成服务：员工选择本次更换的配件并提交（"orderId"），成功后返回 RESULT_OK
 */
public class FuwucChangePeijianActivy extends BaseActivity implements OrderMountingsAdapter.MoountingsCountListner {
    private String orderId;
    private OrderMountingsAdapter adapter;
    private TextView tvTotalPrice;
    /**
     * Chosen parts by mountingsId, with their current amounts.
     */
    private final Map<Integer, MountingsVoListBean> mChosenMap = new LinkedHashMap<>();
    private double mTotalPrice;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fuwu_change_peijian;
    }

    @Override
    protected void initView() {
        findView(R.id.back_iv, v -> finish());
        findTextView(R.id.page_title_tv, "更换配件");
        tvTotalPrice = findView(R.id.tv_mountings_total_price);
        adapter = new OrderMountingsAdapter(this, new ArrayList<>(), this);
        ListView listView = findView(R.id.lv_mountings_list);
        listView.setAdapter(adapter);
        findView(R.id.tv_submit, v -> submit());
    }

    @Override
    protected void initData() {
        orderId = getIntent().getStringExtra("orderId");
        AsyncHttpUtils.getInstance().get(BusinessHttpReqUtils.GETMOUNTINGSLIST, null, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("获取配件失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                MountingsResp resp = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, MountingsResp.class);
                if (resp != null && resp.getCode() == 200) {
                    adapter.setData(resp.getRows());
                } else if (resp != null && (resp.getCode() == 401 || resp.getCode() == 502)) {
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                }
            }
        });
    }

    @Override
    public void OnAddition(int count, MountingsResp.RowsDTO mountingsInfo) {
        mTotalPrice += mountingsInfo.getUnitPrice();
        countChange(count, mountingsInfo);
    }

    @Override
    public void OnMinus(int count, MountingsResp.RowsDTO mountingsInfo) {
        mTotalPrice -= mountingsInfo.getUnitPrice();
        countChange(count, mountingsInfo);
    }

    private void countChange(int count, MountingsResp.RowsDTO mountingsInfo) {
        tvTotalPrice.setText("¥" + mTotalPrice);
        if (count == 0) {
            mChosenMap.remove(mountingsInfo.getMountingsId());
            return;
        }
        MountingsVoListBean bean = new MountingsVoListBean();
        bean.mountingsId = "" + mountingsInfo.getMountingsId();
        bean.mountingsName = mountingsInfo.getMountingsName();
        bean.unitPrice = "" + mountingsInfo.getUnitPrice();
        bean.amount = "" + count;
        mChosenMap.put(mountingsInfo.getMountingsId(), bean);
    }

    private void submit() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("orderId", orderId);
            obj.put("mountingsVoList", new JSONArray(new Gson().toJson(mChosenMap.values())));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        submitJson(BusinessHttpReqUtils.UPDATEORDER, obj, "提交中，请稍候", () -> {
            ToastUtils.show("服务已完成");
            setResult(RESULT_OK);
            finish();
        });
    }

    public interface UploadAllImgCallback {
        void onUploadSuccess();
    }
}
