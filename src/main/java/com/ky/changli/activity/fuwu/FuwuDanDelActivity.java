/*
 * Shows one service order, fetched by id, and lets the viewer act on it according to the role
 * passed in the "type" extra ("员工" or "用户") and the order's status. initData reads the extras and
 * calls getdataInfo, which stores the parsed response in orderDelBean and calls setDataInfo to
 * fill the views; for "员工" at status 1 it also calls reqToPay, which draws the returned data as a
 * QR image. The submit button's click handler branches on the same role and status: it opens the
 * part change or evaluation screen, requests a new payment code, or opens the cancel dialog that
 * leads to cancelOrder. Screens opened with request code 100 trigger a reload on RESULT_OK.
 * Success paths also pass RESULT_OK back to the caller.
 */
package com.ky.changli.activity.fuwu;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.activity.loginnew.LoginNewActivity;
import com.ky.changli.activityLifecycle.ActivityManagerUtil;
import com.ky.changli.adapter.PicShowStringAdapter;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.BaseBean;
import com.ky.changli.model.DocInfo;
import com.ky.changli.model.order.OrderDelBean;
import com.ky.changli.ui.DrawableTextView;
import com.ky.changli.ui.dialog.CommonDialog;
import com.ky.changli.utils.ImageLoader.ImageLoaderUtils;
import com.ky.changli.utils.ScreenUtils;
import com.ky.changli.utils.TextUtils;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import cz.msebera.android.httpclient.Header;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务单  详情
 */
public class FuwuDanDelActivity extends BaseActivity {

