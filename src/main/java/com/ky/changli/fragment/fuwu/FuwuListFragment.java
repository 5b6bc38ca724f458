/*
 * Runs one paged service-order list against the user reservation endpoint, leaving the adapter,
 * the extra filter parameters and the row tap to subclasses. The subclass constructor supplies the
 * toast text used when an answer cannot be parsed. Pages of 15 start at 1; refresh, initData and a
 * RESULT_OK return from request code 100 restart at page 1, while load-more asks for
 * mCurPageIndex, which each successful non-final page advances. mIsReqListData keeps pulls from
 * starting a second request while one is running.
 */
package com.ky.changli.fragment.fuwu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.activity.fuwu.FuwuDanDelActivity;
import com.ky.changli.base.BaseFragment;
import com.ky.changli.model.fuwu.FuwuYonghuListBean;
import com.ky.changli.ui.RecycleViewDivider;
import com.ky.changli.utils.ScreenUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * 服务单的一页（服务记录、服务派单），分页加载；打开的详情或评价返回 RESULT_OK 时重新加载。
 */
public abstract class FuwuListFragment extends BaseFragment {
    /**
     * Shown only when the answer cannot be parsed; a parsed non-200 answer other than 401 or 502
     * shows its own msg instead.
     */
    private final String mFailedText;
    private RefreshLayout refreshLayout;
    private BaseQuickAdapter<FuwuYonghuListBean.RowsDTO, BaseViewHolder> mAdapter;
    private int mCurPageIndex = 1;
    /**
     * Rows held across loaded pages, compared with the server total to end paging.
     */
    private int mCurListCnt;
    private boolean mIsReqListData = false;

    protected FuwuListFragment(String failedText) {
        mFailedText = failedText;
    }

    protected abstract BaseQuickAdapter<FuwuYonghuListBean.RowsDTO, BaseViewHolder> createAdapter();

    /** The page's filter. */
    protected abstract void putParams(RequestParams params);

    protected abstract void onRowClick(FuwuYonghuListBean.RowsDTO row);

    @Override
    protected int layoutId() {
        return R.layout.layout_ordeer_tab_fragment;
    }

    @Override
    protected void initView(View rootView) {
        RecyclerView recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL,
                ScreenUtils.dp2px(10), mContext.getColor(R.color.gray_light)));
        // createAdapter runs here, so any subclass state it needs must be set before
        // super.initView is called.
        mAdapter = createAdapter();
        mAdapter.setOnItemClickListener((adapter, view, position) -> onRowClick(mAdapter.getItem(position)));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.layout_empty_data);

        refreshLayout = findView(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            if (!mIsReqListData) {
                // Reset to 1 only when no request runs; a pull during a load is ignored, and the
                // running request's callback finishes the indicator.
                mCurPageIndex = 1;
                reqList();
            }
        });
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            if (!mIsReqListData) {
                reqList();
            }
        });
    }

    @Override
    protected void initData() {
        mCurPageIndex = 1;
        reqList();
    }

    /** Opens the order's detail as type (用户 or 员工). */
    protected void openOrder(FuwuYonghuListBean.RowsDTO row, String type) {
        Intent intent = new Intent(mContext, FuwuDanDelActivity.class);
        intent.putExtra("orderId", row.orderId);
        intent.putExtra("type", type);
        // Request code 100 ties the detail's result to onActivityResult below.
        toActivity(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for code 100 reloads; a cancelled detail leaves the list and page index
        // untouched.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            mCurPageIndex = 1;
            reqList();
        }
    }

    private void reqList() {
        mIsReqListData = true;
        RequestParams params = new RequestParams();
        // Subclass parameters go in first; pageNum and pageSize are put after them, so they
        // replace any subclass keys of the same name.
        putParams(params);
        params.put("pageNum", mCurPageIndex);
        params.put("pageSize", 15);
        AsyncHttpUtils.getInstance().get(BusinessHttpReqUtils.USERRESERVATIONSERVICE, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Failure only stops the indicators and clears the flag; rows and page index stay,
                // so the next load-more retries the same page.
                mIsReqListData = false;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Cleared first so that the early return below also leaves the flag off.
                mIsReqListData = false;
                FuwuYonghuListBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, FuwuYonghuListBean.class);
                if (bean == null || bean.code != 200) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    if (bean != null && (bean.code == 401 || bean.code == 502)) {
                        BusinessHttpReqUtils.getInstance().autoPwdLogin(mContext);
                    } else {
                        ToastUtils.show(bean == null ? mFailedText : bean.msg);
                    }
                    return;
                }
                // Null rows count as an empty page.
                int cnt = bean.rows == null ? 0 : bean.rows.size();
                if (mCurPageIndex == 1) {
                    // Page 1 hands bean.rows to setList, replacing the whole list.
                    mAdapter.setList(bean.rows);
                    mCurListCnt = cnt;
                } else if (cnt > 0) {
                    mAdapter.addData(bean.rows);
                    mCurListCnt += cnt;
                }
                // A short or empty page ends paging.
                if (cnt == 0 || mCurListCnt >= bean.total) {
                    refreshLayout.finishRefreshWithNoMoreData();
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    mCurPageIndex++;
                }
            }
        });
    }
}
