// Stand-in for org.mkui.rubberband.SimpleRubberBand, written from this library's callers.
package org.mkui.rubberband

import com.daltevex.common.selection.MutableSingleSelection
import com.daltevex.common.selection.SimpleSingleSelection
import org.mkui.geom.Rectangle2D
import kotlin.math.abs
import kotlin.math.min

/** A band in screen pixels: anchored where it starts, stretched to the pointer. */
open class SimpleRubberBand : RubberBand {
    private val band: MutableSingleSelection<Rectangle2D> = SimpleSingleSelection()
    private var screen: Rectangle2D? = null
    private var anchorX = 0
    private var anchorY = 0

    override fun getRubberBand(): MutableSingleSelection<Rectangle2D> = band

    override fun getRubberBandScreen(): Rectangle2D? = screen

    override fun startRubberBand(x: Int, y: Int) {
        anchorX = x
        anchorY = y
    }

    override fun stretchRubberBand(x: Int, y: Int) {
        val r = Rectangle2D.Double(min(x, anchorX).toDouble(), min(y, anchorY).toDouble(), abs(x - anchorX).toDouble(), abs(y - anchorY).toDouble())
        screen = r
        band.setSelected(toBand(r))
    }

    override fun stopRubberBand() {
        screen = null
        band.setSelected(null)
    }

    /** The band, in the coordinates getRubberBand() reports, for a screen rectangle. */
    protected open fun toBand(screen: Rectangle2D): Rectangle2D = screen
}
