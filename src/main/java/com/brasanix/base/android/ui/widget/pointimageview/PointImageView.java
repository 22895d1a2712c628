/*
 * Shows an image through three matrices. baseMatrix fits and centres the drawable in the view;
 * suppMatrix holds the user's zoom and pan; drawMatrix is base followed by supp and is what gets
 * displayed. Pinch, double tap and drag change suppMatrix, and applyMatrix then shifts it so that
 * no gap opens at an edge. onTouchEvent feeds both detectors and tells the pager, through
 * requestDisallowInterceptTouchEvent, whether to leave the drag to this image.
 */
package com.brasanix.base.android.ui.widget.pointimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image that fits the view and can be zoomed by pinching or double-tapping and dragged while
 * zoomed. Not zoomed, or dragged past an edge, horizontal drags are left to the pager.
 */
public class PointImageView extends ImageView {

    /**
     * Zoom limits are relative to the fitted size, which is scale 1.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    /**
     * Scratch matrix rebuilt from the other two before each use.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch array for reading matrix entries.
     */
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private ImageViewPager viewPager;
    private PointImageViewSingleTapListener singleTapListener;
    /**
     * X of the previous touch event, used to tell the direction of a drag.
     */
    private float lastTouchX;

    public PointImageView(Context context) {
        this(context, null);
    }

    public PointImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Clamps the zoom to the range 1 to 4. At scale 3 with factor 1.5, the product 4.5
                // is too big, so the factor becomes 4/3 and the zoom ends at 4.
                if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                } else if (scale * factor < 1f) {
                    factor = 1f / scale;
                }
                // Scaling around the focus keeps the point between the fingers in place, before
                // applyMatrix corrects the edges.
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // When not zoomed, drags do not move the image, which leaves them to the pager.
                if (getScale() > 1f) {
                    // The detector gives the distance as previous minus current position, so it is
                    // negated to follow the finger.
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles between the fitted size and 2x, scaling around the tapped point.
                float target = getScale() > 1f ? 1f : DOUBLE_TAP_SCALE;
                float factor = target / getScale();
                suppMatrix.postScale(factor, factor, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleTapListener != null) {
                    singleTapListener.onSingleTap(e);
                }
                return true;
            }
        });
    }

    public void setViewPager(ImageViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setPointImageViewSingleTapListener(PointImageViewSingleTapListener singleTapListener) {
        this.singleTapListener = singleTapListener;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Each new bitmap starts unzoomed.
        suppMatrix.reset();
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refits to the new size and keeps the user's zoom.
        fitImage();
    }

    /** Centres the image, scaled down (never up) to fit the view. */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // Before layout the size is 0; onSizeChanged calls this again once the view is measured.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // A 2000x1000 image in a 1000x800 view gets min(0.5, 0.8) = 0.5 and is drawn at 1000x500,
        // 150 px from the top. A 200x100 image keeps scale 1 and is only centred.
        float scale = Math.min(1f, Math.min(getWidth() / dw, getHeight() / dh));
        baseMatrix.reset();
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((getWidth() - dw * scale) / 2f, (getHeight() - dh * scale) / 2f);
        applyMatrix();
    }

    private float getScale() {
        suppMatrix.getValues(values);
        // Only scale and translation are ever applied to suppMatrix, so MSCALE_X is the zoom
        // factor.
        return values[Matrix.MSCALE_X];
    }

    /** Keeps the zoomed image covering the view (or centred where it is smaller) and shows it. */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = getDisplayRect(drawMatrix);
        float dx = 0;
        float dy = 0;
        // Each axis is handled alone. Narrower than the view, the image is centred. Otherwise a
        // gap at either edge is closed. In a 1000 px view, a rect from 50 to 1550 gets dx = -50.
        if (rect.width() <= getWidth()) {
            dx = (getWidth() - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        // The correction goes into suppMatrix, so it also holds for the next gesture.
        suppMatrix.postTranslate(dx, dy);
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    private RectF getDisplayRect(Matrix matrix) {
        Drawable drawable = getDrawable();
        // Callers reach this only with a drawable set: applyMatrix returns first otherwise, and
        // the check at the touch handler comes before the call there.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to both detectors, and returning true keeps the rest of the gesture
        // coming here.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Positive dx means the finger moved right since the last event; a new touch starts at 0.
        float dx = event.getActionMasked() == MotionEvent.ACTION_DOWN ? 0 : event.getX() - lastTouchX;
        lastTouchX = event.getX();
        if (viewPager != null) {
            // The pager is kept out during multi-touch, during a pinch, or while the zoomed image
            // can still move in the drag's direction. Otherwise it may intercept the drag and turn
            // the page.
            boolean keep = event.getPointerCount() > 1 || scaleDetector.isInProgress()
                    || (getScale() > 1f && getDrawable() != null && canPanHorizontally(dx));
            viewPager.requestDisallowInterceptTouchEvent(keep);
        }
        return true;
    }

    private boolean canPanHorizontally(float dx) {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = getDisplayRect(drawMatrix);
        // A finger moving right can pan only while the left edge is off-screen; the 1 px margin
        // absorbs float rounding.
        if (dx > 0) {
            return rect.left < -1;
        }
        if (dx < 0) {
            return rect.right > getWidth() + 1;
        }
        // With no horizontal movement the zoomed image keeps the touch.
        return true;
    }

    public interface PointImageViewSingleTapListener {
        void onSingleTap(MotionEvent e);
    }
}
