/*
 * Acts as a factory that builds a new canvas on every invocation.
 */
package com.daltevex.high_d.scatterplot

import org.mkui.canvas.CPCanvas

internal object CanvasInitializer : () -> CPCanvas {
    override fun invoke(): CPCanvas {
        return CPCanvas()
    }
}
