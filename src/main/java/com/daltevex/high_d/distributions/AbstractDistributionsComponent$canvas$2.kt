package com.daltevex.high_d.distributions

import org.mkui.canvas.CPCanvas

/**
 * Supplies a fresh CPCanvas on each invocation.
 */
object CanvasFactory: () -> CPCanvas {
    override fun invoke(): CPCanvas {
        return CPCanvas()
    }
}
