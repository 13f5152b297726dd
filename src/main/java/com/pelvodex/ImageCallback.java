package com.pelvodex;

import android.graphics.drawable.Drawable;

/**
 * What ImageLoader asks of its caller while it loads the images of some HTML.
 */
public interface ImageCallback {

    /**
     * Shown in each image's place until the image has loaded.
     */
    Drawable getPlaceholder();

    void onLoadError(String imageUrl, ImageLoadError error);

    boolean isAnimated();

    /**
     * The placeholder's height when above 0; otherwise the placeholder keeps its own.
     */
    int getViewHeight();

    /**
     * Why an image failed to load.
     */
    class ImageLoadError {

        public final Exception cause;

        public ImageLoadError(Exception cause) {
            this.cause = cause;
        }
    }
}
