package com.daltevex.high_d.distributions

import org.mkui.canvas.CPCanvas

/**
 * Draws the histograms on a canvas; its size is the canvas size.
 */
class DefaultDistributionsComponent<Row, Column, Value, Bin>(view: DistributionsView<Row, Column, Value, Bin>) : AbstractDistributionsComponent<Row, Column, Value, Bin>(view) {

    override val nativeComponent: CPCanvas
        get() = canvas

    override val height: Int
        get() = canvas.height

    override val width: Int
        get() = canvas.width

    override fun repaint() {
        canvas.redraw()
    }

    /**
     * Restarts the inherited timer before refreshing, so each call starts the timer's wait again.
     */
    override fun scheduleUpdate() {
        timer.restart()
        canvas.refresh()
    }
}
