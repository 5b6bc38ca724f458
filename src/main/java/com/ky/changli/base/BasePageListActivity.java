/*
 * Pages through a server list fifteen rows at a time. mCurPageIndex names the next page to fetch,
 * reload resets it to 1, and each successful answer advances it. The subclass provides the title,
 * URL, extra filters and adapter; this class owns the layout, the refresh and load-more gestures,
 * and the decision when paging stops. Nothing is requested while no user is signed in.
 */
package com.ky.changli.base;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.ky.changli.BaseApplication;
import com.ky.changli.R;
import com.ky.changli.model.response.ListResp;
import com.ky.changli.ui.RecycleViewDivider;
import com.ky.changli.utils.ScreenUtils;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * A paged list on activity_rec for a signed-in user: pulling reloads page 1, scrolling loads the
 * next page, and past page 2 a button scrolls back to the top.
 */
public abstract class BasePageListActivity<T> extends BaseActivity {
    private final Class<T> mRowClass;
    /**
     * The page to request next, starting at 1; it grows by one after each code-200 answer,
     * including an empty one.
     */
    private int mCurPageIndex = 1;
    private RefreshLayout refreshLayout;
    private BaseQuickAdapter<T, BaseViewHolder> mAdapter;

    protected BasePageListActivity(Class<T> rowClass) {
        mRowClass = rowClass;
    }

    protected abstract String pageTitle();

    protected abstract String listUrl();

    /** The adapter, with its row taps. */
    protected abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter();

    /** The list's filters besides the page. */
    protected void putParams(RequestParams params) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rec;
    }

    @Override
    protected void initView() {
        findView(R.id.back_iv, v -> finish());
        findTextView(R.id.page_title_tv, pageTitle());
        RecyclerView recyclerView = findView(R.id.recyclerView);
        // The top button scrolls smoothly to the first row, then hides itself until a later
        // load-more shows it again.
        ImageView toTopIv = findView(R.id.to_top_iv, v -> {
            recyclerView.smoothScrollToPosition(0);
            v.setVisibility(View.GONE);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getCurActivity()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getCurActivity(), LinearLayoutManager.VERTICAL, ScreenUtils.dp2px(10), getCurActivity().getColor(R.color.gray_light)));
        mAdapter = createAdapter();
        recyclerView.setAdapter(mAdapter);
        refreshLayout = findView(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(layout -> reload());
        refreshLayout.setOnLoadMoreListener(layout -> {
            // Checked before the request, so the button appears from the third page on: the first
            // load leaves the index at 2, loading page 2 leaves it at 3, and the next load-more
            // sees 3 > 2.
            toTopIv.setVisibility(mCurPageIndex > 2 ? View.VISIBLE : View.GONE);
            requestListData();
        });
    }

    @Override
    protected void initData() {
        requestListData();
    }

    /** Loads page 1 again. */
    protected void reload() {
        // Resetting the index makes the next answer replace the list instead of appending to it.
        mCurPageIndex = 1;
        requestListData();
    }

    private void requestListData() {
        // Without a signed-in user both gestures are ended at once so no spinner keeps running,
        // and the list is left as it is.
        if (BaseApplication.getLoginUserInfo() == null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        RequestParams params = new RequestParams();
        // Subclass filters are added first, then the page number and page size.
        putParams(params);
        params.put("pageNum", mCurPageIndex);
        params.put("pageSize", 15);
        AsyncHttpUtils.getInstance().get(listUrl(), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failure details go to the app log as well as to a toast.
                ZyUtils.getInstance().insertLog("requestListData", "onFailure statusCode = " + statusCode + ", responseString = " + responseString);
                ToastUtils.show("获取列表数据失败");
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Both spinners are stopped, whichever gesture started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                ListResp<T> resp = ListResp.parse(responseString, mRowClass);
                // An unreadable answer leaves the index alone, so the next load-more asks for the
                // same page again.
                if (resp == null) {
                    ToastUtils.show("获取列表数据失败");
                } else if (resp.code == 200) {
                    // Page 1 replaces the list, later pages append; an empty page or the total ends paging.
                    int cnt = resp.rows == null ? 0 : resp.rows.size();
                    if (mCurPageIndex == 1) {
                        mAdapter.setList(cnt == 0 ? new ArrayList<>() : resp.rows);
                        if (cnt == 0) {
                            // An empty first page also clears old rows before the empty-data
                            // layout is shown.
                            mAdapter.setEmptyView(R.layout.layout_empty_data);
                        }
                    } else if (cnt > 0) {
                        mAdapter.addData(resp.rows);
                    }
                    // The index moves on even after an empty page; setNoMoreData then stops
                    // paging, and only reload resets the index.
                    mCurPageIndex++;
                    // Example: total 40 comes in pages of 15, 15 and 10; after the third, 40 rows
                    // are held and 40 >= 40 ends paging.
                    refreshLayout.setNoMoreData(cnt == 0 || mAdapter.getData().size() >= resp.total);
                } else if (resp.code == 401 || resp.code == 502) {
                    // On 401 or 502 the index is not advanced, so after signing in the next
                    // gesture requests the same page.
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                } else {
                    ToastUtils.show("获取列表数据失败: " + resp.msg);
                }
            }
        });
    }
}
