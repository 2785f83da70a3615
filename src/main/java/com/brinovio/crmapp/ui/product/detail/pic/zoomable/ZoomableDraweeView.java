/*
 * Draws the Drawee content through a Matrix that follows pinch and drag gestures.
 * TransformGestureDetector reports begin, update and end; each update rebuilds `transform` from
 * the snapshot taken at begin, clamps it with limitTransform and redraws, and onDraw applies it to
 * the canvas. The same touch events also feed a GestureDetector, so a confirmed single tap runs
 * performClick. Setting a new controller resets both matrices, and the parent is stopped from
 * intercepting only while zoomed and only when that is turned off.
 */
package com.brinovio.crmapp.ui.product.detail.pic.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.brinovio.crmapp.ui.product.detail.pic.gestures.TransformGestureDetector;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.GenericDraweeView;

/**
 * Drawee view that zooms with two fingers and pans with one, between the fitted size and
 * MAX_SCALE times it, never showing space beside the image. A single tap is a click.
 */
public class ZoomableDraweeView extends GenericDraweeView implements TransformGestureDetector.Listener {
    private static final float MAX_SCALE = 3f;

    private final TransformGestureDetector transformDetector = TransformGestureDetector.create();
    private final Matrix transform = new Matrix();
    /**
     * The transform as it stood when the current gesture began; each update starts again from it,
     * so the detector's scale and translation act as totals since begin rather than as steps.
     */
    private final Matrix previousTransform = new Matrix();
    /**
     * Scratch buffer reused by every getScale call.
     */
    private final float[] matrixValues = new float[9];
    /**
     * Scratch rectangle reused by limitTransform for the mapped view area.
     */
    private final RectF bounds = new RectF();
    private GestureDetector tapDetector;

    /**
     * True lets the parent (a ViewPager) take the touch even while the image is zoomed.
     */
    private boolean allowTouchInterceptionWhileZoomed = true;

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        transformDetector.setListener(this);
        tapDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    public void setAllowTouchInterceptionWhileZoomed(boolean allow) {
        this.allowTouchInterceptionWhileZoomed = allow;
    }

    /**
     * A new image starts unzoomed.
     */
    @Override
    public void setController(DraweeController draweeController) {
        super.setController(draweeController);
        transform.reset();
        previousTransform.reset();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, so a tap is still reported while pinch and drag are
        // tracked.
        tapDetector.onTouchEvent(event);
        transformDetector.onTouchEvent(event);
        // Only a zoom above 1 blocks the parent, so at fitted size a horizontal swipe can still
        // reach it.
        if (!allowTouchInterceptionWhileZoomed && getScale() > 1f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Claims the whole touch stream, so later events of the gesture keep coming here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Save and restore keep the matrix from leaking into any drawing after this view's own.
        int saveCount = canvas.save();
        canvas.concat(transform);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onTransformBegin(TransformGestureDetector detector) {
        previousTransform.set(transform);
    }

    @Override
    public void onTransformUpdate(TransformGestureDetector detector) {
        transform.set(previousTransform);
        float scale = detector.getScale();
        // Scaling about the gesture's start point keeps that point fixed; the finger movement is
        // then added on top.
        transform.postScale(scale, scale, detector.getStartX(), detector.getStartY());
        transform.postTranslate(detector.getTranslationX(), detector.getTranslationY());
        // Clamped before invalidate, so an out-of-range frame is never drawn.
        limitTransform();
        invalidate();
    }

    @Override
    public void onTransformEnd(TransformGestureDetector detector) {
        previousTransform.set(transform);
    }

    private float getScale() {
        transform.getValues(matrixValues);
        // Only uniform scales and translations are ever applied, so the X scale is the whole zoom
        // factor.
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Keeps the scale between 1 and MAX_SCALE and the scaled view over the whole view area.
     */
    private void limitTransform() {
        float scale = getScale();
        // For example, a pinch to 4 gives limited 3 and a postScale of 0.75 about the view's
        // centre; 0.5 gives limited 1 and a postScale of 2.
        float limited = Math.max(1f, Math.min(MAX_SCALE, scale));
        if (limited != scale) {
            transform.postScale(limited / scale, limited / scale, getWidth() / 2f, getHeight() / 2f);
        }
        bounds.set(0, 0, getWidth(), getHeight());
        // Maps the view's rectangle through the transform to find where the content's edges now
        // lie.
        transform.mapRect(bounds);
        // With the scale at least 1, the content is never narrower than the view, so only one edge
        // can show a gap. For example, width 1000 at scale 2 with left 100 and right 2100 gives dx
        // -100; left -200 and right 800 gives dx 200.
        float dx = bounds.left > 0 ? -bounds.left : (bounds.right < getWidth() ? getWidth() - bounds.right : 0);
        float dy = bounds.top > 0 ? -bounds.top : (bounds.bottom < getHeight() ? getHeight() - bounds.bottom : 0);
        transform.postTranslate(dx, dy);
    }
}
