/*
 * Wires a bar chart: the given model is stored, then the view is created and the controller is
 * made after it, so init keeps that order.
 */
package com.daltevex.high_d.barchart

import javax.swing.JComponent
import org.mkui.component.CPComponent
import org.molap.dataframe.DataFrame

/**
 * Joins the given model with a new view and controller; the view is the component shown.
 */
class DefaultBarChart<Row, Column>(model: BarChartModel<Row, Column>?) : AbstractBarChart<Row, Column>() {
    init {
        this.model = model
        view = createView()
        controller = createController(view)
    }

    /**
     * The view must also be a CPComponent, or this cast throws.
     */
    override val nativeComponent: JComponent
        get() = (view as CPComponent).nativeComponent

    override fun createModel(dataFrame: DataFrame<*, *, *>?): BarChartModel<Row, Column> = DefaultBarChartModel()

    override fun createView(): BarChartView<Row, Column> = DefaultBarChartView()

    override fun createController(view: BarChartView<Row, Column>?): BarChartController<Row, Column> = DefaultBarChartController()
}
