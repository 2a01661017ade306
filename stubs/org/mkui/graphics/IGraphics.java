// Stand-in for org.mkui.graphics.IGraphics, written from this library's callers.
package org.mkui.graphics;

import java.awt.Color;
import org.mkui.geom.Point2D;
import org.mkui.geom.Rectangle2D;
import org.mkui.geom.Shape;

/** The drawing surface a canvas hands to its drawings. */
public interface IGraphics {
    enum TextBaseline { Alphabetic, Middle }

    Color getColor();

    /** A null colour keeps the current one. */
    void setColor(Color color);

    double getLineWidth();

    void setLineWidth(double width);

    TextBaseline getTextBaseline();

    void setTextBaseline(TextBaseline baseline);

    /** Whether drawings may draw on this from several threads at once. */
    boolean isThreadSafe();

    void fillCircle(Rectangle2D box);

    void drawLine(int x1, int y1, int x2, int y2);

    void drawLine(double x1, double y1, double x2, double y2);

    void drawShape(Shape shape);

    void fillRectangle(int x, int y, int width, int height);

    void fillRectangle2D(Rectangle2D rectangle);

    void drawRectange(int x, int y, int width, int height);

    void drawPoint(Point2D point);

    Rectangle2D getStringBounds(String text);

    void drawString(String text, float x, float y);
}
