/*
 * Static Glide loads of a url into an ImageView: as is, centre-cropped with rounded corners, or
 * cropped to a circle.
 */
package com.ky.changli.utils.ImageLoader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Glide loads of a url into an ImageView.
 */
public class ImageLoaderUtils {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Centre-cropped, with corners rounded by radius px.
     */
    public static void loadRoundCircleImage(Context context, String url, ImageView imageView, float radius) {
        // Cropping comes before rounding so the corners are cut on the cropped picture; the radius
        // is truncated and raised to at least 1, so 0.6 px becomes 1.
        Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(Math.max(1, (int) radius))).into(imageView);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).circleCrop().into(imageView);
    }
}
