/*
 * Starts the system image picker as soon as the activity is created. When a pick returns a uri, it
 * opens EditActivity with that uri as a string extra. The launcher finishes after any result,
 * cancelled or not, so it is never left on screen.
 */
package com.tortarel.photo3deditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;

// The launcher: asks the system for a photo and opens it in EditActivity.
public class MainActivity extends AppCompatActivity {

    /**
     * Request code that matches the picker's answer to this activity's own request in
     * onActivityResult.
     */
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent openEditPage = new Intent(this, EditActivity.class);
            // The uri travels as a string under "image_Uri", the same key the tests use when they
            // start EditActivity.
            openEditPage.putExtra("image_Uri", data.getData().toString());
            startActivity(openEditPage);
        }
        finish();
    }
}
