/*
 * Zooms the image by keeping a Matrix in step with pinch gestures. Every touch goes to the
 * ScaleGestureDetector first, and the view's normal handling runs only when no pinch is in
 * progress.
 */
package com.velvivio.core.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that zooms with two fingers (1x to 4x, around the fingers); taps still reach its
 * click listener.
 */
public class TouchImageView extends ImageView {
    private final Matrix zoom = new Matrix();
    private final ScaleGestureDetector detector;
    private float scale = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // The factor is clamped to the total zoom: at 3x a factor of 2 gives 4, not 6.
                float next = Math.max(1f, Math.min(4f, scale * d.getScaleFactor()));
                // Scales by the ratio next/scale, so the accumulated matrix equals the new total:
                // 3x to 4x posts 4/3 around the finger midpoint.
                zoom.postScale(next / scale, next / scale, d.getFocusX(), d.getFocusY());
                scale = next;
                if (scale == 1f) {
                    // At 1x the reset clears the translation left by scaling about off-center
                    // points, so the image returns to its first position.
                    zoom.reset();
                }
                // The image matrix only takes effect under MATRIX scale type.
                setScaleType(ScaleType.MATRIX);
                setImageMatrix(zoom);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        return detector.isInProgress() || super.onTouchEvent(event);
    }
}
