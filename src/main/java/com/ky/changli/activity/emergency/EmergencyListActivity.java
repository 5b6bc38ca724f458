package com.ky.changli.activity.emergency;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.ky.changli.BaseApplication;
import com.ky.changli.R;
import com.ky.changli.activity.NewsDetailActivity;
import com.ky.changli.adapter.NewsAdapter;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.NewsListBean;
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
 * 应急记录: paged list of the emergency records of one type (the home menu passes 1-5); a record
 * opens as an article in NewsDetailActivity.
 */
public class EmergencyListActivity extends BaseActivity {
    private int mType;
    private int mCurPageIndex = 1;
    private RefreshLayout refreshLayout;
    private NewsAdapter mEmergencyAdapter;

    public static void toEmergencyListActivity(BaseActivity activity, int type) {
        Intent intent = new Intent(activity, EmergencyListActivity.class);
        intent.putExtra("type", type);
        activity.toActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rec;
    }

    @Override
    protected void initView() {
        mType = getIntent().getIntExtra("type", 1);
        findView(R.id.back_iv, v -> finish());
        findTextView(R.id.page_title_tv, "应急记录");
        RecyclerView recyclerView = findView(R.id.recyclerView);
        ImageView toTopIv = findView(R.id.to_top_iv, v -> {
            recyclerView.smoothScrollToPosition(0);
            v.setVisibility(View.GONE);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getCurActivity()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getCurActivity(), LinearLayoutManager.VERTICAL, ScreenUtils.dp2px(10), getCurActivity().getColor(R.color.gray_light)));
        mEmergencyAdapter = new NewsAdapter(getCurActivity(), new ArrayList<>());
        mEmergencyAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getCurActivity(), NewsDetailActivity.class);
            intent.putExtra("summaryid", mEmergencyAdapter.getItem(position).summaryId + "");
            toActivity(intent);
        });
        recyclerView.setAdapter(mEmergencyAdapter);
        refreshLayout = findView(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(layout -> {
            mCurPageIndex = 1;
            requestEmergencyList();
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            toTopIv.setVisibility(mCurPageIndex > 2 ? View.VISIBLE : View.GONE);
            requestEmergencyList();
        });
    }

    @Override
    protected void initData() {
        requestEmergencyList();
    }

    private void requestEmergencyList() {
        if (BaseApplication.getLoginUserInfo() == null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("emergencyType", mType);
        params.put("pageNum", mCurPageIndex);
        params.put("pageSize", 15);
        AsyncHttpUtils.getInstance().get("https://203.0.113.10:17777/appApi/emergency/list", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ZyUtils.getInstance().insertLog("requestEmergencyList", "onFailure statusCode = " + statusCode + ", responseString = " + responseString);
                ToastUtils.show("获取列表数据失败");
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                NewsListBean resp = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, NewsListBean.class);
                if (resp == null) {
                    ToastUtils.show("获取列表数据失败");
                } else if (resp.code == 200) {
                    // Page 1 replaces the list, later pages append; an empty page or the total ends paging.
                    int cnt = resp.rows == null ? 0 : resp.rows.size();
                    if (mCurPageIndex == 1) {
                        mEmergencyAdapter.setList(cnt == 0 ? new ArrayList<>() : resp.rows);
                    } else if (cnt > 0) {
                        mEmergencyAdapter.addData(resp.rows);
                    }
                    mCurPageIndex++;
                    refreshLayout.setNoMoreData(cnt == 0 || mEmergencyAdapter.getData().size() >= resp.total);
                } else if (resp.code == 401 || resp.code == 502) {
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                } else {
                    ToastUtils.show("获取列表数据失败: " + resp.msg);
                }
            }
        });
    }
}
