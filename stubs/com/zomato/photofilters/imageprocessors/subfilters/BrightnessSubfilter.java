// Stand-in for the photofilters library (com.zomato.photofilters), which no registry here serves.
package com.zomato.photofilters.imageprocessors.subfilters;

// Adds the value to R, G and B.
public class BrightnessSubfilter extends PixelSubfilter {
    private final int brightness;

    public BrightnessSubfilter(int brightness) {
        this.brightness = brightness;
    }

    @Override
    void filter(float[] rgb, int x, int y, int width, int height) {
        for (int c = 0; c < 3; c++) {
            rgb[c] += brightness;
        }
    }
}
