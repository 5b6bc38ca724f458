/*
 * Fills the shared goods list with products from the goods list endpoint, showing name, price and
 * image, and opens each row as a product detail.
 */
package com.ky.changli.fragment;

import android.content.Intent;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ky.changli.R;
import com.ky.changli.model.ShoppingCartListBean;
import com.ky.changli.utils.ImageLoader.ImageLoaderUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;

import java.util.List;

/**
 * 首页的产品页：商品列表，点一行打开商品详情。
 */
public class ProductFragment extends GoodsListFragment<ShoppingCartListBean.DataDTO> {

    public ProductFragment() {
    }

    /** index: the page of the old home tab's pager (0 产品, 1 配件) */
    public ProductFragment(int index) {
    }

    @Override
    protected String listUrl() {
        return BusinessHttpReqUtils.GETGOODSLIST;
    }

    @Override
    protected List<ShoppingCartListBean.DataDTO> parseRows(String responseString) {
        ShoppingCartListBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, ShoppingCartListBean.class);
        // The rows come from the data field rather than rows; an answer that fails to parse or is
        // not 200 yields null.
        return bean != null && bean.code == 200 ? bean.data : null;
    }

    @Override
    protected void bindRow(BaseViewHolder holder, ShoppingCartListBean.DataDTO item) {
        holder.setText(R.id.tv_name, item.goodsName);
        holder.setText(R.id.tv_price, "¥" + item.sellPrice);
        // A null shareIconUrl passes null to the image loader; otherwise its toString() value is
        // used as the URL.
        ImageLoaderUtils.loadImage(mContext, item.shareIconUrl == null ? null : item.shareIconUrl.toString(), holder.getView(R.id.iv_img));
    }

    @Override
    protected void putDetailExtras(Intent intent, ShoppingCartListBean.DataDTO row) {
        // goodsId is sent as a string through concatenation with an empty string.
        intent.putExtra("id", row.goodsId + "");
        intent.putExtra("type", 1);  // 详情页的类型 1 为商品，其余为配件
    }
}
