/*
 * Supplies the ghosted palette of the owner's current color theme, read at each call.
 */
package com.daltevex.high_d.scatterplot

import org.mkui.canvas.PaletteProvider

internal class GhostedPaletteProvider(private val owner: AbstractScatterPlotView<*, *>) : PaletteProvider {
    override fun getPalette() = owner.colorTheme.value.ghostedPalette
}
