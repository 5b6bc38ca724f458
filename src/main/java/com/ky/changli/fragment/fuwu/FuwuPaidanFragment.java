package com.ky.changli.fragment.fuwu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.activity.fuwu.FuwuDanDelActivity;
import com.ky.changli.adapter.fuwu.FuwuPaidanitemAdapter;
import com.ky.changli.base.BaseFragment;
import com.ky.changli.model.fuwu.FuwuYonghuListBean;
import com.ky.changli.ui.RecycleViewDivider;
import com.ky.changli.utils.ScreenUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * 服务派单的一页（参数 "name"、int "id" = 订单状态），分页列出该状态的服务单；点开详情（员工），
 * 详情返回 RESULT_OK 时重新加载。
 */
public class FuwuPaidanFragment extends BaseFragment {
    private int mStatus;
    private RefreshLayout refreshLayout;
    private FuwuPaidanitemAdapter mAdapter;
    private int mCurPageIndex = 1;
    private int mCurListCnt;
    private boolean mIsReqListData = false;

    @Override
    protected int layoutId() {
        return R.layout.layout_ordeer_tab_fragment;
    }

    @Override
    protected void initView(View rootView) {
        mStatus = getArguments().getInt("id");
        RecyclerView recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL,
                ScreenUtils.dp2px(10), mContext.getColor(R.color.gray_light)));
        mAdapter = new FuwuPaidanitemAdapter(mContext, R.layout.item_fuwu_paidan, new ArrayList<>(), null);
        mAdapter.setEmptyView(R.layout.layout_empty_data);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(mContext, FuwuDanDelActivity.class);
            intent.putExtra("orderId", mAdapter.getItem(position).orderId);
            intent.putExtra("type", "员工");
            toActivity(intent, 100);
        });
        recyclerView.setAdapter(mAdapter);

        refreshLayout = findView(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            if (!mIsReqListData) {
                mCurPageIndex = 1;
                reqList();
            }
        });
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            if (!mIsReqListData) {
                reqList();
            }
        });
    }

    @Override
    protected void initData() {
        mCurPageIndex = 1;
        reqList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            mCurPageIndex = 1;
            reqList();
        }
    }

    private void reqList() {
        mIsReqListData = true;
        RequestParams params = new RequestParams();
        params.put("orderStatus", mStatus);
        params.put("pageNum", mCurPageIndex);
        params.put("pageSize", 15);
        AsyncHttpUtils.getInstance().get(BusinessHttpReqUtils.USERRESERVATIONSERVICE, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                mIsReqListData = false;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                mIsReqListData = false;
                FuwuYonghuListBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, FuwuYonghuListBean.class);
                if (bean == null || bean.code != 200) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    if (bean != null && (bean.code == 401 || bean.code == 502)) {
                        BusinessHttpReqUtils.getInstance().autoPwdLogin(mContext);
                    } else {
                        ToastUtils.show(bean == null ? "获取派单失败" : bean.msg);
                    }
                    return;
                }
                int cnt = bean.rows == null ? 0 : bean.rows.size();
                if (mCurPageIndex == 1) {
                    mAdapter.setList(bean.rows);
                    mCurListCnt = cnt;
                } else if (cnt > 0) {
                    mAdapter.addData(bean.rows);
                    mCurListCnt += cnt;
                }
                if (cnt == 0 || mCurListCnt >= bean.total) {
                    refreshLayout.finishRefreshWithNoMoreData();
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    mCurPageIndex++;
                }
            }
        });
    }
}
