/*
 * Builds a scatter plot around a given model. Init makes the view, then a controller for that
 * view, and only then sets the model, so the model meets a view and controller already in place.
 * Models made from a data frame get a new color map factory.
 */
package com.daltevex.high_d.scatterplot

import javax.swing.JComponent
import org.mkui.colormap.ColorMapFactory
import org.molap.dataframe.DataFrame

/**
 * Scatter plot that joins the given model to a new DefaultScatterPlotView and DefaultScatterPlotController.
 */
class DefaultScatterPlot<Row, Column>(model: ScatterPlotModel<Row, Column>?) : AbstractScatterPlot<Row, Column>() {

    /**
     * The controller is created from the view made on the line before, so this order cannot be
     * swapped.
     */
    init {
        view = createView()
        controller = createController(view)
        this.model = model
    }

    /**
     * A null frame fails the cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun createModel(dataFrame: DataFrame<*, *, *>?): ScatterPlotModel<Row, Column> =
        DefaultScatterPlotModel(ColorMapFactory(), dataFrame as DataFrame<Row, Column, *>)

    override fun createView(): ScatterPlotView<Row, Column>? = DefaultScatterPlotView()

    @Suppress("UNCHECKED_CAST")
    override fun createController(view: ScatterPlotView<*, *>?): ScatterPlotController<Row, Column>? =
        DefaultScatterPlotController(view as ScatterPlotView<Row, Column>?)

    /**
     * createView always returns a new view, so this is non-null unless view is replaced later.
     */
    override val nativeComponent: JComponent
        get() = view!!.nativeComponent
}
