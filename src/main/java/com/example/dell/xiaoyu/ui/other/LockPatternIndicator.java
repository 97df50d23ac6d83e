/*
 * Draws the preview as a square of nine dots. setIndicator marks the cells of a pattern in the
 * selected grid and redraws; setDefaultIndicator clears every cell. onDraw paints marked dots as
 * filled blue circles and the others as grey outlines.
 */
package com.example.dell.xiaoyu.ui.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * Small 3x3 preview of a gesture pattern: the dots of the pattern are filled.
 */
public class LockPatternIndicator extends View {

    /**
     * Indexed [row][column], with both values from 0 to 2, as Cell produces them.
     */
    private final boolean[][] selected = new boolean[3][3];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Outline width is 1dp.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /**
     * pattern must not be null. The marks from earlier calls are cleared first, so only this
     * pattern shows.
     */
    public void setIndicator(List<LockPatternView.Cell> pattern) {
        clearSelection();
        for (LockPatternView.Cell cell : pattern) {
            selected[cell.getRow()][cell.getColumn()] = true;
        }
        invalidate();
    }

    public void setDefaultIndicator() {
        clearSelection();
        invalidate();
    }

    private void clearSelection() {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                selected[i][j] = false;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A mode other than EXACTLY falls back to 40dp, even under an AT_MOST limit. The smaller
        // side sets both dimensions, so the view is square.
        int defaultSize = (int) (40 * getResources().getDisplayMetrics().density);
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(widthMeasureSpec) : defaultSize;
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : defaultSize;
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 120px view gives 40px cells, a 12px radius, and centres at 20, 60 and 100.
        float cellSize = Math.min(getWidth(), getHeight()) / 3f;
        float radius = cellSize * 0.3f;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                float cx = (j + 0.5f) * cellSize;
                float cy = (i + 0.5f) * cellSize;
                if (selected[i][j]) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.parseColor("#1E88E5"));
                } else {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(Color.parseColor("#A5A5A5"));
                }
                canvas.drawCircle(cx, cy, radius, paint);
            }
        }
    }
}
