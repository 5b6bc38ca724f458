/*
 * Feeds a grid of menu entries, one inflated cell per entry, each showing an icon and a name. The
 * edit flag is fixed when the adapter is built. In edit mode each cell shows a corner badge whose
 * image depends on the entry's isSelect flag; outside edit mode the badge is hidden.
 */
package com.ky.changli.adapter.fuwu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ky.changli.R;
import com.ky.changli.model.fuwu.MoreMenusJiBean;
import com.ky.changli.utils.ImageLoader.ImageLoaderUtils;

import java.util.List;

/**
 * description如果不需要拖拽排序可以使用此Adapter
 */

public class MenuFuwuChildAdapter extends BaseAdapter {

    private Context context;
    private List<MoreMenusJiBean> menuList;
    /**
     * Set only in the constructor. A change of mode therefore needs a new adapter;
     * MenuFuwuParentAdapter builds one on every child bind.
     */
    private boolean IsEdit=false;
    public MenuFuwuChildAdapter(Context context, List<MoreMenusJiBean> list,boolean isEdit) {
        this.context = context;
        menuList = list;
        IsEdit=isEdit;
    }

    @Override
    public int getCount() {
        return menuList.size();
    }

    @Override
    public Object getItem(int position) {
        return menuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates and caches the views only when there is no recycled cell; otherwise it reuses
        // the holder stored in the cell's tag.
        ViewHodler holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.items_cate_child_drag, null);
            holder = new ViewHodler();
            holder.tv_item_cate_child_name = convertView.findViewById(R.id.tv_item_cate_child_name);
            holder.deleteImg = convertView.findViewById(R.id.delete_img);
            holder.iconImg= convertView.findViewById(R.id.icon_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }
        final  MoreMenusJiBean menuEntity=menuList.get(position);
        // The badge's visibility and image are both set on every bind, so a recycled cell never
        // keeps the state of the entry it showed before.
        if(IsEdit){
            holder.deleteImg.setVisibility(View.VISIBLE);
            if(menuEntity.isSelect){
                holder.deleteImg.setBackgroundResource(R.mipmap.menu_select);
            }else {
                holder.deleteImg.setBackgroundResource(R.mipmap.menu_add);
            }
        }else {
            holder.deleteImg.setVisibility(View.GONE);
        }

        // Does nothing but take the icon's taps, so they do not reach the grid's item click.
        holder.deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Loads the icon on every bind, so a recycled cell gets the icon of its current entry.
        ImageLoaderUtils.loadImage(context,menuEntity.menuIcon,holder.iconImg);
        holder.tv_item_cate_child_name.setText(menuEntity.menuName);


        return convertView;
    }

    /**
     * Caches the cell's views so getView does not look them up again on every scroll.
     */
    private class ViewHodler {
        private TextView tv_item_cate_child_name;
        private ImageView deleteImg, iconImg;
    }
}
