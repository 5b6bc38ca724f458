/*
 * Shows a paged list of outdoor mend records, fifteen per request, filtered by an optional status
 * string and by the qrcodeId and type of the current ZiXingBean. Pull-to-refresh, onResume, an OK
 * activity result and a changed filter all set the page back to 1 and call
 * requestOutdoorMendListData, while load-more asks for the current page. Only the gesture
 * listeners check mIsReqListData, so the other callers can start a request while one is pending,
 * and mListReqSeq lets each callback drop an answer that is no longer the latest. Tapping a row
 * opens OutdoorUpdateSpotActivity with that row's ids, line data and finish time.
 */
package com.ky.changli.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ky.changli.BaseApplication;
import com.ky.changli.R;
import com.ky.changli.activity.outdoor.OutdoorUpdateSpotActivity;
import com.ky.changli.adapter.OutdoorModifyTabAdapter;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.base.BaseFragment;
import com.ky.changli.model.ZiXingBean;
import com.ky.changli.model.response.OutdoorMendListResp;
import com.ky.changli.ui.RecycleViewDivider;
import com.ky.changli.utils.ScreenUtils;
import com.ky.changli.utils.ToastUtils;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.ky.changli.utils.log.ObjectUtil;
import com.loopj.android.http.RequestParams;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class OutdoorModifyTabFragment extends BaseFragment {
    private ImageView mToTopIv;
    private RecyclerView recyclerView;
    /**
     * 1-based page to fetch next; raised only after a page that leaves more rows on the server.
     */
    private int mCurPageIndex = 1;
    /**
     * Rows loaded so far, compared with the server total to decide whether more pages exist.
     */
    private int mCurListCnt;
    private boolean mIsReqListData = false;
    private RefreshLayout refreshLayout;
    /**
     * Current filter; it starts as a fresh bean in initView and is replaced by searchzixing.
     */
    private ZiXingBean ziXingBeannew;
    private OutdoorModifyTabAdapter mModifyTabAdapter;
    /**
     * Optional status filter; null or empty sends no status parameter.
     */
    private String mStatus;
    /** Counts the list requests: a resume, result or filter resets the page index while one may be pending. */
    private int mListReqSeq;

    public OutdoorModifyTabFragment() {
    }

    public OutdoorModifyTabFragment(String status) {
        this.mStatus = status;
    }

    @Override
    protected int layoutId() {
        return R.layout.layout_outdoor_modify_tab_fragment;
    }

    @Override
    protected void initView(View rootView) {
        // Created before any request so the filter parameters can be read from it.
        ziXingBeannew = new ZiXingBean();
        mToTopIv = findView(R.id.to_top_iv, v -> {
            recyclerView.smoothScrollToPosition(0);
            mToTopIv.setVisibility(View.GONE);
        });

        recyclerView = findView(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, ScreenUtils.dp2px(10), mContext.getColor(R.color.gray_light)));
        mModifyTabAdapter = new OutdoorModifyTabAdapter(mContext, R.layout.layout_outdoor_modify_item, new ArrayList<>());
        // Reads the tapped row from the adapter and passes its fields to the update activity.
        mModifyTabAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            OutdoorMendListResp.OutdoorMendInfo model = mModifyTabAdapter.getItem(position);
            OutdoorUpdateSpotActivity.toOutdoorUpdateSpotActivity((BaseActivity) getActivity(),
                    model.outdoorId,model.recordId, "",
                    "", model.lineName, "zhenggai", model.recordId, null,
                    model.lineId, model.isitspecial,model.finishTime);
        });
        recyclerView.setAdapter(mModifyTabAdapter);
        mModifyTabAdapter.notifyDataSetChanged();

        refreshLayout = findView(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.autoRefresh();
        // A refresh restarts at page 1, so the answer replaces the list.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            if (mIsReqListData) {
                return;
            }

            mCurPageIndex = 1;
            requestOutdoorMendListData();
        });

        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            if (mIsReqListData) {
                return;
            }
            // The index is above 2 only after two pages have loaded with more left, so the button
            // appears from the request for page 3 on.
            mToTopIv.setVisibility(mCurPageIndex > 2 ? View.VISIBLE : View.GONE);
            requestOutdoorMendListData();
        });
    }

    @Override
    protected void initData() {

    }

    private void showEmptyView() {
        mModifyTabAdapter.getData().clear();
        mModifyTabAdapter.setEmptyView(R.layout.layout_empty_data);
        mModifyTabAdapter.notifyDataSetChanged();
    }

    /**
     * 请求户外整改列表数据
     */
    private void requestOutdoorMendListData() {
        // Without a logged-in user or a network both indicators are stopped, and nothing is sent.
        if (BaseApplication.getLoginUserInfo() == null || !ZyUtils.getInstance().isNetConnected()) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }

        mIsReqListData = true;
        // Pre-increment gives each request a new number; a callback whose number no longer matches
        // the field has been superseded.
        final int reqSeq = ++mListReqSeq;
        RequestParams httpParams = new RequestParams();
        // qrcodeId and type come from the current filter bean and are sent with every page.
        if (ziXingBeannew != null) {
            httpParams.put("qrcodeId", ziXingBeannew.id);
            httpParams.put("type", ziXingBeannew.type);
        }
        httpParams.put("pageNum", mCurPageIndex);
        httpParams.put("pageSize", 15);
        if (mStatus != null && !"".equals(mStatus)) {
            httpParams.put("status", mStatus);
        }

        ZyUtils.getInstance().insertLog("requestOutdoorMendListData", "req mCurPageIndex = " + mCurPageIndex + ", httpParams = " + ObjectUtil.objectToString(httpParams));
        AsyncHttpUtils.getInstance().get("https://203.0.113.10:17777/appApi/getOutdoorMendList", httpParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                // The answer to a request that a later one replaced is dropped, its load-more footer stopped.
                if (reqSeq != mListReqSeq) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                ZyUtils.getInstance().insertLog("requestOutdoorMendListData", "onFailure statusCode = " + statusCode + ", errorResponse = " + errorResponse + ", throwable = " + throwable.getMessage());
                ToastUtils.showRoundRectToast("获取列表数据失败：" + throwable.getMessage());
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
                // Same rule as in onFailure; mIsReqListData stays set because the newer request
                // clears it when it completes.
                if (reqSeq != mListReqSeq) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // A null result means the body could not be parsed and gets a generic toast.
                OutdoorMendListResp outdoorMendListResp = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, OutdoorMendListResp.class);
                if (outdoorMendListResp != null) {
                    if (outdoorMendListResp.code == 200) {
                        int curPageDataCnt = 0;
                        if (outdoorMendListResp.rows != null) {
                            curPageDataCnt = outdoorMendListResp.rows.size();
                        }
                        ZyUtils.getInstance().insertLog("requestOutdoorMendListData", "onSuccess mCurPageIndex = " + mCurPageIndex + ", curPageDataCnt = " + curPageDataCnt);

                        // Page 1 replaces the list; example with total 20: 15 rows, 15 < 20, index
                        // becomes 2 and load-more stays open.
                        if (mCurPageIndex == 1) {
                            mModifyTabAdapter.setList(curPageDataCnt == 0 ? new ArrayList<>() : outdoorMendListResp.rows);
                            mCurListCnt = curPageDataCnt;
                            if (mCurListCnt == 0 || mCurListCnt >= outdoorMendListResp.total) {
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
                            // Later pages are appended; with total 20, page 2 brings 5 rows, count
                            // 20 reaches the total and the footer is set to no more data.
                            if(curPageDataCnt  > 0) {
                                mModifyTabAdapter.addData(outdoorMendListResp.rows);
                            }
                            mCurListCnt += curPageDataCnt;
                            if (curPageDataCnt == 0 || mCurListCnt >= outdoorMendListResp.total) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                                ZyUtils.getInstance().insertLog("requestOutdoorMendListData", "没有更多数据");
                            }
                            else {
                                refreshLayout.finishLoadMore();
                                mCurPageIndex++;
                                ZyUtils.getInstance().insertLog("requestOutdoorMendListData", "有更多数据");
                            }
                        }
                    }
                    else {
                        // Codes 401 and 502 start an automatic password login without a toast;
                        // other codes show the server msg.
                        if(outdoorMendListResp.code == 401 || outdoorMendListResp.code == 502){
                            BusinessHttpReqUtils.getInstance().autoPwdLogin(mContext);
                        }else {
                            ToastUtils.showRoundRectToast("获取列表数据失败: " + outdoorMendListResp.msg);
                        }
                    }
                }
                else {
                    ToastUtils.showRoundRectToast("获取列表数据失败");
                }
                // Any failed answer stops both indicators, since it may have come from either a
                // refresh or a load-more.
                if (outdoorMendListResp == null || outdoorMendListResp.code != 200) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                // Cleared only for the latest request, which reopens the refresh and load-more
                // gestures.
                mIsReqListData = false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each return to the fragment reloads from page 1, even while an earlier request is
        // pending.
        mCurPageIndex = 1;
        requestOutdoorMendListData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK reloads the list.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            //返回成功后刷新列表数据
            mCurPageIndex = 1;
            requestOutdoorMendListData();
        }
    }

    public void searchzixing(ZiXingBean ziXingBean) {
        // The same filter again starts no request; a different one replaces it and reloads from
        // page 1.
        if (ziXingBeannew.equals(ziXingBean)) {
            return;
        }
        ziXingBeannew = ziXingBean;
        mCurPageIndex = 1;
        requestOutdoorMendListData();
    }
}
