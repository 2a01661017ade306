// Stand-in for org.mkui.geom.Rectangle, written from this library's callers.
package org.mkui.geom;

/** A rectangle on whole pixels. */
public class Rectangle extends Rectangle2D.Double {
    public Rectangle(int x, int y, int width, int height) {
        super(x, y, width, height);
    }
}
