/*
 * Provides a single-page goods list that subclasses fill by supplying the URL, the parsing of an
 * answer, the row binding and the extras for the detail screen. initView must run before initData,
 * because the response handlers use the refresh layout and the adapter it creates. Each
 * pull-to-refresh calls initData again and replaces the whole list; load-more is switched off, so
 * there is no paging.
 */
package com.ky.changli.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ky.changli.R;
import com.ky.changli.activity.GoodsDetailActivity;
import com.ky.changli.base.BaseFragment;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版首页的产品、配件页：一页不分页的列表，下拉重新加载，点一行打开它的商品详情。
 */
abstract class GoodsListFragment<T> extends BaseFragment {
    private RefreshLayout refreshLayout;
    private BaseQuickAdapter<T, BaseViewHolder> mAdapter;

    protected abstract String listUrl();

    /** The rows of a 200 answer, or null. */
    protected abstract List<T> parseRows(String responseString);

    /**
     * Called from the adapter's convert for each row bound to item_goods.
     */
    protected abstract void bindRow(BaseViewHolder holder, T row);

    /** Puts the row's "id" and "type" for GoodsDetailActivity. */
    protected abstract void putDetailExtras(Intent intent, T row);

    @Override
    protected int layoutId() {
        return R.layout.layout_ordeer_tab_fragment;
    }

    @Override
    protected void initView(View rootView) {
        RecyclerView recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_goods, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder holder, T item) {
                bindRow(holder, item);
            }
        };
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(mContext, GoodsDetailActivity.class);
            // The row is read from the adapter at click time, so it is the row shown at that
            // position after any reload.
            putDetailExtras(intent, mAdapter.getItem(position));
            toActivity(intent);
        });
        recyclerView.setAdapter(mAdapter);
        // The empty layout shows while the adapter has no rows, including before the first answer
        // arrives.
        mAdapter.setEmptyView(R.layout.layout_empty_data);
        refreshLayout = findView(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(r -> initData());
    }

    @Override
    protected void initData() {
        AsyncHttpUtils.getInstance().get(listUrl(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Only the refresh indicator is stopped; the previous rows stay.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                refreshLayout.finishRefresh();
                List<T> rows = parseRows(responseString);
                // A null from parseRows, meaning an unparsed or non-200 answer, leaves the current
                // rows in place without any message.
                if (rows != null) {
                    mAdapter.setList(rows);
                }
            }
        });
    }
}
