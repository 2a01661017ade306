// Stand-in for org.mkui.graphics.pressure.Pressure, written from this library's callers.
package org.mkui.graphics.pressure

/** Maps the number of hits on a pixel to an intensity (monotonic). */
interface Pressure {
    fun transform(v: Double): Double
}
