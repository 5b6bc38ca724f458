package com.ky.changli.activity.xietiao;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.XietiaoListBean;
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
 * 协调表查询：协调记录列表（类型、隐患、地址、日期、处理结果）。
 */
public class XietiaoListActivity extends BaseActivity {
    private RefreshLayout refreshLayout;
    private BaseQuickAdapter<XietiaoListBean.RowsDTO, BaseViewHolder> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_indoor_list;
    }

    @Override
    protected void initView() {
        findView(R.id.back_iv, v -> finish());
        findTextView(R.id.page_title_tv, "协调表查询");
        RecyclerView recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, ScreenUtils.dp2px(10f), getColor(R.color.gray_light)));
        mAdapter = new BaseQuickAdapter<XietiaoListBean.RowsDTO, BaseViewHolder>(R.layout.adapter_not_find_house, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder holder, XietiaoListBean.RowsDTO item) {
                holder.setText(R.id.tv_name, nonNull(item.typeName) + "  " + nonNull(item.hiddenDanger));
                holder.setText(R.id.tv_address, "地址：" + nonNull(item.addressList).replace(",", "") + nonNull(item.detailedAddress));
                holder.setText(R.id.tv_time, nonNull(item.dateTime) + "  处理结果：" + nonNull(item.processingResults));
            }
        };
        recyclerView.setAdapter(mAdapter);
        refreshLayout = findView(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(r -> requestList());
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    @Override
    protected void initData() {
        requestList();
    }

    private void requestList() {
        AsyncHttpUtils.getInstance().get(BusinessHttpReqUtils.COORDINATIONRECORD_LIST, new RequestParams(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                refreshLayout.finishRefresh();
                ToastUtils.show("获取列表数据失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                refreshLayout.finishRefresh();
                XietiaoListBean resp = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, XietiaoListBean.class);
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
}
