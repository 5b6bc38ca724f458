package com.ky.changli.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers.
 */
public class BitmapUtils {

    /**
     * Writes bmp to path, overwriting the file there: PNG for a .png path, JPEG otherwise.
     * A null bitmap (an image that could not be decoded) writes nothing.
     */
    public static void saveBitmap(String path, Bitmap bmp, Context context) {
        if (bmp == null || TextUtils.isNullorEmpty(path)) {
            return;
        }
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(path)) {
            bmp.compress(format, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
