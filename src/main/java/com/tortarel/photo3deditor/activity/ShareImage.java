/*
 * Shows the picture whose uri arrives as the "imageToShare-uri" string extra. When the share
 * button is pressed, it wraps that same uri in an ACTION_SEND intent typed image/png and passes it
 * through the system chooser, where the user picks the receiving app.
 */
package com.tortarel.photo3deditor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.tortarel.photo3deditor.R;

// The share screen: shows the saved picture and hands it to other apps.
public class ShareImage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);

        // The uri is final so the click listener below can use it, and it sends exactly the
        // picture shown here.
        final Uri imageUri = Uri.parse(getIntent().getStringExtra("imageToShare-uri"));
        ((ImageView) findViewById(R.id.sharedImage)).setImageURI(imageUri);

        findViewById(R.id.shareButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                // The type matches the PNG file that the save step writes.
                share.setType("image/png");
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(share, "Share Image"));
            }
        });
    }
}
