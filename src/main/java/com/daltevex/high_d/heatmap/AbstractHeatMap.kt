/*
 * Keeps a heat map's model, view and controller linked as each is swapped. Assigning a view pushes
 * the current model and the shared license model into it, assigning a model forwards it to the
 * current view, and assigning a controller hands it the current view. The view setter does not
 * update the controller, so set the view before the controller. load builds a model from a data
 * frame through the subclass factory and installs it through the model setter.
 */
package com.daltevex.high_d.heatmap

import com.daltevex.license.LicenseModel
import org.molap.dataframe.DataFrame

abstract class AbstractHeatMap<Row, Column> : HeatMap<Row, Column> {

    override var controller: HeatMapController<Row, Column>? = null
        set(controller) {
            // Reassigning the same controller does nothing; otherwise the outgoing controller is
            // unbound from the view before the new one is bound.
            if (field !== controller) {
                field?.view = null
                field = controller
                if (controller != null) {
                    controller.view = view
                }
            }
        }

    override var model: HeatMapModel<Row, Column>? = null
        set(model) {
            if (field !== model) {
                field = model
                if (view != null) {
                    view!!.model = model
                }
            }
        }

    override var view: HeatMapView<Row, Column>? = null
        set(view) {
            if (field !== view) {
                // The outgoing view has its model cleared before the new view takes over.
                field?.model = null

                field = view

                if (view != null) {
                    view.model = model
                    view.setLicenseModel(licenseModel)
                }
            }
        }

    protected fun load(dataFrame: DataFrame<*, *, *>?) {
        model = createModel(dataFrame)
    }

    protected abstract fun createController(view: HeatMapView<*, *>?): HeatMapController<*, *>?

    protected abstract fun createModel(dataFrame: DataFrame<*, *, *>?): HeatMapModel<Row, Column>

    protected abstract fun createView(): HeatMapView<Row, Column>?

    companion object {
        protected var licenseModel: LicenseModel? = null

        fun setLicenseKey(username: String?, key: String?) {}
    }
}
