package com.daltevex.high_d.axis.locations

import com.daltevex.high_d.axis.Alignment
import com.daltevex.high_d.axis.AxisModel

/**
 * Places the axes of a group: a location is a fraction, 0 to 1, of the group width.
 */
interface AxisLocations<Row, Column> {
    /**
     * Fill reaches both edges, while the other alignments leave room at one or both ends.
     */
    fun getLocation(alignment: Alignment, axisModel: AxisModel<Row, Column>): Double

    /**
     * Overrides the location that getLocation returns for this alignment and axis.
     */
    fun setLocation(alignment: Alignment, axisModel: AxisModel<Row, Column>, location: Double)
}
