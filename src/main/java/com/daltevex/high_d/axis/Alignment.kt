package com.daltevex.high_d.axis

/**
 * Where an axis sits in its slot: at the left edge, the centre or the right edge; Fill puts the
 * first axis at 0 and the last at 1.
 */
enum class Alignment {
    /**
     * Fill puts n axes across n - 1 gaps, from one edge to the other.
     */
    Left, Center, Fill, Right
}
