/*
 * Checks the launcher for both outcomes of the photo pick. It must ask for an image with
 * ACTION_PICK. On RESULT_OK it starts EditActivity carrying the picked uri as the "image_Uri"
 * string; on RESULT_CANCELED it starts nothing; in both cases it finishes itself.
 */
package com.tortarel.photo3deditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void pickedPhotoOpensTheEditScreenAndACancelledPickNothing() throws Exception {
        Uri photo = Fixtures.photo(8, 8);
        for (int result : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
            ShadowActivity shadow = shadowOf(launcher);
            Intent pick = shadow.getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            assertTrue(pick.getData().toString().contains("images"));
            // Clearing the started activities so far means the one read below can only have come
            // from the pick's result, not from the picker intent itself.
            shadow.clearNextStartedActivities();

            // A cancelled pick comes back with no data intent at all.
            shadow.receiveResult(pick, result, result == Activity.RESULT_OK ? new Intent().setData(photo) : null);
            Intent edit = shadow.getNextStartedActivity();
            if (result == Activity.RESULT_OK) {
                assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
                assertEquals(photo.toString(), edit.getStringExtra("image_Uri"));
            } else {
                assertNull(edit);
            }
            assertTrue(launcher.isFinishing());
        }
    }
}
