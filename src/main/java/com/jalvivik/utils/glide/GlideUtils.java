/*
 * Loads images into ImageViews through Glide: a remote URL as it is, a drawable resource by id, or
 * a URL cropped to a circle with CircleTransform.
 */
package com.jalvivik.utils.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading into ImageViews.
 */
public class GlideUtils {

    public static void loadRemoteImage(Context context, String url, ImageView imageView) {
        // Glide.with(context) ties the request to that context's lifecycle, so an Activity context
        // pauses or clears it when the Activity stops or is destroyed.
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadLocalImage(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        // bitmapTransform applies only the circle crop as the request's transformation.
        Glide.with(context).load(url)
                .apply(RequestOptions.bitmapTransform(new CircleTransform(context)))
                .into(imageView);
    }
}
