// Stand-in for the photofilters library (com.zomato.photofilters), which no registry here serves.
package com.zomato.photofilters.imageprocessors.subfilters;

// Stretches each channel about the mid grey by the factor; 1 leaves it unchanged.
public class ContrastSubfilter extends PixelSubfilter {
    private final float contrast;

    public ContrastSubfilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    void filter(float[] rgb, int x, int y, int width, int height) {
        for (int c = 0; c < 3; c++) {
            rgb[c] = (rgb[c] - 128) * contrast + 128;
        }
    }
}
