/*
 * Returns a new `CPCanvas` on every call, as a plain function object.
 */
package com.daltevex.high_d.tablelens

import org.mkui.canvas.CPCanvas

/**
 * Creates canvases.
 */
internal object CanvasFactory : Function0<CPCanvas> {
    override fun invoke(): CPCanvas {
        return CPCanvas()
    }
}
