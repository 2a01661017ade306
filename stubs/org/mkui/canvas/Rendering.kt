// Stand-in for org.mkui.canvas.Rendering, written from this library's callers.
package org.mkui.canvas

/** How a density layer turns overlapping marks into colour. */
enum class Rendering {
    /** Hits per pixel through the pressure and the palette ramp. */
    Density,

    /** One translucent palette colour; overlaps get more opaque. */
    AlphaBlended
}
