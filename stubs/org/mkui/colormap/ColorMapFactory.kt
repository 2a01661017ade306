// Stand-in for org.mkui.colormap.ColorMapFactory, written from this library's callers.
package org.mkui.colormap

import org.mkui.color.MkColor
import org.mkui.palette.FixedPalette

/** Hands colour mappings the colours for values normalised to 0..1 (low = blue, high = red). */
class ColorMapFactory {
    private val palette = FixedPalette(MkColor(49, 54, 149), MkColor(215, 48, 39), 256)

    fun getColor(fraction: Double): MkColor = palette.getColor(fraction)
}
