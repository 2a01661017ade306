// Stand-in for the outside type com.daltevex.common.interval.MutableBoundedInterval, written from this library's callers.
package com.daltevex.common.interval

interface MutableBoundedInterval {
    val start: Double
    val extent: Double
    val minimum: Double
    val maximum: Double
    val maximumExtent: Double

    fun setValue(start: Double, extent: Double)

    fun setMinMax(min: Double, max: Double)

    fun reset()

    fun addBoundedIntervalListener(listener: BoundedIntervalListener)

    fun removeBoundedIntervalListener(listener: BoundedIntervalListener)
}
