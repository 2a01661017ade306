package com.daltevex.high_d.parallelcoordinates

import javax.swing.JComponent
import javax.swing.SwingUtilities
import org.mkui.canvas.CPCanvas

/**
 * Draws one level of the parallel coordinates on its canvas, in the level's coordinates.
 */
class DefaultParallelCoordinatesComponent<Row, Column>(view: ParallelCoordinatesView<Row, Column>, canvas: CPCanvas, level: Int)
    : AbstractParallelCoordinatesComponent<Row, Column>(view, canvas, level) {

    override fun refresh() {
        canvas.refresh()
    }

    override fun repaint() {
        canvas.redraw()
    }

    override fun scheduleUpdate() {
        // Restarts the inherited timer before refreshing, so each call starts the timer's wait
        // again.
        timer.restart()
        canvas.refresh()
    }

    override val width: Int
        get() = canvas.width

    override val height: Int
        get() = canvas.height

    override val nativeComponent: JComponent
        get() = canvas

    /**
     * The canvas draws on the Swing thread, so this waits until what is queued there has run.
     */
    override fun waitUntilReady() {
        // invokeAndWait throws when called on the Swing thread itself, so there this returns at
        // once.
        if (!SwingUtilities.isEventDispatchThread()) SwingUtilities.invokeAndWait {}
    }

    override fun reset() {
        // The cache is cleared before the overplots are made again.
        clearCache()
        createOverplots()
    }
}
