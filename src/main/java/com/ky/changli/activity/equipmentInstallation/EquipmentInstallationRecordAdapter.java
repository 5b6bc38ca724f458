/*
 * Feeds an expandable list in which each group shows a record group's title and has exactly one
 * child: a single-column grid of that group's entries. The group list is held by reference, so
 * setData replaces it and loadMoreData appends to it in place, and each then triggers a redraw.
 * Clicks on grid entries arrive at onItemClick, which passes the entry to the InitUrl callback the
 * owner registers with setInitUrl.
 */
package com.ky.changli.activity.equipmentInstallation;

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
import com.ky.changli.model.EmployeeQueryUserBindingRecordBean;
import com.ky.changli.utils.widget.MyGridView;

import java.util.List;

public class EquipmentInstallationRecordAdapter extends BaseExpandableListAdapter implements AdapterView.OnItemClickListener {

    private LayoutInflater inflater;
    private Context mContext;
    private List<EmployeeQueryUserBindingRecordBean.RowsDTO> rowsDTOList;
    private MyGridView toolbarGrid;
    private EquipmentInstallChildAdapter adapter;
    /**
     * Must be registered through setInitUrl before any grid entry is clicked, because onItemClick
     * calls it directly.
     */
    private InitUrl initUrl;

    public interface InitUrl {
        //子项点击回调
        void initUrl(EmployeeQueryUserBindingRecordBean.RowsDTO.RowsDTO1 indexData);
    }

    public void setInitUrl(InitUrl initUrl) {
        this.initUrl = initUrl;
    }

    public EquipmentInstallationRecordAdapter(Context activity, List<EmployeeQueryUserBindingRecordBean.RowsDTO> rowsDTOList) {
        mContext = activity;
        this.rowsDTOList = rowsDTOList;
        this.inflater = LayoutInflater.from(mContext);
    }

    //设置数据并刷新
    public void setData(List<EmployeeQueryUserBindingRecordBean.RowsDTO> rowsDTOList) {
        this.rowsDTOList = rowsDTOList;
        notifyDataSetChanged();
    }

    //加载更多数据
    public void loadMoreData(List<EmployeeQueryUserBindingRecordBean.RowsDTO> ds) {
        // Appends into the list object last supplied, so the caller's own list grows as well; a
        // list must already have been given through setData or the constructor.
        this.rowsDTOList.addAll(ds);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups, which lets the owner build this adapter with null to
        // show an empty state.
        return rowsDTOList == null ? 0 : rowsDTOList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child: the grid that holds all of that group's entries.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return rowsDTOList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the group's whole entry list rather than a single entry, which fits the
        // one-child layout.
        return rowsDTOList.get(groupPosition).rows;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolde groupHolde;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.items_cate_parent, null);
            groupHolde = new GroupViewHolde();
            groupHolde.tv_item_cate_name = convertView.findViewById(R.id.tv_item_cate_name);
            convertView.setTag(groupHolde);
        } else {
            groupHolde = (GroupViewHolde) convertView.getTag();
        }

        groupHolde.tv_item_cate_name.setText(rowsDTOList.get(groupPosition).title);
        return convertView;
    }

    class GroupViewHolde {
        TextView tv_item_cate_name;
        ImageView iv_items_cate_pic;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Each call builds a fresh child view and grid adapter without reusing convertView, so
        // toolbarGrid and adapter only keep the last ones built.
        convertView = inflater.inflate(R.layout.items_cate_grid_child, null);
        toolbarGrid = convertView.findViewById(R.id.gv_toolbar);
        toolbarGrid.setNumColumns(1); //设置每行列数
        toolbarGrid.setGravity(Gravity.CENTER);
        adapter = new EquipmentInstallChildAdapter(mContext, rowsDTOList.get(groupPosition).rows);
        toolbarGrid.setAdapter(adapter);
        // Grid item clicks are handled by this adapter's onItemClick.
        toolbarGrid.setOnItemClickListener(this);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The child row itself is not selectable; the grid's items take the clicks instead.
        return false;
    }

    @Override
    public boolean isEmpty() {
        if (getGroupCount() == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the clicked entry from the grid's own adapter and casts it to the entry type; a
        // null entry is ignored.
        EmployeeQueryUserBindingRecordBean.RowsDTO.RowsDTO1 item = (EmployeeQueryUserBindingRecordBean.RowsDTO.RowsDTO1) parent.getItemAtPosition(position);
        if (item != null) {
            initUrl.initUrl(item);
        }
    }
}
