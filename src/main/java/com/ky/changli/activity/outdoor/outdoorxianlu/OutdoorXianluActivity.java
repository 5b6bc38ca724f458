package com.ky.changli.activity.outdoor.outdoorxianlu;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.ky.changli.BaseApplication;
import com.ky.changli.R;
import com.ky.changli.activity.outdoor.OutdoorUpdateSpotActivity;
import com.ky.changli.adapter.OutdoorXianluAdapter;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.OutdoorCheckLineResp;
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
 * 户外线路（巡线）: paged list of the patrol lines of one type; a line opens its points to walk and
 * report, 新增 adds a line (type 1 only, as OutdoorLineAddActivity sends isType 1).
 */
public class OutdoorXianluActivity extends BaseActivity {
    private int mCurPageIndex = 1;
    private RefreshLayout refreshLayout;
    private OutdoorXianluAdapter mLineAdapter;

    protected String pageTitle() {
        return "户外线路";
    }

    protected String isType() {
        return "1";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rec;
    }

    @Override
    protected void initView() {
        findView(R.id.back_iv, v -> finish());
        findTextView(R.id.page_title_tv, pageTitle());
        if ("1".equals(isType())) {
            findTextView(R.id.name_right, "新增", v -> toActivity(new Intent(getCurActivity(), OutdoorLineAddActivity.class), 100))
                    .setVisibility(View.VISIBLE);
        }
        RecyclerView recyclerView = findView(R.id.recyclerView);
        ImageView toTopIv = findView(R.id.to_top_iv, v -> {
            recyclerView.smoothScrollToPosition(0);
            v.setVisibility(View.GONE);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getCurActivity()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getCurActivity(), LinearLayoutManager.VERTICAL, ScreenUtils.dp2px(10), getCurActivity().getColor(R.color.gray_light)));
        mLineAdapter = new OutdoorXianluAdapter(getCurActivity(), R.layout.layout_outdoor_modify_item, new ArrayList<>());
        mLineAdapter.setOnItemClickListener((adapter, view, position) -> {
            OutdoorCheckLineResp.RowsDTO line = mLineAdapter.getItem(position);
            OutdoorUpdateSpotActivity.toOutdoorUpdateSpotActivity(this, "", "", "", "", line.getRepairArea(), "xianlu",
                    "", null, String.valueOf(line.lineId), "", "");
        });
        recyclerView.setAdapter(mLineAdapter);
        refreshLayout = findView(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(layout -> {
            mCurPageIndex = 1;
            requestLineList();
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            toTopIv.setVisibility(mCurPageIndex > 2 ? View.VISIBLE : View.GONE);
            requestLineList();
        });
    }

    @Override
    protected void initData() {
        requestLineList();
    }

    private void requestLineList() {
        if (BaseApplication.getLoginUserInfo() == null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("isType", isType());
        params.put("pageNum", mCurPageIndex);
        params.put("pageSize", 15);
        AsyncHttpUtils.getInstance().get(BusinessHttpReqUtils.LINEAPP_LIST, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ZyUtils.getInstance().insertLog("requestLineList", "onFailure statusCode = " + statusCode + ", responseString = " + responseString);
                ToastUtils.show("获取列表数据失败");
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                OutdoorCheckLineResp resp = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, OutdoorCheckLineResp.class);
                if (resp == null) {
                    ToastUtils.show("获取列表数据失败");
                } else if (resp.code == 200) {
                    // Page 1 replaces the list, later pages append; an empty page or the total ends paging.
                    int cnt = resp.rows == null ? 0 : resp.rows.size();
                    if (mCurPageIndex == 1) {
                        mLineAdapter.setList(cnt == 0 ? new ArrayList<>() : resp.rows);
                    } else if (cnt > 0) {
                        mLineAdapter.addData(resp.rows);
                    }
                    mCurPageIndex++;
                    refreshLayout.setNoMoreData(cnt == 0 || mLineAdapter.getData().size() >= resp.total);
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
        // OutdoorLineAddActivity answers 101 when a line was added.
        if (requestCode == 100 && resultCode == 101) {
            mCurPageIndex = 1;
            requestLineList();
        }
    }
}
