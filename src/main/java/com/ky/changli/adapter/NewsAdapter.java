/*
 * Binds a news list with two row types, news and advertisement, and registers a layout for each in
 * the constructor; the base class picks the layout from each item's item type. Both binders fill
 * the same view ids the same way, with a summary title, an issue time, a cover loaded with a
 * corner radius of 20 and a ranking badge chosen from idcode.
 */
package com.ky.changli.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ResourceUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ky.changli.R;
import com.ky.changli.model.NewsListBean;
import com.ky.changli.ui.DrawableTextView;
import com.ky.changli.utils.ImageLoader.ImageLoaderUtils;

import java.util.List;

public class NewsAdapter extends BaseMultiItemQuickAdapter<NewsListBean.RowsDTO, BaseViewHolder> {

    /**
     * These are item-type keys, and each item's getItemType must return one of them for its row to
     * be filled.
     */
    public static final int XIANWEN = 0;
    public static final int GUANGGAO = 1;
    private Context context;
    private List<NewsListBean.RowsDTO> list;

    public NewsAdapter(Context context, List<NewsListBean.RowsDTO> data) {
        super(data);
        list = data;
        this.context = context;
        addItemType(XIANWEN, R.layout.layout_emergency_item);
        addItemType(GUANGGAO, R.layout.layout_emergency_guanggao_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, NewsListBean.RowsDTO item) {
        // convert has no default case, so a row whose type is neither key stays unbound here.
        switch (item.getItemType()) {
            case XIANWEN:
                Xingwen(helper, item);
                break;
            case GUANGGAO:
                guanggao(helper, item);
                break;
        }
    }

    private void guanggao(BaseViewHolder helper, NewsListBean.RowsDTO item) {
        TextView desc = helper.getView(R.id.desc_tv);
        ImageView coverImg = helper.getView(R.id.cover_iv);
        TextView uploadInfo = helper.getView(R.id.upload_info_tv);
        ImageView img = helper.getView(R.id.img_iv);
        DrawableTextView browseCount = helper.findView(R.id.eye_number);

        // The views are fetched before this check, so a null item leaves a recycled row showing
        // its earlier content.
        if (item == null) return;

        // idcode "1" picks new_1, "2" picks new_2 and every other value picks new_3, but the next
        // check hides the badge unless idcode is "1", "2" or "3", so new_3 is seen only for "3".
        img.setImageDrawable("1".equals(item.idcode) ? ResourceUtils.getDrawable(R.mipmap.new_1) : ResourceUtils.getDrawable("2".equals(item.idcode) ? R.mipmap.new_2 : R.mipmap.new_3));

        if ("1".equals(item.idcode) || "2".equals(item.idcode) || "3".equals(item.idcode)) {
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.GONE);
        }

        desc.setText(item.summaryTitle);
        uploadInfo.setText(item.issuerTime);

        ImageLoaderUtils.loadRoundCircleImage(context, item.picUrl, coverImg, 20f);
    }

    /**
     * Runs the same steps as guanggao against the news layout, which uses the same view ids.
     */
    private void Xingwen(BaseViewHolder helper, NewsListBean.RowsDTO item) {
        TextView desc = helper.getView(R.id.desc_tv);
        ImageView coverImg = helper.getView(R.id.cover_iv);
        TextView uploadInfo = helper.getView(R.id.upload_info_tv);
        ImageView img = helper.getView(R.id.img_iv);
        DrawableTextView browseCount = helper.findView(R.id.eye_number);

        if (item == null) return;

        img.setImageDrawable("1".equals(item.idcode) ? ResourceUtils.getDrawable(R.mipmap.new_1) : ResourceUtils.getDrawable("2".equals(item.idcode) ? R.mipmap.new_2 : R.mipmap.new_3));
        if ("1".equals(item.idcode) || "2".equals(item.idcode) || "3".equals(item.idcode)) {
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.GONE);
        }

        desc.setText(item.summaryTitle);
        uploadInfo.setText(item.issuerTime);

        ImageLoaderUtils.loadRoundCircleImage(context, item.picUrl, coverImg, 20f);
    }


}
