/*
 * Lists indoor repair records from GETINDOORMENDLIST, 15 at a time, filtered by the customer name
 * typed in the search box. A refresh, a search or returning to the screen resets paging to page 1
 * and replaces the list. Load-more appends the next page. Only one request runs at a time, guarded
 * by mIsReqListData. Tapping a row opens the edit page for status "1" and the read-only detail
 * page otherwise. bindMendRow formats each row.
 */
package com.ky.changli.activity.indoor;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.req.IndoorMendListReq;
import com.ky.changli.model.response.IndoorMendListResp;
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
 * 室内维修（整改）记录列表：按客户姓名搜索，分页加载。状态 "1"（待整改）的记录进入编辑详情页，其他进入详情页。
 */
public class IndoorMendListActivity extends BaseActivity {
    /**
     * The next page to request. A value of 1 makes the response replace the list instead of being
     * appended. It advances only after a successful page that leaves more to load.
     */
    private int mCurPageIndex = 1;
    /**
     * True while a request is in flight, and calls to requestList return at once. Both callbacks
     * reset it, so a failed request does not block later ones.
     */
    private boolean mIsReqListData = false;
    /**
     * The trimmed search text. It stays applied to refreshes and load-more until the next search.
     */
    private String mSearchWord = "";
    private RefreshLayout refreshLayout;
    private BaseQuickAdapter<IndoorMendListResp.IndoorMendInfo, BaseViewHolder> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_indoor_list;
    }

    @Override
    protected void initView() {
        findView(R.id.back_iv, v -> finish());
        findTextView(R.id.page_title_tv, "室内维修");
        findView(R.id.search_ll).setVisibility(View.VISIBLE);
        EditText searchEt = findView(R.id.search_et);
        findView(R.id.search_et_iv, v -> {
            mSearchWord = searchEt.getText().toString().trim();
            mCurPageIndex = 1;
            requestList();
        });

        RecyclerView recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, ScreenUtils.dp2px(10f), getColor(R.color.gray_light)));
        mAdapter = new BaseQuickAdapter<IndoorMendListResp.IndoorMendInfo, BaseViewHolder>(R.layout.adapter_not_find_house, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder holder, IndoorMendListResp.IndoorMendInfo item) {
                bindMendRow(holder, item);
            }
        };
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            IndoorMendListResp.IndoorMendInfo info = mAdapter.getItem(position);
            if ("1".equals(info.status)) { // 状态为 1 时进入编辑详情页
                IndoorMendListEditDetailActivity.toIndoorMendEditDetailPage(this, info.recordId, info.indoorId);
            } else {
                IndoorMendListDetailActivity.toIndoorMendListDetailPage(this, info.recordId, info.indoorId);
            }
        });
        recyclerView.setAdapter(mAdapter);

        refreshLayout = findView(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(r -> {
            mCurPageIndex = 1;
            requestList();
        });
        // Load-more asks for mCurPageIndex, which the last successful response has already moved
        // to the following page.
        refreshLayout.setOnLoadMoreListener(r -> requestList());
    }

    /**
     * 一行整改记录：客户、地址、创建时间和状态（1 待整改，2 已整改待复查，3 复查不合格，5 复查合格）。
     */
    public static void bindMendRow(BaseViewHolder holder, IndoorMendListResp.IndoorMendInfo item) {
        // Null fields show as empty text. Commas are dropped from addressList before
        // detailedAddress is appended, so "A,B,C" plus "12号" reads "ABC12号". Any status other than
        // 1, 2, 3 or 5 shows no state label.
        holder.setText(R.id.tv_name, "客户姓名：" + (item.clientName == null ? "" : item.clientName));
        holder.setText(R.id.tv_address, "地址：" + (item.addressList == null ? "" : item.addressList.replace(",", ""))
                + (item.detailedAddress == null ? "" : item.detailedAddress));
        String state = "1".equals(item.status) ? "待整改" : "2".equals(item.status) ? "已整改" : "3".equals(item.status) ? "复查不合格"
                : "5".equals(item.status) ? "复查合格" : "";
        holder.setText(R.id.tv_time, "创建时间：" + (item.createTime == null ? "" : item.createTime) + "  " + state);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从详情页提交回来时状态已变，回到第 1 页
        mCurPageIndex = 1;
        // onResume also follows first creation and initData is empty, so this call is also the
        // initial load.
        requestList();
    }

    private void requestList() {
        if (mIsReqListData) {
            return;
        }
        mIsReqListData = true;
        IndoorMendListReq req = new IndoorMendListReq(mSearchWord, mCurPageIndex, 15);
        RequestParams params = new RequestParams();
        params.put("clientName", req.clientName);
        params.put("pageNum", req.pageNum);
        params.put("pageSize", req.pageSize);
        AsyncHttpUtils.getInstance().get(BusinessHttpReqUtils.GETINDOORMENDLIST, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("获取列表数据失败");
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                mIsReqListData = false;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                mIsReqListData = false;
                IndoorMendListResp resp = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, IndoorMendListResp.class);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Codes 401 and 502 start the automatic password login instead of showing a toast.
                // mCurPageIndex is left unchanged, so a retry asks for the same page.
                if (resp == null || resp.code != 200) {
                    if (resp != null && (resp.code == 401 || resp.code == 502)) {
                        BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                    } else {
                        ToastUtils.show("获取列表数据失败" + (resp == null ? "" : ": " + resp.msg));
                    }
                    return;
                }
                if (mCurPageIndex == 1) {
                    // Null rows count as an empty page. The empty-data view is set only on a first
                    // page that has no rows.
                    mAdapter.setList(resp.rows == null ? new ArrayList<>() : resp.rows);
                    if (mAdapter.getData().isEmpty()) {
                        mAdapter.setEmptyView(R.layout.layout_empty_data);
                    }
                } else if (resp.rows != null) {
                    mAdapter.addData(resp.rows);
                }
                // Loading stops when a page comes back empty or the list size reaches total. For
                // example, with total 32 the pages bring 15, 15 and then 2 rows. After the third
                // page the size is 32 and reaches 32, so the no-more flag is set and the index
                // stops advancing.
                boolean noMore = resp.rows == null || resp.rows.isEmpty() || mAdapter.getData().size() >= resp.total;
                refreshLayout.setNoMoreData(noMore);
                if (!noMore) {
                    mCurPageIndex++;
                }
            }
        });
    }
}
