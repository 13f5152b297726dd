/*
 * Renders an HTML string into a TextView and replaces each image with a level-list drawable that
 * shows the callback's placeholder until the fetched bitmap takes its place. Callers chain
 * from(html), then setImageCallback and setClickListener, and end with into(textView). The
 * callback must be set before into, because parsing asks it for the placeholder and height of
 * every image. into parses the HTML, which starts one fetch thread per image through load, and
 * then turns links and images into tap targets for the listener. Each fetch posts back to the main
 * looper, where it either shows the bitmap or reports the error to the callback.
 */
package com.pelvodex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows HTML in a TextView. Each image shows the callback's placeholder until its URL has been
 * fetched off the UI thread; taps on links and images go to the click listener.
 */
public class ImageLoader {

    /**
     * Kept as given and parsed again on each into call; into never changes it.
     */
    private final String html;

    private ImageCallback imageCallback;

    private MediaClickListener clickListener;

    private ImageLoader(String html) {
        this.html = html;
    }

    public static ImageLoader from(String html) {
        return new ImageLoader(html);
    }

    public ImageLoader setImageCallback(ImageCallback imageCallback) {
        this.imageCallback = imageCallback;
        return this;
    }

    public ImageLoader setClickListener(MediaClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public void into(final TextView textView) {

        final List<String> imageUrls = new ArrayList<String>();

        // Html.fromHtml calls the getter synchronously for each image in document order, so
        // imageUrls is complete before the click spans below are built.
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html, new Html.ImageGetter() {

            @Override
            public Drawable getDrawable(String source) {
                imageUrls.add(source);
                Drawable placeholder = imageCallback.getPlaceholder();
                int height = imageCallback.getViewHeight();
                LevelListDrawable drawable = new LevelListDrawable();
                // A new drawable starts at level 0, so the placeholder shows first; load later
                // adds the bitmap as level 1.
                drawable.addLevel(0, 0, placeholder);
                // Example: a 64x64 placeholder with getViewHeight 200 gets bounds 64x200, and with
                // getViewHeight 0 it keeps 64x64.
                drawable.setBounds(0, 0, placeholder.getIntrinsicWidth(),
                        height > 0 ? height : placeholder.getIntrinsicHeight());
                load(textView, source, drawable);
                return drawable;
            }
        }, null));

        for (final URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            text.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    clickListener.onUrlClick(widget.getContext(), span.getURL());
                }
            }, text.getSpanStart(span), text.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // URLSpan is itself a ClickableSpan that opens its URL, so it is removed and only the
            // listener handles the tap.
            text.removeSpan(span);
        }

        // Html adds the image spans in the content's order, the order of imageUrls.
        ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        for (int i = 0; i < images.length; i++) {
            // Copied into a final local so each span reports its own position: a tap on the third
            // image passes imageUrls and 2.
            final int index = i;
            text.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    clickListener.onImageClick(widget.getContext(), imageUrls, index);
                }
            }, text.getSpanStart(images[i]), text.getSpanEnd(images[i]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(text);
        // Without LinkMovementMethod the TextView does not pass taps on to its ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Fetches the image off the UI thread, then shows it in the drawable's place on the UI thread.
     */
    private void load(final TextView textView, final String url, final LevelListDrawable drawable) {

        // Bound to the main looper, so the results always touch the views on the UI thread,
        // whatever thread load runs on.
        final Handler uiHandler = new Handler(Looper.getMainLooper());

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Any Exception in this block ends in onLoadError on the UI thread, including
                    // a malformed URL, a network failure or a non-image body.
                    InputStream in = new URL(url).openStream();
                    final Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                    // decodeStream returns null instead of throwing when the bytes are not an
                    // image, so this routes that case to the error path.
                    if (bitmap == null) {
                        throw new IOException("not an image: " + url);
                    }
                    uiHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            Drawable image = new BitmapDrawable(textView.getResources(), bitmap);
                            drawable.addLevel(1, 1, image);
                            drawable.setLevel(1);
                            // The span takes its size from the drawable's bounds, so a 4x3 bitmap
                            // replaces, for example, a 64x64 placeholder box with a 4x3 one.
                            drawable.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
                            // Setting the same text again makes the TextView lay out again, so the
                            // new bounds and level are drawn.
                            textView.setText(textView.getText());
                        }
                    });
                } catch (final Exception e) {
                    uiHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            imageCallback.onLoadError(url, new ImageCallback.ImageLoadError(e));
                        }
                    });
                }
            }
        }).start();
    }
}
