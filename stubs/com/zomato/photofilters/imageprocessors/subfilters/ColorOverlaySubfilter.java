// Stand-in for the photofilters library (com.zomato.photofilters), which no registry here serves.
package com.zomato.photofilters.imageprocessors.subfilters;

// Tints with a colour: each channel is raised by depth times its factor.
public class ColorOverlaySubfilter extends PixelSubfilter {
    private final float[] tint;

    public ColorOverlaySubfilter(int depth, float red, float green, float blue) {
        tint = new float[]{depth * red, depth * green, depth * blue};
    }

    @Override
    void filter(float[] rgb, int x, int y, int width, int height) {
        for (int c = 0; c < 3; c++) {
            rgb[c] += tint[c];
        }
    }
}
