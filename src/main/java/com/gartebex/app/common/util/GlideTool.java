/*
 * Loads images into ImageViews through Glide, with shared defaults of a loading placeholder, an
 * error drawable and center crop. The overloads take the target size either from the view's layout
 * params or from explicit width and height. All of them end in
 * Glide.with(context).load(...).apply(options).into(view).
 */
package com.gartebex.app.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gartebex.app.common.R;

public class GlideTool {
    public static void load(Context context, ImageView imageView, String url) {
        load(context, imageView, url, null);
    }

    public static void load(Context context, ImageView imageView, String url, RequestOptions requestOptions) {
        // Without caller options the shared defaults are built, and when a view is given its
        // layout params width and height become the target size.
        if (requestOptions == null) {
            requestOptions = getRequestOptions();
        }
        if (imageView != null) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            requestOptions.override(layoutParams.width, layoutParams.height);
        }

        Glide.with(context).load(url).apply(requestOptions).into(imageView);
    }

    public static void load(Context context, ImageView imageView, String url, int width, int height) {
        load(context, imageView, url, width, height, R.drawable.icon_image_error);
    }

    public static void load(Context context, ImageView imageView, String url, int width, int height, int error) {
        // Explicit-size load, where error is the drawable resource shown if loading fails.
        Glide.with(context).load(url).apply(getRequestOptions(error).override(width, height)).into(imageView);
    }

    public static void load(Context context, ImageView imageView, Bitmap bitmap) {
        // The view must be non-null here, since its layout params supply the target size.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        Glide.with(context).load(bitmap).apply(getRequestOptions().override(layoutParams.width, layoutParams.height)).into(imageView);
    }

    private static RequestOptions getRequestOptions() {
        return getRequestOptions(R.drawable.icon_image_error);
    }

    /**
     * Builds new options on each call, so the size override set on one request does not carry over
     * to another.
     */
    private static RequestOptions getRequestOptions(int error) {
        return new RequestOptions()
                .placeholder(R.drawable.image_loading)
                .error(error)
                .centerCrop();
    }

    public static void loadWithError(Context context, ImageView imageView, String url, int error) {
        // Same as the explicit-size load, with the size read from the view's layout params.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        load(context, imageView, url, layoutParams.width, layoutParams.height, error);
    }

    /**
     * @describe style 直接拼接在 url 之后，例如 ?x-oss-process=style/demo
     */
    public static void loadWithStyle(Context context, ImageView imageView, String url, String style) {
        loadWithStyle(context, imageView, url, style, R.drawable.icon_image_error);
    }

    public static void loadWithStyle(Context context, ImageView imageView, String url, String style, int error) {
        // Unlike the other loads, no center crop and no size override are applied, and because
        // style is joined with String.concat it must not be null.
        Glide.with(context).load(url.concat(style)).apply(new RequestOptions()
                .placeholder(R.drawable.image_loading)
                .error(error)).into(imageView);
    }


}
