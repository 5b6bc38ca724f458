package com.ky.changli.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ky.changli.R;
import com.ky.changli.model.MsgCenterItemModel;

import java.util.List;

public class MsgCenterAdapter extends BaseQuickAdapter<MsgCenterItemModel, BaseViewHolder> {

    private List<MsgCenterItemModel> list;

    /**
     * Keeps the same list instance that was passed to the base adapter.
     */
    public MsgCenterAdapter(int layoutResId, List<MsgCenterItemModel> data) {
        super(layoutResId, data);
        this.list = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgCenterItemModel item) {
        TextView title = helper.getView(R.id.title_tv);
        TextView content = helper.getView(R.id.content_tv);
        TextView date = helper.getView(R.id.date_tv);
        TextView cnt = helper.getView(R.id.cnt_tv);

        title.setText(item.title);
        content.setText(item.content);
        // A count of 0 clears the badge's text and background; any other count is shown as a
        // number on the red badge (a recycled row keeps what its last item set).
        if (item.cnt == 0) {
            cnt.setText("");
            cnt.setBackground(null);
        } else {
            cnt.setText(item.cnt + "");
            cnt.setBackgroundResource(R.color.red);
        }
    }
}
