/*
 * Links a model, view and controller: a new model is pushed into the current view; a new view
 * replaces the old one, whose model is cleared, and receives the model and license model; a new
 * controller replaces the old one, whose view is cleared, and receives the current view. load
 * builds a model from a data frame and assigns it through that setter.
 */
package com.daltevex.high_d.parallelcoordinatesmatrix

import com.daltevex.license.LicenseModel
import org.molap.dataframe.DataFrame

abstract class AbstractParallelCoordinatesMatrix<Row : Any?, Column : Any?> : ParallelCoordinatesMatrix<Row, Column> {
    override var model: ParallelCoordinatesMatrixModel<Row, Column>? = null
        set(model) {
            if (field !== model) {
                field = model
                if (view != null) {
                    view!!.model = model
                }
            }
        }
    override var view: ParallelCoordinatesMatrixView<Row, Column>? = null
        set(view) {
            if (field !== view) {
                if (field != null) {
                    field!!.model = null
                }
                field = view
                if (view != null) {
                    view.model = model
                    field!!.setLicenseModel(licenseModel)
                }
            }
        }
    override var controller: ParallelCoordinatesMatrixController<Row, Column>? = null
        set(controller) {
            if (field !== controller) {
                if (field != null) {
                    field!!.view = null
                }
                field = controller
                // A controller set before any view keeps null, because the view setter does not
                // update it.
                if (controller != null) {
                    controller.view = view
                }
            }
        }

    fun load(dataFrame: DataFrame<*, *, *>?) {
        model = createParallelCoordinatesMatrixModel(dataFrame)
    }

    protected abstract fun createView(): ParallelCoordinatesMatrixView<Row, Column>?
    protected abstract fun createParallelCoordinatesMatrixModel(dataFrame: DataFrame<*, *, *>?): ParallelCoordinatesMatrixModel<Row, Column>

    companion object {
        // Lives in the companion, so every instance hands its views the same license model.
        protected var licenseModel: LicenseModel? = null
        fun setLicenseKey(username: String?, key: String?) {
        }
    }
}
