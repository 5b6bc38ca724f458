/*
 * Shows indoor safety check records in a paged, searchable list. The refresh, load-more and search
 * actions all go through requestList, which is guarded by an in-flight flag and advances
 * mCurPageIndex only while more rows remain. The "新增" button and row taps open the add/detail page
 * for result 100; when it reports success the list reloads from page 1. The canshu extra filters
 * the list and is passed on to new records.
 */
package com.ky.changli.activity.indoor.securitycheck;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.adapter.IndoorSecurityCheckTabAdapter;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.response.IndoorSecurityCheckListResp;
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
 * 室内安检记录列表：按客户姓名搜索，分页加载；新增或点开一条进入 IndoorSecurityCheckAddDetailActivity。
 * 首页菜单带来的 canshu 作为 isType 筛选列表，并带给新增的记录。
 */
public class IndoorSecurityCheckActivity extends BaseActivity {
    /**
     * One-based number of the next page to request; success advances it only while more data
     * remains.
     */
    private int mCurPageIndex = 1;
    /**
     * Set while a request is in flight so refresh, load-more and search taps cannot start a second
     * one.
     */
    private boolean mIsReqListData = false;
    /**
     * Empty means no name filter; updated only when the search icon is tapped.
     */
    private String mSearchWord = "";
    private String mIsType;
    private RefreshLayout refreshLayout;
    private IndoorSecurityCheckTabAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_indoor_list;
    }

    @Override
    protected void initView() {
        // May be null when the opener sends no canshu; it is sent as isType on every list request.
        mIsType = getIntent().getStringExtra("canshu");
        findView(R.id.back_iv, v -> finish());
        findTextView(R.id.page_title_tv, "室内安检");
        // Passing a null indoorId opens the page in add mode.
        findTextView(R.id.name_right, "新增", v -> IndoorSecurityCheckAddDetailActivity.toAddDetailPage(this, null, mIsType))
                .setVisibility(View.VISIBLE);
        findView(R.id.search_ll).setVisibility(View.VISIBLE);
        EditText searchEt = findView(R.id.search_et);
        // A new search starts from page 1 so old pages are not mixed with the filtered results.
        findView(R.id.search_et_iv, v -> {
            mSearchWord = searchEt.getText().toString().trim();
            mCurPageIndex = 1;
            requestList();
        });

        RecyclerView recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, ScreenUtils.dp2px(10f), getColor(R.color.gray_light)));
        mAdapter = new IndoorSecurityCheckTabAdapter(this, R.layout.item_indoor_security_check, new ArrayList<>());
        // The row's indoorId opens the page in detail mode.
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                IndoorSecurityCheckAddDetailActivity.toAddDetailPage(this, mAdapter.getItem(position).indoorId, mIsType));
        recyclerView.setAdapter(mAdapter);

        refreshLayout = findView(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(r -> {
            mCurPageIndex = 1;
            requestList();
        });
        // Load-more requests mCurPageIndex, which the previous success already moved to the next
        // page.
        refreshLayout.setOnLoadMoreListener(r -> requestList());
    }

    @Override
    protected void initData() {
        requestList();
    }

    private void requestList() {
        if (mIsReqListData) {
            return;
        }
        mIsReqListData = true;
        RequestParams params = new RequestParams();
        params.put("pageNum", mCurPageIndex);
        params.put("pageSize", 15);
        params.put("clientName", mSearchWord);
        params.put("isType", mIsType);
        // Each request asks for 15 rows of the current page with the search word and type filter.
        AsyncHttpUtils.getInstance().get(BusinessHttpReqUtils.GETINDOORLIST, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Both refresh states are finished and the flag cleared so the user can retry.
                ToastUtils.show("获取列表数据失败");
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                mIsReqListData = false;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                mIsReqListData = false;
                IndoorSecurityCheckListResp resp = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, IndoorSecurityCheckListResp.class);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (resp == null || resp.code != 200) {
                    if (resp != null && (resp.code == 401 || resp.code == 502)) {
                        // Codes 401 and 502 trigger the automatic password login instead of an
                        // error message.
                        BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                    } else {
                        ToastUtils.show("获取列表数据失败" + (resp == null ? "" : ": " + resp.msg));
                    }
                    return;
                }
                // 第 1 页替换列表，之后的页追加；已到 total 或本页为空时不再加载
                if (mCurPageIndex == 1) {
                    mAdapter.setList(resp.rows == null ? new ArrayList<>() : resp.rows);
                    if (mAdapter.getData().isEmpty()) {
                        mAdapter.setEmptyView(R.layout.layout_empty_data);
                    }
                } else if (resp.rows != null) {
                    mAdapter.addData(resp.rows);
                }
                // With total 32 and pages of 15: page 1 gives 15 rows, 15 < 32 so the next page is
                // 2; page 2 brings 30 < 32, next page 3; page 3 adds 2, 32 >= 32, so loading stops
                // and the index stays 3.
                boolean noMore = resp.rows == null || resp.rows.isEmpty() || mAdapter.getData().size() >= resp.total;
                refreshLayout.setNoMoreData(noMore);
                if (!noMore) {
                    mCurPageIndex++;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 新增了记录或项目后回到第 1 页
        if (requestCode == 100 && resultCode == RESULT_OK) {
            mCurPageIndex = 1;
            requestList();
        }
    }
}
