/*
 * Lazily created singleton around Universal Image Loader's global ImageLoader. init must run once
 * with a Context before any display, load or clear call, because it builds displayOptions and
 * configures imgLoader; until then both are null. The display methods pass displayOptions
 * explicitly. loadImage relies on the same options through the configuration's defaults.
 * getCircleImage is a static bitmap helper that does not use the singleton.
 */
package com.galrolix.chessboard.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public final class ImageHelper {
    private static ImageHelper instance;
    private ImageLoader imgLoader;
    private DisplayImageOptions displayOptions;

    private ImageHelper() {

    }

    public void init(Context context) {
        initImageLoader(context);
    }

    /**
     * The null check runs again inside the lock so that two threads racing here create only one
     * instance.
     */
    public static ImageHelper getInstance() {
        if (instance == null) {
            synchronized (ImageHelper.class) {
                if (instance == null) {
                    instance = new ImageHelper();
                }
            }
        }
        return instance;
    }

    //This setting is for default image loader
    private void initImageLoader(Context context) {
        // Caches in memory and on disk, honours EXIF orientation, fades in over 200 ms and clears
        // the view before loading. RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, at the
        // cost of alpha.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(200))
                .resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();


        // Keeps one size per image in a weak-reference memory cache. LIFO order loads the most
        // recently requested images first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(displayOptions)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();

        imgLoader = ImageLoader.getInstance();
        imgLoader.init(config);
    }

    /**
     * Empties both the memory and disk caches of the shared loader.
     */
    public void clearAll() {
        imgLoader.clearMemoryCache();
        imgLoader.clearDiskCache();
    }

    public void displayImage(String url, ImageView imageView) {
        imgLoader.displayImage(url, imageView, displayOptions);
    }

    public void displayImage(String uri, ImageView imageView, ImageLoadingListener imageLoadingListener) {
        imgLoader.displayImage(uri, imageView, displayOptions, imageLoadingListener);
    }

    public ImageLoader getImageLoader() {
        return imgLoader;
    }

    /**
     * No options are passed, so the configuration's defaults apply, which are the same
     * displayOptions.
     */
    public void loadImage(String url, ImageLoadingListener loadingListener) {
        imgLoader.loadImage(url, loadingListener);
    }

    /**
     * Crops the source to a circle of diameter min(width, height, source width, source height).
     * Example: a 200x100 source with 80x120 requested gives target 80x100, so the output is 80x80.
     */
    public static Bitmap getCircleImage(Bitmap source, int width, int height) {
        int targetWidth = width;
        if (targetWidth > source.getWidth()) {
            targetWidth = source.getWidth();
        }
        int targetHeight = height;
        if (targetHeight > source.getHeight()) {
            targetHeight = source.getHeight();
        }
        int size = Math.min(targetWidth, targetHeight);
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        Canvas canvas = new Canvas(output);
        // Starts from a fully transparent canvas so that everything outside the circle stays
        // clear.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setStyle(Paint.Style.FILL);
        int center = size / 2;
        canvas.drawCircle(center, center, center, paint);
        // SRC_IN keeps later drawing only where the opaque circle was painted.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        Rect src = new Rect();
        src.top = 0;
        src.left = 0;
        // The source square's side is min(width, height) - 1; for the 200x100 example that is
        // 0..99, scaled into a dest of 0..79.
        src.right = src.bottom = Math.min(source.getWidth(), source.getHeight()) - 1;
        Rect dest = new Rect();
        dest.top = 0;
        dest.left = 0;
        dest.right = dest.bottom = size - 1;
        canvas.drawBitmap(source, src, dest, paint);
        return output;
    }

    public Bitmap getBitmapFromUrl(String url) {
        // Loads synchronously on the calling thread, using the loader's configured defaults.
        return imgLoader.loadImageSync(url);
    }

}
