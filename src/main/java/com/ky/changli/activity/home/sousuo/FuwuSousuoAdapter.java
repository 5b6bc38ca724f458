/*
 * Binds menu rows into list items, loading each row's icon into an image view and showing its name
 * as text, using the item layout passed to the constructor.
 */
package com.ky.changli.activity.home.sousuo;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ky.changli.R;
import com.ky.changli.model.SelectMoreMenusBean;
import com.ky.changli.utils.ImageLoader.ImageLoaderUtils;

import java.util.List;

public class FuwuSousuoAdapter extends BaseQuickAdapter<SelectMoreMenusBean.RowsDTO,BaseViewHolder> {
    /**
     * Kept only to hand to the image loader when each row is bound.
     */
    private Context context;

    public FuwuSousuoAdapter(Context context, int layoutResId, List<SelectMoreMenusBean.RowsDTO> list) {
        super(layoutResId,list);

        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectMoreMenusBean.RowsDTO item) {


        // Both view ids must exist in the layout passed as layoutResId.
        ImageView img = helper.getView(R.id.img);

        TextView tv_name = helper.getView(R.id.tv_name);

        ImageLoaderUtils.loadImage(context,item.menuIcon,img);

        tv_name.setText(item.menuName);


    }
}
