package com.ky.changli.activity.outdoor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.ky.changli.BaseApplication;
import com.ky.changli.R;
import com.ky.changli.adapter.OutdoorModifyTabAdapter;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.response.OutdoorMendListResp;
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
 * 户外安检: paged list of the outdoor inspection records; a record opens its points. The recheck
 * lists (户外巡检, 户外整改复查) are the same list of another endpoint.
 */
public class OutdoorSecurityCheckActivity extends BaseActivity {
    private int mCurPageIndex = 1;
    private RefreshLayout refreshLayout;
    private OutdoorModifyTabAdapter mRecordAdapter;

    protected String pageTitle() {
        return "户外安检";
    }

    protected String listUrl() {
        return BusinessHttpReqUtils.GETOUTDOORLIST;
    }

    /** The records' points open in this mode of OutdoorUpdateSpotActivity; null: rows open nothing. */
    protected String spotFrom() {
        return "anjian";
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
        ImageView toTopIv = findView(R.id.to_top_iv, v -> {
            recyclerView.smoothScrollToPosition(0);
            v.setVisibility(View.GONE);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getCurActivity()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getCurActivity(), LinearLayoutManager.VERTICAL, ScreenUtils.dp2px(10), getCurActivity().getColor(R.color.gray_light)));
        mRecordAdapter = new OutdoorModifyTabAdapter(getCurActivity(), R.layout.layout_outdoor_modify_item, new ArrayList<>());
        if (spotFrom() != null) {
            mRecordAdapter.setOnItemClickListener((adapter, view, position) -> {
                OutdoorMendListResp.OutdoorMendInfo model = mRecordAdapter.getItem(position);
                OutdoorUpdateSpotActivity.toOutdoorUpdateSpotActivity(this, model.outdoorId, model.recordId, "", "",
                        model.lineName, spotFrom(), model.recordId, null, model.lineId, model.isitspecial, model.finishTime);
            });
        }
        recyclerView.setAdapter(mRecordAdapter);
        refreshLayout = findView(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(layout -> {
            mCurPageIndex = 1;
            requestListData();
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            toTopIv.setVisibility(mCurPageIndex > 2 ? View.VISIBLE : View.GONE);
            requestListData();
        });
    }

    @Override
    protected void initData() {
        requestListData();
    }

    private void requestListData() {
        if (BaseApplication.getLoginUserInfo() == null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("pageNum", mCurPageIndex);
        params.put("pageSize", 15);
        AsyncHttpUtils.getInstance().get(listUrl(), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ZyUtils.getInstance().insertLog("requestListData", "onFailure statusCode = " + statusCode + ", responseString = " + responseString);
                ToastUtils.show("获取列表数据失败");
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                OutdoorMendListResp resp = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, OutdoorMendListResp.class);
                if (resp == null) {
                    ToastUtils.show("获取列表数据失败");
                } else if (resp.code == 200) {
                    // Page 1 replaces the list, later pages append; an empty page or the total ends paging.
                    int cnt = resp.rows == null ? 0 : resp.rows.size();
                    if (mCurPageIndex == 1) {
                        mRecordAdapter.setList(cnt == 0 ? new ArrayList<>() : resp.rows);
                    } else if (cnt > 0) {
                        mRecordAdapter.addData(resp.rows);
                    }
                    mCurPageIndex++;
                    refreshLayout.setNoMoreData(cnt == 0 || mRecordAdapter.getData().size() >= resp.total);
                } else if (resp.code == 401 || resp.code == 502) {
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                } else {
                    ToastUtils.show("获取列表数据失败: " + resp.msg);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A submitted record changes its state: reload from page 1.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            mCurPageIndex = 1;
            requestListData();
        }
    }
}
