/*
 * Strokes grow only through touch. Each one fixes its colour and width at its down event, so later
 * setColor or setSize calls change only new strokes. onDraw replays the whole list every time.
 */
package com.lusun.app.recorder.lusun_recorder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import app.recorder.PaintedPath;

/**
 * The drawing surface of the sketch menu. Each touch gesture becomes one stroke (a PaintedPath
 * with its own Paint in the colour and width chosen at its start); the strokes are drawn in order.
 * Undo and clear act on {@link #strokes} from outside and then invalidate.
 */
public final class LSCanvas extends View {

    /**
     * Strokes are drawn in list order, so later ones paint over earlier ones. Undo or clear edits
     * this list and then needs invalidate.
     */
    public final ArrayList<PaintedPath> strokes = new ArrayList<>();

    /** The width of new strokes, as the brush panel's size bar gives it (starts at its default, 5). */
    public int size = 5;

    /** The colour of new strokes (starts at the first pen, red). */
    public int color = Color.parseColor("#CD3C2A");

    public LSCanvas(Context context) {
        super(context);
    }

    public LSCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LSCanvas(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The new value applies from the next down event. A stroke in progress keeps its own Paint.
     */
    public final void setSize(int size) {
        this.size = size;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (PaintedPath stroke : this.strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Each stroke gets its own Paint, so changing the colour never recolours earlier
                // strokes.
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(this.color);
                paint.setStrokeWidth(this.size);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                Path path = new Path();
                path.moveTo(x, y);
                this.strokes.add(new PaintedPath(paint, path));
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Move and up extend the newest stroke with a straight segment. If clear emptied
                // the list mid-gesture, the guard skips the point. If undo removed the newest
                // stroke, the previous stroke is extended instead.
                if (!this.strokes.isEmpty()) {
                    // Only the event's current point is used, not its batched history, so fast
                    // moves draw straight chords.
                    this.strokes.get(this.strokes.size() - 1).path.lineTo(x, y);
                    invalidate();
                }
                return true;
            default:
                // Returning true for every action keeps the whole gesture coming to this view.
                return true;
        }
    }
}
