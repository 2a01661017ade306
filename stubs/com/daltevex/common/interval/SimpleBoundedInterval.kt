// Stand-in for the outside type com.daltevex.common.interval.SimpleBoundedInterval, written from this library's callers.
package com.daltevex.common.interval

import java.util.concurrent.CopyOnWriteArrayList

/** A window [start, start + extent] kept inside the bounds [minimum, maximum]. */
class SimpleBoundedInterval(start: Double, extent: Double, minimum: Double, maximum: Double) : MutableBoundedInterval {
    private val listeners = CopyOnWriteArrayList<BoundedIntervalListener>()

    override var start = start
        private set
    override var extent = extent
        private set
    override var minimum = minimum
        private set
    override var maximum = maximum
        private set

    override val maximumExtent: Double
        get() = maximum - minimum

    init {
        clamp()
    }

    override fun setValue(start: Double, extent: Double) {
        val oldStart = this.start
        val oldExtent = this.extent
        this.start = start
        this.extent = extent
        clamp()
        if (this.start != oldStart || this.extent != oldExtent) fireChanged()
    }

    override fun setMinMax(min: Double, max: Double) {
        if (min == minimum && max == maximum) return
        minimum = min
        maximum = maxOf(min, max)
        clamp()
        fireChanged()
    }

    override fun reset() = setValue(minimum, maximumExtent)

    private fun clamp() {
        extent = extent.coerceIn(0.0, maximumExtent)
        start = start.coerceIn(minimum, maxOf(minimum, maximum - extent))
    }

    private fun fireChanged() {
        val event = BoundedIntervalEvent(this)
        for (listener in listeners) listener.boundedIntervalChanged(event)
    }

    override fun addBoundedIntervalListener(listener: BoundedIntervalListener) {
        listeners.add(listener)
    }

    override fun removeBoundedIntervalListener(listener: BoundedIntervalListener) {
        listeners.remove(listener)
    }
}
