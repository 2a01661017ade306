/*
 * Creates its view at construction, then a controller, and shows the view's component. A model is
 * built on request over the given data frame with a new ColorMapFactory; the frame is cast,
 * unchecked, to the Row and Column types.
 */
package com.daltevex.high_d.parallelcoordinates

import javax.swing.JComponent
import org.mkui.colormap.ColorMapFactory
import org.molap.dataframe.DataFrame

/**
 * Parallel coordinates made of a DefaultParallelCoordinatesView and a DefaultParallelCoordinatesController; it shows the view.
 */
class DefaultParallelCoordinates<Row, Column> : AbstractParallelCoordinates<Row, Column>() {

    init {
        view = createView()
        controller = createController(view)
    }

    override val nativeComponent: JComponent
        get() = view!!.nativeComponent

    override fun createModel(dataFrame: DataFrame<*, *, *>?): ParallelCoordinatesModel<Row, Column> =
        DefaultParallelCoordinatesModel(ColorMapFactory(), dataFrame as DataFrame<Row, Column, *>)

    override fun createView(): ParallelCoordinatesView<Row, Column>? = DefaultParallelCoordinatesView()

    override fun createController(view: ParallelCoordinatesView<Row, Column>?): ParallelCoordinatesController<Row, Column>? = DefaultParallelCoordinatesController()
}
