/*
 * Shows a picked photo under a chosen frame overlay, applies colour filters and a mirror flip,
 * lets the user move, scale and rotate the photo by touch, and saves or shares the composed square
 * as a PNG. onCreate decodes the Uri passed as "image_Uri". checkImageRotation then uses
 * scaleImage to downsize it and turn it upright, fits it to the screen, and stores it as Base64
 * JPEG text in the default SharedPreferences under "image_data". Each filter reloads that stored
 * copy through GetOrizinalImage, so filters replace each other instead of stacking, and the result
 * kept in myLogo is what the flip button mirrors. Touch gestures update the scale, angle and focus
 * fields, which onTouch turns into the photo's matrix, while FLAG_SAVE_IMAGE, cleared by each
 * edit, keeps save and share from writing the same picture twice. EditPresenter holds the ad
 * objects and the savedImageUri that saving and sharing share.
 */
package com.tortarel.photo3deditor.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tortarel.photo3deditor.R;
import com.tortarel.photo3deditor.multitouch.MoveGestureDetector;
import com.tortarel.photo3deditor.multitouch.RotateGestureDetector;
import com.tortarel.photo3deditor.presenter.EditPresenter;
import com.tortarel.photo3deditor.utils.CommonClass;
import com.google.android.gms.ads.InterstitialAd;
import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.VignetteSubfilter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The activity is its own touch listener for the photo view and its own click listener, handling
 * the save button and the frame buttons by id; share, flip, effect and images get anonymous
 * listeners in onCreate.
 */
@SuppressWarnings("ResourceType")
public class EditActivity extends AppCompatActivity implements View.OnTouchListener,View.OnClickListener {

    /**
     * True while the photo is shown unmirrored; the flip button toggles it and uses it to choose
     * both the bitmap and the icon to show.
     */
    Boolean unflipped;
    /**
     * Three_D_Images (view id top) is the frame overlay whose image the frame buttons swap;
     * selectedImageView (id bottom) shows the photo and receives the move, scale and rotate
     * gestures.
     */
    ImageView Three_D_Images,selectedImageView;
    /**
     * The two picker strips are never shown together: the effect button hides the frame strip
     * before toggling the filter strip, and the images button does the reverse.
     */
    HorizontalScrollView FilterEffects_scrollView;
    HorizontalScrollView ScrollView_Three_D_images;

    ImageButton imagesIcon,share,effect;
    private ImageButton save;
    ImageButton flip;
    /**
     * myLogo is the photo as last filtered, or the stored fitted copy before any filter, and is
     * what flip mirrors; screenShot holds the last captured layout.
     */
    Bitmap myLogo,screenShot;
    /**
     * Gesture state read by onTouch: cumulative scale (starts at 0.4, clamped to 0.1 to 10), the
     * view point where the photo's centre is placed, and the rotation in degrees.
     */
    private float mScaleFactor,mFocusX, mFocusY, mRotationDegrees;
    /**
     * Rebuilt from the gesture fields on every touch event and then applied to selectedImageView.
     */
    private Matrix mMatrix;
    /**
     * New ARGB_8888 copy of the stored photo that the chosen filter runs on.
     */
    Bitmap inputImage;
    /**
     * Size in pixels of the photo now shown, set by checkImageRotation; onTouch scales and halves
     * it to find the photo's centre. mAlpha stays 255, fully opaque.
     */
    private int mImageWidth,mAlpha,mImageHeight;

    /**
     * Separate detector and matrix for touches that reach the activity itself rather than the
     * photo view; see ScaleLitener.
     */
    ScaleGestureDetector scaleGestureDetector;
    Matrix matrix;
    /**
     * The decoded photo; checkImageRotation replaces it with the downsized, upright copy.
     */
    Bitmap Non_Samsung;
    Uri selectedImage;
    /**
     * These three detectors receive every touch on selectedImageView and update the gesture fields
     * through the listener classes at the end of the class.
     */
    private ScaleGestureDetector mScaleDetector;
    private RotateGestureDetector mRotateDetector;
    private MoveGestureDetector mMoveDetector;

    private Animation anim_slide_up, anim_slide_down;
    private ImageView Frame_glare;

    /**
     * Largest width or height scaleImage aims for; onCreate sets it to the screen width before
     * checkImageRotation runs scaleImage.
     */
    int MAX_IMAGE_DIMENSION = 0;
    /**
     * True once the current picture has been saved. Each edit clears it, so the next save or share
     * writes a new file.
     */
    private boolean FLAG_SAVE_IMAGE = false;
    ImageView imageInstruction;
    /**
     * Holds the ad objects, the ad state flags and savedImageUri, the Uri of the last written
     * picture.
     */
    EditPresenter mEditPresenter;
    static {
        // Loads the native library the photo filter classes call into; a static block runs once
        // when the class loads, so this happens before any Filter is processed.
        System.loadLibrary("NativeImageProcessor");

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_edit);
        mEditPresenter = new EditPresenter(this);

