/*
 * Draws an ImageView's drawable clipped to a circle or a rounded rectangle. The constructor reads
 * the corner radius and shape type from attributes. On draw, the drawable is scaled into an
 * offscreen bitmap the size of the view, and a mask bitmap is combined with it using DST_IN. The
 * result is kept through a weak reference and the mask strongly. invalidate() throws both caches
 * away, and size changes call it, so the next draw rebuilds them. Circle mode also squares the
 * view in onMeasure, which the circle mask relies on.
 */
package com.pelvodex.paymentmain.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.pelvodex.paymentmain.R;

import java.lang.ref.WeakReference;

public class RoundImageView extends ImageView {

    public Paint paint;
    /**
     * Weakly held, so the garbage collector may reclaim it; onDraw then rebuilds it from the
     * drawable.
     */
    public WeakReference<Bitmap> cachedBitmapRef;
    /**
     * Strongly held and reused across rebuilds until invalidate() recycles it.
     */
    public Bitmap cachedMask;
    public int borderRadius;

    /**
     * 图形的类型：0 为圆形，1 为圆角矩形
     */
    public int shapeType;

    /**
     * DST_IN keeps the drawn image only where the mask is opaque, so pixels outside the shape
     * become transparent.
     */
    public Xfermode maskMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    /**
     * In dp; converted to pixels when no borderRadius attribute is given, e.g. 6 px at density 2.
     */
    public int defaultRadius = 3;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {

        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundImageView,
                0, 0);
        // 圆角大小
        borderRadius = a.getDimensionPixelSize(R.styleable.RoundImageView_borderRadius,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultRadius,
                        getResources().getDisplayMetrics()));
        @SuppressWarnings("unused")
        int mBorderWidth = a.getDimensionPixelSize(R.styleable.RoundImageView_borderWidth,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
                        getResources().getDisplayMetrics()));

        // 圆角的类型
        shapeType = a.getInt(R.styleable.RoundImageView_type, 1);
        // Returns the TypedArray to the system; the attribute values must all be read before this.
        a.recycle();

        initPaint(context);
    }

    /**
     * Needs a laid-out view, because createBitmap throws for a width or height of zero.
     */
    public Bitmap createMaskBitmap() {
        Bitmap maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(maskBitmap);

        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.BLACK);

        // draw mask
        if (shapeType == 1) {
            //通过控制圆角的大小来改变样式
            RectF rect = new RectF(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(rect, borderRadius, borderRadius, maskPaint);
        } else {
            // Centre and radius both use the width, so the circle fits only when the view is
            // square: 100 by 100 gives centre (50, 50) and radius 50.
            canvas.drawCircle(getWidth() / 2, getWidth() / 2, getWidth() / 2, maskPaint);
        }

        return maskBitmap;
    }

    public final void initPaint(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void invalidate() {
        // Only the reference is dropped; the old bitmap is left for the collector, while the mask
        // is recycled at once.
        cachedBitmapRef = null;
        if (cachedMask != null) {
            cachedMask.recycle();
            cachedMask = null;
        }
        super.invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both cached bitmaps have the old size.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {

        Bitmap temp = cachedBitmapRef == null ? null : cachedBitmapRef.get();

        // Rebuilds when nothing is cached, the weak reference was cleared, or the bitmap was
        // recycled; without a drawable nothing is drawn.
        if (temp == null || temp.isRecycled()) {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                int drawableHeight = drawable.getIntrinsicHeight();
                int drawableWidth = drawable.getIntrinsicWidth();

                temp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                Canvas cacheCanvas = new Canvas(temp);
                float realRatio = -1.0f;
                if (shapeType == 1) {
                    // For rounded rectangles the larger ratio makes the image cover the view. A
                    // 200 by 100 view and a 50 by 50 drawable give ratios 4 and 2, so 4 is used
                    // and the image is 200 by 200.
                    realRatio =
                            Math.max(getWidth() * 1.0f / drawableWidth, getHeight() * 1.0f
                                    / drawableHeight);
                } else {
                    // For circles the width is divided by the drawable's shorter side: a 100-wide
                    // view and a 40 by 80 drawable give 2.5, so 100 by 200.
                    realRatio =
                            getWidth() * 1.0f / Math.min(drawableWidth, drawableHeight);
                }
                int realValidWidth = (int) (drawableWidth * realRatio);
                int realValidHeight = (int) (drawableHeight * realRatio);

                // Bounds start at the top-left corner, so any overflow is cut from the right or
                // bottom rather than split evenly.
                drawable.setBounds(0, 0, realValidWidth, realValidHeight);
                drawable.draw(cacheCanvas);

                if (cachedMask == null || cachedMask.isRecycled()) {
                    cachedMask = createMaskBitmap();
                }
                // The shared paint is reset before masking so settings from an earlier draw do not
                // carry over.
                paint.reset();
                paint.setFilterBitmap(false);
                paint.setXfermode(maskMode);
                cacheCanvas.drawBitmap(cachedMask, 0, 0, paint);
                // Cleared right away so the final drawBitmap below composites normally and does
                // not mask again.
                paint.setXfermode(null);
                cachedBitmapRef = new WeakReference<Bitmap>(temp);
            }

        }

        // super.onDraw is never called, so the drawable appears only through this cached, masked
        // bitmap.
        if (temp != null) {
            paint.setXfermode(null);
            canvas.drawBitmap(temp, 0, 0, paint);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Circle mode shrinks the view to its shorter measured side: 120 by 80 becomes 80 by 80.
        if (shapeType == 0) {
            int size = Math.min(getMeasuredHeight(), getMeasuredWidth());
            setMeasuredDimension(size, size);
        }
    }

    /**
     * Values other than 0 and 1 are ignored. The new shape is drawn only after invalidate() drops
     * the caches, and circle sizing needs a new measure pass.
     */
    public void setType(int type) {
        if (type != 0 && type != 1) {
            return;
        } else {
            shapeType = type;
        }
    }

    /**
     * Like setType, this only changes the mask after the caches are dropped by invalidate().
     */
    public void setmBorderRadius(int borderRadius) {
        this.borderRadius = borderRadius;
    }

}
