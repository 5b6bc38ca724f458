package com.ky.changli.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.core.content.ContextCompat;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Image helpers: the watermark text drawn on photos, and the paths of picked photos.
 */
public class ImageUtil {

    /**
     * Returns a copy of src with text drawn at its lower left corner.
     *
     * @param size          text size in dp
     * @param color         colour resource id
     * @param paddingLeft   dp from the left edge
     * @param paddingBottom dp from the bottom edge
     */
    public static Bitmap drawTextToLeftBottom(Context context, Bitmap src, String text, int size, int color,
                                              int paddingLeft, int paddingBottom) {
        if (src == null) {
            return null;
        }
        float density = context.getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(context, color));
        paint.setTextSize(size * density);
        Bitmap.Config config = src.getConfig() == null ? Bitmap.Config.ARGB_8888 : src.getConfig();
        Bitmap bitmap = src.copy(config, true);
        if (!TextUtils.isNullorEmpty(text)) {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawText(text, paddingLeft * density, bitmap.getHeight() - paddingBottom * density, paint);
        }
        return bitmap;
    }

    /**
     * Points each picked photo at its new file: the compressed one where there is one
     * (compressPath for the first photo), else it keeps its own path.
     */
    public static List<LocalMedia> getnewpath(String compressPath, List<LocalMedia> list) {
        List<LocalMedia> newList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            LocalMedia media = list.get(i);
            String path = i == 0 ? compressPath : media.getCompressPath();
            if (!TextUtils.isNullorEmpty(path)) {
                media.setPath(path);
            }
            newList.add(media);
        }
        return newList;
    }
}
