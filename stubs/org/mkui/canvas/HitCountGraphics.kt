// Part of the stand-in for org.mkui.canvas.CPCanvas (written from this library's callers): an IGraphics that counts, per pixel, the marks that cover it.
package org.mkui.canvas

import org.mkui.geom.Point2D
import org.mkui.geom.Rectangle2D
import org.mkui.geom.Shape
import org.mkui.graphics.IGraphics
import java.awt.Color
import java.awt.Font
import java.awt.font.FontRenderContext
import java.awt.geom.PathIterator
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor

/** Rasterises marks one pixel wide; [count] holds the hits per pixel, [sums] (when kept) the summed colour components r, g, b, a. */
internal class HitCountGraphics(private val width: Int, private val height: Int, keepColors: Boolean) : IGraphics {
    val count = IntArray(width * height)
    val sums: Array<IntArray>? = if (keepColors) Array(4) { IntArray(width * height) } else null
    private var color: Color = Color.BLACK
    private var lineWidth = 1.0
    private var textBaseline = IGraphics.TextBaseline.Alphabetic

    private fun hit(x: Int, y: Int) {
        if (x < 0 || y < 0 || x >= width || y >= height) return
        val i = y * width + x
        count[i]++
        sums?.let {
            it[0][i] += color.red
            it[1][i] += color.green
            it[2][i] += color.blue
            it[3][i] += color.alpha
        }
    }

    private fun line(x1: Int, y1: Int, x2: Int, y2: Int, skipFirst: Boolean) {
        val dx = abs(x2 - x1)
        val dy = -abs(y2 - y1)
        val sx = if (x1 < x2) 1 else -1
        val sy = if (y1 < y2) 1 else -1
        var err = dx + dy
        var x = x1
        var y = y1
        var first = true
        while (true) {
            if (!(first && skipFirst)) hit(x, y)
            first = false
            if (x == x2 && y == y2) break
            val e2 = 2 * err
            if (e2 >= dy) { err += dy; x += sx }
            if (e2 <= dx) { err += dx; y += sy }
        }
    }

    /** Hits each pixel whose centre lies in the area, or the pixel under its centre when none does. */
    private fun fillArea(r: Rectangle2D, inside: (Double, Double) -> Boolean) {
        if (r.width <= 0 || r.height <= 0) return
        var any = false
        for (py in floor(r.minY).toInt() until ceil(r.maxY).toInt()) {
            for (px in floor(r.minX).toInt() until ceil(r.maxX).toInt()) {
                if (inside(px + 0.5, py + 0.5)) { hit(px, py); any = true }
            }
        }
        if (!any) hit(floor(r.centerX).toInt(), floor(r.centerY).toInt())
    }

    override fun getColor(): Color = color

    override fun setColor(color: Color?) {
        if (color != null) this.color = color
    }

    override fun getLineWidth(): Double = lineWidth

    override fun setLineWidth(width: Double) {
        lineWidth = width
    }

    override fun getTextBaseline(): IGraphics.TextBaseline = textBaseline

    override fun setTextBaseline(baseline: IGraphics.TextBaseline) {
        textBaseline = baseline
    }

    override fun isThreadSafe(): Boolean = false

    override fun fillCircle(box: Rectangle2D) {
        val rx = box.width / 2
        val ry = box.height / 2
        fillArea(box) { x, y -> ((x - box.centerX) / rx).let { it * it } + ((y - box.centerY) / ry).let { it * it } <= 1.0 }
    }

    override fun drawLine(x1: Int, y1: Int, x2: Int, y2: Int) = line(x1, y1, x2, y2, false)

    override fun drawLine(x1: Double, y1: Double, x2: Double, y2: Double) =
        line(floor(x1).toInt(), floor(y1).toInt(), floor(x2).toInt(), floor(y2).toInt(), false)

    override fun drawShape(shape: Shape) {
        val pi = shape.getPathIterator(null, 0.5)
        val p = DoubleArray(6)
        var startX = 0
        var startY = 0
        var x = 0
        var y = 0
        while (!pi.isDone) {
            when (pi.currentSegment(p)) {
                PathIterator.SEG_MOVETO -> {
                    x = floor(p[0]).toInt(); y = floor(p[1]).toInt(); startX = x; startY = y
                    hit(x, y)
                }
                PathIterator.SEG_LINETO -> {
                    val nx = floor(p[0]).toInt()
                    val ny = floor(p[1]).toInt()
                    line(x, y, nx, ny, true)
                    x = nx; y = ny
                }
                PathIterator.SEG_CLOSE -> {
                    line(x, y, startX, startY, true)
                    x = startX; y = startY
                }
            }
            pi.next()
        }
    }

    override fun fillRectangle(x: Int, y: Int, width: Int, height: Int) {
        for (py in y until y + height) for (px in x until x + width) hit(px, py)
    }

    override fun fillRectangle2D(rectangle: Rectangle2D) = fillArea(rectangle) { x, y -> rectangle.contains(x, y) }

    override fun drawRectange(x: Int, y: Int, width: Int, height: Int) {
        line(x, y, x + width, y, false)
        line(x + width, y, x + width, y + height, true)
        line(x + width, y + height, x, y + height, true)
        if (height > 1) line(x, y + height, x, y + 1, true)
    }

    override fun drawPoint(point: Point2D) = hit(floor(point.x).toInt(), floor(point.y).toInt())

    override fun getStringBounds(text: String): Rectangle2D {
        val b = FONT.getStringBounds(text, FontRenderContext(null, true, true))
        return Rectangle2D.Double(b.x, b.y, b.width, b.height)
    }

    /** Text is not counted. */
    override fun drawString(text: String, x: Float, y: Float) {}

    private companion object {
        val FONT = Font(Font.SANS_SERIF, Font.PLAIN, 12)
    }
}
