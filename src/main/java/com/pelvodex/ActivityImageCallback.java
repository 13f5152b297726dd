/*
 * Supplies image-loading hooks for one bound activity row. It draws a loading placeholder from the
 * adapter's activity, logs each failing image URL, marks images as not animated, and passes the
 * content view to the adapter for a height, which returns -1.
 */
package com.pelvodex;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.pelvodex.paymentmain.R;

public class ActivityImageCallback implements ImageCallback {

    public final ActivityAdapter.ActivityBindTask task;

    public ActivityImageCallback(final ActivityAdapter.ActivityBindTask task) {
        this.task = task;
    }


    @Override
    public Drawable getPlaceholder() {

        return ContextCompat.getDrawable(task.adapter.activity, R.drawable.image_placeholder_loading);

    }

    @Override
    public void onLoadError(String imageUrl, ImageCallback.ImageLoadError error) {

        Log.e("活动测试", imageUrl + "");
    }

    @Override
    public boolean isAnimated() {

        return false;
    }

    @Override
    public int getViewHeight() {

        //高度预估
        return task.adapter.getItemHeight(task.state.contentView);
    }

}
