/*
 * Shows a read-only list of uploaded files as images, loading each file's docUrl into the row's
 * fiv view.
 */
package com.ky.changli.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ky.changli.R;
import com.ky.changli.model.DocInfo;
import com.ky.changli.utils.ImageLoader.ImageLoaderUtils;

import java.util.List;

/**
 * 只读的图片列表（已上传的文件），点击由调用方处理
 */
public class PicShowAdapter extends BaseQuickAdapter<DocInfo, BaseViewHolder> {

    public PicShowAdapter(@LayoutRes int layoutResId, @Nullable List<DocInfo> list) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, DocInfo item) {
        // Uses the adapter's own context, unlike HomeFufenleiAdapter, which stores one; the same
        // fiv view id is used by PicShowStringAdapter.
        ImageLoaderUtils.loadImage(getContext(), item.docUrl, holder.getView(R.id.fiv));
    }
}
