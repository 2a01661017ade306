// Stand-in for org.mkui.geom.Rectangle2D, written from this library's callers.
package org.mkui.geom;

/** A java.awt.geom rectangle whose union and intersection stay org.mkui rectangles. */
public abstract class Rectangle2D extends java.awt.geom.Rectangle2D {
    @Override
    public Rectangle2D createIntersection(java.awt.geom.Rectangle2D r) {
        Rectangle2D result = new Rectangle2D.Double();
        java.awt.geom.Rectangle2D.intersect(this, r, result);
        return result;
    }

    @Override
    public Rectangle2D createUnion(java.awt.geom.Rectangle2D r) {
        Rectangle2D result = new Rectangle2D.Double();
        java.awt.geom.Rectangle2D.union(this, r, result);
        return result;
    }

    public static class Double extends Rectangle2D {
        private double x, y, width, height;

        public Double() {
        }

        public Double(double x, double y, double width, double height) {
            setRect(x, y, width, height);
        }

        @Override public double getX() { return x; }
        @Override public double getY() { return y; }
        @Override public double getWidth() { return width; }
        @Override public double getHeight() { return height; }
        @Override public boolean isEmpty() { return width <= 0.0 || height <= 0.0; }

        @Override
        public void setRect(double x, double y, double width, double height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        @Override
        public int outcode(double px, double py) {
            int out = 0;
            if (width <= 0) out |= OUT_LEFT | OUT_RIGHT;
            else if (px < x) out |= OUT_LEFT;
            else if (px > x + width) out |= OUT_RIGHT;
            if (height <= 0) out |= OUT_TOP | OUT_BOTTOM;
            else if (py < y) out |= OUT_TOP;
            else if (py > y + height) out |= OUT_BOTTOM;
            return out;
        }
    }
}
