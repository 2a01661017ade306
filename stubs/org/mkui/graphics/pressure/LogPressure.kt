// Stand-in for org.mkui.graphics.pressure.LogPressure, written from this library's callers.
package org.mkui.graphics.pressure

import kotlin.math.ln

class LogPressure : Pressure {
    override fun transform(v: Double): Double = ln(1.0 + v)
}
