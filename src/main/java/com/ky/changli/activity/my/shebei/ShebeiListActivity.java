/*
 * Shows the logged-in user's devices as a paged list with pull-to-refresh and load-more. getdata
 * fetches one page of 15 rows for mCurPageIndex. Page 1 replaces the adapter's list and later
 * pages are appended, and the running count mCurListCnt is checked against the server's total to
 * decide when paging ends. mIsReqListData marks a request in flight so the refresh and load-more
 * listeners skip while one runs. onResume resets to page 1 and reloads, so returning from the bind
 * or detail screen refreshes the list.
 */
package com.ky.changli.activity.my.shebei;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.ky.changli.BaseApplication;
import com.ky.changli.R;
import com.ky.changli.activity.web.X5HelpBingdingWebActivity;
import com.ky.changli.adapter.my.ShebeiItemAdapter;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.shebei.SelectDevicesListBean;
import com.ky.changli.utils.ClickUtils;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的设备
 */
public class ShebeiListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private ShebeiItemAdapter mShebeiItemAdapter;
    /**
     * Next page to request, 1-based. It is reset to 1 before a full reload and advanced only after
     * a page arrives with more rows still left on the server.
     */
    private int mCurPageIndex = 1;
    /**
     * Number of rows loaded so far across all pages, compared with the server's total to decide
     * when to stop offering load-more.
     */
    private int mCurListCnt;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rec_submit_nomore;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {


        findTextView(R.id.page_title_tv, "我的设备");
        findView(R.id.back_iv, view -> finish());
        findView(R.id.name_right, view -> {

            Intent intent = new Intent(this, BinddeviceActivity.class);
            // Coming back, onResume reloads the list.
            startActivityForResult(intent, 100);

        }).setVisibility(View.VISIBLE);
        findView(R.id.tv_submit, view -> {
            if (ClickUtils.clickable(view)) {
                X5HelpBingdingWebActivity.toWebActivity(ShebeiListActivity.this, "106");

            }
        });
        recyclerView = findView(R.id.recyclerView);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter starts empty, and rows arrive only through getdata's success callback.
        mShebeiItemAdapter = new ShebeiItemAdapter(R.layout.adapter_shebei_item, new ArrayList<>());
        mShebeiItemAdapter.setOnItemClickListener((adapter, view, position) -> {

            // The position indexes the adapter's current data, so the deviceId passed on is that
            // of the row tapped.
            SelectDevicesListBean.RowsDTO item = mShebeiItemAdapter.getItem(position);


            Intent intent = new Intent(getCurActivity(), SelectDevicesInfoActivity.class);
            intent.putExtra("deviceId", item.deviceId);
            startActivity(intent);

        });

        recyclerView.setAdapter(mShebeiItemAdapter);

        mShebeiItemAdapter.notifyDataSetChanged();


        refreshLayout = findView(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getCurActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getCurActivity()));


        refreshLayout.autoRefresh();

        // A pull-down restarts from page 1. It is ignored while a request is in flight, so that
        // two responses don't both change mCurPageIndex and mCurListCnt.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            if (mIsReqListData) {
                return;
            }
            mCurPageIndex = 1;
            getdata();
        });

        // Load-more requests the page mCurPageIndex already points at, because the index was
        // advanced after the previous page succeeded.
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            if (mIsReqListData) {
                return;
            }
            getdata();
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        mCurPageIndex = 1;
        getdata();
    }

    /**
     * Set just before a list request is sent and cleared in every callback path, both failure and
     * success.
     */
    private boolean mIsReqListData = false;

    private void getdata() {

        // With no logged-in user or no network, nothing is requested and both indicators are
        // stopped so neither spinner keeps running.
        if (BaseApplication.getLoginUserInfo() == null || !ZyUtils.getInstance().isNetConnected()) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        } else {

            mIsReqListData = true;

            RequestParams params = new RequestParams();
            params.put("pageNum", mCurPageIndex);
            params.put("pageSize", 15);

            AsyncHttpUtils.getInstance().get("https://203.0.113.10:17777/appApi/device/selectDevicesList", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Log.d("lhm", "getProduct onFailure responseString = " + responseString);

                    // Only the indicator matching the request is stopped: the header for page 1,
                    // the footer for later pages.
                    if (mCurPageIndex == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    mIsReqListData = false;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    Log.d("lhm", "getProduct onSuccess responseString = " + responseString);

                    SelectDevicesListBean reponse = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, SelectDevicesListBean.class);

                    if (reponse != null && reponse.code == 200) {
                        //更新

                        int curPageSize = reponse.rows == null ? 0 : reponse.rows.size();
                        Log.e("mShebeiItemAdapter: ", curPageSize + "");

                        // Page 1 replaces the whole list, and the count restarts from this page's
                        // size. Null rows become an empty list, so setList always gets a list.
                        if (mCurPageIndex == 1) {
                            List<SelectDevicesListBean.RowsDTO> curList = curPageSize == 0 ? new ArrayList<>() : reponse.rows;
                            //刷新adapter
                            mShebeiItemAdapter.setList(curList);

                            mCurListCnt = curPageSize;
                            // Example: total 20 and 15 rows on page 1 gives 15 < 20, so paging
                            // continues and the next page is 2. Total 12 with 12 rows gives 12 >=
                            // 12, so no more data. Zero rows always ends paging and shows the
                            // empty view.
                            boolean isShowNoMore = mCurListCnt == 0 ? true : mCurListCnt >= reponse.total ? true : false;
                            if (isShowNoMore) {
                                refreshLayout.finishRefreshWithNoMoreData();
                                if (mCurListCnt == 0) {
                                    showEmptyView();
                                }
                            } else {
                                refreshLayout.finishRefresh();
                                // finishRefresh lifts the no-more-data state only after a pull-down, not after onResume's reload.
                                refreshLayout.setNoMoreData(false);
                                //页码+1
                                mCurPageIndex++;
                            }

                        } else {

                            // curPageSize is 0 both for null rows and for an empty list, so
                            // addData only ever receives a non-empty list.
                            if (curPageSize > 0) {
                                mShebeiItemAdapter.addData(reponse.rows);
                            }


                            mCurListCnt += curPageSize;
                            // Example: after 15 rows, page 2 returns 5 of total 20, so mCurListCnt
                            // becomes 20 >= 20 and the footer shows no more data. A page with 0
                            // rows ends paging even if the count is still below the total.
                            boolean isShowNoMore = curPageSize == 0 ? true : mCurListCnt >= reponse.total ? true : false;
                            if (isShowNoMore) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                                ZyUtils.getInstance().insertLog("requestListData", "没有更多数据");
                            } else {
                                refreshLayout.finishLoadMore();
                                //加载成功，页码+1
                                mCurPageIndex++;
                                ZyUtils.getInstance().insertLog("requestListData", "有更多数据");
                            }

                        }


                    } else if (reponse != null && (reponse.code == 401 || reponse.code == 502)) {
                        // 登陆过期
                        if (BaseApplication.isValidLogin()) {
                            // Codes 401 and 502 count as an expired login. A re-login is attempted
                            // only if the stored login is valid. The refresh header and the
                            // load-more footer are finished either way.
                            BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    } else {

                        // Any other code, or a body that did not parse: the matching indicator is
                        // stopped and a toast shows the server's msg, or a generic text when
                        // parsing returned null.
                        if (mCurPageIndex == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }

                        ToastUtils.show(reponse == null ? "数据异常" : reponse.msg);
                    }

                    // Cleared after every success branch so that the next pull-down or load-more
                    // is accepted.
                    mIsReqListData = false;
                }


            });

        }
    }

    private void showEmptyView() {

        // The backing list is cleared directly rather than through setList; the
        // notifyDataSetChanged at the end redraws with the empty view.
        mShebeiItemAdapter.getData().clear();


        View inflate = LayoutInflater.from(getCurActivity()).inflate(R.layout.layout_empty_data_shebei, null, false);

        mShebeiItemAdapter.setEmptyView(inflate);
        TextView submitTv = inflate.findViewById(R.id.tv_submit);
        // The empty view's button opens the same bind screen as the title-bar button, with the
        // same request code.
        submitTv.setOnClickListener(view -> {
            Intent intent = new Intent(this, BinddeviceActivity.class);
            startActivityForResult(intent, 100);
        });

        mShebeiItemAdapter.notifyDataSetChanged();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a bind (request 100, RESULT_OK) onResume, which follows, reloads the list from page 1.
    }
}
