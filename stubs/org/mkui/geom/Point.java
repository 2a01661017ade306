// Stand-in for org.mkui.geom.Point, written from this library's callers.
package org.mkui.geom;

/** A screen point: x and y as double, ix and iy as the whole pixel. */
public class Point extends Point2D {
    private double x, y;

    public Point(int x, int y) {
        setLocation(x, y);
    }

    public Point(double x, double y) {
        setLocation(x, y);
    }

    public int getIx() { return (int) Math.floor(x); }
    public int getIy() { return (int) Math.floor(y); }

    @Override public double getX() { return x; }
    @Override public double getY() { return y; }

    @Override
    public void setLocation(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
