/*
 * Builds a scatter plot matrix. Init creates the view with MkColorFactory.getInstance(), then a
 * controller bound to that view, then sets the given model. Models made from a data frame get a
 * SimpleColorMapping over the same frame.
 */
package com.daltevex.high_d.scatterplotmatrix

import com.daltevex.colormapping.implementation.SimpleColorMapping
import org.mkui.color.MkColorFactory
import org.mkui.colormap.ColorMapFactory
import org.molap.dataframe.DataFrame
import javax.swing.JComponent

/**
 * The scatter plot matrix: creates its view and controller and shows the given model.
 */
class DefaultScatterPlotMatrix<Row, Column>(model: ScatterPlotMatrixModel<Row, Column>?) : AbstractScatterPlotMatrix<Row, Column>() {

    /**
     * The factory methods return wildcard types, so each result is cast back to the typed view and
     * controller; the controller needs the view made first.
     */
    init {
        view = createView() as ScatterPlotMatrixView<Row, Column>?
        controller = createController(view) as ScatterPlotMatrixController<Row, Column>?
        this.model = model
    }

    override fun createScatterPlotMatrixModel(dataFrame: DataFrame<*, *, *>?): ScatterPlotMatrixModel<Row, Column> {
        // Unchecked cast; a null frame fails it. The one frame feeds both the model and its color
        // mapping.
        val df = dataFrame as DataFrame<Row, Column, *>
        return DefaultScatterPlotMatrixModel(df, SimpleColorMapping(ColorMapFactory(), df))
    }

    /**
     * The type arguments are given explicitly because the return type is a wildcard.
     */
    override fun createView(): ScatterPlotMatrixView<*, *>? = DefaultScatterPlotMatrixView<Row, Column>(MkColorFactory.getInstance())

    override fun createController(view: ScatterPlotMatrixView<*, *>?): ScatterPlotMatrixController<*, *>? =
        DefaultScatterPlotMatrixController(view as ScatterPlotMatrixView<Row, Column>?)

    /**
     * createView never returns null, so this holds unless view is replaced later.
     */
    override val nativeComponent: JComponent
        get() = view!!.nativeComponent
}
