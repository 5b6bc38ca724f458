/*
 * Shows one tab of a paged order list, fetched fifteen rows at a time from either the order or the
 * repair-order endpoint, and lets the user pay an order through a QR-code dialog. The
 * pull-to-refresh and load-more listeners both call reqOrderList, which reads and advances the
 * shared mCurPageIndex and mCurListCnt and uses mIsReqListData to stop overlapping loads. When the
 * adapter reports a pay tap through OnOrder2Pay, showPayDialog builds the dialog around that
 * order's QR text. Its done button calls reqOrderStatus, and a 200 answer hides the dialog and
 * then calls reqCloseOrder for the same order code.
 */
package com.ky.changli.fragment;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ky.changli.R;
import com.ky.changli.adapter.MyOrderAdapter;
import com.ky.changli.base.BaseFragment;
import com.ky.changli.model.response.OrderResp;
import com.ky.changli.ui.RecycleViewDivider;
import com.ky.changli.ui.dialog.CommonDialog;
import com.ky.changli.utils.ScreenUtils;
import com.ky.changli.utils.ToastUtils;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import cz.msebera.android.httpclient.Header;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives pay taps from MyOrderAdapter, which is given this fragment as its listener in initView.
 */
public class OrderFragment extends BaseFragment implements MyOrderAdapter.Order2PayListner{
    MyOrderAdapter adapter;
    CommonDialog payDialog;
    private OrderResp orderResp;
    /**
     * Backing list handed to the adapter when it is built; later pages reach the adapter through
     * setList and addData.
     */
    List<OrderResp.RowsDTO> dataList = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * 1-based page to fetch next; a refresh sets it back to 1, and it is raised only after a page
     * that leaves more rows on the server.
     */
    private int mCurPageIndex = 1;
    /**
     * Rows loaded so far, compared with the server total to decide whether more pages exist.
     */
    private int mCurListCnt;
    /**
     * True while a list request is out, so refresh and load-more gestures made meanwhile are
     * ignored.
     */
    private boolean mIsReqListData = false;
    private RefreshLayout refreshLayout;
    private ImageView mToTopIv;
    /**
     * type selects the status filter and name selects the endpoint in reqOrderList; name is also
     * passed to the adapter.
     */
    int type = 0;
    private String name = "";

    public OrderFragment(int type,String name) {
        this.type = type;
        this.name = name;
    }

