// Stand-in for org.mkui.canvas.PaletteProvider, written from this library's callers.
package org.mkui.canvas

import org.mkui.palette.FixedPalette

/** Read on every paint, so a theme change shows at the next repaint. */
interface PaletteProvider {
    fun getPalette(): FixedPalette
}
