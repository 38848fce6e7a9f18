package com.tortarel.photo3deditor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.ImageView;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/** What the tests share: photos they make, the edit screen opened as the launcher opens it, touches. */
final class Fixtures {
    /**
     * The two colours differ by 40, 40 and 70 in red, green and blue, far beyond near's tolerance
     * of 7.
     */
    static final int LEFT = Color.rgb(100, 120, 90);
    static final int RIGHT = Color.rgb(60, 80, 160);

    /** A PNG photo, its left half LEFT and its right half RIGHT. */
    static Uri photo(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(RIGHT);
        Canvas canvas = new Canvas(bitmap);
        // width / 2 rounds down, so with an odd width the right half gets the extra column.
        canvas.clipRect(0, 0, width / 2, height);
        canvas.drawColor(LEFT);
        // createTempFile gives each photo its own name in the app's cache folder.
        File file = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** EditActivity started with the intent that the launcher sends for the photo. */
    static ActivityController<EditActivity> edit(Uri photo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class);
        // The same "image_Uri" key that MainActivity uses.
        intent.putExtra("image_Uri", photo.toString());
        // setup takes the activity through create, start and resume, so its views are ready.
        return Robolectric.buildActivity(EditActivity.class, intent).setup();
    }

    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** A touch event; xy holds each pointer's x and y, action may carry a pointer index. */
    static MotionEvent touch(int action, float... xy) {
        // An odd trailing value in xy is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal their indices, so pointer(action, i) names the finger with id i.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        long time = android.os.SystemClock.uptimeMillis();
        // Down time equals event time. Precision is 1; device, edge flags, source and flags are 0.
        return MotionEvent.obtain(time, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static int pointer(int action, int index) {
        // Example: pointer(ACTION_POINTER_DOWN, 1) is 5 | 1 << 8, which is 261.
        return action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    private Fixtures() {
    }
}