    @Override
    protected void initView(View rootView) {
        // Scroll-to-top button; it hides itself once used, and load-more decides when it shows
        // again.
        mToTopIv = findView(R.id.to_top_iv, v -> {
            recyclerView.smoothScrollToPosition(0);
            mToTopIv.setVisibility(View.GONE);
        });

        recyclerView = findView(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, ScreenUtils.dp2px(10), mContext.getColor(R.color.gray_light)));
        adapter = new MyOrderAdapter(getContext(),R.layout.item_my_order,dataList,this,name);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        refreshLayout = findView(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        // A refresh restarts at page 1, so the answer replaces the list instead of being appended
        // to it.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            if (mIsReqListData) { return; }

            mCurPageIndex = 1;
            reqOrderList();
        });

        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            if (mIsReqListData) { return; }
            // The index is above 2 only after two pages have loaded with more rows left, so the
            // button appears from the request for page 3 on.
            mToTopIv.setVisibility(mCurPageIndex > 2 ? View.VISIBLE : View.GONE);
            reqOrderList();
        });
    }

    @Override
    protected void initData() {
        // autoRefresh fires the refresh listener set in initView, which makes the first request
        // for page 1.
        orderResp = new OrderResp();
        refreshLayout.autoRefresh();
    }

    @Override
    protected int layoutId() {
        return R.layout.layout_ordeer_tab_fragment;
    }

    private void reqOrderList() {
        // Without a network both indicators are stopped so no spinner stays open; the busy flag
        // has not been set yet, so it needs no reset.
        if(!ZyUtils.getInstance().isNetConnected()){
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }

        String url = "";
        // A name equal to getOrderList picks the order endpoint, any other name the repair-order
        // one; type 1 adds orderStatus=2, type 2 adds orderStatus=4, and any other type sends no
        // status filter.
        if(name.equals("getOrderList")) {
            switch (type) {
                case 1:
                    url = "/appApi/getOrderList?orderStatus=2";
                    break;
                case 2:
                    url = "/appApi/getOrderList?orderStatus=4";
                    break;
                default:
                    url = "/appApi/getOrderList";
                    break;
            }
        }else {
            switch (type) {
                case 1:
                    url = "/appApi/getRepairOrderList?orderStatus=2";
                    break;
                case 2:
                    url = "/appApi/getRepairOrderList?orderStatus=4";
                    break;
                default:
                    url = "/appApi/getRepairOrderList";
                    break;
            }
        }
        RequestParams params = new RequestParams();
        params.put("pageNum", mCurPageIndex);
        params.put("pageSize", 15);
        // Set before sending and cleared at the end of both callbacks, so each answer reopens the
        // gestures.
        mIsReqListData = true;
        AsyncHttpUtils.getInstance().get("https://203.0.113.10:17777" + url, params, new TextHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.d("lhm","reqOrderList onFailure = "+responseString);
                // Page 1 came from a refresh and later pages from load-more, so the matching
                // indicator is stopped.
                if (mCurPageIndex == 1) {
                    refreshLayout.finishRefresh();
                }
                else {
                    refreshLayout.finishLoadMore();
                }
                mIsReqListData = false;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("lhm","reqOrderList onSuccess = "+responseString);
                // Gson maps the whole body; a null result or any code other than 200 takes the
                // error branch.
                orderResp = new Gson().fromJson(responseString, OrderResp.class);
                if (orderResp != null && orderResp.getCode() == 200) {
                    int curPageDataCnt = 0;
                    if (orderResp.getRows() != null) {
                        curPageDataCnt = orderResp.getRows().size();
                    }

                    if (mCurPageIndex == 1) {
                        adapter.setList(curPageDataCnt == 0 ? new ArrayList<>() : orderResp.getRows());
                        mCurListCnt = curPageDataCnt;
                        // An empty first page, or one that already holds the total, ends paging;
                        // otherwise the index advances so the next load-more asks for page 2.
                        if (mCurListCnt == 0 || mCurListCnt >= orderResp.getTotal()) {
                            refreshLayout.finishRefreshWithNoMoreData();

                            if (mCurListCnt == 0) {
                                showEmptyView();
                            }
                        }
                        else{
                            refreshLayout.finishRefresh();
                            mCurPageIndex++;
                        }
                    }
                    else {
                        // Later pages are appended; an empty page leaves the list unchanged.
                        if(curPageDataCnt  > 0) {
                            adapter.addData(orderResp.getRows());
                        }
                        mCurListCnt += curPageDataCnt;
                        // Example with a total of 40: page 1 brings 15 rows, 15 < 40, index
                        // becomes 2; page 2 brings 15, count 30, index 3; page 3 brings 10, count
                        // 40 reaches the total, so the footer is set to no more data and the index
                        // stays 3.
                        if (curPageDataCnt == 0 || mCurListCnt >= orderResp.getTotal()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            ZyUtils.getInstance().insertLog("requestListData", "没有更多数据");
                        }
                        else {
                            refreshLayout.finishLoadMore();
                            mCurPageIndex++;
                            ZyUtils.getInstance().insertLog("requestListData", "有更多数据");
                        }
                    }
                }
                else {
                    // Codes 401 and 502 start an automatic password login; the indicator is still
                    // stopped and a toast still shown.
                    if(orderResp != null && (orderResp.getCode() == 401 || orderResp.getCode() == 502)){
                        BusinessHttpReqUtils.getInstance().autoPwdLogin(getContext());
                    }
                    if (mCurPageIndex == 1) {
                        refreshLayout.finishRefresh();
                    }
                    else {
                        refreshLayout.finishLoadMore();
                    }
                    // A null response shows a fixed message, otherwise the server's msg.
                    ToastUtils.showRoundRectToast(orderResp == null ? "获取订单失败" : orderResp.getMsg());
                }
                mIsReqListData = false;
            }
        });
    }

    private void showEmptyView() {
        // Clearing the data and notifying lets the adapter show its empty layout.
        adapter.getData().clear();
        adapter.setEmptyView(R.layout.layout_empty_data);
        adapter.notifyDataSetChanged();
    }

    //显示支付二维码弹框

    private void showPayDialog(String qrcode,String ordercode) {
        // The dialog is built at most once per showing: hidePayDialog drops it, so the next pay
        // tap builds a new one around that order's QR text and code.
        if (payDialog == null) {
            WeakReference<Fragment> fragmentWeakReference = new WeakReference<>(this);
            payDialog = CommonDialog.create(fragmentWeakReference.get().getFragmentManager())
                    .setLayoutRes(R.layout.dialog_pay)                 // dialog布局文件id
                    .setViewListener((v, baseDialog) -> { // dialog布局文件里的控件可以直接操作
                        // The view listener does nothing once the fragment is gone or being
                        // removed.
                        if (fragmentWeakReference == null || fragmentWeakReference.get() == null || fragmentWeakReference.get().isRemoving()) {
                            return;
                        }
                        TextView payCancel = v.findViewById(R.id.tv_pay_cancel);
                        TextView payDone = v.findViewById(R.id.tv_pay_done);
                        ImageView qrCodeIv = v.findViewById(R.id.qr_code);
                        // Renders the QR text as a 400 by 400 bitmap.
                        Bitmap bitmap = CodeUtils.createImage(qrcode, 400, 400, null);
                        qrCodeIv.setImageBitmap(bitmap);
                        // Done asks the server for the payment status instead of closing the
                        // dialog itself.
                        payDone.setOnClickListener(v1 -> {
                            //查询订单支付状态
                            reqOrderStatus(ordercode);
                        });

                        payCancel.setOnClickListener(v2 -> {
                            hidePayDialog();
                        });

                    })
                    .setDialogAnimationRes(R.style.Center_Zoom_Dialog)                  // dialog进出动画
                    .setGravity(Gravity.CENTER)                                // dialog居中显示
                    .setOnDismissListener((dialog) -> {
                        // Any dismissal also clears the field, so a dismissed dialog is never
                        // shown again.
                        hidePayDialog();
                    })
                    .setDialogWidth(ScreenUtils.dp2px(300))                                  // 当前dialog的宽度
                    .setDimAmount(0.2f)                                          // 对话框之外的区域的灰度
                    .setCancelOutside(false)                                        // dialog外点击是否能取消dialog
                    .setKeyBackDismiss(false)
                    .setTag("AddPicDialog");
        }
        // A second pay tap while the dialog is up leaves it unchanged, even for another order.
        if (payDialog.isShowing()) {
            return;
        }
        payDialog.show();
    }

    /**
     * Dismisses with state loss allowed and drops the reference; a second call does nothing
     * because the field is then null.
     */
    private void hidePayDialog(){
        if (payDialog != null) {
            payDialog.dismissAllowingStateLoss();
            payDialog = null;
        }
    }

    @Override
    public void OnOrder2Pay(String qrcode,String ordercode) {
        showPayDialog(qrcode,ordercode);
    }

    private void reqOrderStatus(String ordercode) {
        String url = "/appApi/queryOrderStatus?orderCode=" + ordercode;

        AsyncHttpUtils.getInstance().get("https://203.0.113.10:17777" + url, new TextHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.d("lhm","reqOrderStatus onFailure = "+responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("lhm","reqOrderStatus onSuccess = "+responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Only codes 500 and 200 are handled, each showing the server msg; 200 also
                    // hides the dialog and asks the server to close the order. Other codes and
                    // JSON errors leave the dialog open.
                    if(jsonObject.has("code")){
                        if(jsonObject.getInt("code") == 500){
                            ToastUtils.showToast(jsonObject.getString("msg"));
                        }else if(jsonObject.getInt("code") == 200){
                            ToastUtils.showToast(jsonObject.getString("msg"));
                            hidePayDialog();
                            reqCloseOrder(ordercode);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the close request for a paid order; both answers are only logged.
     */
    private void reqCloseOrder(String ordercode) {
        String url = "/appApi/closeOrder?orderCode=" + ordercode;

        AsyncHttpUtils.getInstance().get("https://203.0.113.10:17777" + url, new TextHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.d("lhm","reqCloseOrder onFailure = "+responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("lhm","reqCloseOrder onSuccess = "+responseString);
            }
        });
    }
}
