// Stand-in for GPUImage's GPUImageView (a GL renderer): a plain View that keeps the image, filter and scale type it is given and draws the image unfiltered.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import render.uniform.GlFilter;

/**
 * Draws the bitmap on a plain Canvas, centered, scaled by the larger view-to-image ratio for
 * CENTER_CROP and otherwise the smaller; this stub stores the filter but never applies it, unlike
 * GPUImage, which renders the image through it.
 */
public class GPUImageView extends View {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap image;
    private GlFilter filter;
    private G6.o_2 scaleType;

    public GPUImageView(Context context) {
        super(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleType(G6.o_2 scaleType) {
        this.scaleType = scaleType;
        invalidate();
    }

    public void setFilter(GlFilter filter) {
        this.filter = filter;
        invalidate();
    }

    public void setImage(Bitmap bitmap) {
        this.image = bitmap;
        invalidate();
    }

    /** Center-cropped with CENTER_CROP, otherwise fitted inside the view. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap current = image;
        if (current == null || current.isRecycled() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float widthRatio = (float) getWidth() / current.getWidth();
        float heightRatio = (float) getHeight() / current.getHeight();
        float scale = scaleType == G6.o_2.CENTER_CROP ? Math.max(widthRatio, heightRatio) : Math.min(widthRatio, heightRatio);
        float drawWidth = current.getWidth() * scale;
        float drawHeight = current.getHeight() * scale;
        float left = (getWidth() - drawWidth) / 2f;
        float top = (getHeight() - drawHeight) / 2f;
        canvas.drawBitmap(current, null, new RectF(left, top, left + drawWidth, top + drawHeight), paint);
    }
}
