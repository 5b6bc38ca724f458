/*
 * Drives an expandable list in which each group is a titled menu category. Each group has exactly
 * one child, a four-column grid filled by a MenuFuwuChildAdapter with that group's entries. A grid
 * item tap is routed back to this adapter, which hands the tapped entry to the InitUrl callback.
 * setEdit and endEdit flip the edit flag and refresh the list, which rebuilds every grid with the
 * new mode.
 */
package com.ky.changli.adapter.fuwu;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ky.changli.R;
import com.ky.changli.model.fuwu.MoreMenusJiBean;
import com.ky.changli.model.fuwu.QueryMoreMenusBean;
import com.ky.changli.utils.widget.MyGridView;

import java.util.List;

public class MenuFuwuParentAdapter extends BaseExpandableListAdapter implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
    private Context mContext;
    private List<QueryMoreMenusBean.RowsDTO> rowsDTOList;
    private LayoutInflater inflater;
    private boolean IsEdit;
    /**
     * Holds only the most recently built grid; each child bind overwrites it.
     */
    private MyGridView toolbarGrid;
    private MenuFuwuChildAdapter adapter;
    private InitUrl initUrl;


    public MenuFuwuParentAdapter(Context activity, List<QueryMoreMenusBean.RowsDTO> rowsDTOList) {
        mContext = activity;
        this.rowsDTOList = rowsDTOList;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the whole entry list of the group whatever childPosition is, because each
        // group's single child is that list's grid.
        return rowsDTOList.get(groupPosition).rows;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Inflates a fresh view on every call, ignoring convertView, so each rebuild picks up the
        // current IsEdit value.
        View view = inflater.inflate(R.layout.items_cate_grid_child, null);
        toolbarGrid = view.findViewById(R.id.gv_toolbar);
        toolbarGrid.setNumColumns(4);
        toolbarGrid.setGravity(Gravity.CENTER);
        adapter = new MenuFuwuChildAdapter(mContext, rowsDTOList.get(groupPosition).rows, IsEdit);
        toolbarGrid.setAdapter(adapter);
        // Clicks on the grid reach onItemClick below, not the expandable list's own child click.
        toolbarGrid.setOnItemClickListener(this);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child per group, the grid that holds all of the group's entries.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return rowsDTOList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getGroupCount() {
        return rowsDTOList.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolde holde = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.items_cate_parent, null);
            holde = new GroupViewHolde();
            holde.tv_item_cate_name = convertView.findViewById(R.id.tv_item_cate_name);
            convertView.setTag(holde);
        } else {
            holde = (GroupViewHolde) convertView.getTag();
        }
        holde.tv_item_cate_name.setText(rowsDTOList.get(groupPosition).title);
        return convertView;

    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // parent is the grid, so the item comes from MenuFuwuChildAdapter.getItem, which is a
        // MoreMenusJiBean.
        MoreMenusJiBean channel = (MoreMenusJiBean) parent.getItemAtPosition(position);
        if (channel != null) {
            // setInitUrl must be called before any grid item can be tapped, because initUrl is
            // used here without a null check.
            initUrl.initUrl(channel);
        }
    }

    public void setInitUrl(InitUrl initUrl) {
        this.initUrl = initUrl;
    }

    public interface InitUrl {
        void initUrl(MoreMenusJiBean item);
    }

    /**
     * The refresh makes getChildView run again, which builds new child adapters that show the edit
     * badges.
     */
    public void setEdit() {
        IsEdit = true;
        notifyDataSetChanged();//通知数据发生改变
    }

    public void endEdit() {
        IsEdit = false;
        notifyDataSetChanged();//通知数据发生改变
    }


    class GroupViewHolde {
        TextView tv_item_cate_name;
        ImageView iv_items_cate_pic;//图标
    }


}