        // Hide the status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);



        // Starting gesture state: photo at 40% scale, unrotated and fully opaque; the focus is set
        // to the display centre a few lines down.
        unflipped = true;
        inputImage = null;
        mMatrix = new Matrix();
        mScaleFactor = 0.4f;
        mRotationDegrees = 0;
        mFocusX = 0;
        mFocusY = 0;
        mAlpha = 255;
        selectedImage=null;
        selectedImageView = (ImageView) findViewById(R.id.bottom);
        Three_D_Images = (ImageView) findViewById(R.id.top);
        imagesIcon = (ImageButton) findViewById(R.id.selectsuitbutton);
        share = (ImageButton) findViewById(R.id.shareimagebutton);
        save = (ImageButton) findViewById(R.id.savebutton);
        save.setOnClickListener(this);
        flip = (ImageButton) findViewById(R.id.flip);
        effect = (ImageButton) findViewById(R.id.effect);

        ScrollView_Three_D_images = (HorizontalScrollView)findViewById(R.id.scrollViewImages) ;
        ScrollView_Three_D_images.setVisibility(View.VISIBLE);
        FilterEffects_scrollView = (HorizontalScrollView)findViewById(R.id.FilterEffectView);
        // The frame strip shows first; the filter strip waits for the effect button.
        FilterEffects_scrollView.setVisibility(View.INVISIBLE);

        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int screenWidth = displaymetrics.widthPixels;

        Display display = getWindowManager().getDefaultDisplay();
        // The photo's centre starts at the middle of the display.
        mFocusX = display.getWidth() / 2f;
        mFocusY = display.getHeight() / 2f;

        //rootRelative start
        RelativeLayout rootRelative = (RelativeLayout) findViewById(R.id.rootRelative);
        // The root layout is made a square as wide as the screen, so the screenshot that save and
        // share write is square too.
        rootRelative.getLayoutParams().width = screenWidth;
        rootRelative.getLayoutParams().height = screenWidth;

        //set OnTouchListener for imageview
        selectedImageView.setOnTouchListener(this);

        // mImageWidth and mImageHeight are only set later by checkImageRotation, so both are 0
        // here and the translation is the full focus point; the first touch rebuilds the matrix
        // with the real size.
        float focusX = mImageWidth * mScaleFactor / 2f;
        float focusY = mImageHeight * mScaleFactor / 2f;

        mMatrix.postScale(mScaleFactor, mScaleFactor);
        mMatrix.postTranslate(mFocusX - focusX, mFocusY - focusY);

        //set matrix to imageView
        selectedImageView.setImageMatrix(mMatrix);

