package com.tortarel.photo3deditor.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric, with a photo of the user's:
 * mvn -B test -Dtest=StartApp -Dphoto=/path/to/photo.jpg
 * It plays the gallery's part (answers the pick with the photo) and writes what the edit screen
 * shows to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pick that MainActivity started in onCreate.
        Intent pick = shadowOf(launcher).getNextStartedActivityForResult().intent;
        // Without -Dphoto the property is null, and new File(null) throws a NullPointerException.
        Uri photo = Uri.fromFile(new File(System.getProperty("photo")));
        // Answers as the gallery would, with the photo's uri as the result's data.
        shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

        // The editor intent that MainActivity built from the result.
        Intent edit = shadowOf(launcher).getNextStartedActivity();
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        View screen = activity.getWindow().getDecorView();
        // The shot is drawn at the decor view's size after setup.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory, which is the project folder under mvn.
        File out = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen written to " + out);
    }
}
