package com.tortarel.photo3deditor.multitouch;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

// Reports how far the focus (the mean of the pointers down) moves between move events.
public class MoveGestureDetector {

    public interface OnMoveGestureListener {
        boolean onMove(MoveGestureDetector detector);
    }

    public static class SimpleOnMoveGestureListener implements OnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }
    }

    private final OnMoveGestureListener mListener;
    private final PointF mFocusDelta = new PointF();
    private float mFocusX, mFocusY;

    public MoveGestureDetector(Context context, OnMoveGestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // A pointer going up no longer counts, so the focus does not jump when it leaves.
        int leaving = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0, y = 0;
        int count = 0;
        // Pointers are averaged by index. The one leaving on ACTION_POINTER_UP is skipped.
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != leaving) {
                x += event.getX(i);
                y += event.getY(i);
                count++;
            }
        }
        // count is at least one here, because ACTION_POINTER_UP only comes while another pointer
        // stays down.
        x /= count;
        y /= count;
        // Every event moves the base, but only moves are reported. A pointer going down or up
        // rebases the focus without a report, so it never jumps. Example: fingers at (0,0) and
        // (100,0) give focus (50,0); both moving 10 right gives (60,0) and a delta of (10,0).
        mFocusDelta.set(x - mFocusX, y - mFocusY);
        mFocusX = x;
        mFocusY = y;
        return action == MotionEvent.ACTION_MOVE && mListener.onMove(this);
    }

    public PointF getFocusDelta() {
        return mFocusDelta;
    }
}
