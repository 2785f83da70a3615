package com.brinovio.crmapp.ui.product.detail.pic.gestures;

import android.view.MotionEvent;

/**
 * Gesture detector which detects single-pointer and multi-pointer gestures. It collects pointer
 * data and exposes it, while notifying its listener about beginning, moving, and ending the
 * gestures.
 */
public class MultiPointerGestureDetector {

    /**
     * Interface for listeners of the gesture detector.
     */
    public interface Listener {
        /**
         * Notifies listener that the gesture has just begun.
         */
        void onGestureBegin(MultiPointerGestureDetector detector);

        /**
         * Notifies listener that the ongoing gesture has just been updated.
         */
        void onGestureUpdate(MultiPointerGestureDetector detector);

        /**
         * Notifies listener that the ongoing gesture has just ended.
         */
        void onGestureEnd(MultiPointerGestureDetector detector);
    }

    /** Maximum number of pointers this gesture detector can operate on. */
    private static final int MAX_POINTERS = 2;

    // Pointer state.
    private boolean inProgress;
    /**
     * Pointers still down after the last down/up event, excluding a pointer being lifted.
     */
    private int actionPointerCount;
    /**
     * Slots 0..pointerCount-1 are tracked; entries beyond that hold stale values.
     */
    private int pointerCount;
    /**
     * -1 marks an empty slot. Ids are used because pointer indices shift between events.
     */
    private final int[] pointerIds = new int[MAX_POINTERS];

    // Pointer positions as they were when the gesture begun.
    private final float[] startX = new float[MAX_POINTERS];
    private final float[] startY = new float[MAX_POINTERS];

    // Current pointer positions.
    private final float[] currentX = new float[MAX_POINTERS];
    private final float[] currentY = new float[MAX_POINTERS];

    private Listener listener = null;


    public MultiPointerGestureDetector() {
        reset();
    }

    /**
     * Creates an instance of gesture detector. It allows for gestures only with subset of available
     * pointers.
     */
    public static MultiPointerGestureDetector create() {
        return new MultiPointerGestureDetector();
    }

    public void setListener(Listener listener){
        this.listener = listener;
    }

    /**
     * Resets the detector; aborts the ongoing gesture if one is in progress.
     */
    public void reset() {
        inProgress = false;
        pointerCount = 0;
        for (int i = 0; i < MAX_POINTERS; i++) {
            pointerIds[i] = -1;
        }
    }

    /**
     * Allows subclasses to decide whether the gesture should be allowed to start. For example they
     * may wait for certain axis to exceed a threshold.
     */
    protected boolean canStart() {
        return true;
    }

    /**
     * The listener is called before inProgress becomes true, so isInProgress() reads false inside
     * onGestureBegin.
     */
    private void notifyGestureBegin() {
        if (!inProgress) {
            if (listener != null) {
                listener.onGestureBegin(this);
            }

            inProgress = true;
        }
    }

    private void notifyGestureEnd() {
        if (inProgress) {
            // Cleared before notifying, so isInProgress() reads false inside onGestureEnd.
            inProgress = false;

            if (listener != null) {
                listener.onGestureEnd(this);
            }
        }
    }

    /**
     * Maps slot i to an event index, skipping the pointer being lifted, which is still in the
     * event. Example: 3 pointers, index 0 lifting: slot 0 gets 1, slot 1 gets 2. Returns -1 if no
     * pointer is left for the slot.
     */
    private int getValidPointerIndex(MotionEvent event, int requestedPointerIndex) {
        int pointerCount = event.getPointerCount();
        int action = event.getActionMasked();
        int actionIndex = event.getActionIndex();

        // Handle the case where one of the pointers is being lifted.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) &&
                requestedPointerIndex >= actionIndex) {
            ++requestedPointerIndex;
        }

        return requestedPointerIndex >= pointerCount ? -1 : requestedPointerIndex;
    }

    private static int countActivePointers(MotionEvent event) {
        int pointerCount = event.getPointerCount();
        int action = event.getActionMasked();
        // On up events the lifting pointer is still counted by the event, so one is subtracted.
        return (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) ?
                pointerCount - 1 : pointerCount;
    }

    /**
     * Refills both slots from the first two remaining pointers. A third finger is ignored.
     */
    private void updateStartPoints(MotionEvent event) {
        pointerCount = 0;
        for (int i = 0; i < MAX_POINTERS; i++) {
            int pointerIndex = getValidPointerIndex(event, i);
            if (pointerIndex == -1) {
                pointerIds[i] = -1;
            } else {
                pointerIds[i] = event.getPointerId(pointerIndex);
                currentX[i] = startX[i] = event.getX(pointerIndex);
                currentY[i] = startY[i] = event.getY(pointerIndex);
                pointerCount++;
            }
        }
    }

    private void updateCurrentPoints(MotionEvent event) {
        for (int i = 0; i < MAX_POINTERS; i++) {
            // Found by id; a slot whose pointer is gone keeps its last position.
            int pointerIndex = event.findPointerIndex(pointerIds[i]);
            if (pointerIndex != -1) {
                currentX[i] = event.getX(pointerIndex);
                currentY[i] = event.getY(pointerIndex);
            }
        }
    }

    /**
     * Processes the MotionEvent. Must be called by the view whenever it wants to deliver touch
     * event.
     *
     * Returns false if the data collection has been suspended.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            // Any pointer added or lifted ends the gesture and starts a new one from fresh start
            // points. The listener sees end then begin, and translation and scale reset to zero
            // and one.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                actionPointerCount = countActivePointers(event);
                notifyGestureEnd();
                updateStartPoints(event);
                // When canStart refuses, the start is retried on each following MOVE.
                if (pointerCount > 0 && canStart()) {
                    notifyGestureBegin();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                updateCurrentPoints(event);

                if (!inProgress && pointerCount > 0 && canStart()) {
                    notifyGestureBegin();
                }

                if (inProgress && listener != null) {
                    listener.onGestureUpdate(this);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // Cancel drops all tracking; the next gesture needs a new DOWN.
                actionPointerCount = 0;
                notifyGestureEnd();
                reset();
                break;
        }

        // Don't suspend future events
        return true;
    }

    /**
     * Aborts the ongoing gesture and restarts it with current pointer positions.
     */
    public void restartGesture() {
        // With no gesture in progress, nothing changes.
        if (inProgress) {
            notifyGestureEnd();
            for (int i = 0; i < MAX_POINTERS; i++) {
                // Start equals current afterwards, so translation reads 0, scale 1 and rotation 0
                // until the next move.
                startX[i] = currentX[i];
                startY[i] = currentY[i];
            }
            notifyGestureBegin();
        }
    }

    /**
     * Returns true if the gesture is in progress.
     */
    public boolean isInProgress() {
        return inProgress;
    }

    /**
     * Returns the number of pointers involved in the pointer action event which resulted in the
     * triggering of the gesture.
     */
    public int getActionPointerCount() {
        return actionPointerCount;
    }

    /**
     * Returns the number of pointers this detector is tracking.
     */
    public int getPointerCount() {
        return pointerCount;
    }

    /**
     * Returns pointer positions from the move which trigger the continuous gesture as they were at
     * the beginning of the gesture.
     */
    public float[] getStartX() {
        // The internal array, not a copy; only the first getPointerCount() entries are current.
        return startX;
    }

    public float[] getStartY() {
        return startY;
    }

    /**
     * Returns the current pointer positions.
     */
    public float[] getCurrentX() {
        return currentX;
    }

    public float[] getCurrentY() {
        return currentY;
    }
}
