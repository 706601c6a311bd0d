package cn.sylarel.xinangou.lib.base.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;

import cn.sylarel.android.utils.ScreenUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading through Glide, and thumbnail urls of the image server.
 */
public class ImageHelper {
    private static final int GRID_COLUMNS = 4;

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholder, int error) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(error))
                .into(imageView);
    }

    public static RequestBuilder<Drawable> loadImage(Context context, String url, int radius) {
        return Glide.with(context).load(url)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(Math.max(radius, 1))));
    }

    /**
     * The url of the image resized on the server to the given width; only http(s) urls get the
     * resize query, any other path (a local file) stays as it is.
     */
    public static String makeThumbImageUrl(String url, int width) {
        if (TextUtils.isEmpty(url) || width <= 0 || !URLUtil.isNetworkUrl(url)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "x-oss-process=image/resize,w_" + width;
    }

    /**
     * The width of one tile in a grid of four across the screen.
     */
    public static int getThumbResizeWidth(Context context) {
        return ScreenUtils.getScreenWidth(context) / GRID_COLUMNS;
    }
}
