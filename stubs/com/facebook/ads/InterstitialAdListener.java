// Stand-in for Facebook's Audience Network SDK (com.facebook.ads), an ad service that is not
// rebuilt here: just the callbacks that the app uses.
package com.facebook.ads;

public interface InterstitialAdListener {
    void onAdLoaded(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
