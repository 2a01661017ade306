// Stand-in for org.mkui.geom.Point2D, written from this library's callers.
package org.mkui.geom;

public abstract class Point2D extends java.awt.geom.Point2D {
    public static class Double extends Point2D {
        private double x, y;

        public Double(double x, double y) {
            setLocation(x, y);
        }

        @Override public double getX() { return x; }
        @Override public double getY() { return y; }

        @Override
        public void setLocation(double x, double y) {
            this.x = x;
            this.y = y;
        }
    }
}
