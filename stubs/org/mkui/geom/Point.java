// Stand-in for org.mkui.geom.Point, written from this library's callers.
package org.mkui.geom;

/** A screen point: x and y as double, ix and iy as the whole pixel. */
public class Point extends Point2D.Double {
    public Point(int x, int y) {
        super(x, y);
    }

    public Point(double x, double y) {
        super(x, y);
    }

    public int getIx() { return (int) Math.floor(getX()); }
    public int getIy() { return (int) Math.floor(getY()); }
}
