/*
 * Backs a grid of menu tiles, each showing an icon loaded from the item's menuIcon and its
 * menuName on a white cell, plus a delete icon whose visibility follows one shared edit flag.
 * setEdit and endEdit flip that flag and call notifyDataSetChanged, so every visible tile redraws
 * with the delete icon shown or hidden; getEditStatue reports the flag. Tile views are recycled
 * through a Holder kept as each view's tag.
 */
package com.ky.changli.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ky.changli.R;
import com.ky.changli.model.fuwu.MoreMenusJiBean;
import com.ky.changli.utils.ImageLoader.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义拖拽适配器
 */

public class HomeFuwuMyAdapter extends BaseAdapter {
    private Context context;
    /**
     * Read by getView on every bind; it starts false, so tiles first appear without the delete
     * icon.
     */
    private boolean  IsEdit=false;  //是否处于编辑删除状态
    /**
     * The constructor replaces this default with the caller's list reference, so setDatas clears
     * and refills that caller-owned list, and outside changes to it show on the next redraw.
     */
    private List<MoreMenusJiBean> datas = new ArrayList<MoreMenusJiBean>();

    public HomeFuwuMyAdapter(Context context, List<MoreMenusJiBean> datas) {
        this.context = context;
        this.datas=datas;
    }

    //用新数据替换现有列表内容
    public void setDatas(List<MoreMenusJiBean> data) {
        // Clearing and re-adding keeps the same list object; nothing here calls
        // notifyDataSetChanged, so the caller must trigger the redraw.
        datas.clear();
        datas.addAll(data);
    }


    /**
     * 返回数据列表的长度
     */
    @Override
    public int getCount() {
        return datas.size();
    }

    /**
     * 返回单个item的数据
     */
    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    /**
     * ID返回为item数据的position位置
     */
    @Override
    public long getItemId(int position) {
        // IDs are plain positions, so an item's ID changes whenever items before it are added or
        // removed.
        return position;
    }

    /**
     * 返回view
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        MoreMenusJiBean channel = datas.get(position);

        // A view is inflated only when there is none to reuse; its four child views are looked up
        // once and cached in a Holder tag, so reused views skip findViewById.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_item_drag, null);
            holder.deleteImg = convertView.findViewById(R.id.delete_img);
            holder.iconImg = convertView.findViewById(R.id.icon_img);
            holder.nameTv = convertView.findViewById(R.id.name_tv);
            holder.container = convertView.findViewById(R.id.item_container);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        /**
         * 编辑状态下显示删除图标，否则隐藏
         */
        if(IsEdit){
            holder.deleteImg.setVisibility(View.VISIBLE);
        }else {
            holder.deleteImg.setVisibility(View.GONE);
        }

        /**
         * 设置每格的图标和文字
         */


        ImageLoaderUtils.loadImage(context,channel.menuIcon,holder.iconImg);
        holder.nameTv.setText(channel.menuName);
        // The background is reset on each bind, so a recycled cell comes back white.
        holder.container.setBackgroundColor(Color.WHITE);
        return convertView;
    }

    /**
     * 设置编辑（删除）状态
     */
    public void setEdit(){
        IsEdit=true;
        notifyDataSetChanged();
    }
    /**
     * 获取现有状态的数据list
     */
    public void getDatas(){
        for (MoreMenusJiBean  channel : datas){
        }
    }
    /**
     * 设置完成（删除）状态
     */
    public void endEdit(){
        IsEdit=false;
        notifyDataSetChanged();
    }

    /**
     * 返回编辑完成状态
     */
    public boolean getEditStatue(){
        return IsEdit;
    }


    /**
     * Caches one tile's child views; it is created once per inflated view and read back from the
     * view's tag on reuse.
     */
    class Holder {
        public TextView nameTv;
        public ImageView deleteImg,iconImg;
        public View container;
    }
}