    /**
     * A single button whose label and visibility setDataInfo sets per role and status; its click
     * handler reads the status again rather than trusting the label.
     */
    private TextView tvSubmit;
    /**
     * Null whenever no confirm dialog exists; showfinishDialog creates it on demand and
     * hideFinishDialog clears it.
     */
    private CommonDialog mFinishDialog;
    private TextView tvType;
    private ImageView imgPhoto;
    private TextView tvJiedanName;
    private DrawableTextView tvJiedanPhone;
    private DrawableTextView tvFuwuName;
    private DrawableTextView tvFuwuPhone;
    private DrawableTextView tvFuwuAddress;
    private ImageView ivMountingsImg;
    private TextView tvMountingsName;
    private TextView tvMountingsPrice;
    private TextView tvWeifenpei;
    private LinearLayout llFuwu;
    private TextView tvCount;
    private TextView remarkTv;
    private TextView tvYuyuefuwuTime;
    private TextView tvTijiaoTime;
    private TextView tvFuwuCode;
    private TextView tvOtherPeijian;
    private TextView tvPayType;
    private TextView tvFuwuYouhuiPrice;
    private LinearLayout llWeixin;
    private LinearLayout llZhifuPrice;
    private LinearLayout llQitapeijian;
    private LinearLayout llZhifuType;
    private TextView tvPayPrice;
    private TextView tvPayTime;
    /**
     * Receives the QR bitmap built in reqToPay; it keeps its last image when a later request does
     * not return code 200.
     */
    private ImageView imgPay ;
    private LinearLayout llPingjia;
    private TextView tvPingjiaFenzhi;
    private TextView tvPingjiaInfor;
    /**
     * The latest parsed response from getdataInfo, replaced on each reload; the click handler and
     * cancelOrder both read its data.
     */
    private OrderDelBean orderDelBean;
    /**
     * The id as the intent passed it, as a string; reloads and payment requests send it unchanged.
     */
    private String orderId;
    /**
     * Role string from the intent, compared only with "员工" and "用户"; for any other value the click
     * handler takes no branch.
     */
    private String type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fuwu_details;
    }

    @Override
    protected void initView() {
        // Back just finishes, but if onActivityResult has already called setResult(RESULT_OK), the
        // caller still receives that result.
        findView(R.id.back_iv, v -> finish());
        findTextView(R.id.page_title_tv, "服务单");

        tvType = findView(R.id.tv_type);
        imgPhoto = findView(R.id.img_photo);
        tvJiedanName = findView(R.id.tv_jiedan_name);
        tvJiedanPhone = findView(R.id.tv_jiedan_phone);
        tvFuwuName = findView(R.id.tv_fuweu_name);
        tvFuwuPhone = findView(R.id.tv_fuwu_phone);
        tvFuwuAddress = findView(R.id.tv_fuweu_address);
        ivMountingsImg = findView(R.id.iv_mountings_img);
        tvMountingsName = findView(R.id.tv_mountings_name);
        tvMountingsPrice = findView(R.id.tv_mountings_price);
        tvWeifenpei = findView(R.id.tv_weifenpei);
        llFuwu = findView(R.id.ll_fuwu);
        tvCount = findView(R.id.tv_count);
        remarkTv = findView(R.id.remark_tv);
        tvYuyuefuwuTime = findView(R.id.tv_yuyuefuwu_time);
        tvTijiaoTime = findView(R.id.tv_tijiao_time);
        tvFuwuCode = findView(R.id.tv_fuwu_code);
        tvOtherPeijian = findView(R.id.tv_other_peijian);
        tvFuwuYouhuiPrice = findView(R.id.tv_fuwu_youhui_price);
        llWeixin = findView(R.id.ll_weixin);
        llZhifuPrice = findView(R.id.ll_zhifu_price);
        llQitapeijian = findView(R.id.ll_qitapeijian);
        llZhifuType = findView(R.id.ll_zhifu_type);
        tvPayPrice = findView(R.id.tv_pay_price);
        tvPayTime = findView(R.id.tv_pay_time);
        tvPayType = findView(R.id.tv_pay_type);
        imgPay = findView(R.id.img_pay);
        llPingjia = findView(R.id.ll_pintjia);
        tvPingjiaFenzhi = findView(R.id.tv_pingjia_fenzhi);
        tvPingjiaInfor = findView(R.id.tv_pingjia_infor);

        // Taps are ignored until orderDelBean is set. Status values follow setDataInfo's labels: 0
        // and 5 awaiting service, 1 awaiting payment, 2 awaiting evaluation, 3 done, 4 cancelled.
        tvSubmit = findView(R.id.tv_submit, v -> {

            if (orderDelBean!=null){
                if (type.equals("员工")){

                    // For "员工", only 0 and 1 do real work; 3 and 4 just rewrite the label, and 2
                    // and 5 do nothing.
                    switch (orderDelBean.data.orderStatus) {
                        case 0:
                            Intent intent2 = new Intent(FuwuDanDelActivity.this, FuwucChangePeijianActivy.class);
                            intent2.putExtra("orderId", "" + orderDelBean.data.orderId);
                            // Request code 100 matches the check in onActivityResult, so a
                            // RESULT_OK from the part change screen reloads this order.
                            toActivity(intent2, 100);

                            break;
                        case 3:
                            tvSubmit.setText("已完成");

                            break;
                        case 4:
                            tvSubmit.setText("已取消");
                            break;
                        case 1:
                            tvSubmit.setText("再次发起");
                            // Requests a fresh payment code with the stored orderId and the
                            // current orderPrice; on code 200 the new QR image replaces the old
                            // one in imgPay.
                            reqToPay(orderId,orderDelBean.data.orderPrice);
                            break;
                    }

                }else if (type.equals("用户")){

                    // For "用户", only statuses 2, 0 and 5 act; the other statuses leave the click
                    // without effect.
                    switch (orderDelBean.data.orderStatus) {
                        case 2:
                            Intent intent = new Intent(FuwuDanDelActivity.this, PingjiaActivity.class);
                            // The id is passed in its field's own type, unlike the String passed to
                            // the part change screen, so the evaluation screen must read the extra with the
                            // matching getter.
                            intent.putExtra("orderId", orderDelBean.data.orderId);
                            toActivity(intent, 100);

                            break;
                        case 0:
                        case 5:
//                    取消订单
                            showfinishDialog();
                            break;
                    }
                }

            }


        });

    }

    @Override
    protected void initData() {

        // Both extras are read once here and reused for every reload.
        orderId = getIntent().getStringExtra("orderId");
        type = getIntent().getStringExtra("type");
        getdataInfo(orderId);


    }

    private void getdataInfo(String orderId) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        // The loading dialog is hidden at the start of both callbacks, before any other handling.
        ZyUtils.getInstance().showLoadingDialog(this, "请求中，请稍候");
        AsyncHttpUtils.getInstance().get("https://203.0.113.10:17777/appApi/getOrderInfo", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ZyUtils.getInstance().insertLog("createNewCheckLog", "onFailure statusCode = "
                        + statusCode + ", responseString = " + responseString);
                ZyUtils.getInstance().hideLoadingDialog();

                // On a transport failure the raw response body is the toast text; the previous
                // bean and views stay as they were.
                ToastUtils.show(responseString);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ZyUtils.getInstance().insertLog("createNewCheckLog", "onSuccess statusCode = "
                        + statusCode + ", responseString = " + responseString);
                ZyUtils.getInstance().hideLoadingDialog();
                // A non-200 HTTP status also leaves the previous bean and views untouched.
                if (statusCode != 200) {
                    ToastUtils.show(responseString);
                    return;
                }

                // The parsed bean replaces the field whatever its code, so the click handler then
                // acts on this latest response.
                orderDelBean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString,
                        OrderDelBean.class);
                if (orderDelBean != null) {
                    if (orderDelBean.code == 200) {
                        setDataInfo(orderDelBean);
                        // A "员工" viewer at status 1 gets the payment code requested straight away,
                        // without tapping "再次发起".
                        if (type.equals("员工")){
                            if (orderDelBean.data.orderStatus==1){
                                reqToPay(orderId,orderDelBean.data.orderPrice);
                            }
                        }
                    } else if (orderDelBean.code == 502||orderDelBean.code == 401) {
                        toActivity(new Intent(getCurActivity(), LoginNewActivity.class));
                        ToastUtils.show(orderDelBean.msg);
                    }
                }


            }
        });
    }

    /**
     * Starts by hiding the payment type and other parts rows, which the status cases show again
     * where needed; a view that a case does not touch keeps whatever visibility an earlier call
     * gave it.
     */
    private void setDataInfo(OrderDelBean orderDelBean) {
        llZhifuType.setVisibility(View.GONE);
        ImageLoaderUtils.loadRoundCircleImage(this, orderDelBean.data.pictureaddress, ivMountingsImg, 20);
        // Maps status to a label, e.g. 5 gives "待服务" like 0, 1 gives "待付款", and a value outside 0
        // to 5, such as 7, gives an empty label.
        tvType.setText(orderDelBean.data.orderStatus == 0 || orderDelBean.data.orderStatus == 5 ? "待服务" : orderDelBean.data.orderStatus == 1 ? "待付款" :
                orderDelBean.data.orderStatus == 2 ? "待评价" : orderDelBean.data.orderStatus == 3 ? "已完成" :
                        orderDelBean.data.orderStatus == 4 ? "已取消" : "");
        llQitapeijian.setVisibility(View.GONE);
        tvFuwuName.setText(orderDelBean.data.clientName);
        tvFuwuPhone.setText(orderDelBean.data.clientTel);
        tvFuwuAddress.setText(orderDelBean.data.address);
        tvMountingsName.setText(orderDelBean.data.serviceName);
        tvMountingsPrice.setText(orderDelBean.data.servicePrice);
        // The count is shown with an "x " prefix, e.g. goodsCount 2 becomes "x 2".
        tvCount.setText("x " + orderDelBean.data.goodsCount);

        switch (orderDelBean.data.orderStatus) {
            case 0:
            case 5:

                // For "用户", an empty or null repairUserName shows the unassigned label and hides
                // the worker section; otherwise the section shows the worker's name and phone,
                // with an empty string for a missing phone.
                if (type.equals("用户")) {

                    if (TextUtils.isNullorEmpty(orderDelBean.data.repairUserName)) {

                        tvWeifenpei.setVisibility(View.VISIBLE);
                        llFuwu.setVisibility(View.GONE);
                    } else {
                        tvWeifenpei.setVisibility(View.GONE);
                        llFuwu.setVisibility(View.VISIBLE);
                        tvJiedanName.setText(orderDelBean.data.repairUserName);
                        tvJiedanPhone.setText(TextUtils.isNullorEmpty(orderDelBean.data.personPhone) ? "" : orderDelBean.data.personPhone);
                    }
                    tvSubmit.setText("取消订单");
                } else if (type.equals("员工")) {
                    // For "员工" the unassigned label is always shown and the worker section hidden,
                    // while the name and phone fields are still filled.
                    tvWeifenpei.setVisibility(View.VISIBLE);
                    llFuwu.setVisibility(View.GONE);
                    tvSubmit.setText("完成服务");
                    tvJiedanName.setText(orderDelBean.data.repairUserName);
                    tvJiedanPhone.setText(TextUtils.isNullorEmpty(orderDelBean.data.personPhone) ? "" : orderDelBean.data.personPhone);
                    ImageLoaderUtils.loadCircleImage(this, "", imgPhoto);
                }

                tvType.setTextColor(ContextCompat.getColor(getCurActivity(), R.color.orange));

                break;
            case 1:
                // Awaiting payment: the amount and other parts rows appear; "用户" sees neither the
                // button nor the QR section, while "员工" sees both plus the "再次发起" label.
                llZhifuPrice.setVisibility(View.VISIBLE);
                tvWeifenpei.setVisibility(View.GONE);
                llFuwu.setVisibility(View.VISIBLE);
                if (type.equals("用户")) {
                    tvSubmit.setVisibility(View.GONE);
                    llWeixin.setVisibility(View.GONE);
                } else if (type.equals("员工")) {
                    tvSubmit.setVisibility(View.VISIBLE);
                    tvSubmit.setText("再次发起");
                    llWeixin.setVisibility(View.VISIBLE);

                }
                ImageLoaderUtils.loadCircleImage(this, "", imgPhoto);
                tvJiedanPhone.setText(TextUtils.isNullorEmpty(orderDelBean.data.personPhone) ? "" : orderDelBean.data.personPhone);
                tvJiedanName.setText(orderDelBean.data.repairUserName);
                // Concatenation turns the numeric price into text, e.g. 88.5 becomes "88.5".
                tvPayPrice.setText(TextUtils.isNullorEmpty("" + orderDelBean.data.orderPrice) ? "" : "" + orderDelBean.data.orderPrice);
                llQitapeijian.setVisibility(View.VISIBLE);
                tvOtherPeijian.setText(orderDelBean.data.partPrice);
                tvType.setTextColor(ContextCompat.getColor(getCurActivity(), R.color.red));
                break;
            case 2:
                // Awaiting evaluation: only "用户" gets the "评价" button; the QR section is hidden
                // for both roles, and the pay type is shown as the fixed text "微信".
                llZhifuPrice.setVisibility(View.VISIBLE);
                tvWeifenpei.setVisibility(View.GONE);
                llFuwu.setVisibility(View.VISIBLE);
                llWeixin.setVisibility(View.GONE);
                if (type.equals("用户")) {
                    tvSubmit.setVisibility(View.VISIBLE);
                    tvSubmit.setText("评价");
                } else if (type.equals("员工")) {
                    tvSubmit.setVisibility(View.GONE);
                }
                ImageLoaderUtils.loadCircleImage(this, "", imgPhoto);
                tvJiedanPhone.setText(TextUtils.isNullorEmpty(orderDelBean.data.personPhone) ? "" : orderDelBean.data.personPhone);
                tvJiedanName.setText(orderDelBean.data.repairUserName);
                tvPayPrice.setText(TextUtils.isNullorEmpty("" + orderDelBean.data.orderPrice) ? "" : "" + orderDelBean.data.orderPrice);

                tvOtherPeijian.setText(orderDelBean.data.partPrice);
                llZhifuType.setVisibility(View.VISIBLE);
                llQitapeijian.setVisibility(View.VISIBLE);
                tvType.setTextColor(ContextCompat.getColor(getCurActivity(), R.color.main));
                tvPayTime.setText(orderDelBean.data.payTime);
                tvPayType.setText("微信");
                break;
            case 3:
                // Done: besides the payment rows, the evaluation section appears with the score
                // and an " 分" suffix, e.g. score 5 shows "5 分", followed by the comment text.
                ImageLoaderUtils.loadCircleImage(this, "", imgPhoto);
                tvJiedanPhone.setText(TextUtils.isNullorEmpty(orderDelBean.data.personPhone) ? "" : orderDelBean.data.personPhone);
                tvJiedanName.setText(orderDelBean.data.repairUserName);
                tvSubmit.setText("已完成");
                llZhifuType.setVisibility(View.VISIBLE);
                llQitapeijian.setVisibility(View.VISIBLE);
                tvOtherPeijian.setText(orderDelBean.data.partPrice);
                tvType.setTextColor(ContextCompat.getColor(getCurActivity(), R.color.main));
                tvPayPrice.setText("" + orderDelBean.data.orderPrice);
                tvPayTime.setText(orderDelBean.data.payTime);
                tvPayType.setText("微信");
                llPingjia.setVisibility(View.VISIBLE);
                tvPingjiaFenzhi.setText(orderDelBean.data.score + " 分");
                tvPingjiaInfor.setText(orderDelBean.data.content);
                break;
            case 4:
                // Cancelled: only the button label changes; the other sections keep their earlier
                // state.
                tvSubmit.setText("已取消");
                break;
        }


        remarkTv.setText(TextUtils.isNullorEmpty(orderDelBean.data.remark) ? "" : orderDelBean.data.remark);
        // 完成服务时上传的照片（docList 是照片列表的 JSON）
        List<String> pics = new ArrayList<>();
        // docList holds a JSON array of DocInfo; each docUrl is added in array order, and a null
        // or empty docList leaves the grid empty.
        if (!TextUtils.isNullorEmpty(orderDelBean.data.docList)) {
            for (DocInfo doc : new Gson().fromJson(orderDelBean.data.docList, DocInfo[].class)) {
                pics.add(doc.docUrl);
            }
        }
        // A new four-column layout manager and adapter are set on every call, so a reload replaces
        // the pictures instead of appending to them.
        RecyclerView picList = findView(R.id.pic_list_view);
        picList.setLayoutManager(new GridLayoutManager(this, 4));
        picList.setAdapter(new PicShowStringAdapter(R.layout.layout_pic_show_item, pics));
        tvYuyuefuwuTime.setText(orderDelBean.data.timeOfAppointment);
        tvTijiaoTime.setText(orderDelBean.data.createTime);
        // The id is shown in the form the bean holds it, converted to text by concatenation.
        tvFuwuCode.setText("" + orderDelBean.data.orderId);

        // The discount value is shown as delivered, with no formatting.
        tvFuwuYouhuiPrice.setText(orderDelBean.data.discountsPrice);


    }

    private void showfinishDialog() {
        // Skips creating and showing the dialog when ActivityManagerUtil reports this activity as
        // destroyed.
        if (ActivityManagerUtil.getInstance().isActivityDestroy(this)) {
            return;
        }
        // The dialog is built once and reused. hideFinishDialog clears the field, so the next call
        // builds a fresh one.
        if (mFinishDialog == null) {

            // The view listener reaches the activity only through this weak reference and returns
            // early if it is gone or finishing.
            WeakReference<FragmentActivity> weakReference = new WeakReference<>(FuwuDanDelActivity.this);
            // Outside taps and the back key do not dismiss this dialog, so it closes only through
            // its buttons or a successful cancel.
            mFinishDialog = CommonDialog.create(weakReference.get().getSupportFragmentManager())
                    .setLayoutRes(R.layout.dialog_confirm)         //加载xml
                    .setViewListener((v, eTagDialog) -> {

                        if (weakReference == null || weakReference.get() == null || weakReference.get().isFinishing())
                            return;

                        TextView tvCancel = v.findViewById(R.id.cancel_tv);
                        ((TextView) v.findViewById(R.id.label_tv)).setText("是否要取消该服务单");
                        // Cancel only closes the dialog. OK calls cancelOrder, which posts
                        // the cancellation and closes the dialog only after success.
                        tvCancel.setOnClickListener(v1 -> hideFinishDialog());

                        ((TextView) v.findViewById(R.id.ok_tv)).setOnClickListener(v12 -> cancelOrder());

                    })
                    .setDialogAnimationRes(R.style.Center_Zoom_Dialog)  //设置动画
                    .setGravity(Gravity.CENTER)//设置位置
                    .setOnDismissListener(dialog -> {
                        // Every dismissal routes through hideFinishDialog, so the field is cleared
                        // and the next showfinishDialog call builds a new dialog.
                        hideFinishDialog();
                    })           //dialog取消回调
                    .setDialogWidth(ScreenUtils.dp2px(300))  //设置宽度
                    .setDimAmount(0.2f)            //设置灰色程度范围0-1，数值越小越亮
                    .setCancelOutside(false)        //点击外部是否可以取消
                    .setKeyBackDismiss(false)
                    .setTag("finish");
        }
        // Guards against a second show while the dialog is already visible.
        if (mFinishDialog.isShowing()) {
            return;
        }
        mFinishDialog.show();
    }

    /**
     * Sends the cancellation for the loaded order. Only code 200 counts as cancelled: toast, close
     * the dialog, return RESULT_OK to the caller and finish. Another code shows the server's
     * message; it and onFailure leave the dialog open, so the user can try again.
     */
    private void cancelOrder() {
        RequestParams params = new RequestParams();
        // Sends the id taken from the loaded bean, not the intent string, so this call needs
        // orderDelBean to be set.
        params.put("orderId", "" + orderDelBean.data.orderId);

        // No loading dialog is shown for this request.
        AsyncHttpUtils.getInstance().post("https://203.0.113.10:17777/appApi/cancellationOfOrder",  params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("lhm", "create order response = " + responseString);
                BaseBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, BaseBean.class);
                // A body that cannot be parsed toasts "取消失败"; any other code toasts the server's
                // msg.
                if (bean == null || bean.code != 200) {
                    ToastUtils.show(bean == null ? "取消失败" : bean.msg);
                    return;
                }
                ToastUtils.show("取消成功");
                hideFinishDialog();
                // RESULT_OK lets the opening screen know the order changed.
                setResult(RESULT_OK);
                finish();
            }
        });

    }

    /**
     * Dismisses with state loss allowed, so it also works after the activity has saved its state;
     * calling it when the field is already null does nothing.
     */
    private void hideFinishDialog() {

        if (mFinishDialog != null) {
            mFinishDialog.dismissAllowingStateLoss();
            mFinishDialog = null;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass is called first so that any result handling there still runs before this
        // check.
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the order only when a screen opened with request code 100 (evaluation or part
        // change) returns RESULT_OK, so the status, labels and sections shown here follow the
        // new server state; the list that opened this screen reloads too.
        if (resultCode == RESULT_OK && requestCode == 100) {
            getdataInfo(orderId);
            setResult(RESULT_OK);
        }
    }


    /**
     * Sends orderId and price as a GET request. On code 200 the "data" string is encoded as a 400
     * by 400 QR bitmap with no logo, and imgPay shows it. A missing or different code and
     * transport failures are only logged, and malformed JSON is caught and printed, so each of
     * these leaves the current image in place.
     */
    private void reqToPay(String orderId, double price) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        // The price is sent in the numeric form it had in the order data, not formatted.
        params.put("price", price);
        Log.e("reqToPay: ", orderId+","+price);
        AsyncHttpUtils.getInstance().get("https://203.0.113.10:17777/appApi/createOrderPay", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.d("lhm", "reqToPay onFailure = " + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("lhm", "reqToPay onSuccess = " + responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.has("code")) {
                        if (jsonObject.getInt("code") == 200) {
                            String data = jsonObject.getString("data");
                            imgPay.setImageBitmap(CodeUtils.createImage(data, 400, 400, null));

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
