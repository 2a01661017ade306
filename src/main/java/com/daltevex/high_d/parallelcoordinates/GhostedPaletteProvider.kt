package com.daltevex.high_d.parallelcoordinates

import org.mkui.canvas.PaletteProvider
import org.mkui.palette.FixedPalette

/**
 * Reads the theme on every access, so a theme change takes effect without rebuilding the provider.
 */
internal class GhostedPaletteProvider(private val component: AbstractParallelCoordinatesComponent) : PaletteProvider {
    override val palette: FixedPalette
        get() = component.view.colorTheme.value.ghostedPalette
}
