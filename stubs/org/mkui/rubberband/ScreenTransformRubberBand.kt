// Stand-in for org.mkui.rubberband.ScreenTransformRubberBand, written from this library's callers.
package org.mkui.rubberband

import org.mkui.geom.Rectangle2D
import org.mkui.transform.MutableTwoDScreenTransform
import kotlin.math.max
import kotlin.math.min

/** A band whose getRubberBand() is in data coordinates, through [transform]; getRubberBandScreen() stays in pixels. */
class ScreenTransformRubberBand(private val transform: MutableTwoDScreenTransform) : SimpleRubberBand() {
    override fun toBand(screen: Rectangle2D): Rectangle2D {
        val x1 = transform.x.screenToWorld(screen.minX.toInt())
        val x2 = transform.x.screenToWorld(screen.maxX.toInt())
        val y1 = transform.y.screenToWorld(screen.minY.toInt())
        val y2 = transform.y.screenToWorld(screen.maxY.toInt())
        return Rectangle2D.Double(min(x1, x2), min(y1, y2), max(x1, x2) - min(x1, x2), max(y1, y2) - min(y1, y2))
    }
}
