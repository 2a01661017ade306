package com.daltevex.high_d.axis

/**
 * Told when an axis of a group changes: its range, its filter interval or its bins.
 */
interface AxisListener {
    /**
     * This takes no argument, so listeners read the axes again.
     */
    fun axisChanged()
}
