// Stand-in for org.mkui.graphics.pressure.LinearPressure, written from this library's callers.
package org.mkui.graphics.pressure

class LinearPressure : Pressure {
    override fun transform(v: Double): Double = v
}
