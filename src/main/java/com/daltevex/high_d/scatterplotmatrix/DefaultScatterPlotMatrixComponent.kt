package com.daltevex.high_d.scatterplotmatrix

import org.mkui.canvas.CPCanvas

/**
 * Draws the matrix on its canvas; the cells take the canvas size.
 */
class DefaultScatterPlotMatrixComponent<Row, Column>(view: ScatterPlotMatrixView<Row, Column>) : AbstractScatterPlotMatrixComponent<Row, Column>(view) {

    /**
     * The size is the canvas's, so the cells follow the canvas when it is resized.
     */
    override val height: Int
        get() = canvas.height

    override val width: Int
        get() = canvas.width

    override fun repaint() {
        canvas.redraw()
    }

    override fun scheduleUpdate() {
        timer.restart()
    }

    /**
     * Typed as CPCanvas, so the view can add mouse listeners on it directly.
     */
    override val nativeComponent: CPCanvas
        get() = canvas
}
