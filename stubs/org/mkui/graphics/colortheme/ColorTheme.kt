// Stand-in for org.mkui.graphics.colortheme.ColorTheme, written from this library's callers.
package org.mkui.graphics.colortheme

import org.mkui.color.MkColor
import org.mkui.palette.FixedPalette

interface ColorTheme {
    /** Null: leave the background as it is. */
    val background: MkColor?
    val foreground: MkColor
    val selection: MkColor
    val probing: MkColor
    val isDark: Boolean

    /** Ramps from low to high density, each readable on the background. */
    val palette: FixedPalette
    val ghostedPalette: FixedPalette
    val visiblePalette: FixedPalette
    val selectedPalette: FixedPalette
}
