// Stand-in for org.mkui.graphics.colortheme.LightColorTheme, written from this library's callers.
package org.mkui.graphics.colortheme

import org.mkui.color.MkColor
import org.mkui.palette.FixedPalette

/** Dark marks on white: grey for filtered rows, blue for visible ones, red for the selection. */
class LightColorTheme : ColorTheme {
    override val background: MkColor? = MkColor.WHITE
    override val foreground: MkColor = MkColor(64, 64, 64)
    override val selection: MkColor = MkColor(215, 25, 28)
    override val probing: MkColor = MkColor(255, 140, 0)
    override val isDark: Boolean = false
    override val palette = FixedPalette(MkColor(245, 245, 245), MkColor(37, 37, 37))
    override val ghostedPalette = FixedPalette(MkColor(230, 230, 230), MkColor(150, 150, 150))
    override val visiblePalette = FixedPalette(MkColor(158, 202, 225), MkColor(8, 48, 107))
    override val selectedPalette = FixedPalette(MkColor(252, 146, 114), MkColor(165, 15, 21))
}
