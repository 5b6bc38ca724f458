package com.ky.changli.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ky.changli.R;
import com.ky.changli.activity.GoodsDetailActivity;
import com.ky.changli.base.BaseFragment;
import com.ky.changli.model.MountingsListBean;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * 首页的配件页：配件列表，点一行打开配件详情。
 */
public class MountingsFragment extends BaseFragment {
    private RefreshLayout refreshLayout;
    private BaseQuickAdapter<MountingsListBean.RowsDTO, BaseViewHolder> mAdapter;

    public MountingsFragment() {
    }

    /** index: the page of the old home tab's pager (0 产品, 1 配件) */
    public MountingsFragment(int index) {
    }

    @Override
    protected int layoutId() {
        return R.layout.layout_ordeer_tab_fragment;
    }

    @Override
    protected void initView(View rootView) {
        RecyclerView recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new BaseQuickAdapter<MountingsListBean.RowsDTO, BaseViewHolder>(R.layout.item_goods, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder holder, MountingsListBean.RowsDTO item) {
                holder.setText(R.id.tv_name, item.mountingsName);
                holder.setText(R.id.tv_price, "¥" + item.unitPrice);
            }
        };
        mAdapter.setEmptyView(R.layout.layout_empty_data);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(mContext, GoodsDetailActivity.class);
            intent.putExtra("id", mAdapter.getItem(position).mountingsId + "");
            intent.putExtra("type", 0);  // 详情页的类型 1 为商品，其余为配件
            toActivity(intent);
        });
        recyclerView.setAdapter(mAdapter);
        refreshLayout = findView(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(r -> initData());
    }

    @Override
    protected void initData() {
        AsyncHttpUtils.getInstance().get(BusinessHttpReqUtils.GETMOUNTINGSLIST, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                refreshLayout.finishRefresh();
                MountingsListBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, MountingsListBean.class);
                if (bean != null && bean.code == 200 && bean.rows != null) {
                    mAdapter.setList(bean.rows);
                }
            }
        });
    }
}
