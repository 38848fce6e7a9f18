// Stand-in for the photofilters library (com.zomato.photofilters), which no registry here serves.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.content.Context;

// Darkens toward the corners, the more the higher alpha (0..255); the centre stays as it is.
public class VignetteSubfilter extends PixelSubfilter {
    private final float strength;

    public VignetteSubfilter(Context context, int alpha) {
        // Context ignored here; the library loads a vignette image.
        strength = alpha / 255f;
    }

    @Override
    void filter(float[] rgb, int x, int y, int width, int height) {
        float dx = (x + 0.5f) / width - 0.5f;
        float dy = (y + 0.5f) / height - 0.5f;
        // 0 at the centre, 1 in the corners
        float distance = (dx * dx + dy * dy) * 2;
        for (int c = 0; c < 3; c++) {
            rgb[c] *= 1 - strength * distance;
        }
    }
}
