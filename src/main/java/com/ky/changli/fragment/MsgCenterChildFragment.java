/*
 * Shows one message tab as a paged list of 15 rows per request, filtered by the "id" argument sent
 * as noticeType. Pages count from 1: refresh, initData and each count-change event reset to page
 * 1, and a successful page advances mCurPageIndex only while more rows remain. mIsReqListData
 * blocks a second request while one is in flight, so pulls and events during a load are dropped.
 * Tapping an unread row marks it read on the server, lowers the global unread count and posts a
 * MsgCntChangeEvent, the same event onMsgCntChangeEvent answers with a reload.
 */
package com.ky.changli.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ky.changli.R;
import com.ky.changli.adapter.MsgDetailAdapter;
import com.ky.changli.base.BaseFragment;
import com.ky.changli.constant.OverallData;
import com.ky.changli.model.BaseBean;
import com.ky.changli.model.MsgCntChangeEvent;
import com.ky.changli.model.response.MsgListResp;
import com.ky.changli.ui.RecycleViewDivider;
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

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心的一个标签页：系统通知（id "1"）或系统公告（id "2"）的分页列表，点开一条即标为已读
 */
public class MsgCenterChildFragment extends BaseFragment {
    private MsgDetailAdapter mAdapter;
    private RefreshLayout refreshLayout;
    private String tagId;
    private int mCurPageIndex = 1;  // 页码是从1开始
    /**
     * Rows loaded so far across pages; compared with the server's total to decide whether more
     * pages exist.
     */
    private int mCurListCnt;
    /**
     * Set when a request starts and cleared in both callbacks; while true, refresh, load-more and
     * count events return early.
     */
    private boolean mIsReqListData = false;

    @Override
    protected int layoutId() {
        return R.layout.layout_msg_list_fragment;
    }

    @Override
    protected void initView(View view) {
        Bundle args = getArguments();
        // Requires arguments holding an "id" string; with no Bundle this call throws.
        tagId = args.getString("id");
        RecyclerView recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, ScreenUtils.dp2px(10), ContextCompat.getColor(mContext, R.color.gray_light)));
        mAdapter = new MsgDetailAdapter(R.layout.layout_msg_item, new ArrayList<>());
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            MsgListResp.RowsDTO item = mAdapter.getItem(position);
            // A row already marked "1" does nothing on tap; any other value, including null,
            // triggers putRead.
            if (!"1".equals(item.isRead)) {
                putRead(item, position);
            }
        });
        recyclerView.setAdapter(mAdapter);

        refreshLayout = findView(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            if (mIsReqListData) {
                return;
            }
            // Reset before the request so the answer is handled as page 1 and replaces the list.
            mCurPageIndex = 1;
            requestListData();
        });
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            if (mIsReqListData) {
                return;
            }
            // Load-more keeps mCurPageIndex, which the last successful page already moved to the
            // next page.
            requestListData();
        });
    }

    @Override
    protected void initData() {
        mCurPageIndex = 1;
        requestListData();
    }

    /**
     * 未读数变化（全部已读、页面回到前台）时重新加载第一页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgCntChangeEvent(MsgCntChangeEvent event) {
        // An event arriving mid-request is dropped rather than queued, so the list shows the
        // result of the request already running.
        if (mIsReqListData) {
            return;
        }
        mCurPageIndex = 1;
        requestListData();
    }

    private void requestListData() {
        mIsReqListData = true;
        RequestParams params = new RequestParams();
        params.put("pageNum", mCurPageIndex);
        params.put("pageSize", 15);
        params.put("noticeType", tagId);
        AsyncHttpUtils.getInstance().get(BusinessHttpReqUtils.GETNOTICELIST, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ZyUtils.getInstance().insertLog("requestListData", "onFailure statusCode = " + statusCode + ", errorResponse = " + responseString);
                ToastUtils.showRoundRectToast("获取消息列表数据失败：" + throwable.getMessage());
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // The page index is unchanged on failure, so the next load-more asks for the same
                // page again.
                mIsReqListData = false;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                MsgListResp httpRsp = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, MsgListResp.class);
                if (httpRsp != null && httpRsp.code == 200) {
                    int curPageDataCnt = httpRsp.rows == null ? 0 : httpRsp.rows.size();
                    if (mCurPageIndex == 1) {
                        // Page 1 replaces the whole list, so rows from earlier pages disappear on
                        // refresh.
                        mAdapter.setList(curPageDataCnt == 0 ? new ArrayList<>() : httpRsp.rows);
                        mCurListCnt = curPageDataCnt;
                        if (mCurListCnt == 0) {
                            mAdapter.setEmptyView(R.layout.layout_empty_data);
                        }
                    } else {
                        if (curPageDataCnt > 0) {
                            mAdapter.addData(httpRsp.rows);
                        }
                        mCurListCnt += curPageDataCnt;
                    }
                    // 列表已有的条数达到总数时没有更多数据
                    if (curPageDataCnt == 0 || mCurListCnt >= httpRsp.total) {
                        refreshLayout.finishRefreshWithNoMoreData();
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        mCurPageIndex++;
                    }
                } else if (httpRsp != null && httpRsp.code == 401) {
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mContext);
                } else {
                    ToastUtils.showRoundRectToast("获取消息列表数据失败");
                }
                // Cleared for every success callback, parsed or not, after all list updates.
                mIsReqListData = false;
            }
        });
    }

    /**
     * 把一条消息标为已读，未读数减一并通知角标
     */
    private void putRead(MsgListResp.RowsDTO item, int position) {
        JSONObject dataJson = new JSONObject();
        try {
            // If putting the id throws, the request still goes out with an empty object.
            dataJson.put("id", item.id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncHttpUtils.getInstance().put(mContext, BusinessHttpReqUtils.UPDATEREADINGSTATUS, dataJson, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.showRoundRectToast(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                BaseBean baseBean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, BaseBean.class);
                if (baseBean != null && baseBean.code == 200) {
                    // The row is changed in place and only its position is redrawn, so the list
                    // keeps its scroll position.
                    item.isRead = "1";
                    mAdapter.notifyItemChanged(position);
                    // The global count is floored at 0, e.g. a count already at 0 stays 0 instead
                    // of going to -1.
                    OverallData.sMsgCnt = Math.max(0, OverallData.sMsgCnt - 1);
                    EventBus.getDefault().post(new MsgCntChangeEvent());
                } else if (baseBean != null && baseBean.code == 401) {
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mContext);
                } else {
                    // With no parsed body, the raw response text is shown as the toast.
                    ToastUtils.showRoundRectToast(baseBean == null ? responseString : baseBean.msg);
                }
            }
        });
    }
}
