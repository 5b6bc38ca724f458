/*
 * Shows a device's change records in a list that can be pulled to refresh. initView reads the
 * deviceId extra once, and requestLog sends it to QUERYLOG both for the first load from initData
 * and on every pull. Each successful reply replaces the whole list rather than adding to it. Both
 * the failure and the success callbacks end the refresh animation.
 */
package com.ky.changli.activity.my.shebei;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.QueryLogBean;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * 变更记录: lists the change records of the device given in the "deviceId" extra. Pull to reload.
 */
public class QueryLogActivity extends BaseActivity {
    private String deviceId;
    private SmartRefreshLayout refreshLayout;
    private BaseQuickAdapter<QueryLogBean.RowsDTO, BaseViewHolder> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rec;
    }

    @Override
    protected void initView() {
        // Read only once. Every later request, refreshes included, uses this same value.
        deviceId = getIntent().getStringExtra("deviceId");
        findView(R.id.back_iv, v -> finish());
        findTextView(R.id.page_title_tv, "变更记录");
        RecyclerView recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list, and rows arrive only through setList in
        // requestLog.
        mAdapter = new BaseQuickAdapter<QueryLogBean.RowsDTO, BaseViewHolder>(R.layout.item_query_log, new ArrayList<>()) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, QueryLogBean.RowsDTO item) {
                holder.setText(R.id.tv_content, item.content);
                // The time is followed by two spaces and then the creator. A null creator becomes
                // empty text, so the line then ends with the two spaces.
                holder.setText(R.id.tv_time, item.createTime + "  " + (item.createBy == null ? "" : item.createBy));
            }
        };
        recyclerView.setAdapter(mAdapter);
        refreshLayout = findView(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // There is no paging, so the list holds exactly the rows of the last successful reply.
        refreshLayout.setEnableLoadMore(false);
        // A pull simply runs the same request again, and its callbacks close the refresh header.
        refreshLayout.setOnRefreshListener(refreshlayout -> requestLog());
    }

    @Override
    protected void initData() {
        requestLog();
    }

    private void requestLog() {
        RequestParams params = new RequestParams();
        params.put("deviceId", deviceId);
        AsyncHttpUtils.getInstance().get(BusinessHttpReqUtils.QUERYLOG, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                refreshLayout.finishRefresh();
                ToastUtils.show("获取列表数据失败：" + throwable.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ZyUtils.getInstance().insertLog("requestLog", "onSuccess responseString = " + responseString);
                // finishRefresh is called before parsing, so even an unreadable reply stops the
                // spinner.
                refreshLayout.finishRefresh();
                QueryLogBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, QueryLogBean.class);
                if (bean == null) {
                    ToastUtils.show("获取列表数据失败");
                } else if (bean.code == 200) {
                    // Null rows become an empty list, so a reply without rows still clears the
                    // records shown before.
                    mAdapter.setList(bean.rows == null ? new ArrayList<>() : bean.rows);
                    if (mAdapter.getData().isEmpty()) {
                        // The placeholder layout is set only when the new list is empty.
                        mAdapter.setEmptyView(R.layout.layout_empty_data);
                    }
                } else if (bean.code == 401 || bean.code == 502) {
                    // Codes 401 and 502 go to autoPwdLogin instead of showing a message.
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                } else {
                    ToastUtils.show("获取列表数据失败: " + bean.msg);
                }
            }
        });
    }
}
