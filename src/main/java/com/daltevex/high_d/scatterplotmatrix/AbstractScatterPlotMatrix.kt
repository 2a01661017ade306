/*
 * Keeps a model, view and controller linked: load builds a model through a subclass hook, and each
 * setter passes its new value down the chain, model into the view and view into the controller.
 * Every setter acts only when the reference changes, and the view setter also hands the new view
 * the license model held in the companion object.
 */
package com.daltevex.high_d.scatterplotmatrix

import com.daltevex.license.LicenseModel
import org.molap.dataframe.DataFrame

abstract class AbstractScatterPlotMatrix<Row, Column> : ScatterPlotMatrix<Row, Column> {

    protected fun load(dataFrame: DataFrame<*, *, *>?) {
        model = createScatterPlotMatrixModel(dataFrame)
    }

    protected abstract fun createScatterPlotMatrixModel(dataFrame: DataFrame<*, *, *>?): ScatterPlotMatrixModel<Row, Column>

    override var model: ScatterPlotMatrixModel<Row, Column>? = null
        set(model) {
            if (model !== field) {
                field = model
                view?.model = model
            }
        }

    override var view: ScatterPlotMatrixView<Row, Column>? = null
        set(view) {
            if (view !== field) {
                // The outgoing view is detached from the model first, so it no longer holds that
                // model once replaced.
                field?.model = null
                field = view
                if (view != null) {
                    view.model = model
                    view.setLicenseModel(licenseModel)
                }
            }
        }

    protected abstract fun createView(): ScatterPlotMatrixView<*, *>?

    override var controller: ScatterPlotMatrixController<Row, Column>? = null
        set(controller) {
            if (controller !== field) {
                // Likewise, the outgoing controller drops its view before the new controller takes
                // the current one.
                field?.view = null
                field = controller
                controller?.view = view
            }
        }

    protected abstract fun createController(view: ScatterPlotMatrixView<*, *>?): ScatterPlotMatrixController<*, *>?

    companion object {
        @JvmStatic
        fun setLicenseKey(username: String?, key: String?) {
        }

        /**
         * The license model.
         */
        protected var licenseModel: LicenseModel? = null
    }

}
