// Stand-in for the photofilters library (com.zomato.photofilters), which no registry here serves.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public interface SubFilter {
    Bitmap process(Bitmap inputImage);
}
