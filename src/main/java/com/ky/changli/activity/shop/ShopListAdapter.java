/*
 * ListView adapter for cart rows, where each row shows an image, name, price and a count with plus
 * and minus controls. countMaps tracks the current quantity per position and is reset from the
 * item's goodsNum each time a row is bound. A tap updates the map, the item's goodsNum and the
 * label, then reports the new absolute count to the ShopListListener. setData swaps in a new list
 * and redraws.
 */
package com.ky.changli.activity.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ky.changli.R;
import com.ky.changli.model.ShoppingCartListBean;

import java.util.HashMap;
import java.util.List;

public class ShopListAdapter extends BaseAdapter {
    Context mContext;
    List<ShoppingCartListBean.DataDTO> cartlist;
    ShopListListener listener;
    /**
     * Maps list position to current quantity. getView overwrites each entry from the item when the
     * row is bound, and the click handlers keep the entry and the item's goodsNum in step.
     */
    HashMap<Integer,Integer> countMaps = new HashMap<>();

    public ShopListAdapter(Context context, List<ShoppingCartListBean.DataDTO> cartItems, ShopListListener listener) {
        mContext = context;
        cartlist = cartItems;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return cartlist.size();
    }

    @Override
    public Object getItem(int position) {
        return cartlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable across setData.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Rows are inflated only when no recycled view is offered. Otherwise the cached holder is
        // reused to avoid repeated findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mountings_for_netpoint, null);
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.iv_mountings_img);
            holder.tvProductName = convertView.findViewById(R.id.tv_mountings_name);
            holder.tvProductPrice = convertView.findViewById(R.id.tv_mountings_price);
            holder.tvAddition = convertView.findViewById(R.id.tv_addition);
            holder.tvMinus = convertView.findViewById(R.id.tv_minus);

            holder.tvCount = convertView.findViewById(R.id.tv_count);
            holder.count = 0;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShoppingCartListBean.DataDTO cartbean=  cartlist.get(position);
        countMaps.put(position,cartbean.goodsNum);
        Glide.with(mContext).load(cartbean.shareIconUrl).error(R.mipmap.logo).into(holder.imageView);
        holder.tvProductName.setText(cartbean.goodsName);
        holder.tvProductPrice.setText("¥" + cartbean.sellPrice);
        // Reads back the value stored on the line above. Counts below zero are displayed as 0.
        int num = countMaps.get(position) == null?cartbean.goodsNum: countMaps.get(position);
        if(num <= 0){
            holder.tvCount.setText(String.valueOf(0));
        }else {
            holder.tvCount.setText(String.valueOf(num));
        }

        // Listeners are replaced on every bind and capture this position and holder, so a recycled
        // view always acts on the row it currently shows.
        holder.tvAddition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a stored 2 becomes 3 in the map, the item and the label, then
                // OnAddition(3, item) is called.
                int num = countMaps.get(position) == null? 0: countMaps.get(position);
                countMaps.put(position, ++num);
                cartlist.get(position).goodsNum = num;
                holder.tvCount.setText(String.valueOf(num));
                listener.OnAddition(num, cartlist.get(position));
            }
        });
        holder.tvMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = countMaps.get(position) == null? 0: countMaps.get(position);
                // At 0 or below, the count is clamped to 0 and OnMinus(0) still fires. Stepping
                // down from 1 also ends in OnMinus(0) through the else branch.
                if (num <= 0) {
                    holder.tvCount.setText("0");
                    countMaps.put(position, 0);
                    cartlist.get(position).goodsNum = 0;
                    listener.OnMinus(0, cartlist.get(position));
                } else {
                    holder.tvCount.setText(String.valueOf(--num));
                    countMaps.put(position, num);
                    cartlist.get(position).goodsNum = num;
                    listener.OnMinus(num, cartlist.get(position));
                }
            }
        });
        return convertView;
    }

    /**
     * The list reference is replaced, not copied. countMaps is not cleared, but each visible
     * position is rewritten from the new items when it is bound.
     */
    public void setData(List<ShoppingCartListBean.DataDTO> cartItems) {
        cartlist = cartItems;
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView imageView;
        TextView tvProductName, tvAddition, tvMinus, tvCount, tvProductPrice;
        int count = 0;
    }

    /**
     * Both callbacks receive the new absolute quantity and the item, whose goodsNum has already
     * been set to that value.
     */
    public interface ShopListListener {
        void OnAddition(int count, ShoppingCartListBean.DataDTO item);
        void OnMinus(int count,ShoppingCartListBean.DataDTO item);
    }
}
