// Part of the stand-in for org.mkui.canvas.CPCanvas (written from this library's callers): IGraphics over a Graphics2D.
package org.mkui.canvas

import org.mkui.geom.Point2D
import org.mkui.geom.Rectangle2D
import org.mkui.geom.Shape
import org.mkui.graphics.IGraphics
import java.awt.BasicStroke
import java.awt.Color
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.geom.Ellipse2D
import java.awt.geom.Line2D
import kotlin.math.floor

internal class Java2DGraphics(private val g: Graphics2D) : IGraphics {
    private var lineWidth = 1.0
    private var textBaseline = IGraphics.TextBaseline.Alphabetic

    init {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
    }

    override fun getColor(): Color = g.color

    override fun setColor(color: Color?) {
        if (color != null) g.color = color
    }

    override fun getLineWidth(): Double = lineWidth

    override fun setLineWidth(width: Double) {
        lineWidth = width
        g.stroke = BasicStroke(width.toFloat())
    }

    override fun getTextBaseline(): IGraphics.TextBaseline = textBaseline

    override fun setTextBaseline(baseline: IGraphics.TextBaseline) {
        textBaseline = baseline
    }

    override fun isThreadSafe(): Boolean = false

    override fun fillCircle(box: Rectangle2D) = g.fill(Ellipse2D.Double(box.x, box.y, box.width, box.height))

    override fun drawLine(x1: Int, y1: Int, x2: Int, y2: Int) = g.drawLine(x1, y1, x2, y2)

    override fun drawLine(x1: Double, y1: Double, x2: Double, y2: Double) = g.draw(Line2D.Double(x1, y1, x2, y2))

    override fun drawShape(shape: Shape) = g.draw(shape)

    override fun fillRectangle(x: Int, y: Int, width: Int, height: Int) = g.fillRect(x, y, width, height)

    override fun fillRectangle2D(rectangle: Rectangle2D) = g.fill(rectangle)

    override fun drawRectange(x: Int, y: Int, width: Int, height: Int) = g.drawRect(x, y, width, height)

    override fun drawPoint(point: Point2D) = g.fillRect(floor(point.x).toInt(), floor(point.y).toInt(), 1, 1)

    override fun getStringBounds(text: String): Rectangle2D {
        val b = g.fontMetrics.getStringBounds(text, g)
        return Rectangle2D.Double(b.x, b.y, b.width, b.height)
    }

    override fun drawString(text: String, x: Float, y: Float) {
        val m = g.fontMetrics
        val dy = if (textBaseline == IGraphics.TextBaseline.Middle) (m.ascent - m.descent) / 2f else 0f
        g.drawString(text, x, y + dy)
    }
}
