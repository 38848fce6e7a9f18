package com.tortarel.photo3deditor.multitouch;

import android.content.Context;
import android.view.MotionEvent;

// Reports how far the line between the first two pointers turns between move events.
public class RotateGestureDetector {

    public interface OnRotateGestureListener {
        boolean onRotate(RotateGestureDetector detector);
    }

    public static class SimpleOnRotateGestureListener implements OnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }
    }

    private final OnRotateGestureListener mListener;
    private float mAngle, mDelta;

    public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // The first two pointers that stay down; a pointer going up is passed over.
        int leaving = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        // Example: if pointer 0 leaves, first is 1 and second 2; if pointer 1 leaves, first is 0
        // and second 2; otherwise they are 0 and 1.
        int first = leaving == 0 ? 1 : 0;
        int second = leaving == first + 1 ? first + 2 : first + 1;
        // With fewer than two pointers staying down there is no line. The stored angle is kept and
        // nothing is reported.
        if (second >= event.getPointerCount()) {
            return false;
        }
        float angle = (float) Math.toDegrees(Math.atan2(event.getY(second) - event.getY(first),
                event.getX(second) - event.getX(first)));
        // Screen y points down, so the angle grows as the fingers turn clockwise; the delta is
        // negative then, and EditActivity subtracts it.
        mDelta = action == MotionEvent.ACTION_MOVE ? mAngle - angle : 0;
        // Down and up events only set the base angle, so a newly added finger does not count as a
        // turn.
        mAngle = angle;
        return action == MotionEvent.ACTION_MOVE && mListener.onRotate(this);
    }

    public float getRotationDegreesDelta() {
        return mDelta;
    }
}
