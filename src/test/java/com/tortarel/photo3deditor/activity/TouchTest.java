/*
 * Checks touch handling on the edit screen's photo by reading the ImageView's image matrix. A
 * one-finger drag moves the photo by the finger's travel, and two fingers spreading apart scale it
 * up. The same two fingers turning rotate it about their midpoint, and a pinch outside the photo
 * sets the scale to 0.5. A second test feeds one scripted sequence of downs, moves and pointer ups
 * straight into both gesture detectors and records what their listeners receive.
 */
package com.tortarel.photo3deditor.activity;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_UP;
import static android.view.MotionEvent.ACTION_UP;
import static com.tortarel.photo3deditor.activity.Fixtures.edit;
import static com.tortarel.photo3deditor.activity.Fixtures.photo;
import static com.tortarel.photo3deditor.activity.Fixtures.pointer;
import static com.tortarel.photo3deditor.activity.Fixtures.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.widget.ImageView;

import com.tortarel.photo3deditor.R;
import com.tortarel.photo3deditor.multitouch.MoveGestureDetector;
import com.tortarel.photo3deditor.multitouch.RotateGestureDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TouchTest {

    /**
     * Copies the matrix's nine entries, indexed by Matrix.MSCALE_X, MTRANS_X and the rest.
     */
    private static float[] values(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values;
    }

    @Test
    public void dragPinchAndTurnPlaceThePhoto() throws Exception {
        EditActivity activity = edit(photo(40, 40)).get();
        ImageView bottom = (ImageView) activity.findViewById(R.id.bottom);

        bottom.dispatchTouchEvent(touch(ACTION_DOWN, 100, 100));
        float[] start = values(bottom);
        // Two steps take the finger from (100,100) to (130,120), and the translation must grow by
        // exactly that travel, 30 and 20.
        bottom.dispatchTouchEvent(touch(ACTION_MOVE, 115, 110));
        bottom.dispatchTouchEvent(touch(ACTION_MOVE, 130, 120));
        float[] dragged = values(bottom);
        assertEquals(30, dragged[Matrix.MTRANS_X] - start[Matrix.MTRANS_X], 0.01);
        assertEquals(20, dragged[Matrix.MTRANS_Y] - start[Matrix.MTRANS_Y], 0.01);
        bottom.dispatchTouchEvent(touch(ACTION_UP, 130, 120));

        // two fingers spread apart about (150, 150): the photo grows
        bottom.dispatchTouchEvent(touch(ACTION_DOWN, 50, 150));
        // The second finger goes down as pointer index 1. Five moves then spread the fingers by 10
        // on each side, from 200 to 300 apart, about the fixed midpoint (150,150).
        bottom.dispatchTouchEvent(touch(pointer(ACTION_POINTER_DOWN, 1), 50, 150, 250, 150));
        for (int step = 1; step <= 5; step++) {
            bottom.dispatchTouchEvent(touch(ACTION_MOVE, 50 - 10 * step, 150, 250 + 10 * step, 150));
        }
        float[] pinched = values(bottom);
        // Besides growing the photo, the pinch must leave the skew at 0, so nothing rotated.
        assertTrue(pinched[Matrix.MSCALE_X] > 0.5f);
        assertEquals(0, pinched[Matrix.MSKEW_Y], 0.01);

        // the same fingers turn clockwise by 30 degrees: so does the photo
        for (int degrees = 10; degrees <= 30; degrees += 10) {
            // Each finger stays 150 from (150,150), so they remain 300 apart as at the end of the
            // pinch, and only the angle changes: 10, 20, then 30 degrees, with the right finger
            // moving down.
            float dx = 150 * (float) Math.cos(Math.toRadians(degrees));
            float dy = 150 * (float) Math.sin(Math.toRadians(degrees));
            bottom.dispatchTouchEvent(touch(ACTION_MOVE, 150 - dx, 150 - dy, 150 + dx, 150 + dy));
        }
        float[] turned = values(bottom);
        // For scale s and rotation a, MSCALE_X is s cos a and MSKEW_Y is s sin a, so their
        // hypotenuse is s and their atan2 is a; the turn must leave s where the pinch put it.
        float scale = (float) Math.hypot(turned[Matrix.MSCALE_X], turned[Matrix.MSKEW_Y]);
        assertEquals(30, Math.toDegrees(Math.atan2(turned[Matrix.MSKEW_Y], turned[Matrix.MSCALE_X])), 0.5);
        assertEquals(pinched[Matrix.MSCALE_X], scale, 0.01);
        // the middle between the fingers did not move, and neither did the photo's centre
        assertEquals(pinched[Matrix.MTRANS_X] + pinched[Matrix.MSCALE_X] * 20,
                turned[Matrix.MTRANS_X] + (turned[Matrix.MSCALE_X] + turned[Matrix.MSKEW_X]) * 20, 0.5);

        // a pinch outside the photo goes to the activity, which sets a scale of at most 0.5
        activity.dispatchTouchEvent(touch(ACTION_DOWN, 100, 450));
        // The fingers start 100 apart at y 450 and spread to 180 apart.
        activity.dispatchTouchEvent(touch(pointer(ACTION_POINTER_DOWN, 1), 100, 450, 200, 450));
        activity.dispatchTouchEvent(touch(ACTION_MOVE, 60, 450, 240, 450));
        // Afterwards the scale is exactly 0.5 and the x translation is 0, whatever the earlier
        // drag and pinch left.
        assertEquals(0.5f, values(bottom)[Matrix.MSCALE_X], 0.001);
        assertEquals(0, values(bottom)[Matrix.MTRANS_X], 0.001);
    }

    @Test
    public void detectorsFollowTheFingersThatStayDownAndTurnClockwiseAsNegative() {
        final List<String> moves = new ArrayList<>();
        MoveGestureDetector move = new MoveGestureDetector(null, new MoveGestureDetector.SimpleOnMoveGestureListener() {
            @Override
            public boolean onMove(MoveGestureDetector detector) {
                moves.add(detector.getFocusDelta().x + "," + detector.getFocusDelta().y);
                return true;
            }
        });
        final List<Float> turns = new ArrayList<>();
        RotateGestureDetector rotate = new RotateGestureDetector(null, new RotateGestureDetector.SimpleOnRotateGestureListener() {
            @Override
            public boolean onRotate(RotateGestureDetector detector) {
                turns.add(detector.getRotationDegreesDelta());
                return true;
            }
        });
        // The events are: one finger down, a second down, a move, the first lifts, a move, a new
        // second finger, a move, a third finger, the first lifts, a move. Each row of fingers
        // lists the coordinates of the pointers present in that event, in index order.
        int[] actions = {ACTION_DOWN, pointer(ACTION_POINTER_DOWN, 1), ACTION_MOVE, pointer(ACTION_POINTER_UP, 0), ACTION_MOVE,
                pointer(ACTION_POINTER_DOWN, 1), ACTION_MOVE, pointer(ACTION_POINTER_DOWN, 2), pointer(ACTION_POINTER_UP, 0), ACTION_MOVE};
        float[][] fingers = {{0, 0}, {0, 0, 100, 0}, {10, 0, 110, 0}, {10, 0, 110, 0}, {120, 10},
                {120, 10, 120, 110}, {120, 10, 20, 110}, {120, 10, 20, 110, 220, 110}, {120, 10, 20, 110, 220, 110}, {20, 110, 220, 110}};
        for (int i = 0; i < actions.length; i++) {
            move.onTouchEvent(touch(actions[i], fingers[i]));
            // Pointer-up events select the fingers that stay. After the last lift, the line from
            // (20,110) to (220,110), at 0 degrees, becomes the reference, so the final move
            // reports 0 rather than a jump from 135.
            rotate.onTouchEvent(touch(actions[i], fingers[i]));
        }
        // The first move shifts the focus from (50,0) to (60,0), giving 10,0. The lift averages
        // only (110,0), so moving to (120,10) gives 10,10. The new pair's focus at (120,60) moves
        // to (70,60), giving -50,0. The last lift already averaged the two staying fingers to
        // (120,110), so the final move gives 0,0.
        assertEquals(Arrays.asList("10.0,0.0", "10.0,10.0", "-50.0,0.0", "0.0,0.0"), moves);
        // the line between two fingers turning clockwise by 45 degrees gives -45
        assertEquals(Arrays.asList(0f, -45f, 0f), turns);
    }
}
