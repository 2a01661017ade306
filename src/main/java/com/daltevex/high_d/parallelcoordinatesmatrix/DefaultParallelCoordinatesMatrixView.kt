package com.daltevex.high_d.parallelcoordinatesmatrix

import com.daltevex.high_d.parallelcoordinates.DefaultParallelCoordinates
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinates
import javax.swing.JComponent
import org.mkui.component.CPComponent

/**
 * Draws the axis paths in the parallel coordinates it embeds and shows them.
 */
class DefaultParallelCoordinatesMatrixView<Row, Column> : AbstractParallelCoordinatesMatrixView<Row, Column>(), CPComponent {

    override fun createParallelCoordinates(): ParallelCoordinates<Row, Column> = DefaultParallelCoordinates()

    /**
     * The axis order changed: the paths are made again.
     */
    override fun refresh() {
        // Before a model is set there are no paths to make, so refresh does nothing.
        if (model != null) updateParallelCoordinatesModel()
    }

    /**
     * Throws if the embedded parallel coordinates have no view yet.
     */
    override fun getClosestRow(x: Int, y: Int): Any? = parallelCoordinates.view!!.getClosestRow(x, y)

    override val nativeComponent: JComponent
        get() = parallelCoordinates.nativeComponent
}
