/*
 * Stamps a time-and-address watermark onto a picked image. The result is saved through BitmapUtils
 * under the same path it was decoded from, that path is loaded into the given ImageView, and the
 * path is returned.
 */
package com.ky.changli.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.ky.changli.R;
import com.ky.changli.utils.ImageLoader.ImageLoaderUtils;
import com.luck.picture.lib.entity.LocalMedia;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageWaterUtil {

    public static String drawTextToLeftBottom(Context context, String addressStr, LocalMedia localMedia, ImageView iv) {
        String imgPath = "";
        // Path priority is the compressed path when the media was compressed, then the real path
        // unless TextUtils.isNullorEmpty flags it, then the plain path.
        if (localMedia.isCompressed()) {
            imgPath = localMedia.getCompressPath();
        } else if (!TextUtils.isNullorEmpty(localMedia.getRealPath())) {
            imgPath = localMedia.getRealPath();
        } else {
            imgPath = localMedia.getPath();
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        String time = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        String watermark = "";
        // Without an address the watermark text stays empty, so the time is never stamped on its
        // own.
        if (!TextUtils.isNullorEmpty(addressStr)) {
            watermark = time + " " + addressStr;
        }
        Log.d("lhm", "add pic path = " + watermark + imgPath);
        BitmapUtils.saveBitmap(imgPath, ImageUtil.drawTextToLeftBottom(context, BitmapFactory.decodeFile(imgPath), watermark, 18, R.color.white, 10, 10), context);
        ImageLoaderUtils.loadImage(context, imgPath, iv);
        return imgPath;
    }
}
