// Stand-in for the photofilters library (com.zomato.photofilters), which no registry here serves.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.geometry.Point;

// Maps the channels through curves that run straight from knot to knot: rgb for all three, then
// red, green and blue each for its own; null means no curve.
public class ToneCurveSubfilter extends PixelSubfilter {
    private final int[][] curves = new int[4][];

    public ToneCurveSubfilter(Point[] rgbKnots, Point[] redKnots, Point[] greenKnots, Point[] blueKnots) {
        Point[][] knots = {rgbKnots, redKnots, greenKnots, blueKnots};
        for (int i = 0; i < 4; i++) {
            curves[i] = knots[i] == null ? null : curve(knots[i]);
        }
    }

    // The curve's output for each input 0..255; before the first knot and after the last it stays level.
    private static int[] curve(Point[] knots) {
        int[] curve = new int[256];
        for (int in = 0; in < 256; in++) {
            int k = 0;
            while (k < knots.length - 1 && knots[k + 1].x < in) {
                k++;
            }
            Point a = knots[k];
            Point b = knots[Math.min(k + 1, knots.length - 1)];
            float t = b.x == a.x ? 0 : Math.max(0, Math.min(1, (in - a.x) / (b.x - a.x)));
            // Straight segments here; the library fits smooth Bezier curves through the knots.
            curve[in] = clamp(a.y + t * (b.y - a.y));
        }
        return curve;
    }

    @Override
    void filter(float[] rgb, int x, int y, int width, int height) {
        for (int c = 0; c < 3; c++) {
            if (curves[0] != null) {
                rgb[c] = curves[0][clamp(rgb[c])];
            }
            if (curves[c + 1] != null) {
                rgb[c] = curves[c + 1][clamp(rgb[c])];
            }
        }
    }
}
