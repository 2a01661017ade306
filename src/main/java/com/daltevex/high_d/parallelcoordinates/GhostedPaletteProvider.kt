/*
 * Supplies the current colour theme's ghosted palette, looked up on each call so a theme change is
 * picked up at once.
 */
package com.daltevex.high_d.parallelcoordinates

import org.mkui.canvas.PaletteProvider
import org.mkui.palette.FixedPalette

internal class GhostedPaletteProvider<Row, Column>(private val component: AbstractParallelCoordinatesComponent<Row, Column>) : PaletteProvider {
    override fun getPalette(): FixedPalette
        = component.view.colorTheme.value.ghostedPalette
}
