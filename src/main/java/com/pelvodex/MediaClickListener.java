package com.pelvodex;

import android.content.Context;

import java.util.List;

/**
 * Taps on the links and images of the HTML that ImageLoader shows.
 */
public interface MediaClickListener {

    void onUrlClick(Context context, String url);

    /**
     * imageUrls holds every image URL of the content in order; index is the tapped one's.
     */
    void onImageClick(Context context, List<String> imageUrls, int index);
}
