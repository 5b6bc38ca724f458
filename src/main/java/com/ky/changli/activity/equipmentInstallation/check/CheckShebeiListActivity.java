/*
 * Shows check records in a vertical list with pull-to-refresh. reqMsgListInfoData is the only
 * request path, and the mIsReqListData flag blocks overlapping calls from initData and the refresh
 * listeners. On success, page 1 replaces the adapter's data and later pages are appended. The
 * running count in mCurListCnt is compared with the server's total to decide whether more data
 * remains. Tapping a row opens CheckShebeiInfoActivity with that row under "item".
 */
package com.ky.changli.activity.equipmentInstallation.check;

import android.content.Intent;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.adapter.CheckShebeiAdapter;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.CheckShebeiListBean;
import com.ky.changli.ui.RecycleViewDivider;
import com.ky.changli.utils.ScreenUtils;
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

public class CheckShebeiListActivity extends BaseActivity {
    private RefreshLayout refreshLayout;
    /**
     * Set while a request is in flight; cleared on failure and after every success branch.
     */
    private boolean mIsReqListData = false;
    /**
     * The page the next response is treated as; it only advances when rows remain beyond
     * mCurListCnt.
     */
    private int mCurPageIndex = 1;  //当前分页索引
    /**
     * The number of rows shown so far, compared with the server's total.
     */
    private int mCurListCnt = 0;  //当前列表数量
    private CheckShebeiAdapter mChencShebeiAdapter;
    /**
     * The most recent parsed response.
     */
    private CheckShebeiListBean checkShebeiListBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rec;
    }

    @Override
    protected void initView() {
        findTextView(R.id.page_title_tv, "记录");
        findView(R.id.back_iv, view -> finish());
        RecyclerView recyclerView = findView(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecycleViewDivider(mCurActivity, LinearLayoutManager.VERTICAL, ScreenUtils.dp2px(3), getResources().getColor(R.color.gray_light)));

        // 构建核查记录列表适配器  item_check_shebei
        mChencShebeiAdapter = new CheckShebeiAdapter(R.layout.item_check_shebei, new ArrayList<>());
        // The adapter shows this layout whenever it holds no rows.
        mChencShebeiAdapter.setEmptyView(R.layout.layout_empty_data);
        // 设置列表项的点击监听器
        mChencShebeiAdapter.setOnItemClickListener((adapter, view, position) -> {
            // RowsDTO must be Serializable, because the detail screen reads it back with
            // getSerializableExtra.
            CheckShebeiListBean.RowsDTO rowsDTO = mChencShebeiAdapter.getItem(position);
            //跳转到核查记录详情界面
            Intent intent = new Intent(getCurActivity(), CheckShebeiInfoActivity.class);
            intent.putExtra("item", rowsDTO);
            startActivity(intent);
        });



        recyclerView.setAdapter(mChencShebeiAdapter);
        mChencShebeiAdapter.notifyDataSetChanged();

        // 设置列表的下拉刷新和上拉加载控件
        refreshLayout = findView(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        // 自动加载最新数据
        refreshLayout.autoRefresh();

        // A pull-down restarts at page 1, so the next successful response replaces the list
        // instead of appending to it.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            if (mIsReqListData == true) return;
            mCurPageIndex = 1;
            reqMsgListInfoData();
        });
        // Load-more is switched off here, so the footer listener below only takes effect if
        // load-more is re-enabled.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            if (mIsReqListData == true) return;
            reqMsgListInfoData();
        });
    }

    @Override
    protected void initData() {
        reqMsgListInfoData();
    }

    private void reqMsgListInfoData() {
        // The guard is checked and set before the request starts, so a second caller returns at
        // once until a callback clears the flag.
        if (mIsReqListData == true) return;
        mIsReqListData = true;

        RequestParams requestParams = new RequestParams();
        String url = "https://203.0.113.10:17777/appApi/device/verificationRecordList";

        AsyncHttpUtils.getInstance().get(url, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                Log.d("lhm", "getProduct onFailure responseString = " + responseString);
                // A failed request ends the refresh and marks the list as having no more data.
                refreshLayout.finishRefreshWithNoMoreData();
                mIsReqListData = false;
            }

            @Override
            public void onSuccess(int i, cz.msebera.android.httpclient.Header[] headers, String responseString) {
                Log.d("lhm", "getProduct onSuccess responseString = " + responseString);
                checkShebeiListBean = new Gson().fromJson(responseString, CheckShebeiListBean.class);
                if (checkShebeiListBean.code == 200) {
                    // Null rows are treated as an empty page.
                    int datasCnt = checkShebeiListBean.rows == null ? 0 : checkShebeiListBean.rows.size();

                    if (mCurPageIndex == 1) {
                        if (datasCnt == 0) {
                            mChencShebeiAdapter.setList(new ArrayList<CheckShebeiListBean.RowsDTO>());
                        } else {
                            mChencShebeiAdapter.setList(checkShebeiListBean.rows);
                        }
                        mCurListCnt = datasCnt;
                        // Example: with total 25 and 10 rows returned, 10 < 25, so the refresh
                        // ends normally and the page becomes 2. If later pages bring 10 and then 5
                        // rows, the count reaches 25 and no-more is set.
                        if (mCurListCnt == 0 || mCurListCnt >= checkShebeiListBean.total) {
                            refreshLayout.finishRefreshWithNoMoreData();
                            if (mCurListCnt == 0) {
                                showEmptyView();
                            }
                        } else {
                            refreshLayout.finishRefresh();
                            mCurPageIndex++;
                        }
                    } else {
                        // Later pages are appended; an empty page adds nothing but still ends
                        // loading with no more data.
                        if (datasCnt > 0) {
                            mChencShebeiAdapter.addData(checkShebeiListBean.rows);
                        }
                        mCurListCnt += datasCnt;
                        if (datasCnt == 0 || mCurListCnt >= checkShebeiListBean.total) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            ZyUtils.getInstance().insertLog("requestIndoorMendListData", "没有更多数据");
                        } else {
                            refreshLayout.finishLoadMore();
                            mCurPageIndex++;
                            ZyUtils.getInstance().insertLog("requestIndoorMendListData", "有更多数据");
                        }
                    }

                } else if (checkShebeiListBean.code == 401 || checkShebeiListBean.code == 502) {
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(getCurActivity());
                    // The refresh header is ended here as well, so the spinner stops while
                    // re-login runs.
                    refreshLayout.finishRefresh();
                } else {
                    ToastUtils.show("获取列表数据失败: " + checkShebeiListBean.msg);
                    refreshLayout.finishRefresh();
                }
                // Reached after every response code, which allows a new request.
                mIsReqListData = false;
            }

        });
    }

    // 显示空数据视图
    private void showEmptyView() {
        // Clears the adapter's backing list and notifies it, so the empty layout is drawn in place
        // of any old rows.
        mChencShebeiAdapter.getData().clear();
        mChencShebeiAdapter.setEmptyView(R.layout.layout_empty_data);
        mChencShebeiAdapter.notifyDataSetChanged();
    }
}
