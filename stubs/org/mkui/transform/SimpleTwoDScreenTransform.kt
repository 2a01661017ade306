// Stand-in for org.mkui.transform.SimpleTwoDScreenTransform, written from this library's callers.
package org.mkui.transform

import com.daltevex.common.interval.BoundedIntervalEvent
import com.daltevex.common.interval.BoundedIntervalListener
import com.daltevex.common.interval.MutableBoundedInterval
import com.daltevex.common.transform.ScreenTransformEvent
import com.daltevex.common.transform.ScreenTransformListener
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.roundToInt

/** Maps each interval's visible window [start, start + extent] onto [margin, size - margin]; y grows upwards. */
class SimpleTwoDScreenTransform(xRange: MutableBoundedInterval, yRange: MutableBoundedInterval) : MutableTwoDScreenTransform {
    private val listeners = CopyOnWriteArrayList<ScreenTransformListener>()

    private inner class Axis(private val range: MutableBoundedInterval, private val inverted: Boolean) : MutableOneDScreenTransform {
        var size = 0
        var margin = 0

        private val span: Double get() = (size - 2 * margin).coerceAtLeast(1).toDouble()

        override fun worldToScreen(v: Double): Int {
            val f = if (range.extent == 0.0) 0.5 else (v - range.start) / range.extent
            return (margin + (if (inverted) 1 - f else f) * span).roundToInt()
        }

        override fun screenToWorld(px: Int): Double {
            val f = (px - margin) / span
            return range.start + (if (inverted) 1 - f else f) * range.extent
        }

        override fun setScreenMargins(px: Int) {
            margin = px
            fireChanged()
        }
    }

    override val x: MutableOneDScreenTransform = Axis(xRange, false)
    override val y: MutableOneDScreenTransform = Axis(yRange, true)

    init {
        val rangeListener = object : BoundedIntervalListener {
            override fun boundedIntervalChanged(event: BoundedIntervalEvent) {
                fireChanged()
            }
        }
        xRange.addBoundedIntervalListener(rangeListener)
        yRange.addBoundedIntervalListener(rangeListener)
    }

    override fun setScreenSize(width: Int, height: Int) {
        (x as Axis).size = width
        (y as Axis).size = height
        fireChanged()
    }

    override fun addScreenTransformListener(l: ScreenTransformListener) {
        listeners.add(l)
    }

    private fun fireChanged() {
        val event = ScreenTransformEvent(this)
        for (l in listeners) l.transformChanged(event)
    }
}
