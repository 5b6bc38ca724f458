/*
 * Drives a plain ListView of mountings, with an image, name, price and a plus and minus counter on
 * each row. Counts live in countMaps, keyed by list position, and every plus or minus click
 * updates that map and the row's count text, then reports the new count and the row's item to the
 * listener. setData swaps the list and resets all counts.
 */
package com.ky.changli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ky.changli.R;
import com.ky.changli.model.response.MountingsResp;

import java.util.HashMap;
import java.util.List;

public class OrderMountingsAdapter extends BaseAdapter {

    Context mContext;

    List<MountingsResp.RowsDTO> mMountings;

    /**
     * Chosen quantity per row, keyed by list position rather than by item. setData clears these
     * entries, so a new list starts at 0.
     */
    HashMap<Integer, Integer> countMaps = new HashMap<>();

    /**
     * Receives the count after each change together with the item it belongs to. OnAddition gets
     * the incremented value and OnMinus the decremented one.
     */
    public interface MoountingsCountListner {
        void OnAddition(int count, MountingsResp.RowsDTO mountingsInfo);

        void OnMinus(int count, MountingsResp.RowsDTO mountingsInfo);

    }

    MoountingsCountListner listner;


    /**
     * The list reference is held as given, so getCount and getItem follow later changes the caller
     * makes to that same list.
     */
    public OrderMountingsAdapter(Context context, List<MountingsResp.RowsDTO> mountings, MoountingsCountListner moountingsCountListner) {
        mContext = context;
        mMountings = mountings;
        listner = moountingsCountListner;
    }

    @Override
    public int getCount() {
        return mMountings.size();
    }

    @Override
    public Object getItem(int position) {
        return mMountings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView through the ViewHolder stored in its tag, and inflates a new row only
     * when there is nothing to reuse. Click listeners are set again on every call, so a recycled
     * row acts on the position it now shows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mountings_for_netpoint, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = convertView.findViewById(R.id.iv_mountings_img);
            viewHolder.tvProductName = convertView.findViewById(R.id.tv_mountings_name);
            viewHolder.tvProductPrice = convertView.findViewById(R.id.tv_mountings_price);
            viewHolder.tvAddition = convertView.findViewById(R.id.tv_addition);
            viewHolder.tvMinus = convertView.findViewById(R.id.tv_minus);
            viewHolder.tvCount = convertView.findViewById(R.id.tv_count);
            viewHolder.count = 0;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MountingsResp.RowsDTO mountingsInfo = mMountings.get(position);
        // If the picture URL fails to load, the logo mipmap is shown in its place.
        Glide.with(mContext).load(mountingsInfo.getPicUrl()).error(R.mipmap.logo).into(viewHolder.imageView);
        viewHolder.tvProductName.setText(mountingsInfo.getMountingsName());
        viewHolder.tvProductPrice.setText("¥" + mountingsInfo.getUnitPrice());


        // A position that has never been clicked has no map entry and counts as 0.
        int count = countMaps.get(position) == null ? 0 : countMaps.get(position);

        if (count <= 0) {
            viewHolder.tvCount.setText(String.valueOf(0));
        } else {
            viewHolder.tvCount.setText(String.valueOf(count));
        }

        // The anonymous listeners below need a final local, so the holder is copied into one.
        final ViewHolder viewHolderF = viewHolder;
        viewHolder.tvAddition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The count is read again from the map at click time, not taken from the value
                // shown at bind time, so several taps add up. For example, a row at 2 becomes 3 on
                // one tap, and the listener receives 3.
                int currentCount = countMaps.get(position) == null ? 0 : countMaps.get(position);
                currentCount++;
                countMaps.put(position, currentCount);
                viewHolderF.tvCount.setText(String.valueOf(currentCount));
                listner.OnAddition(currentCount, mMountings.get(position));


            }
        });
        viewHolder.tvMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                int currentCount = countMaps.get(position) == null ? 0 : countMaps.get(position);

                // At 0 a minus tap does nothing: the count is not stored, the text is not changed
                // and OnMinus is not called, so counts never go below 0.
                if (currentCount > 0) {
                    currentCount--;
                    viewHolderF.tvCount.setText(String.valueOf(currentCount));
                    countMaps.put(position, currentCount);
                    listner.OnMinus(currentCount, mMountings.get(position));

                }
            }
        });
        return convertView;
    }

    public void setData(List<MountingsResp.RowsDTO> mountings) {
        mMountings = mountings;
        countMaps.clear();
        notifyDataSetChanged();

    }

    /**
     * Caches the row's views so that a reused convertView skips the findViewById lookups.
     */
    class ViewHolder {
        ImageView imageView;

        TextView tvProductName;

        TextView tvProductPrice;

        TextView tvAddition;

        TextView tvMinus;

        TextView tvCount;

        int count = 0;
    }
}
