/*
 * Fills a grid of menu cells, each with a label and an icon fetched from the menu's icon address
 * through the app's image loader.
 */
package com.ky.changli.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ky.changli.R;
import com.ky.changli.model.fuwu.MoreMenusJiBean;
import com.ky.changli.utils.ImageLoader.ImageLoaderUtils;

import java.util.List;

/**
 * 首页菜单宫格：图标 + 名称（布局 layout_mine_item）
 */
public class HomeFufenleiAdapter extends BaseQuickAdapter<MoreMenusJiBean, BaseViewHolder> {
    /**
     * Kept from the constructor and passed to every icon load in convert.
     */
    private Context context;

    public HomeFufenleiAdapter(Context context, int layoutResId, List<MoreMenusJiBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MoreMenusJiBean item) {
        TextView title = helper.getView(R.id.name);
        ImageView img = helper.getView(R.id.img_iv);
        title.setText(item.menuName);
        // A recycled cell's image view is reloaded with the new item's icon, using the stored
        // context rather than the adapter's own.
        ImageLoaderUtils.loadImage(context, item.menuIcon, img);
    }
}
