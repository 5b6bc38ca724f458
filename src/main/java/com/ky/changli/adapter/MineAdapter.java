/*
 * Binds each app menu entry into a row that shows its menuName and an icon loaded from menuIcon
 * through the shared image loader; the base adapter supplies the row layout and recycling.
 */
package com.ky.changli.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ky.changli.R;
import com.ky.changli.model.response.UserInfoResp;
import com.ky.changli.utils.ImageLoader.ImageLoaderUtils;

import java.util.List;

public class MineAdapter extends BaseQuickAdapter<UserInfoResp.AppMenuDTO, BaseViewHolder> {
    private Context context;
    private List<UserInfoResp.AppMenuDTO> list;

    public MineAdapter(Context context, int layoutResId, List<UserInfoResp.AppMenuDTO> data) {
        super(layoutResId, data);
        this.list = data;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoResp.AppMenuDTO item) {
        TextView title = helper.getView(R.id.name);
        ImageView img = helper.getView(R.id.img_iv);
        title.setText(item.menuName);
        // This uses the context stored by the constructor, so the adapter must be built with a
        // usable context before any row binds.
        ImageLoaderUtils.loadImage(context, item.menuIcon, img);
    }
}
