package com.brinovio.crmapp.ui.product.detail.pic.gestures;

import android.view.MotionEvent;

/**
 * A gesture detector which detects common transformations, such as translation, rotation, or
 * scale.
 */
public class TransformGestureDetector implements MultiPointerGestureDetector.Listener {
    /**
     * Interface for listeners of the gesture detector.
     */
    public interface Listener {
        /**
         * Notifies listener that the gesture has just begun.
         */
        void onTransformBegin(TransformGestureDetector detector);

        /**
         * Notifies listener that the ongoing gesture has just been updated.
         */
        void onTransformUpdate(TransformGestureDetector detector);

        /**
         * Notifies listener that the ongoing gesture has just ended.
         */
        void onTransformEnd(TransformGestureDetector detector);
    }

    /**
     * This detector becomes the sole listener of the wrapped detector.
     */
    private final MultiPointerGestureDetector detector;

    private Listener listener = null;

    public TransformGestureDetector(MultiPointerGestureDetector detector) {
        this.detector = detector;
        // Replaces any listener set earlier on the wrapped detector.
        this.detector.setListener(this);
    }

    /**
     * Creates an instance of transform gesture detector.
     */
    public static TransformGestureDetector create() {
        return new TransformGestureDetector(MultiPointerGestureDetector.create());
    }

    public void setListener(Listener listener){
        this.listener = listener;
    }

    /**
     * Resets the detector; aborts the ongoing gesture if one is in progress.
     */
    public void reset() {
        detector.reset();
    }

    /**
     * Returns true if the number of pointers is sufficient to continue collecting data. False
     * otherwise.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    public void onGestureBegin(MultiPointerGestureDetector detector) {
        if (listener != null) {
            listener.onTransformBegin(this);
        }
    }

    @Override
    public void onGestureUpdate(MultiPointerGestureDetector detector) {
        if (listener != null) {
            listener.onTransformUpdate(this);
        }
    }

    @Override
    public void onGestureEnd(MultiPointerGestureDetector detector) {
        if (listener != null) {
            listener.onTransformEnd(this);
        }
    }

    /**
     * Mean of the first count values. For count 0 it returns 0 rather than dividing by zero.
     */
    private float average(float[] values, int count) {
        float result = 0f;
        for (int i = 0; i < count; i++) {
            result += values[i];
        }
        return count > 0 ? result / count : result;
    }

    /**
     * Aborts the ongoing gesture and restarts it with current pointer positions.
     */
    public void restartGesture() {
        detector.restartGesture();
    }

    /**
     * Returns true if the gesture is in progress.
     */
    public boolean isInProgress() {
        return detector.isInProgress();
    }

    /**
     * Returns the number of pointers involved in the pointer action event which resulted in the
     * triggering of the gesture.
     */
    public int getActionPointerCount() {
        return detector.getActionPointerCount();
    }

    /**
     * Returns the number of pointers this detector is tracking.
     */
    public int getPointerCount() {
        return detector.getPointerCount();
    }

    /**
     * For multi-pointer gestures returns the start middle-X point. For single-pointer gestures
     * returns the start X position.
     */
    public float getStartX() {
        // With no pointers tracked this is 0.
        return average(detector.getStartX(), detector.getPointerCount());
    }

    /**
     * For multi-pointer gestures returns the start middle-Y point. For single-pointer gestures
     * returns the start Y position.
     */
    public float getStartY() {
        return average(detector.getStartY(), detector.getPointerCount());
    }

    /**
     * Returns the translation of middle-point for multi-pointer gestures and position
     * relative to the beginning for single-pointer gestures.
     */
    public float getTranslationX() {
        // Centroid shift. Example: start x 0 and 100 (mid 50), now 20 and 140 (mid 80), giving 30.
        return average(detector.getCurrentX(), detector.getPointerCount()) -
                average(detector.getStartX(), detector.getPointerCount());
    }

    /**
     * Returns the translation of middle-point for multi-pointer gestures and position
     * relative to the beginning for single-pointer gestures.
     */
    public float getTranslationY() {
        return average(detector.getCurrentY(), detector.getPointerCount()) -
                average(detector.getStartY(), detector.getPointerCount());
    }

    /**
     * Returns the total scale factor relative to the starting position. It is calculated only for
     * multi-pointer gestures and returns 1.0 if the number of pointers is not equal 2.
     */
    public float getScale() {
        // The detector tracks at most two pointers, so this check matches the documented "not
        // equal 2".
        if (detector.getPointerCount() < 2) {
            return 1f;
        }
        float oldDx = detector.getStartX()[1] - detector.getStartX()[0];
        float oldDy = detector.getStartY()[1] - detector.getStartY()[0];
        float newDx = detector.getCurrentX()[1] - detector.getCurrentX()[0];
        float newDy = detector.getCurrentY()[1] - detector.getCurrentY()[0];
        float oldDist = (float) Math.hypot(oldDx, oldDy);
        float newDist = (float) Math.hypot(newDx, newDy);
        // Ratio of pointer distances. Example: 100 px at start, 150 px now, giving 1.5. Two start
        // points at the same position give a zero divisor.
        return newDist / oldDist;
    }

    /**
     * Returns the rotation angle relative to the starting position, in radians. It is calculated
     * only for multi-pointer gestures and returns 0 if the number of pointers is not equal 2.
     */
    public float getRotation() {
        if (detector.getPointerCount() < 2) {
            return 0f;
        }
        float oldDx = detector.getStartX()[1] - detector.getStartX()[0];
        float oldDy = detector.getStartY()[1] - detector.getStartY()[0];
        float newDx = detector.getCurrentX()[1] - detector.getCurrentX()[0];
        float newDy = detector.getCurrentY()[1] - detector.getCurrentY()[0];
        float oldAngle = (float) Math.atan2(oldDy, oldDx);
        float newAngle = (float) Math.atan2(newDy, newDx);
        // Each atan2 lies in [-π, π] and the difference is not wrapped, so results range over
        // (-2π, 2π). Example: (0,0)-(100,0) turned to (0,0)-(0,100) gives about 1.57.
        return newAngle - oldAngle;
    }
}
