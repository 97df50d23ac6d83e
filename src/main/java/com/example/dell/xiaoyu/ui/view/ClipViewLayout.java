/*
 * Loads a picture from a Uri into a matrix-scaled ImageView under an overlay that darkens all but
 * a centred square frame. onSizeChanged sizes the frame and then loads a deferred Uri or refits
 * the picture, and fitToFrame picks the smallest scale that covers the frame. Drags and pinches
 * edit the shared matrix, after which keepFrameCovered pulls it back so no gap appears in the
 * frame; clip() redraws the picture with that matrix into a frame-sized bitmap.
 */
package com.example.dell.xiaoyu.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.InputStream;

/**
 * Picture cropper: the picture can be moved and zoomed under a square clip frame and always
 * covers the frame; clip() returns the part of the picture inside the frame.
 */
public class ClipViewLayout extends RelativeLayout {

    private ImageView imageView;
    private Bitmap bitmap;
    /**
     * Uri handed to setImageSrc before the view had a size; onSizeChanged loads it.
     */
    private Uri pendingUri;
    /**
     * Maps bitmap pixels to view pixels; only scales and translations are ever applied to it.
     */
    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    /**
     * Scale at which the picture just covers the frame; zoom is kept between it and four times it.
     */
    private float minScale;
    private float lastX;
    private float lastY;
    private int horizontalPadding;
    private ScaleGestureDetector scaleDetector;

    public ClipViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontalPadding = (int) (30 * getResources().getDisplayMetrics().density);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(new FrameView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (bitmap == null) {
                    return false;
                }
                float factor = detector.getScaleFactor();
                float scale = currentScale();
                // Caps zoom at four times minScale: at scale 2 with minScale 0.5 and factor 1.5,
                // the product 3 exceeds 2, so the factor becomes 2 / 2 = 1.
                if (scale * factor > minScale * 4) {
                    factor = minScale * 4 / scale;
                }
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                return true;
            }
        });
    }

    public void setImageSrc(Uri uri) {
        // Before the first layout there is no frame to fit, so the Uri is kept for onSizeChanged.
        if (getWidth() == 0 || getHeight() == 0) {
            pendingUri = uri;
            return;
        }
        pendingUri = null;
        bitmap = decode(uri);
        imageView.setImageBitmap(bitmap);
        fitToFrame();
    }

    public Bitmap clip() {
        if (bitmap == null || frame.width() <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap((int) frame.width(), (int) frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Shifts the canvas so the frame's top-left corner lands at the result's origin; drawing
        // with the same matrix then copies exactly what the frame shows.
        canvas.translate(-frame.left, -frame.top);
        canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame is a square: on a 1080 px wide view at density 3 the padding is 90, so side =
        // min(900, h), centred both ways.
        float side = Math.min(w - 2 * horizontalPadding, h);
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        if (pendingUri != null) {
            final Uri uri = pendingUri;
            // Posted rather than called, so the load runs after this layout pass; setImageSrc
            // checks the size again then.
            post(new Runnable() {
                @Override
                public void run() {
                    setImageSrc(uri);
                }
            });
        } else {
            fitToFrame();
        }
    }

    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContext().getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sampleSize = 1;
            // Doubles the sample size while both dimensions, after another halving, would still be
            // at least the view's width: a 4000 px picture on a 1000 px view gets 4, since 4000 /
            // 8 = 500 stops the loop.
            while (options.outWidth / (sampleSize * 2) >= getWidth() && options.outHeight / (sampleSize * 2) >= getWidth()) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            in = getContext().getContentResolver().openInputStream(uri);
            Bitmap decoded = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return decoded;
        } catch (Exception e) {
            // Any failure to open or decode yields null, which turns off touch handling, fitting
            // and clipping.
            e.printStackTrace();
            return null;
        }
    }

    private void fitToFrame() {
        if (bitmap == null || frame.width() <= 0) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        // The larger ratio makes the picture cover the frame both ways: a 1000x500 bitmap under a
        // 900 px frame gives max(0.9, 1.8) = 1.8, so 1800x900.
        minScale = Math.max(frame.width() / width, frame.height() / height);
        matrix.reset();
        matrix.postScale(minScale, minScale);
        matrix.postTranslate(frame.centerX() - width * minScale / 2, frame.centerY() - height * minScale / 2);
        imageView.setImageMatrix(matrix);
        imageView.invalidate();
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void keepFrameCovered() {
        float scale = currentScale();
        // Restores the minimum zoom about the frame centre after a pinch went below it.
        if (scale < minScale) {
            matrix.postScale(minScale / scale, minScale / scale, frame.centerX(), frame.centerY());
        }
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        // At or above minScale the picture is at least as large as the frame, so only one edge per
        // axis can sit inside it, and the shift moves that edge back onto the frame.
        if (rect.left > frame.left) {
            dx = frame.left - rect.left;
        } else if (rect.right < frame.right) {
            dx = frame.right - rect.right;
        }
        if (rect.top > frame.top) {
            dy = frame.top - rect.top;
        } else if (rect.bottom < frame.bottom) {
            dy = frame.bottom - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
        imageView.setImageMatrix(matrix);
        imageView.invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return true;
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When one of two fingers lifts, the drag point moves to the other one so the next
                // move does not jump; if pointer 0 lifts, pointer 1 is used.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags only with one finger and no pinch running; the last position is updated
                // either way so a drag after a pinch starts without a jump.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepFrameCovered();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        return true;
    }

    /**
     * Darkens the area outside the clip frame and draws the frame's border.
     */
    private class FrameView extends View {
        private final Paint maskPaint = new Paint();
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        FrameView(Context context) {
            super(context);
            maskPaint.setColor(Color.parseColor("#99000000"));
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            // Four bands around the frame: full-width strips above and below, and side strips only
            // as tall as the frame, so no area is darkened twice.
            canvas.drawRect(0, 0, w, frame.top, maskPaint);
            canvas.drawRect(0, frame.bottom, w, h, maskPaint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
            canvas.drawRect(frame.right, frame.top, w, frame.bottom, maskPaint);
            canvas.drawRect(frame, borderPaint);
        }
    }
}
