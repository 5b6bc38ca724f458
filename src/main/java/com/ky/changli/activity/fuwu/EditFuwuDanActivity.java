/*
 * Builds and submits a service order for one service item handed over by the caller. The item
 * supplies the picture, name and unit price. The receiving address comes from the server's default
 * address or from the address manager screen. The quantity picker recomputes the total. Submitting
 * copies address id, time, remark, count and total into one request object, serializes it with
 * Gson and posts it; a 200 reply opens a result screen, and its RESULT_OK finishes this screen
 * with RESULT_OK as well. A QR-code payment dialog and an order status query are built here too.
 */
package com.ky.changli.activity.fuwu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.activity.SuccessFuwuActivity;
import com.ky.changli.activity.aftersales.ManagerAddressActivity;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.BaseBean;
import com.ky.changli.model.address.AddressBean;
import com.ky.changli.model.address.AddressListBean;
import com.ky.changli.model.req.AddOrderReq;
import com.ky.changli.model.response.FuwulistResp;
import com.ky.changli.ui.CustomizeGoodsAddView;
import com.ky.changli.ui.dialog.CommonDialog;
import com.ky.changli.utils.AddressRegionSelectUtils;
import com.ky.changli.utils.ConvertUtil;
import com.ky.changli.utils.ImageLoader.ImageLoaderUtils;
import com.ky.changli.utils.ScreenUtils;
import com.ky.changli.utils.TextUtils;
import com.ky.changli.utils.TimeUtil;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import cz.msebera.android.httpclient.Header;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class EditFuwuDanActivity extends BaseActivity {
    private LinearLayout llAddress, llAddressInfo;
    private TextView tvAddressName, tvAddressNone, tvAddressAddress, tvAddressPhone;
    /**
     * An empty id means no address is known yet, and submission is refused until the
     * default-address fetch or the address picker fills it in.
     */
    private String addressid = "";


    private ImageView ivMountingsImg;
    private TextView tvMountingsName;
    private TextView tvMountingsPrice;
    private TextView tvTime;//预约时间

    private EditText remarkEt;//备注
    private TextView allHeji;//总计
    private TextView tvCreateOrder;//提交订单
    /**
     * One instance is reused for every submission; sendOrder overwrites all six fields it sets
     * before each post.
     */
    AddOrderReq orderReq = new AddOrderReq();
    private FuwulistResp.RowsDTO rowsDTO;
    private String time = "";
    private String remark = "";
    /**
     * Holds the order total as text: the raw unit price after initData, then the decimal product
     * written by the quantity listener, and it is sent as goodsPrice.
     */
    private String price;
    /**
     * Stays "1" until the quantity picker reports a change.
     */
    private String goodsCount = "1";

    /**
     * Set to 101 when the address picker returns an address, so that onResume skips reloading the
     * default address and the user's pick is kept; any other result sets it back to 0.
     */
    private int addressResultCode = 0;

    @Override
    protected void initView() {
        findTextView(R.id.page_title_tv, "填写服务单");
        findView(R.id.back_iv, view -> finish());
        llAddress = findView(R.id.ll_address, view -> {
            Intent intent = new Intent(this, ManagerAddressActivity.class);
            // onActivityResult matches on the result code 101, not on this request code, so the
            // picker must finish with result code 101 for its address to be taken.
            startActivityForResult(intent, 101);
        });
        llAddressInfo = findView(R.id.ll_address_info);
        tvAddressName = findView(R.id.tv_address_name);
        tvAddressNone = findView(R.id.tv_address_none);
        tvAddressAddress = findView(R.id.tv_address_daaress);
        tvAddressPhone = findView(R.id.tv_address_phone);


        ivMountingsImg = findView(R.id.iv_mountings_img);
        tvMountingsName = findView(R.id.tv_mountings_name);
        tvMountingsPrice = findView(R.id.tv_mountings_price);

        CustomizeGoodsAddView tvAdd = findView(R.id.tv_add_add);
        // With at most 10 units, the total never exceeds ten times the unit price.
        tvAdd.setMaxValue(10);
        tvAdd.setOnValueChangeListene(value -> {
            // The total is always recomputed from the unit price, not from the previous total, in
            // decimal so that no float rounding shows. For example, servicePrice 30 and count 3
            // give 90.0, and 19.9 and 3 give 59.7.
            double total = new BigDecimal(String.valueOf(ConvertUtil.convertToFloat(rowsDTO.servicePrice, 0)))
                    .multiply(BigDecimal.valueOf(value)).doubleValue();
            allHeji.setText("¥:" + total);
            price = "" + total;
            goodsCount = value + "";
        });


        remarkEt = findView(R.id.remark_et);//备注
        tvTime = findView(R.id.tv_time, view -> {
            AddressRegionSelectUtils.getInstance().showTimePickerTwo(this, (date, v) -> {
                // The formatted date is kept only as the label text, and submitting reads the time
                // back from this label.
                tvTime.setText(TimeUtil.getYmdHmsTimeFromDatenew(date));
            });
        });//预约时间


        allHeji = findView(R.id.all_heji);//总计
        tvCreateOrder = findView(R.id.tv_create_order, view -> {
            time = tvTime.getText().toString();
            remark = remarkEt.getText().toString().trim();

            // An order goes out only when an address id exists and the time label no longer equals
            // the literal "选择时间"; otherwise a toast asks for complete information and nothing is
            // sent.
            if (TextUtils.isNullorEmpty(addressid)||time.equals("选择时间")) {
               ToastUtils.show("请完整填写信息后再提交订单！");
            }  else {
                sendOrder();
            }
        });

    }

    @Override
    protected void initData() {

        // The extra is required: every later use of rowsDTO, including the quantity listener and
        // sendOrder, dereferences it without a null check.
        rowsDTO = (FuwulistResp.RowsDTO) getIntent().getSerializableExtra("rowsDTO");
        // A missing picture address is passed to the loader as an empty string.
        ImageLoaderUtils.loadImage(this, TextUtils.isNullorEmpty(rowsDTO.pictureaddress) ? "" : rowsDTO.pictureaddress, ivMountingsImg);
        tvMountingsName.setText(rowsDTO.serviceName);
        tvMountingsPrice.setText("¥ " + rowsDTO.servicePrice);

        allHeji.setText("¥ " + rowsDTO.servicePrice);
        // Until the quantity changes, the submitted total is the unit price string exactly as
        // received.
        price = rowsDTO.servicePrice;
        getaddress();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_fuwudan;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from another activity runs onActivityResult before onResume, so a freshly
        // picked address has already set the code to 101 and is not replaced by the default
        // address here.
        if(addressResultCode==0){
            getaddress();
        }

    }

    /**
     * Fetches the user's default address and shows it, or shows the "none" view when the server
     * returns code 200 with no data. Codes 401 and 502 start an automatic password login instead,
     * other codes show the server message, and an unparsable reply shows a generic failure toast.
     */
    private void getaddress() {
        String urlStr = "https://203.0.113.10:17777/appApi/getDefaultAddress";
        AsyncHttpUtils.getInstance().get(urlStr, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                ZyUtils.getInstance().insertLog("requestAddressListData", "onFailure"
                        + " statusCode = " + statusCode
                        + ", errorResponse = " + errorResponse
                        + ", throwable = " + throwable.getMessage());
                ToastUtils.show("获取收货地址失败：" + throwable.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("lhm", "requestAddressListData responseString = " + responseString);
                AddressBean obj = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, AddressBean.class);
                if (obj != null) {
                    if (obj.code == 200) {
                        if (obj.data != null) {
                            // The numeric id is stored as text because submission checks it with a
                            // null-or-empty test and sends it as a string.
                            addressid = "" + obj.data.id;
                            llAddressInfo.setVisibility(View.VISIBLE);
                            tvAddressNone.setVisibility(View.GONE);
                            tvAddressName.setText(obj.data.userName);
                            tvAddressPhone.setText(obj.data.phone);
                            // The region part and the detailed part are joined with no separator.
                            tvAddressAddress.setText(obj.data.addressList + obj.data.detailedAddress);
                        }else {
                            llAddressInfo.setVisibility(View.GONE);
                            tvAddressNone.setVisibility(View.VISIBLE);
                        }
                    } else if (obj.code == 401 || obj.code == 502) {
                        BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                    } else {
                        ToastUtils.show("获取收货地址失败: " + obj.msg);
                    }
                } else {
                    ToastUtils.show("获取收货地址失败");
                }
            }
        });
    }
    /**
     * Copies the current screen state into the shared request, converts it to JSON and posts it.
     * Only a reply with code 200 moves on, to the success screen; codes 401 and 502 start an
     * automatic login, and other codes show the server message.
     */
    private void sendOrder() {
        orderReq.receivingId = "" + addressid;
        orderReq.getgasstoveId = rowsDTO.getgasstoveId;
        orderReq.remarks = remark;
        orderReq.timeOfAppointment = time;
        orderReq.goodsCount = goodsCount;
        orderReq.goodsPrice = price;

        JSONObject orderJson = null;
        try {
            String orderStr = new Gson().toJson(orderReq);
            Log.d("lhm", "sendOrder json = " + orderStr);
            // postJson is given a JSONObject, so the Gson string is parsed a second time into that
            // type.
            orderJson = new JSONObject(orderStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String sendOrderUrl = "https://203.0.113.10:17777/appApi/addOrder";
        AsyncHttpUtils.getInstance().postJson(this, sendOrderUrl, orderJson, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("lhm", "create order response = " + responseString);
                BaseBean obj = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, BaseBean.class);
                if (obj != null) {
                    if(obj.code== 200){
                        // Request code 1001 is what onActivityResult looks for to close this
                        // screen once the success screen returns RESULT_OK.
                        startActivityForResult(new Intent(mCurActivity,SuccessFuwuActivity.class),1001);
                    }else if (obj.code == 401
                            || obj.code == 502) {
                        BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                    } else {
                        ToastUtils.show(obj.msg);

                    }
                }
            }
        });
    }
    CommonDialog payDialog;
    /**
     * Builds the payment dialog on first use and shows it if it is not already showing. Its
     * content shows orderCodeUrl as a QR code. The done button queries the order's status, and the
     * cancel button or any dismissal drops the dialog through hidePayDialog.
     */
    private void showPayDialog(String orderCodeUrl ,String orderCode) {
        if (payDialog == null) {

            //新建一个弱引用
           WeakReference<FragmentActivity> weakReference = new WeakReference<>(this);
            payDialog = CommonDialog.create(weakReference.get().getSupportFragmentManager())
                    .setLayoutRes(R.layout.dialog_pay)     // 布局
                    .setViewListener((v, baseDialog) -> {
                            // The content callback does nothing once the activity is gone or
                            // finishing, so no views of a dead screen are touched.
                            if (weakReference == null || weakReference.get() == null || weakReference.get().isFinishing()) {
                                return;
                            }
                            TextView tv_pay_cancel = v.findViewById(R.id.tv_pay_cancel);
                            TextView tv_pay_done = v.findViewById(R.id.tv_pay_done);
                            ImageView iv = v.findViewById(R.id.qr_code);
                            // The QR bitmap is 400 by 400 pixels, drawn each time the dialog
                            // content view is set up.
                            Bitmap bitmap = CodeUtils.createImage(orderCodeUrl, 400, 400, null);
                            iv.setImageBitmap(bitmap);

                            tv_pay_done.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    reqOrderStatus(orderCode);
                                }
                            });
                            tv_pay_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    hidePayDialog();
                                }
                            });
                    })                 // 监听器
                    .setDialogAnimationRes(R.style.Center_Zoom_Dialog)  // 动画
                    .setGravity(Gravity.CENTER)
                    .setOnDismissListener(dialog -> {
                        // Dismissal by any route also clears the field, so the dialog is never
                        // reused after it closes.
                        hidePayDialog();
                    })
                    .setDialogWidth(ScreenUtils.dp2px(300))     // 宽度
                    .setDimAmount(0.2f)                    // 黑暗度
                    .setCancelOutside(false)               // 点击外部是否关闭
                    .setKeyBackDismiss(false)               // 按返回键是否关闭
                    .setTag("AddPicDialog");            // 设置 dialog TAG
        }
        // Stops a second show call while the same dialog is already visible.
        if (payDialog.isShowing()) {
            return;
        }
        payDialog.show();
    }
    private void hidePayDialog() {
        if (payDialog != null) {
            payDialog.dismissAllowingStateLoss();
            // Clearing the field makes the next showPayDialog build a new dialog. Otherwise the
            // old QR code and order code, captured by the listeners, would be reused.
            payDialog = null;
        }
    }
    /**
     * Queries the status of one order. Code 200 shows the message and closes the payment dialog,
     * code 500 only shows the message, and any other code or a reply without a code is ignored.
     * Parse errors are only printed.
     */
    private void reqOrderStatus(String orderCode) {
        String httpUrlStr = "https://203.0.113.10:17777/appApi/queryOrderStatus?orderCode="+orderCode;
        AsyncHttpUtils.getInstance().get(httpUrlStr, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.d("lhm", "reqOrderStatus onFailure = " + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("lhm", "reqOrderStatus onSuccess = " + responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if(jsonObject.has("code")){
                        if(jsonObject.getInt("code")==500){
                            ToastUtils.show(jsonObject.getString("msg"));
                        }else if(jsonObject.getInt("code")==200){
                            ToastUtils.show(jsonObject.getString("msg"));
                            hidePayDialog();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The address picker reports its pick through result code 101, with the chosen row in the
        // "address" extra; data is read without a null check.
        if (resultCode == 101) {
            addressResultCode = resultCode;
            AddressListBean.RowsDTO addressBean = (AddressListBean.RowsDTO) data.getSerializableExtra("address");
            llAddressInfo.setVisibility(View.VISIBLE);
            tvAddressNone.setVisibility(View.GONE);

            tvAddressName.setText(addressBean.userName);
            tvAddressPhone.setText(addressBean.phone);
            tvAddressAddress.setText(addressBean.addressList + addressBean.detailedAddress);

            // Replacing the id here makes the next submission use the picked address instead of
            // the default one.
            addressid = "" + addressBean.id;
         }else if(resultCode==Activity.RESULT_OK){
            // RESULT_OK only closes this screen when it comes back from the success screen started
            // with 1001, passing RESULT_OK on to whoever opened this one.
            if (requestCode == 1001) {
                setResult(RESULT_OK);
                this.finish();
            }

        }else{
            // Any other outcome, including a cancelled picker, clears the marker so the next
            // onResume reloads the default address.
            addressResultCode = 0;
        }
    }
}
