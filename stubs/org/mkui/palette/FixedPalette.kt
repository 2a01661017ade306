// Stand-in for org.mkui.palette.FixedPalette, written from this library's callers.
package org.mkui.palette

import org.mkui.color.MkColor
import kotlin.math.roundToInt

/** A ramp of [size] colours from [from] to [to], alpha included; getColor(0.0) is the first, getColor(1.0) the last. */
class FixedPalette(from: MkColor, to: MkColor, size: Int = 64) {
    private val colors = List(size) { i ->
        val t = i / (size - 1.0)
        fun mix(a: Int, b: Int) = (a + (b - a) * t).roundToInt()
        MkColor(mix(from.red, to.red), mix(from.green, to.green), mix(from.blue, to.blue), mix(from.alpha, to.alpha))
    }

    fun getColor(value: Double): MkColor = colors[(value.coerceIn(0.0, 1.0) * (colors.size - 1)).roundToInt()]
}
