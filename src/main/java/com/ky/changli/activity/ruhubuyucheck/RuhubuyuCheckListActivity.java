package com.ky.changli.activity.ruhubuyucheck;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.adapter.NotFindHouseAdapter;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.BaseBean;
import com.ky.changli.model.GetIndoorUnseenListBean;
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
 * 入户不遇巡检：待登记 / 已登记两页入户不遇记录。点开待登记的一条，确认后提交，它转入已登记。
 */
public class RuhubuyuCheckListActivity extends BaseActivity {
    /** true 时显示待登记 */
    private boolean mPending = true;
    private RefreshLayout refreshLayout;
    private NotFindHouseAdapter mAdapter;
    private TextView tab1Tv, tab2Tv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_indoor_list;
    }

    @Override
    protected void initView() {
        findView(R.id.back_iv, v -> finish());
        findTextView(R.id.page_title_tv, "入户不遇巡检");
        findView(R.id.tab_ll).setVisibility(View.VISIBLE);
        tab1Tv = findTextView(R.id.tab_1_tv, "待登记", v -> selectTab(true));
        tab2Tv = findTextView(R.id.tab_2_tv, "已登记", v -> selectTab(false));

        RecyclerView recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, ScreenUtils.dp2px(10f), getColor(R.color.gray_light)));
        mAdapter = new NotFindHouseAdapter(this, R.layout.adapter_not_find_house, new ArrayList<>());
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!mPending) {
                return;
            }
            GetIndoorUnseenListBean.RowsDTO info = mAdapter.getItem(position);
            new AlertDialog.Builder(this)
                    .setMessage("确认 " + info.clientName + " 登记完成？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", (dialog, which) -> submitRecheck(info.unseenId))
                    .show();
        });
        recyclerView.setAdapter(mAdapter);
        refreshLayout = findView(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(r -> requestList());
    }

    @Override
    protected void initData() {
        selectTab(true);
    }

    private void selectTab(boolean pending) {
        mPending = pending;
        tab1Tv.setTextColor(getColor(pending ? R.color.main : R.color.black));
        tab2Tv.setTextColor(getColor(pending ? R.color.black : R.color.main));
        requestList();
    }

    private void requestList() {
        String url = mPending ? BusinessHttpReqUtils.RECHECKINDOORUNSEENLIST : BusinessHttpReqUtils.CHECKINDOORUNSEENLIST;
        AsyncHttpUtils.getInstance().get(url, new RequestParams(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                refreshLayout.finishRefresh();
                ToastUtils.show("获取列表数据失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                refreshLayout.finishRefresh();
                GetIndoorUnseenListBean resp = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, GetIndoorUnseenListBean.class);
                if (resp != null && resp.code == 200) {
                    mAdapter.setList(resp.rows == null ? new ArrayList<>() : resp.rows);
                    if (mAdapter.getData().isEmpty()) {
                        mAdapter.setEmptyView(R.layout.layout_empty_data);
                    }
                } else if (resp != null && (resp.code == 401 || resp.code == 502)) {
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                } else {
                    ToastUtils.show("获取列表数据失败" + (resp == null ? "" : ": " + resp.msg));
                }
            }
        });
    }

    private void submitRecheck(int unseenId) {
        RequestParams params = new RequestParams();
        params.put("unseenId", unseenId);
        AsyncHttpUtils.getInstance().post(BusinessHttpReqUtils.UNSEEN_RECHECK_SUBMITINDOORUNSEENRECHECK, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("提交失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                BaseBean resp = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, BaseBean.class);
                ToastUtils.show(resp == null ? "提交失败" : resp.code == 200 ? "提交成功" : resp.msg);
                requestList();
            }
        });
    }
}
