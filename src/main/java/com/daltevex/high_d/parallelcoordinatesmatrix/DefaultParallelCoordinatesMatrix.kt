/*
 * Builds a parallel coordinates matrix: on construction it creates its view and a default
 * controller, shows the view's native component, and makes new models from a data frame with a new
 * color map factory.
 */
package com.daltevex.high_d.parallelcoordinatesmatrix

import javax.swing.JComponent
import org.mkui.colormap.ColorMapFactory
import org.mkui.component.CPComponent
import org.molap.dataframe.DataFrame

/**
 * Parallel coordinates matrix made of a DefaultParallelCoordinatesMatrixView and a
 * DefaultParallelCoordinatesMatrixController; it shows the parallel coordinates of the view.
 */
class DefaultParallelCoordinatesMatrix<Row, Column> : AbstractParallelCoordinatesMatrix<Row, Column>() {

    /**
     * The view is made first, then a controller; this class does not hand the view to the
     * controller itself.
     */
    init {
        view = createView()
        controller = DefaultParallelCoordinatesMatrixController()
    }

    /**
     * Needs the view to be a CPComponent, as DefaultParallelCoordinatesMatrixView is; any other
     * view fails the cast.
     */
    override val nativeComponent: JComponent
        get() = (view as CPComponent).nativeComponent

    override fun createView(): ParallelCoordinatesMatrixView<Row, Column>? = DefaultParallelCoordinatesMatrixView()

    /**
     * The frame is cast unchecked to the row and column types; a null frame fails the cast.
     */
    override fun createParallelCoordinatesMatrixModel(dataFrame: DataFrame<*, *, *>?): ParallelCoordinatesMatrixModel<Row, Column> =
        DefaultParallelCoordinatesMatrixModel(dataFrame as DataFrame<Row, Column, *>, ColorMapFactory())
}
