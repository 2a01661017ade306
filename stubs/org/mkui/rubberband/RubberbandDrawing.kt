// Stand-in for org.mkui.rubberband.RubberbandDrawing, written from this library's callers.
package org.mkui.rubberband

import com.daltevex.common.properties.Property
import com.daltevex.common.selection.SingleSelectionEvent
import com.daltevex.common.selection.SingleSelectionListener
import org.mkui.geom.Point2D
import org.mkui.geom.Rectangle
import org.mkui.geom.Rectangle2D
import org.mkui.graphics.AbstractIDrawing
import org.mkui.graphics.IGraphics
import org.mkui.graphics.colortheme.ColorTheme

/** Draws the dragged band of [rubberBand] in the theme's selection colour: a translucent fill and an outline. */
abstract class RubberbandDrawing(private val rubberBand: RubberBand) : AbstractIDrawing() {
    abstract val colorTheme: Property<ColorTheme>

    private val bandListener = object : SingleSelectionListener<Rectangle2D> {
        override fun selectionChanged(event: SingleSelectionEvent<Rectangle2D>) {
            notifyIDrawingChanged()
        }
    }

    init {
        rubberBand.rubberBand.addSingleSelectionListener(bandListener)
    }

    override val isActive: Boolean
        get() = rubberBand.rubberBandScreen != null

    override fun draw(g: IGraphics, point: Point2D?, width: Double, height: Double, clipBounds: Rectangle) {
        val r = rubberBand.rubberBandScreen ?: return
        val c = colorTheme.value.selection
        g.color = java.awt.Color(c.red, c.green, c.blue, 48)
        g.fillRectangle2D(r)
        g.color = c
        g.lineWidth = 1.0
        g.drawRectange(r.x.toInt(), r.y.toInt(), r.width.toInt(), r.height.toInt())
    }
}
