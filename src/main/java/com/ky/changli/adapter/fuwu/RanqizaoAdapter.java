/*
 * Binds each service-list entry to a card with a price, a name, a description and a rounded image.
 * The image is loaded from the entry's picture address through ImageLoaderUtils.
 */
package com.ky.changli.adapter.fuwu;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ky.changli.R;
import com.ky.changli.model.response.FuwulistResp;
import com.ky.changli.utils.ImageLoader.ImageLoaderUtils;

import java.util.List;

public class RanqizaoAdapter extends BaseQuickAdapter<FuwulistResp.RowsDTO, BaseViewHolder> {
    private List<FuwulistResp.RowsDTO> list;

    public RanqizaoAdapter(int layout, List<FuwulistResp.RowsDTO> list) {
        super(layout, list);
        this.list = list;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FuwulistResp.RowsDTO rowsDTO) {
        ImageView imv_img = baseViewHolder.getView(R.id.imv_img);
        TextView tv_name = baseViewHolder.getView(R.id.tv_name);
        TextView tv_infor = baseViewHolder.getView(R.id.tv_infor);
        TextView tv_price = baseViewHolder.getView(R.id.tv_price);
        // Prefixes the price with the currency sign and two spaces, so a servicePrice of 12.5
        // shows as "¥  12.5".
        tv_price.setText("¥  "+rowsDTO.servicePrice);
        tv_name.setText(rowsDTO.serviceName);
        // Appending "" turns the address into a string, so a null address is passed to the loader
        // as "null". The value 20 is the corner rounding passed to the loader.
        ImageLoaderUtils.loadRoundCircleImage(getContext(),rowsDTO.pictureaddress+"",imv_img,20);
        tv_infor.setText(rowsDTO.nameintroduction);


    }


}
