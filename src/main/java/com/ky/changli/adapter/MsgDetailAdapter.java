/*
 * Binds notice messages into rows showing a title, a rich-text body, the creation time and an
 * unread marker. The marker is hidden only when isRead is exactly "1"; a null, empty or any other
 * value keeps it visible.
 */
package com.ky.changli.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ky.changli.R;
import com.ky.changli.model.response.MsgListResp;
import com.ky.changli.utils.TextUtils;
import com.zzhoujay.richtext.RichText;

import java.util.List;

public class MsgDetailAdapter extends BaseQuickAdapter<MsgListResp.RowsDTO, BaseViewHolder> {

    private List<MsgListResp.RowsDTO> list;

    public MsgDetailAdapter(int layoutResId, List<MsgListResp.RowsDTO> data) {
        super(layoutResId, data);
        this.list = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgListResp.RowsDTO item) {
        TextView title = helper.getView(R.id.title_tv);
        TextView content = helper.getView(R.id.content_tv);
        TextView date = helper.getView(R.id.date_tv);
        TextView red = helper.getView(R.id.tv_red);


        title.setText(item.noticeTitle);
        if ("1".equals(TextUtils.isNullorEmpty(item.isRead) ? "" : item.isRead)) {
            red.setVisibility(View.GONE);
        } else {
            red.setVisibility(View.VISIBLE);
        }
        // The body is parsed as rich text bound to this adapter, with borders off and links not
        // clickable, and the size is passed as Integer.MAX_VALUE and Integer.MIN_VALUE before it
        // is rendered into the content view.
        RichText.from(item.noticeContent).bind(this)
                .showBorder(false).clickable(false).size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                .into(content);

        date.setText(item.createTime);

    }
}
