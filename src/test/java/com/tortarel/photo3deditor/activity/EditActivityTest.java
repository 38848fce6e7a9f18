/*
 * Drives EditActivity under Robolectric with the intent the launcher sends and checks what the
 * user sees. It covers the photo's size and orientation on opening, the frame and filter strips,
 * flipping, saving a PNG with a MediaStore insert, opening the share screen, and the ads' life
 * cycle. Fixtures.photo makes the left half LEFT and the right half RIGHT, so a colour sampled
 * near either edge shows whether the picture was scaled, turned or mirrored. The network state is
 * set before the activity is built, because that decides whether the ad objects get created.
 */
package com.tortarel.photo3deditor.activity;

import static com.tortarel.photo3deditor.activity.Fixtures.LEFT;
import static com.tortarel.photo3deditor.activity.Fixtures.RIGHT;
import static com.tortarel.photo3deditor.activity.Fixtures.edit;
import static com.tortarel.photo3deditor.activity.Fixtures.photo;
import static com.tortarel.photo3deditor.activity.Fixtures.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.tortarel.photo3deditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    /**
     * Looks up a resource id by name so tests can loop over numbered views and images. It returns
     * 0 when no resource has that name.
     */
    private static int id(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Compares red, green and blue within 7 either way and ignores alpha, so scaling or JPEG error
     * does not fail a colour check. For example, rgb(104,115,90) matches LEFT, but rgb(108,120,90)
     * does not.
     */
    private static boolean near(int color, int expected) {
        return Math.abs(Color.red(color) - Color.red(expected)) < 8 && Math.abs(Color.green(color) - Color.green(expected)) < 8
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 8;
    }

    /**
     * Brightness proxy from 0 to 765, used to compare a filter's result with the original.
     */
    private static int sum(int color) {
        return Color.red(color) + Color.green(color) + Color.blue(color);
    }

    /**
     * Installs an available Wi-Fi network that is connected or disconnected as asked;
     * CommonClass.isNetworkConnected reads exactly this state.
     */
    private static void network(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** The share screen that the activity opened, if it opened one. */
    private static ShadowActivity.IntentForResult shareScreen(EditActivity activity) {
        ShadowActivity.IntentForResult next;
        // Drains the activity's queue of for-result starts, so any entries before the first
        // ShareImage intent are dropped, and a second call finds only what remains after it.
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (new ComponentName(activity, ShareImage.class).equals(next.intent.getComponent())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void opensThePhotoAtTheSizeOfItsShape() throws Exception {
        // the screen is 320 x 470: landscape photos become 470 wide, portrait 320 wide, both keeping their shape;
        // square ones keep their size, and one larger than the screen is downsampled first (700 by 2)
        int[][] cases = {{60, 40, 470, 313}, {40, 60, 320, 480}, {50, 50, 50, 50}, {700, 700, 350, 350}};
        // For 60 x 40 the width goes to 470 and the height to 470 * 40 / 60 = 313.3, kept as 313;
        // 40 x 60 gives 320 wide and 480 tall.
        for (int[] c : cases) {
            EditActivity activity = edit(photo(c[0], c[1])).get();
            Bitmap bitmap = shown((ImageView) activity.findViewById(R.id.bottom));
            assertArrayEquals(new int[]{c[2], c[3]}, new int[]{bitmap.getWidth(), bitmap.getHeight()});
            // Pixels two in from each edge at mid-height must keep their half's colour, which
            // shows the photo was scaled, not cropped or mirrored.
            assertTrue(near(bitmap.getPixel(2, c[3] / 2), LEFT));
            assertTrue(near(bitmap.getPixel(c[2] - 3, c[3] / 2), RIGHT));

            // The activity also keeps the shown photo as Base64 JPEG text under "image_data" in
            // the default preferences, and it must decode to the same width.
            String stored = PreferenceManager.getDefaultSharedPreferences(activity).getString("image_data", "");
            byte[] jpeg = android.util.Base64.decode(stored, android.util.Base64.DEFAULT);
            assertEquals(c[2], BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
            // Opening a photo asks for read permission on external storage.
            assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                    shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        }

        // a photo stored turned by 90 degrees shows upright, its left half on top
        Uri turned = photo(60, 40);
        // Queries on this uri get a one-row cursor that returns 90 for any int column; the
        // activity takes this as the photo's rotation.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(turned, new BaseCursor() {
            public int getCount() { return 1; }
            public boolean moveToFirst() { return true; }
            public int getInt(int column) { return 90; }
            public void close() { }
        });
        Bitmap upright = shown((ImageView) edit(turned).get().findViewById(R.id.bottom));
        // Turned, the 60 x 40 photo is 40 x 60, a portrait, so it is scaled to 320 x 480; the left
        // half ends up at the top (2,2) and the right half at the bottom (2,477).
        assertArrayEquals(new int[]{320, 480}, new int[]{upright.getWidth(), upright.getHeight()});
        assertTrue(near(upright.getPixel(2, 2), LEFT) && near(upright.getPixel(2, 477), RIGHT));

        // a photo that can't be read closes the screen and says so
        File gone = new File(photo(8, 8).getPath());
        // The uri still names a file, but the file no longer exists, so opening it fails.
        assertTrue(gone.delete());
        assertTrue(edit(Uri.fromFile(gone)).get().isFinishing());
        assertEquals("Image could not be Opened", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void framesStripTogglesAndEachButtonPutsItsFrameOnTop() throws Exception {
        EditActivity activity = edit(photo(20, 20)).get();
        View frames = activity.findViewById(R.id.scrollViewImages);
        View filters = activity.findViewById(R.id.FilterEffectView);
        // The filter strip is opened first to show that opening the frame strip hides it.
        activity.findViewById(R.id.effect).performClick();
        activity.findViewById(R.id.selectsuitbutton).performClick();
        assertEquals(View.INVISIBLE, filters.getVisibility());
        assertEquals(View.VISIBLE, frames.getVisibility());
        activity.findViewById(R.id.selectsuitbutton).performClick();
        assertEquals(View.INVISIBLE, frames.getVisibility());

        ImageView top = (ImageView) activity.findViewById(R.id.top);
        // Each imgButtonN must put mipmap img_N into the top view, compared pixel for pixel.
        for (int i = 13; i >= 1; i--) {
            activity.findViewById(id(activity, "imgButton" + i, "id")).performClick();
            Bitmap frame = BitmapFactory.decodeResource(activity.getResources(), id(activity, "img_" + i, "mipmap"));
            assertTrue("img_" + i, shown(top).sameAs(frame));
        }
    }

    @Test
    public void filtersStartFromTheOriginal() throws Exception {
        EditActivity activity = edit(photo(40, 40)).get();
        ImageView bottom = (ImageView) activity.findViewById(R.id.bottom);
        activity.findViewById(R.id.effect).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.FilterEffectView).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.scrollViewImages).getVisibility());

        // A copy is taken before any filter runs, so later comparisons have a fixed reference.
        Bitmap original = shown(bottom).copy(Bitmap.Config.ARGB_8888, false);
        Bitmap[] results = new Bitmap[21];
        for (int i = 1; i <= 20; i++) {
            activity.findViewById(id(activity, "Filter" + i, "id")).performClick();
            results[i] = shown(bottom);
            // Each of the 20 filters must change at least one pixel.
            assertFalse("Filter" + i, results[i].sameAs(original));
        }
        // brighter, bluer, darker in the corners than in the centre
        assertTrue(sum(results[5].getPixel(10, 20)) > sum(original.getPixel(10, 20)) + 60);
        assertTrue(Color.blue(results[12].getPixel(10, 20)) > Color.blue(original.getPixel(10, 20)) + 60);
        assertTrue(sum(results[15].getPixel(0, 0)) < sum(original.getPixel(0, 0)) - 60);
        // At (19,20), beside the centre of the 40 x 40 picture, Filter15 keeps the colour within
        // 7, while the corner (0,0) loses more than 60.
        assertTrue(near(results[15].getPixel(19, 20), original.getPixel(19, 20)));
        // Filter5 then Filter12 gives what Filter12 gives alone
        activity.findViewById(R.id.Filter5).performClick();
        activity.findViewById(R.id.Filter12).performClick();
        // A pixel-for-pixel match means nothing of Filter5 is left under Filter12.
        assertTrue(shown(bottom).sameAs(results[12]));
    }

    @Test
    public void flipMirrorsThePhotoAndBack() throws Exception {
        EditActivity activity = edit(photo(40, 40)).get();
        ImageView bottom = (ImageView) activity.findViewById(R.id.bottom);
        ImageView flip = (ImageView) activity.findViewById(R.id.flip);
        // A filter goes on first, so the test also shows that flipping keeps it.
        activity.findViewById(R.id.Filter5).performClick();
        Bitmap filtered = shown(bottom);

        flip.performClick();
        Bitmap flipped = shown(bottom);
        // Column x must equal column 39 - x of the filtered picture; it is checked at x = 0, 13,
        // 26 and 39 on row 7.
        for (int x = 0; x < 40; x += 13) {
            assertEquals(filtered.getPixel(39 - x, 7), flipped.getPixel(x, 7));
        }
        // The flip button's own icon alternates between flip_1 and flip_2 with each press.
        assertTrue(shown(flip).sameAs(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.flip_1)));
        flip.performClick();
        assertTrue(shown(bottom).sameAs(filtered));
        assertTrue(shown(flip).sameAs(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.flip_2)));
    }

    @Test
    public void saveWritesASquarePngOnceUntilThePictureChanges() throws Exception {
        EditActivity activity = edit(photo(40, 40)).get();
        ContentResolver resolver = activity.getContentResolver();
        View save = activity.findViewById(R.id.savebutton);
        // The save folder is saveFolderName directly under external storage; here a plain file is
        // first put in its place.
        File folder = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.saveFolderName));

        // with a file where the folder goes nothing is written, and neither save nor share claims otherwise
        assertTrue(folder.createNewFile());
        save.performClick();
        assertEquals("Image could not be Saved", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.shareimagebutton).performClick();
        assertEquals("Image could not be Saved", ShadowToast.getTextOfLatestToast());
        assertNull(shareScreen(activity));
        // Neither failed attempt registered anything with the media store.
        assertEquals(0, shadowOf(resolver).getInsertStatements().size());
        assertTrue(folder.delete());

        save.performClick();
        assertEquals("Image is Saved Successfully", ShadowToast.getTextOfLatestToast());
        // The saved uri is a file in that folder, named with the fixed prefix and a run of digits.
        File saved = new File(activity.mEditPresenter.savedImageUri.getPath());
        assertEquals(folder, saved.getParentFile());
        assertTrue(saved.getName().matches("3d_Photo_Effects_\\d+\\.png"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap picture = BitmapFactory.decodeStream(new FileInputStream(saved), null, options);
        assertEquals("image/png", options.outMimeType);
        // The picture is 320 x 320, a square the width of the 320-pixel screen, whatever the size
        // of the 40 x 40 photo.
        assertArrayEquals(new int[]{320, 320}, new int[]{picture.getWidth(), picture.getHeight()});
        assertEquals(1, shadowOf(resolver).getInsertStatements().size());
        // The file is registered under the external images uri, with its absolute path in the DATA
        // column.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(resolver).getInsertStatements().get(0).getUri());
        assertEquals(saved.getAbsolutePath(),
                shadowOf(resolver).getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));

        // A second save with no change writes no file and adds no insert, so the count stays 1.
        save.performClick();
        assertEquals("Image is Already Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(resolver).getInsertStatements().size());

        // Any filter counts as a change, so the next save writes a second file.
        activity.findViewById(R.id.Filter3).performClick();
        save.performClick();
        assertEquals("Image is Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(2, shadowOf(resolver).getInsertStatements().size());

        // as after a filter, a new frame, a flip or a touch of the photo lets the picture be saved again
        activity.findViewById(R.id.imgButton4).performClick();
        save.performClick();
        activity.findViewById(R.id.flip).performClick();
        save.performClick();
        activity.findViewById(R.id.bottom).dispatchTouchEvent(Fixtures.touch(MotionEvent.ACTION_DOWN, 10, 10));
        save.performClick();
        // Two earlier saves plus these three give five inserts and five files, so no save
        // overwrote another.
        assertEquals(5, shadowOf(resolver).getInsertStatements().size());
        assertEquals(5, folder.list().length);
    }

    @Test
    public void shareOpensTheShareScreenOnTheSavedPictureWhichSendsIt() throws Exception {
        // Without a network neither ad object is created, and share goes straight to the share
        // screen.
        network(false);
        EditActivity activity = edit(photo(40, 40)).get();
        assertNull(activity.mEditPresenter.fb_interstitial);
        assertNull(activity.mEditPresenter.mInterstitialAd_admob);
        activity.findViewById(R.id.shareimagebutton).performClick();

        // Share saved the picture first: the share screen receives the saved uri, and that file
        // exists.
        ShadowActivity.IntentForResult open = shareScreen(activity);
        assertEquals(2, open.requestCode);
        Uri saved = activity.mEditPresenter.savedImageUri;
        assertEquals(saved.toString(), open.intent.getStringExtra("imageToShare-uri"));
        assertTrue(new File(saved.getPath()).isFile());

        // ShareImage is built from that very intent, so it reads the same extra.
        ShareImage share = org.robolectric.Robolectric.buildActivity(ShareImage.class, open.intent).setup().get();
        assertNotNull(((ImageView) share.findViewById(R.id.sharedImage)).getDrawable());
        share.findViewById(R.id.shareButton).performClick();
        // The share button starts a chooser that wraps an ACTION_SEND carrying the saved PNG's
        // uri.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(saved, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void withANetworkTheAdsLoadShowAfterASaveAndBeforeAShareAndGoWithTheActivity() throws Exception {
        network(true);
        ActivityController<EditActivity> controller = edit(photo(40, 40));
        EditActivity activity = controller.get();
        assertNotNull(activity.mEditPresenter.mInterstitialAd_admob);
        // By the end of setup the Facebook ad has reported itself loaded.
        assertTrue(activity.mEditPresenter.fbAdIsLoaded);
        activity.findViewById(R.id.savebutton).performClick();
        // A save shows the loaded ad, which clears the flag, and opens no share screen on its own.
        assertFalse(activity.mEditPresenter.fbAdIsLoaded);
        assertNull(shareScreen(activity));
        com.facebook.ads.InterstitialAd ad = activity.mEditPresenter.fb_interstitial;
        // Destroying the activity invalidates the Facebook ad and sets the AdMob one to null.
        controller.pause().stop().destroy();
        assertTrue(ad.isAdInvalidated());
        assertNull(activity.mEditPresenter.mInterstitialAd_admob);

        activity = edit(photo(40, 40)).get();
        // On a fresh activity, sharing also shows the ad, and afterwards the share flag is down
        // and the share screen is open on the saved uri.
        activity.findViewById(R.id.shareimagebutton).performClick();
        assertFalse(activity.mEditPresenter.fbAdIsLoaded);
        assertFalse(activity.mEditPresenter.FLAG_OPEN_SHARE_PAGE);
        ShadowActivity.IntentForResult open = shareScreen(activity);
        assertEquals(2, open.requestCode);
        assertEquals(activity.mEditPresenter.savedImageUri.toString(), open.intent.getStringExtra("imageToShare-uri"));
    }
}
