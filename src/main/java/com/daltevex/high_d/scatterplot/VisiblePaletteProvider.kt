/*
 * Supplies the visible palette of the owner's current color theme, read at each call.
 */
package com.daltevex.high_d.scatterplot

import org.mkui.canvas.PaletteProvider

internal class VisiblePaletteProvider(private val owner: AbstractScatterPlotView<*, *>) : PaletteProvider {
    override fun getPalette() = owner.colorTheme.value.visiblePalette
}
