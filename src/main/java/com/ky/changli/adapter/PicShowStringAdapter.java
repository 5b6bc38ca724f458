/*
 * Like PicShowAdapter, but the items are plain image address strings, each loaded into the row's
 * fiv view.
 */
package com.ky.changli.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ky.changli.R;
import com.ky.changli.utils.ImageLoader.ImageLoaderUtils;

import java.util.List;

/**
 * 只读的图片列表（图片地址），点击由调用方处理
 */
public class PicShowStringAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PicShowStringAdapter(@LayoutRes int layoutResId, @Nullable List<String> list) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        // The string itself is the image address and goes to the loader unchanged, with the
        // adapter's context.
        ImageLoaderUtils.loadImage(getContext(), item, holder.getView(R.id.fiv));
    }
}
