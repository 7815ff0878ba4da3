/*
 * Draws a 3x3 grid of dots inside a square sized by the view's smaller side and records the dots a
 * finger passes over. Touch events add dot indices to the ordered selected list; onDraw fills the
 * selected dots and joins them with lines; on release the indices are joined into a digit string
 * for the listener. clear and setError let the owner reset the path or switch its colour to red.
 */
package com.eldero.android.product.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势：按经过顺序记录点的序号（0-8，行优先），抬手时回调
 */
public class GestureLockView extends View {

    public interface OnGestureListener {
        void onGestureComplete(String pattern);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Indices in the order they were reached, each at most once, so a gesture has at most 9
     * digits.
     */
    private final List<Integer> selected = new ArrayList<>();
    private OnGestureListener listener;
    private float touchX, touchY;
    /**
     * Draws selected dots and lines in red until the next clear.
     */
    private boolean error;

    public GestureLockView(Context context) {
        this(context, null);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setOnGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }

    public void setError(boolean error) {
        this.error = error;
        invalidate();
    }

    public void clear() {
        selected.clear();
        error = false;
        invalidate();
    }

    private float cell() {
        // Side of one cell is a third of the smaller dimension, e.g. a 900x1200 px view gives 300
        // px.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float cx(int i) {
        // Column from the remainder; index 5 is column 2, so x = 2.5 * cell.
        return (i % 3 + 0.5f) * cell();
    }

    private float cy(int i) {
        // Row from integer division; index 5 is row 1, so y = 1.5 * cell.
        return (i / 3 + 0.5f) * cell();
    }

    /**
     * 在第 index 个点的中心位置
     */
    public float[] pointCenter(int index) {
        return new float[]{cx(index), cy(index)};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch starts a fresh path and resets the error state, then is handled like
                // a move so the first dot can be hit at once.
                clear();
                // fall through
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < 9; i++) {
                    // A dot counts when the finger is within a third of a cell from its centre,
                    // e.g. 100 px for a 300 px cell; dots passed between others are added only if
                    // the finger comes that close.
                    if (!selected.contains(i) && Math.hypot(touchX - cx(i), touchY - cy(i)) < cell() / 3) {
                        selected.add(i);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A touch that hit no dot reports nothing.
                if (!selected.isEmpty() && listener != null) {
                    StringBuilder sb = new StringBuilder();
                    // Each index becomes one digit, e.g. the path 0, 4, 8 gives "048".
                    for (int i : selected) {
                        sb.append(i);
                    }
                    listener.onGestureComplete(sb.toString());
                }
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = error ? Color.RED : Color.parseColor("#00558E");
        for (int i = 0; i < 9; i++) {
            paint.setStyle(selected.contains(i) ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(selected.contains(i) ? color : Color.GRAY);
            // The dot radius is a sixth of a cell, half the hit radius.
            canvas.drawCircle(cx(i), cy(i), cell() / 6, paint);
        }
        paint.setColor(color);
        // Lines join consecutive selected dots in order, using the stroke width set in the
        // constructor.
        for (int k = 1; k < selected.size(); k++) {
            canvas.drawLine(cx(selected.get(k - 1)), cy(selected.get(k - 1)), cx(selected.get(k)), cy(selected.get(k)), paint);
        }
    }
}
