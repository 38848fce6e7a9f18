// Stand-in for the photofilters library (com.zomato.photofilters), which no registry here serves.
package com.zomato.photofilters.geometry;

// A knot of a tone curve: x in, y out, 0..255.
public class Point {
    public final float x;
    public final float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
