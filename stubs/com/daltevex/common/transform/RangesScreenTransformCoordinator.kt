// Stand-in for the outside type com.daltevex.common.transform.RangesScreenTransformCoordinator, written from this library's callers.
package com.daltevex.common.transform

import com.daltevex.common.interval.BoundedIntervalEvent
import com.daltevex.common.interval.BoundedIntervalListener
import com.daltevex.common.interval.MutableBoundedInterval

/** Keeps the x ranges and the y ranges of linked views in step. */
class RangesScreenTransformCoordinator {
    private val xRanges = LinkedHashSet<MutableBoundedInterval>()
    private val yRanges = LinkedHashSet<MutableBoundedInterval>()
    private var updating = false

    private val xListener = object : BoundedIntervalListener {
        override fun boundedIntervalChanged(event: BoundedIntervalEvent) = copy(event.source, xRanges)
    }
    private val yListener = object : BoundedIntervalListener {
        override fun boundedIntervalChanged(event: BoundedIntervalEvent) = copy(event.source, yRanges)
    }

    fun setRanges(x: MutableBoundedInterval, y: MutableBoundedInterval) {
        if (xRanges.add(x)) x.addBoundedIntervalListener(xListener)
        if (yRanges.add(y)) y.addBoundedIntervalListener(yListener)
    }

    private fun copy(from: MutableBoundedInterval, ranges: Set<MutableBoundedInterval>) {
        if (updating) return
        updating = true
        try {
            for (range in ranges) if (range !== from) {
                range.setMinMax(from.minimum, from.maximum)
                range.setValue(from.start, from.extent)
            }
        } finally {
            updating = false
        }
    }
}
