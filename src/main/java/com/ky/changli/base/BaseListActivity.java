/*
 * Drives a single-request list screen: the subclass supplies the URL, filters, adapter and row
 * action, and this class owns the toolbar, the optional two-tab switch and refresh. Every load
 * path, whether first start, tab switch, pull to refresh or return from another screen, ends in
 * requestList, which replaces the whole list. The server's code then decides between showing rows,
 * signing in again and an error toast.
 */
package com.ky.changli.base;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.model.response.ListResp;
import com.ky.changli.ui.RecycleViewDivider;
import com.ky.changli.utils.ScreenUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

/**
 * 一页不分页的列表（activity_indoor_list），下拉重新加载。给了 action（如 "复查"）时显示 待X / 已X 两页，
 * 点开一条由子类打开它的页面，从那里返回后重新加载。
 */
public abstract class BaseListActivity<T> extends BaseActivity {
    /** true 时显示待X */
    protected boolean mPending = true;
    /**
     * A null mAction means no tabs: tab_ll is left as the layout has it, and tab1Tv and tab2Tv
     * stay null.
     */
    private final String mTitle, mAction;
    /**
     * Row type handed to ListResp.parse, needed because T is erased at runtime.
     */
    private final Class<T> mRowClass;
    private RefreshLayout refreshLayout;
    protected BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    private TextView tab1Tv, tab2Tv;

    /**
     * Subclasses pass fixed title, action and row class, so these values hold for the activity's
     * whole life.
     */
    protected BaseListActivity(String title, String action, Class<T> rowClass) {
        mTitle = title;
        mAction = action;
        mRowClass = rowClass;
    }

    /** The list of the page shown (mPending). */
    protected abstract String listUrl();

    protected abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter();

    /** The list request's filters: none unless a subclass gives them. */
    protected RequestParams listParams() {
        return new RequestParams();
    }

    /** A tap on a row of either page (mPending tells which). */
    protected void onRowClick(T row) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_indoor_list;
    }

    @Override
    protected void initView() {
        findView(R.id.back_iv, v -> finish());
        findTextView(R.id.page_title_tv, mTitle);
        if (mAction != null) {
            findView(R.id.tab_ll).setVisibility(View.VISIBLE);
            // With action 复查 the tabs read 待复查 and 已复查; each tap selects its tab and reloads.
            tab1Tv = findTextView(R.id.tab_1_tv, "待" + mAction, v -> selectTab(true));
            tab2Tv = findTextView(R.id.tab_2_tv, "已" + mAction, v -> selectTab(false));
        }

        RecyclerView recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, ScreenUtils.dp2px(10f), getColor(R.color.gray_light)));
        mAdapter = createAdapter();
        // The position is resolved through mAdapter, so the row passed is the item currently at
        // that position.
        mAdapter.setOnItemClickListener((adapter, view, position) -> onRowClick(mAdapter.getItem(position)));
        recyclerView.setAdapter(mAdapter);
        refreshLayout = findView(R.id.refreshLayout);
        // Load-more is off because the list arrives in one request; only pull to refresh reloads
        // it.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(r -> requestList());
    }

    @Override
    protected void initData() {
        // With tabs, selecting the pending tab also performs the first load, so requestList runs
        // exactly once either way.
        if (mAction != null) {
            selectTab(true);
        } else {
            requestList();
        }
    }

    /**
     * mPending is set before loading, so listUrl and listParams see the chosen tab; the selected
     * tab is colored main and the other black.
     */
    private void selectTab(boolean pending) {
        mPending = pending;
        tab1Tv.setTextColor(getColor(pending ? R.color.main : R.color.black));
        tab2Tv.setTextColor(getColor(pending ? R.color.black : R.color.main));
        requestList();
    }

    protected void requestList() {
        AsyncHttpUtils.getInstance().get(listUrl(), listParams(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The refresh spinner is stopped on both outcomes, whether or not a pull started
                // it.
                refreshLayout.finishRefresh();
                ToastUtils.show("获取列表数据失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                refreshLayout.finishRefresh();
                // A null parse result ends in the plain failure toast.
                ListResp<T> resp = ListResp.parse(responseString, mRowClass);
                if (resp != null && resp.code == 200) {
                    // A null rows field is treated as an empty list, which then shows the
                    // empty-data layout.
                    mAdapter.setList(resp.rows == null ? new ArrayList<>() : resp.rows);
                    if (mAdapter.getData().isEmpty()) {
                        mAdapter.setEmptyView(R.layout.layout_empty_data);
                    }
                } else if (resp != null && (resp.code == 401 || resp.code == 502)) {
                    // Same session handling as submitJson: 401 and 502 sign in again, and the list
                    // keeps its old rows.
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                } else {
                    // Example: code 500 with msg 系统错误 shows 获取列表数据失败: 系统错误; a null response shows
                    // only 获取列表数据失败.
                    ToastUtils.show("获取列表数据失败" + (resp == null ? "" : ": " + resp.msg));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returning result reloads, whatever the request or result code, so changes made on
        // the opened screen appear in the list.
        requestList();
    }
}
