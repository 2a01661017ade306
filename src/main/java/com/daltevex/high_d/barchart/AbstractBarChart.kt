/*
 * Wires a bar chart's model, view and controller together through their setters. Assigning a model
 * pushes it into the current view. Assigning a view hands it the current model and the license
 * model shared by all charts. Assigning a controller hands it the current view, and load builds a
 * model from a data frame through createModel.
 */
package com.daltevex.high_d.barchart

import com.daltevex.license.LicenseModel
import org.molap.dataframe.DataFrame

abstract class AbstractBarChart<Row, Column> : BarChart<Row, Column> {
    protected fun load(dataFrame: DataFrame<*, *, *>?) {
        model = createModel(dataFrame)
    }

    protected abstract fun createModel(dataFrame: DataFrame<*, *, *>?): BarChartModel<Row, Column>
    protected abstract fun createView(): BarChartView<Row, Column>?
    protected abstract fun createController(view: BarChartView<Row, Column>?): BarChartController<Row, Column>?

    override var model: BarChartModel<Row, Column>? = null
        /**
         * This property is bound.
         */
        set(value) {
            if (model !== value) {
                field = value
                if (view != null) {
                    view!!.model = model
                }
            }
        }
    override var view: BarChartView<Row, Column>? = null
        set(value) {
            if (field !== value) {
                // The outgoing view is detached by clearing its model before it is replaced.
                if (view != null) {
                    view!!.model = null
                }
                field = value
                if (field != null) {
                    field!!.model = model
                    field!!.setLicenseModel(licenseModel)
                }
            }
        }
    override var controller: BarChartController<Row, Column>? = null
        set(value) {
            if (field !== value) {
                // A controller receives only the view present when it is assigned, so set the view
                // first.
                if (controller != null) {
                    controller!!.view = null
                }
                field = value
                if (field != null) {
                    field!!.view = view
                }
            }
        }

    companion object {
        protected var licenseModel: LicenseModel? = null
        fun setLicenseKey(username: String?, key: String?) {}
    }
}
