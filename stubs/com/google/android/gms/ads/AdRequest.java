// Stand-in for Google's AdMob SDK (com.google.android.gms.ads), an ad service that is not rebuilt
// here: just what the app calls.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
