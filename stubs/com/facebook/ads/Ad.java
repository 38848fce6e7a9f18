// Stand-in for Facebook's Audience Network SDK (com.facebook.ads), an ad service that is not
// rebuilt here: just what the app calls.
package com.facebook.ads;

public interface Ad {
    void destroy();
}
