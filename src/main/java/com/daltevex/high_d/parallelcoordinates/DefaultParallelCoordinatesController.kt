package com.daltevex.high_d.parallelcoordinates

/**
 * Listens to the mouse on the view it is given and leaves the one it had.
 */
class DefaultParallelCoordinatesController<Row, Column> : AbstractParallelCoordinatesController<Row, Column>() {

    override var view: ParallelCoordinatesView<Row, Column>? = null
        set(value) {
            // Detach from the old view first, or it would keep sending events to this controller.
            field?.let {
                it.removeMouseListener(mouseListener)
                it.removeMouseMotionListener(mouseListener)
            }
            field = value
            value?.let {
                it.addMouseListener(mouseListener)
                it.addMouseMotionListener(mouseListener)
            }
        }
}
