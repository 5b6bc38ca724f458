package com.ky.changli.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ky.changli.R;
import com.ky.changli.utils.BitmapUtils;
import com.ky.changli.utils.ImageLoader.ImageLoaderUtils;
import com.ky.changli.utils.ImageUtil;
import com.ky.changli.utils.TextUtils;
import com.luck.picture.lib.entity.LocalMedia;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PicAddAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {

    private List<LocalMedia> list;
    private String address = "";
    // Files already stamped, so that a rebind does not stamp them again
    private final Set<String> stamped = new HashSet<>();

    public PicAddAdapter(int layoutResId, @Nullable List<LocalMedia> list, String address) {
        super(layoutResId, list);
        this.list = list;
        this.address = address;
        Log.e("PicAddAdapter: ", address);
    }

    @Override
    protected void convert(BaseViewHolder holder, LocalMedia s) {
        // Prefers the compressed file, then the real path, then the raw path.
        String path;
        if (s.isCompressed()) {
            path = s.getCompressPath();
        } else if (!TextUtils.isNullorEmpty(s.getRealPath())) {
            path = s.getRealPath();
        } else {
            path = s.getPath();
        }
        ImageView imageView = holder.getView(R.id.fiv);
        ImageView iv_del = holder.getView(R.id.iv_del);
        iv_del.setVisibility(path == null ? View.GONE : View.VISIBLE);
        iv_del.setOnClickListener(v -> {
            int adapterPosition = holder.getAdapterPosition();
            // NO_POSITION is returned while the row is being removed or is not yet laid out.
            // Skipping it avoids removing a wrong index.
            if (adapterPosition != RecyclerView.NO_POSITION) {

                list.remove(adapterPosition);
                notifyItemRemoved(adapterPosition);
                // An emptied list gets one blank LocalMedia back, inserted as a row of its own, so
                // the add-picture cell remains. The list never reaches zero rows.
                if (list.size() == 0) {
                    list.add(new LocalMedia());
                    notifyItemInserted(0);
                }
                // Rebinding from the removed index onward refreshes positions, which the last-row
                // stamp check depends on.
                notifyItemRangeChanged(adapterPosition, list.size());
            }
        });
        if (TextUtils.isNullorEmpty(path)) {
            imageView.setImageResource(R.mipmap.add_pic);

        } else {
            Log.d("lhm", "add pic path = " + path);

            // Remote URLs are shown as they are, with no stamp.
            if (path.startsWith("http")) {
                Glide.with(getContext())
                        .load(path)
                        .error(R.mipmap.err_img_load)
                        .into(imageView);
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                String mDateTime = sdf.format(new Date(System.currentTimeMillis()));
                // With no address the stamp text is empty. Otherwise it is the current time, a
                // space, then the address.
                String addressTxt = TextUtils.isNullorEmpty(address) ? "" : mDateTime + " " + address;
                Log.d("lhm", "add pic path = " + addressTxt);

                int size = list.size();

                Log.d("lhm", "add pic path = " + size);
                Log.d("lhm", "add pic path = " + holder.getAdapterPosition());

                // Only the last picture gets the time and address stamped on it, once per file
                if (size == holder.getAdapterPosition() + 1 && stamped.add(path)) {
                    // Overwrites the file at path with the stamped bitmap before it is loaded from
                    // disk. A later bind of the same file leaves it as it is.
                    Bitmap photo = BitmapFactory.decodeFile(path);
                    Bitmap photoCode = ImageUtil.drawTextToLeftBottom(getContext(), photo, addressTxt, 18, R.color.white, 10, 10);
                    BitmapUtils.saveBitmap(path, photoCode, getContext());
                }
                ImageLoaderUtils.loadImage(holder.itemView.getContext(), path, imageView);
            }
        }
    }
}
