package org.velvivo;

/**
 * A pixel position in a matched image; the native matcher sets x and y directly.
 */
public class Point {
    public int x;
    public int y;

    @Override
    public String toString() {
        return "Point{" + x + ", " + y + '}';
    }
}
