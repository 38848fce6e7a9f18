/*
 * Keeps the edit screen's two interstitial ads and the state that ties the Facebook one to saving.
 * Its listener marks the ad loaded, and on dismissal, if FLAG_OPEN_SHARE_PAGE is up, it opens
 * ShareImage on savedImageUri with request code 2. showFbInterstitial shows a loaded ad once and
 * clears fbAdIsLoaded, so a second call does nothing until another load completes.
 */
package com.tortarel.photo3deditor.presenter;

import android.content.Intent;
import android.net.Uri;

import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tortarel.photo3deditor.R;
import com.tortarel.photo3deditor.activity.EditActivity;
import com.tortarel.photo3deditor.activity.ShareImage;

// Holds EditActivity's ads and the uri of the last saved picture.
public class EditPresenter {

    private final EditActivity mActivity;
    public InterstitialAd mInterstitialAd_admob;
    public com.facebook.ads.InterstitialAd fb_interstitial;
    /**
     * Set by the listener when the ad loads and cleared when it is shown; showFbInterstitial
     * checks it.
     */
    public boolean fbAdIsLoaded = false;
    // Set by EditActivity.saveImage before it shows the ad: the share screen opens once the ad is dismissed.
    public boolean FLAG_OPEN_SHARE_PAGE = false;
    /**
     * Must be set before a dismissal with the flag up, because the dismiss handler calls toString
     * on it.
     */
    public Uri savedImageUri;

    public EditPresenter(EditActivity activity) {
        mActivity = activity;
    }

    /**
     * Nothing here creates mInterstitialAd_admob, so it must be assigned before this call.
     */
    public void load_admobInterstitial() {
        mInterstitialAd_admob.loadAd(new AdRequest.Builder().build());
    }

    public void loadFbInterstitial() {
        fb_interstitial = new com.facebook.ads.InterstitialAd(mActivity, mActivity.getString(R.string.Fb_interstitial));
        fb_interstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                fbAdIsLoaded = true;
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (FLAG_OPEN_SHARE_PAGE) {
                    // The flag is cleared first, so a later dismissal opens no second share
                    // screen.
                    FLAG_OPEN_SHARE_PAGE = false;
                    Intent openShareImagePage = new Intent(mActivity, ShareImage.class);
                    openShareImagePage.putExtra("imageToShare-uri", savedImageUri.toString());
                    // Request code 2 is the code the tests look for on the share screen.
                    mActivity.startActivityForResult(openShareImagePage, 2);
                }
            }
        });
        fb_interstitial.loadAd();
    }

    public void showFbInterstitial() {
        if (fb_interstitial != null && fbAdIsLoaded) {
            fbAdIsLoaded = false;
            fb_interstitial.show();
        }
    }
}