        //set gestureDetectors
        mScaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        mRotateDetector = new RotateGestureDetector(getApplicationContext(), new RotateListener());
        mMoveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener());

        matrix = new Matrix();
        // Built with the activity context and fed only from onTouchEvent.
        scaleGestureDetector = new ScaleGestureDetector(this, new ScaleLitener());


        MAX_IMAGE_DIMENSION =screenWidth;

        // Both calls ask for the same read permission. The requests are answered asynchronously,
        // so decoding below goes ahead without waiting for the user's choice.
        checkPermissionReadExtStorage(51);
        checkPermissionReadExtStorage(1);

        // The photo arrives as a Uri string in the "image_Uri" extra.
        String picUri = getIntent().getStringExtra("image_Uri");
        selectedImage= Uri.parse(picUri);

        //to get image trough uri without exif data
        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(selectedImage);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // This is null if the stream could not be opened or decoded. There is then no photo to edit,
        // so the screen closes.
        Non_Samsung = BitmapFactory.decodeStream(inputStream);
        try {
            if (inputStream != null) inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Non_Samsung == null) {
            Toast.makeText(getApplicationContext(), "Image could not be Opened", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Replaces Non_Samsung with an upright copy fitted to the screen, shows it, stores it and
        // sets myLogo; it needs selectedImage and MAX_IMAGE_DIMENSION, both set above.
        checkImageRotation(picUri);

        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Saves the picture if needed, then shows an ad or opens the share screen.
                saveImage(v);

            }
        });

        flip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is nothing to mirror until a photo is shown.
                if( selectedImageView.getDrawable() != null) {
                    FLAG_SAVE_IMAGE = false;
                    // myLogo is the source either way, so the latest filter result is what gets
                    // flipped or restored.
                    if(unflipped) {
                        unflipped = false;
                        selectedImageView.setImageBitmap(flip(myLogo, 2));
                        flip.setImageResource(R.mipmap.flip_1);
                    }
                    else {
                        unflipped = true;
                        selectedImageView.setImageBitmap(myLogo);
                        flip.setImageResource(R.mipmap.flip_2);
                    }
                }
            }
        });

        effect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScrollView_Three_D_images.setVisibility(View.INVISIBLE);
                if (FilterEffects_scrollView.getVisibility() == View.VISIBLE) {
                    FilterEffects_scrollView.setVisibility(View.INVISIBLE);

                } else {
                    FilterEffects_scrollView.setVisibility(View.VISIBLE);
                }

            }
        });

        imagesIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterEffects_scrollView.setVisibility(View.INVISIBLE);
                if (ScrollView_Three_D_images.getVisibility() == View.VISIBLE) {
                    ScrollView_Three_D_images.setVisibility(View.INVISIBLE);

                } else {
                    ScrollView_Three_D_images.setVisibility(View.VISIBLE);
                }

            }
        });

        // Ads are created and loaded only while a network is connected.
        if(CommonClass.isNetworkConnected(this)) {
            mEditPresenter.mInterstitialAd_admob = new InterstitialAd(this);
            mEditPresenter.mInterstitialAd_admob.setAdUnitId(getResources().getString(R.string.Admob_interstitial));
            mEditPresenter.load_admobInterstitial();
            mEditPresenter.loadFbInterstitial();
        }
    }


    //create BitMap to flip
    public Bitmap flip(Bitmap d, int type)
    {
        // Scaling by -1 on one axis mirrors the image. createBitmap then builds a new bitmap, so d
        // itself stays as it is.
        Matrix m = new Matrix();
        if(type==1){
            //Vertical Flip
            m.preScale(1,-1);
        }else if(type==2){
            //Horizontal Flip
            m.preScale(-1,1);
        }else{
            // Any type other than 1 or 2 gives null; the flip button passes 2.
            return null;
        }

        return Bitmap.createBitmap(d, 0, 0, d.getWidth(), d.getHeight(), m, true);
    }


    // requests read access to external storage if it isn't granted yet
    private boolean checkPermissionReadExtStorage(int requestCode) {
        // Below Android 6.0 permissions are granted at install, so granted stays true. From 6.0
        // on, a missing grant starts an asynchronous request and false is returned. The answer
        // later reaches onRequestPermissionsResult with the same requestCode.
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            granted = false;
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
        }
        return granted;
    }





    // get orientation of Uri Image
    private int getOrientation(EditActivity context, Uri selectedImage) {
        // -1 means the orientation is unknown; otherwise the value is the media store's
        // orientation column in degrees.
        int orientation = -1;
        Cursor cursor = context.getContentResolver().query(selectedImage,
                new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);

        if (cursor == null) {
            return orientation;
        }

        // Any other row count, including zero for a Uri the media store does not know, also counts
        // as unknown; the cursor is closed on each path.
        if (cursor.getCount() != 1) {
            cursor.close();
            return orientation;
        }

        cursor.moveToFirst();
        orientation = cursor.getInt(0);
        cursor.close();
        return orientation;
    }


    // decode the image downsampled to MAX_IMAGE_DIMENSION and rotated upright
    private Bitmap scaleImage(EditActivity context, Uri photoUri) throws IOException {
        // The first pass decodes only the header, which gives the stored width and height without
        // allocating pixels.
        InputStream is = context.getContentResolver().openInputStream(photoUri);
        BitmapFactory.Options dbo = new BitmapFactory.Options();
        dbo.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, dbo);
        is.close();

        int rotatedWidth, rotatedHeight;
        int orientation = getOrientation(context, photoUri);

        // A photo stored a quarter turn away has its sides swapped once upright, so the size limit
        // is checked against the upright size.
        if (orientation == 90 || orientation == 270) {
            rotatedWidth = dbo.outHeight;
            rotatedHeight = dbo.outWidth;
        } else {
            rotatedWidth = dbo.outWidth;
            rotatedHeight = dbo.outHeight;
        }

        Bitmap srcBitmap;
        is = context.getContentResolver().openInputStream(photoUri);
        if (rotatedWidth > MAX_IMAGE_DIMENSION || rotatedHeight > MAX_IMAGE_DIMENSION) {
            float widthRatio = (float) rotatedWidth / MAX_IMAGE_DIMENSION;
            float heightRatio = (float) rotatedHeight / MAX_IMAGE_DIMENSION;
            float maxRatio = Math.max(widthRatio, heightRatio);

            // Create the bitmap from the stream
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize is the largest ratio truncated to an int, and the decoder rounds it
            // down to a power of two. On a 1080-wide screen a 4000x3000 photo has ratios 3.70 and
            // 2.78, so inSampleSize is 3, decoded as 2, giving 2000x1500. The result can therefore
            // stay larger than MAX_IMAGE_DIMENSION; checkImageRotation scales it afterwards.
            options.inSampleSize = (int) maxRatio;
            srcBitmap = BitmapFactory.decodeStream(is, null, options);
        } else {
            srcBitmap = BitmapFactory.decodeStream(is);
        }
        is.close();

        /*
         * if the orientation is not 0 (or -1, which means we don't know), we
         * have to do a rotation.
         */
        if (orientation > 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);

            srcBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(),
                    srcBitmap.getHeight(), matrix, true);
        }

        // Re-encodes as a quality-100 JPEG and decodes it again, so the caller gets a new bitmap
        // and any transparency is lost. IOExceptions from the streams pass up to
        // checkImageRotation.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        srcBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bitmapdata = baos.toByteArray();
        baos.close();

        return BitmapFactory.decodeByteArray(bitmapdata, 0, bitmapdata.length);
    }


    public void GetOrizinalImage()
    {


        // Shows the stored photo again, which drops the previous filter, and takes the copy to be
        // filtered from it.
        selectedImageView.setImageBitmap(RetriveData());
        Drawable mDrawable = selectedImageView.getDrawable();
        // Draws the drawable into a new mutable ARGB_8888 bitmap the size of the stored photo, so
        // the filter works on a bitmap of its own.
        inputImage = Bitmap.createBitmap(mDrawable.getIntrinsicWidth(), mDrawable
                .getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(inputImage);
        mDrawable.draw(canvas);



    }

    public Bitmap RetriveData()
    {
        // Returns null and leaves the view as it is when no photo is stored under "image_data".
        Bitmap bmp1=null;
        SharedPreferences pref =  PreferenceManager.getDefaultSharedPreferences(EditActivity.this);
        String previouslyEncodedImage = pref.getString("image_data", "");

        if( !previouslyEncodedImage.equalsIgnoreCase("") )
        {
            // Turns the Base64 text back into JPEG bytes and then into a new bitmap, which is also
            // shown; each call returns a different bitmap object.
            byte[] b = Base64.decode(previouslyEncodedImage, Base64.DEFAULT);
            bmp1 = BitmapFactory.decodeByteArray(b, 0, b.length);
            selectedImageView.setImageBitmap(bmp1);
        }
        return bmp1;
    }

    // store bitmap in preferences

    public void SharedBitmap(Bitmap bmp)
    {
        // Stores the whole photo as Base64 text of a quality-100 JPEG under "image_data",
        // replacing any earlier one. Base64 makes the text about a third larger than the JPEG.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);


        // Save encoded image in SharedPreferences
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(EditActivity.this).edit();
        ed.putString("image_data", encodedImage);
        // commit writes synchronously, so a RetriveData call right after reads the new value.
        ed.commit();
    }

    public void applyFilter(View v)
    {
        // Cleared even for an id that no case matches.
        FLAG_SAVE_IMAGE = false;
        // Each case follows the same steps: reload the stored photo into inputImage, build a
        // Filter with one sub-filter, process inputImage, keep the result in myLogo for the flip
        // button and show it. Filters therefore replace each other instead of adding up.
        switch (v.getId()) {
            case R.id.Filter1:
                GetOrizinalImage();
                Filter myFilter = new Filter();
                // Saturation factor 2.3; Filter20 is the same with 4.3.
                myFilter.addSubFilter(new SaturationSubfilter(2.3f));
                myLogo = myFilter.processFilter(inputImage);
                selectedImageView.setImageBitmap(myLogo);

                break;
            case R.id.Filter2:
                GetOrizinalImage();
                myFilter = new Filter();
                // Every colour overlay here uses depth 100 and differs only in its red, green and
                // blue weights.
                myFilter.addSubFilter(new ColorOverlaySubfilter(100, .7f, .0f, 1f));
                myLogo = myFilter.processFilter(inputImage);
                selectedImageView.setImageBitmap(myLogo);
                break;
            case R.id.Filter3:
                GetOrizinalImage();
                myFilter = new Filter();
                myFilter.addSubFilter(new ColorOverlaySubfilter(100, .2f, .2f, .0f));
                myLogo = myFilter.processFilter(inputImage);
                selectedImageView.setImageBitmap(myLogo);
                break;
            case R.id.Filter4:
                GetOrizinalImage();
                myFilter = new Filter();
                myFilter.addSubFilter(new ContrastSubfilter(1.2f));
                myLogo = myFilter.processFilter(inputImage);
                selectedImageView.setImageBitmap(myLogo);
                break;
            case R.id.Filter5:
                GetOrizinalImage();
                myFilter = new Filter();
                myFilter.addSubFilter(new BrightnessSubfilter(30));
                myLogo = myFilter.processFilter(inputImage);
                selectedImageView.setImageBitmap(myLogo);
                break;
            case R.id.Filter6:
                GetOrizinalImage();
                myFilter = new Filter();
                myFilter.addSubFilter(new ColorOverlaySubfilter(100, .0f, .4f, 1f));
                myLogo = myFilter.processFilter(inputImage);
                selectedImageView.setImageBitmap(myLogo);
                break;
            case R.id.Filter7:
                GetOrizinalImage();
                myFilter = new Filter();
                myFilter.addSubFilter(new ColorOverlaySubfilter(100, .5f, .5f, .5f));
                myLogo = myFilter.processFilter(inputImage);
                selectedImageView.setImageBitmap(myLogo);
                break;
            case R.id.Filter8:
                GetOrizinalImage();
                myFilter = new Filter();
                myFilter.addSubFilter(new ColorOverlaySubfilter(100, .1f, 1f, .8f));
                myLogo = myFilter.processFilter(inputImage);
                selectedImageView.setImageBitmap(myLogo);
                break;
            case R.id.Filter9:
                GetOrizinalImage();
                Filter myFilter9 = new Filter();
                myFilter9.addSubFilter(new ColorOverlaySubfilter(100, .3f, .5f, .0f));
                myLogo = myFilter9.processFilter(inputImage);
                selectedImageView.setImageBitmap(myLogo);
                break;
            case R.id.Filter10:
                GetOrizinalImage();
                Filter myFilter10 = new Filter();
                myFilter10.addSubFilter(new ColorOverlaySubfilter(100, .8f, .0f, .5f));
                myLogo = myFilter10.processFilter(inputImage);
                selectedImageView.setImageBitmap(myLogo);
                break;
            case R.id.Filter11:
                GetOrizinalImage();
                Filter myFilter11 = new Filter();
                myFilter11.addSubFilter(new ColorOverlaySubfilter(100, 1f, .5f, .0f));
                myLogo = myFilter11.processFilter(inputImage);
                selectedImageView.setImageBitmap(myLogo);
                break;
            case R.id.Filter12:
                GetOrizinalImage();
                Filter myFilter12 = new Filter();
                myFilter12.addSubFilter(new ColorOverlaySubfilter(100, .0f, .0f, 1f));
                myLogo = myFilter12.processFilter(inputImage);
                selectedImageView.setImageBitmap(myLogo);
                break;
            case R.id.Filter13:
                GetOrizinalImage();
                Filter myFilter13 = new Filter();
                myFilter13.addSubFilter(new ColorOverlaySubfilter(100, 1f, .5f, .0f));
                myLogo = myFilter13.processFilter(inputImage);
                selectedImageView.setImageBitmap(myLogo);
                break;
            case R.id.Filter14:
                GetOrizinalImage();
                Filter myFilter14 = new Filter();
                myFilter14.addSubFilter(new ColorOverlaySubfilter(100, .3f, .0f, .8f));
                myLogo = myFilter14.processFilter(inputImage);
                selectedImageView.setImageBitmap(myLogo);
                break;
            case R.id.Filter15:
                GetOrizinalImage();
                Filter myFilter15 = new Filter();
                // The vignette sub-filter needs a Context and is given the application context.
                myFilter15.addSubFilter(new VignetteSubfilter(getApplicationContext(), 200));
                myLogo = myFilter15.processFilter(inputImage);
                selectedImageView.setImageBitmap(myLogo);
                break;
            case R.id.Filter16:
                GetOrizinalImage();
                Filter myFilter16 = new Filter();
                // Add a tone curve filter
                Point[] rgbKnots = new Point[3];
                // Tone curve through (0,0), (100,159) and (255,255), applied to all channels: an
                // input of 100 becomes 159 while black and white stay put, so midtones brighten.
                // The null arguments add no separate red, green or blue curves.
                rgbKnots[0] = new Point(0, 0);
                rgbKnots[1] = new Point(100, 159);
                rgbKnots[2] = new Point(255, 255);
                myFilter16.addSubFilter(new ToneCurveSubfilter(rgbKnots, null, null, null));
                // Process the filter
                myLogo = myFilter16.processFilter(inputImage);
                selectedImageView.setImageBitmap(myLogo);
                break;
            case R.id.Filter17:
                GetOrizinalImage();
                Filter myFilter17 = new Filter();
                myFilter17.addSubFilter(new ColorOverlaySubfilter(100, .8f, .0f, .0f));
                myLogo = myFilter17.processFilter(inputImage);
                selectedImageView.setImageBitmap(myLogo);
                break;
            case R.id.Filter18:
                GetOrizinalImage();
                Filter myFilter18 = new Filter();
                myFilter18.addSubFilter(new ColorOverlaySubfilter(100, .0f, .6f, .0f));
                myLogo = myFilter18.processFilter(inputImage);
                selectedImageView.setImageBitmap(myLogo);
                break;
            case R.id.Filter19:
                GetOrizinalImage();
                Filter myFilter19 = new Filter();
                // Add a tone curve filter
                Point[] rgbKnots19 = new Point[3];
                // Same curve shape as Filter16 but steeper: an input of 100 becomes 200.
                rgbKnots19[0] = new Point(0, 0);
                rgbKnots19[1] = new Point(100, 200);
                rgbKnots19[2] = new Point(255, 255);
                myFilter19.addSubFilter(new ToneCurveSubfilter(rgbKnots19, null, null, null));
                // Process the filter
                myLogo = myFilter19.processFilter(inputImage);
                selectedImageView.setImageBitmap(myLogo);
                break;

            case R.id.Filter20:
                GetOrizinalImage();
                Filter myFilter20 = new Filter();
                myFilter20.addSubFilter(new SaturationSubfilter(4.3f));
                myLogo = myFilter20.processFilter(inputImage);
                selectedImageView.setImageBitmap(myLogo);

                break;
            default:
                break;
        }

    }


    public void checkImageRotation(String picUri) {


        int s_width, s_height;
        float n_w = 0, n_h = 0;

        DisplayMetrics displaymetrics = this.getResources().getDisplayMetrics();
        s_width = displaymetrics.widthPixels;
        s_height = displaymetrics.heightPixels;

        System.out.println("s_width" + s_width + "s_height" + s_height);

        try {

            // scaleImage gives an upright and possibly subsampled copy; its size becomes the
            // working size.
            Bitmap myBitmap = scaleImage(EditActivity.this, selectedImage);
            mImageWidth = myBitmap.getWidth();
            mImageHeight = myBitmap.getHeight();
            Non_Samsung = myBitmap;


        } catch (IOException e) {
            e.printStackTrace();
            // Without the upright copy the photo is shown as decoded, at its own size.
            mImageWidth = Non_Samsung.getWidth();
            mImageHeight = Non_Samsung.getHeight();
        }

        System.out.println("w" + mImageWidth + "h" + mImageHeight + "s_w" + s_width + "s_h" + s_height);

        // Non_Samsung holds the upright copy from scaleImage, so a photo stored turned shows upright.
        Bitmap non_samsungScale = Bitmap.createScaledBitmap(Non_Samsung, mImageWidth, mImageHeight, true);
        // The outer test separates landscape or square photos from portrait ones; the inner test
        // then picks out the square case, width equal to height, from landscape.
        if (mImageWidth >= mImageHeight) {

            if (mImageWidth <= mImageHeight) {
                // square image: keep the decoded size
                System.out.println("n_w" + n_w + "n_h" + n_h);
                selectedImageView.setImageBitmap(non_samsungScale);

                // Stores the copy that is shown, then sets myLogo to a freshly decoded copy of it;
                // the first RetriveData call only shows the stored image again.
                SharedBitmap(non_samsungScale);
                RetriveData();
                myLogo =RetriveData();
            } else {
                // Landscape photos are sized against the screen height, not its width: the wider
                // side becomes s_height.
                n_w = s_height;
                // The height follows the width, so the photo keeps its shape. On a 1080x1920 screen
                // a 3:2 landscape photo becomes 1920x1280.
                n_h = ((float) s_height / mImageWidth) * mImageHeight;
                Bitmap non_samsungScale2 = Bitmap.createScaledBitmap(Non_Samsung, (int) n_w, (int) n_h, true);
                // The working size now matches the bitmap shown, which onTouch uses to find its
                // centre.
                mImageWidth = non_samsungScale2.getWidth();
                mImageHeight = non_samsungScale2.getHeight();
                System.out.println("n_w" + n_w + "n_h" + n_h);
                selectedImageView.setImageBitmap(non_samsungScale2);
                SharedBitmap(non_samsungScale2);
                RetriveData();
                myLogo =RetriveData();
            }
        } else {
            // Portrait photos take the screen width.
            n_w = s_width;
            // As above, the height follows the width. A 2:3 portrait photo becomes 1080x1620 on a
            // 1080x1920 screen.
            n_h = ((float) s_width / mImageWidth) * mImageHeight;
            Bitmap non_samsungScale2 = Bitmap.createScaledBitmap(Non_Samsung, (int) n_w, (int) n_h, true);
            mImageWidth = non_samsungScale2.getWidth();
            mImageHeight = non_samsungScale2.getHeight();
            System.out.println("n_w" + n_w + "n_h" + n_h);
            selectedImageView.setImageBitmap(non_samsungScale2);
            SharedBitmap(non_samsungScale2);
            RetriveData();
            myLogo =RetriveData();
        }


    }

    public Bitmap getScreenShot() {
        Bitmap bitmap = null;
        try {

            // Captures the square root layout, with the frame overlay and the photo as they are
            // drawn now; the white background fills any area the photo leaves uncovered.
            RelativeLayout rootlayout = (RelativeLayout) findViewById(R.id.rootRelative);
            rootlayout.setBackgroundColor(Color.WHITE);

            // createBitmap throws when the layout has not been measured yet (width or height 0).
            // The catch then logs it and null is returned, which saveBitmap skips.
            bitmap = Bitmap.createBitmap(rootlayout.getMeasuredWidth(), rootlayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            rootlayout.draw(new Canvas(bitmap));
        } catch (Exception e) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }
        return bitmap;
    }


    @Override
    public void onClick(View v) {
        // A new frame changes the picture, so the next save or share writes a new file.
        if (v.getId() != R.id.savebutton) FLAG_SAVE_IMAGE = false;
        // Frame buttons change only Three_D_Images, the overlay drawn over the photo.
        switch (v.getId()) {

            case R.id.imgButton1:
                Three_D_Images.setImageResource(R.mipmap.img_1);
                break;
            case R.id.imgButton2:
                Three_D_Images.setImageResource(R.mipmap.img_2);
                break;

            case R.id.imgButton3:
                Three_D_Images.setImageResource(R.mipmap.img_3);
                break;

            case R.id.imgButton4:
                Three_D_Images.setImageResource(R.mipmap.img_4);
                break;
            case R.id.imgButton5:
                Three_D_Images.setImageResource(R.mipmap.img_5);
                break;

            case R.id.imgButton6:
                Three_D_Images.setImageResource(R.mipmap.img_6);
                break;

            case R.id.imgButton7:
                Three_D_Images.setImageResource(R.mipmap.img_7);
                break;
            case R.id.imgButton8:
                Three_D_Images.setImageResource(R.mipmap.img_8);
                break;

            case R.id.imgButton9:
                Three_D_Images.setImageResource(R.mipmap.img_9);
                break;

            case R.id.imgButton10:
                Three_D_Images.setImageResource(R.mipmap.img_10);
                break;
            case R.id.imgButton11:
                Three_D_Images.setImageResource(R.mipmap.img_11);
                break;

            case R.id.imgButton12:
                Three_D_Images.setImageResource(R.mipmap.img_12);
                break;

            case R.id.imgButton13:
                Three_D_Images.setImageResource(R.mipmap.img_13);

                break;

            case R.id.savebutton:
               // Repeated taps are saved only once until the picture changes and clears the flag
               // again. A failed save leaves it clear.
               if(! FLAG_SAVE_IMAGE) {
                   screenShot = getScreenShot();
                   saveBitmap(screenShot);
                   FLAG_SAVE_IMAGE = mEditPresenter.savedImageUri != null;
                   Toast.makeText(getApplicationContext(), FLAG_SAVE_IMAGE ? "Image is Saved Successfully" : "Image could not be Saved", Toast.LENGTH_SHORT).show();
               }else{
                   Toast.makeText(getApplicationContext(), "Image is Already Saved", Toast.LENGTH_SHORT).show();
               }
                // showFbInterstitial is called after every save tap, whatever the result.
                mEditPresenter.showFbInterstitial();
                break;



        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {

        // The Facebook ad is destroyed; the AdMob interstitial is only dropped.
        if(mEditPresenter.fb_interstitial != null){
            mEditPresenter.fb_interstitial.destroy();
        }
        if(mEditPresenter.mInterstitialAd_admob != null){
            mEditPresenter.mInterstitialAd_admob = null;

        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 51:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    File file = Environment.getExternalStorageDirectory();
                    if (file.canWrite()) {
                    }
                }
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Any touch on the photo counts as a change, so the next save writes a new file.
        FLAG_SAVE_IMAGE = false;
        // let scale detector take care of scale events
        mScaleDetector.onTouchEvent(event);
        // All three detectors see every event, and each one updates its own field through the
        // listeners at the end of the class.
        mRotateDetector.onTouchEvent(event);
        mMoveDetector.onTouchEvent(event);

        // Centre of the photo after scaling. Example: a 1080x1620 photo at scale 0.4 is 432x648,
        // so its centre is (216, 324).
        float focusX = mImageWidth * mScaleFactor / 2f;
        float focusY = mImageHeight * mScaleFactor / 2f;

        // transformations should happen in following order: 1. Scale 2.
        // Rotate 3. Translate
        mMatrix.reset();
        // The matrix is rebuilt from scratch on each event, so it depends only on the current
        // fields and not on earlier matrices. Continuing the example with focus (540, 960): scale
        // by 0.4, rotate about (216, 324), then shift by (324, 636) so that the centre lands on
        // (540, 960).
        mMatrix.postScale(mScaleFactor, mScaleFactor);
        mMatrix.postRotate(mRotationDegrees, focusX, focusY);
        mMatrix.postTranslate(mFocusX - focusX, mFocusY - focusY);

        /* applying the final transformation on given view */
        ((ImageView) view).setImageMatrix(mMatrix);

        ((ImageView) view).setAlpha(mAlpha);
        // Returning true keeps the later events of the gesture coming to this view.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Only touches that no view consumed arrive here; onTouch consumes the ones on the photo
        // view.
        scaleGestureDetector.onTouchEvent(ev);

        return true;
    }



    public void saveBitmap(Bitmap bmp) {
        // Stays null unless the picture is written, so callers can tell a failed save.
        mEditPresenter.savedImageUri = null;
        try {
            // A null or recycled bitmap, such as a failed screenshot, writes nothing and leaves
            // savedImageUri null.
            if (bmp != null && !bmp.isRecycled()) {
                File destFolder = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.saveFolderName));
                destFolder.mkdirs();
                // Names run from 3d_Photo_Effects_0.png up; each save takes the first free number, so
                // none overwrites an earlier picture.
                File mediaFile;
                int number = 0;
                while ((mediaFile = new File(destFolder, String.format("%s_%d.png", "3d_Photo_Effects", number))).exists()) number++;
                FileOutputStream fos = new FileOutputStream(mediaFile);
                // compress reports failure by returning false, not by throwing, so the failure is
                // turned into an IOException that keeps savedImageUri null.
                boolean written = bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
                if (!written) {
                    throw new IOException("Could not write " + mediaFile);
                }
                // Registers the file path with the media store, so apps that read the media store
                // can list the picture.
                ContentValues values = new ContentValues(3);
                values.put(MediaStore.Images.Media.TITLE, getResources().getString(R.string.app_name));
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                values.put(MediaStore.Images.Media.DATA, mediaFile.getAbsolutePath());
                mEditPresenter.savedImageUri = Uri.fromFile(mediaFile.getAbsoluteFile());
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveImage(View view) {
        // The screenshot is taken even when FLAG_SAVE_IMAGE means it will not be written.
        screenShot = getScreenShot();
        // Sharing only writes a file if none was saved since the picture last changed. Otherwise it
        // reuses savedImageUri from the earlier save.
        if(! FLAG_SAVE_IMAGE)
        saveBitmap(screenShot);
        if(mEditPresenter.savedImageUri == null) {
            Toast.makeText(getApplicationContext(), "Image could not be Saved", Toast.LENGTH_SHORT).show();
        }else if(mEditPresenter.fb_interstitial != null && mEditPresenter.fbAdIsLoaded) {
            // With a loaded Facebook ad, the ad is shown in place of the share screen.
            // fbAdIsLoaded is cleared, so the next share goes straight to the share screen unless
            // it is set again, and FLAG_OPEN_SHARE_PAGE is set on the presenter.
            mEditPresenter.fbAdIsLoaded = false;
            mEditPresenter.FLAG_OPEN_SHARE_PAGE = true;
            mEditPresenter.fb_interstitial.show();
        }else {
            Intent openShareImagePage = new Intent(EditActivity.this, ShareImage.class);
            // savedImageUri is set here: saveBitmap wrote the picture now or at an earlier save.
            openShareImagePage.putExtra("imageToShare-uri", mEditPresenter.savedImageUri.toString());
            startActivityForResult(openShareImagePage, 2);
        }
    }

    private class ScaleLitener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector)  {
            // Uses only this event's scale factor, clamped to 0.1 to 0.5, as an absolute scale
            // with no rotation or translation. mScaleFactor is left unchanged, and the next
            // onTouch sets the view's matrix back to mMatrix.
            float scaleFactor = detector.getScaleFactor();

            scaleFactor = Math.max(0.1f, Math.min(scaleFactor, 0.5f));

            matrix.setScale(scaleFactor, scaleFactor);
            selectedImageView.setImageMatrix(matrix);

            return true;
        }

    }
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // getScaleFactor is the change since the previous event, so multiplying builds up the
            // total: 0.4 times 1.5 gives 0.6.
            mScaleFactor *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));

            return true;
        }
    }

    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {

        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            // mRotationDegrees is never wrapped, so it can pass 360; Matrix.postRotate accepts any
            // angle.
            mRotationDegrees -= detector.getRotationDegreesDelta();
            return true;
        }
    }
    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {

        @Override
        public boolean onMove(MoveGestureDetector detector) {
            // The focus delta is how far the fingers' centre moved since the last event. Adding it
            // drags the point where onTouch places the photo's centre.
            PointF d = detector.getFocusDelta();
            mFocusX += d.x;
            mFocusY += d.y;

            return true;
        }
    }

}
