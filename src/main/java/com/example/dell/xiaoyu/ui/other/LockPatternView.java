/*
 * Gesture pad of nine dots that records the order in which the finger links them. A touch down
 * clears the old pattern and starts a new one. Moves add each dot the finger passes through, plus
 * any dot lying exactly midway between two joined dots. Lifting the finger hands a copy of the
 * pattern to the listener. The owner can then switch to the error colour with setPattern and clear
 * the pad now or after a delay; pattern, selected, displayMode and inProgress hold this state
 * between touch events and drawing.
 */
package com.example.dell.xiaoyu.ui.other;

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
 * 3x3 gesture pattern view. The finger links the dots; when it is lifted the listener gets the
 * pattern. A new touch clears the previous pattern and tells the listener so.
 */
public class LockPatternView extends View {

    /**
     * All nine cells are created once and shared, so of() always returns the same instance for a
     * position. Outside 0 to 2, of() throws ArrayIndexOutOfBoundsException.
     */
    public static class Cell {
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    CELLS[i][j] = new Cell(i, j);
                }
            }
        }

        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(" + row + "," + column + ")";
        }
    }

    public enum DisplayMode {
        DEFAULT, ERROR
    }

    public interface OnPatternListener {
        void onPatternCleared();

        void onPatternDetected(List<Cell> pattern);
    }

    private static final int COLOR_NORMAL = Color.parseColor("#C8C8C8");
    private static final int COLOR_SELECTED = Color.parseColor("#1E88E5");
    private static final int COLOR_ERROR = Color.parseColor("#F4333C");

    /**
     * pattern holds the drawing order and selected marks the same cells; addCell updates both so
     * that no dot can join twice.
     */
    private final ArrayList<Cell> pattern = new ArrayList<>();
    private final boolean[][] selected = new boolean[3][3];
    /**
     * ERROR paints the lines and selected dots red until clearPattern resets it to DEFAULT.
     */
    private DisplayMode displayMode = DisplayMode.DEFAULT;
    private OnPatternListener listener;
    /**
     * True from ACTION_DOWN until the finger lifts or the gesture is cancelled. Moves are ignored
     * outside this span, and the trailing line to the finger is drawn only within it.
     */
    private boolean inProgress;
    private float touchX;
    private float touchY;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Posted by clearPatternDelayed. clearPattern removes it first, so a pending clear cannot wipe
     * a pattern drawn later.
     */
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearPattern();
        }
    };

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        circlePaint.setStrokeWidth(2 * density);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /**
     * Changes only the colour; the recorded cells stay as they are.
     */
    public void setPattern(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public void clearPattern() {
        removeCallbacks(clearRunnable);
        pattern.clear();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                selected[i][j] = false;
            }
        }
        displayMode = DisplayMode.DEFAULT;
        inProgress = false;
        invalidate();
    }

    /**
     * Replaces any clear that is already pending, so only the latest delay takes effect.
     */
    public void clearPatternDelayed(long delayMillis) {
        removeCallbacks(clearRunnable);
        postDelayed(clearRunnable, delayMillis);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only UNSPECIFIED falls back to 280dp; EXACTLY and AT_MOST use the given size. The
        // smaller side sets both dimensions, so the view is square.
        int defaultSize = (int) (280 * getResources().getDisplayMetrics().density);
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? defaultSize : MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? defaultSize : MeasureSpec.getSize(heightMeasureSpec);
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    /**
     * Example: a 300x300 view with no padding gives 100px cells, with dot centres at 50, 150 and
     * 250 on each axis.
     */
    private float cellSize() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + (column + 0.5f) * cellSize();
    }

    private float centerY(int row) {
        return getPaddingTop() + (row + 0.5f) * cellSize();
    }

    private Cell hitCell(float x, float y) {
        // A touch counts only within 0.35 of a cell from a dot's centre (35px for a 100px cell).
        // The circles cannot overlap, so the gaps between dots hit nothing.
        float radius = cellSize() * 0.35f;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                float dx = x - centerX(j);
                float dy = y - centerY(i);
                if (dx * dx + dy * dy <= radius * radius) {
                    return Cell.of(i, j);
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        if (!pattern.isEmpty()) {
            // a dot lying exactly between the last one and this one is passed over, so it joins too
            Cell last = pattern.get(pattern.size() - 1);
            int dRow = cell.getRow() - last.getRow();
            int dColumn = cell.getColumn() - last.getColumn();
            // This branch is taken only when each delta is 0 or ±2; the new cell is always
            // unselected and so differs from the last one. For example, (0,0) to (0,2) adds (0,1)
            // and (0,0) to (2,2) adds (1,1), while (0,0) to (2,1) adds nothing. The middle dot is
            // added before the new cell, which keeps the drawing order.
            if (Math.abs(dRow) != 1 && Math.abs(dColumn) != 1) {
                int middleRow = last.getRow() + dRow / 2;
                int middleColumn = last.getColumn() + dColumn / 2;
                if (!selected[middleRow][middleColumn]) {
                    selected[middleRow][middleColumn] = true;
                    pattern.add(Cell.of(middleRow, middleColumn));
                }
            }
        }
        selected[cell.getRow()][cell.getColumn()] = true;
        pattern.add(cell);
    }

    private void detect(float x, float y) {
        Cell cell = hitCell(x, y);
        // Dots that are already selected are skipped, so moving back over a dot does not add it
        // again.
        if (cell != null && !selected[cell.getRow()][cell.getColumn()]) {
            addCell(cell);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled lets the events go to other views.
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch starts from an empty pad and notifies the listener, even when no
                // dot is hit.
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                inProgress = true;
                detect(touchX, touchY);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (inProgress) {
                    // Points batched into one move event are tested one by one, so a fast swipe
                    // does not skip dots.
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        detect(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    detect(touchX, touchY);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (inProgress) {
                    inProgress = false;
                    invalidate();
                    // A gesture that hit no dot reports nothing. The listener gets a copy, so a
                    // later clearPattern does not empty the list it holds.
                    if (!pattern.isEmpty() && listener != null) {
                        listener.onPatternDetected(new ArrayList<>(pattern));
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    // A cancelled gesture is thrown away rather than reported as a pattern.
                    clearPattern();
                    if (listener != null) {
                        listener.onPatternCleared();
                    }
                }
                return true;
        }
        // Other actions go to the default handling; the four above return true so the view keeps
        // receiving the gesture.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = cellSize();
        // Before layout the size is zero, and there is nothing to draw.
        if (size <= 0) {
            return;
        }
        int activeColor = displayMode == DisplayMode.ERROR ? COLOR_ERROR : COLOR_SELECTED;

        // Lines are drawn before the circles, so the dots sit on top of them.
        if (!pattern.isEmpty()) {
            linePaint.setColor(activeColor);
            for (int i = 1; i < pattern.size(); i++) {
                Cell from = pattern.get(i - 1);
                Cell to = pattern.get(i);
                canvas.drawLine(centerX(from.getColumn()), centerY(from.getRow()),
                        centerX(to.getColumn()), centerY(to.getRow()), linePaint);
            }
            if (inProgress) {
                Cell last = pattern.get(pattern.size() - 1);
                // Trailing line from the last joined dot to the finger while the gesture is still
                // in progress.
                canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), touchX, touchY, linePaint);
            }
        }

        // Example: 100px cells give a 30px outer ring and a 10px filled centre for selected dots.
        float outerRadius = size * 0.3f;
        float innerRadius = size * 0.1f;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                float cx = centerX(j);
                float cy = centerY(i);
                if (selected[i][j]) {
                    circlePaint.setStyle(Paint.Style.STROKE);
                    circlePaint.setColor(activeColor);
                    canvas.drawCircle(cx, cy, outerRadius, circlePaint);
                    circlePaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(cx, cy, innerRadius, circlePaint);
                } else {
                    circlePaint.setStyle(Paint.Style.STROKE);
                    circlePaint.setColor(COLOR_NORMAL);
                    canvas.drawCircle(cx, cy, outerRadius, circlePaint);
                }
            }
        }
    }
}
