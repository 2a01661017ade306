/*
 * Links a distributions model, view and controller through three properties whose setters keep the
 * links in step. Setting the model passes it to the current view. Setting a view detaches the old
 * view from the model, then gives the new view the model and the shared license model. Setting a
 * controller unlinks the old controller from its view and points the new one at the current view.
 * Subclasses supply createModel, and load installs the model it builds from a data frame.
 */
package com.daltevex.high_d.distributions

import com.daltevex.license.LicenseModel
import org.molap.dataframe.DataFrame

abstract class AbstractDistributions<Row, Column, Value, Bin> : Distributions<Row, Column, Value, Bin> {
    override var model: DistributionsModel<Row, Column, Value, Bin>? = null
        get() = field
        set(model) {
            // Setting the same model again is a no-op, so the view is not reassigned.
            if (field != model) {
                field = model
                val view = view
                if (view != null) {
                    view.model = model
                }
            }
        }

    override var view: DistributionsView<Row, Column, Value, Bin>? = null
        get() = field
        set(view) {
            if (field != view) {
                val oldView = field
                // The outgoing view has its model cleared before the new view takes over.
                oldView?.model = null
                field = view
                view?.let {
                    it.model = model
                    it.setLicenseModel(licenseModel)
                }
            }
        }

    override var controller: DistributionsController<Row, Column, Value, Bin>? = null
        get() = field
        set(controller) {
            if (field != controller) {
                field?.let {
                    it.view = null
                }
                field = controller
                // A null controller passes through harmlessly because the safe call skips the view
                // assignment.
                controller.let {
                    it?.view = view
                }
            }
        }

    protected fun load(table: DataFrame<*, *, *>?) {
        // Assigning through the property setter also passes the new model to the current view.
        model = createModel(table);
    }

    protected abstract fun createModel(table: DataFrame<*, *, *>?): DistributionsModel<Row, Column, Value, Bin>

    protected abstract fun createView(): DistributionsView<Row, Column, out Value, out Bin>?
    protected abstract fun createController(view:DistributionsView<*, *, *, *>?): DistributionsController<out Row, out Column, out Value, out Bin>?

    companion object {
        // Kept in the companion, so one value is shared by every instance and handed to each view
        // as it is set.
        protected var licenseModel: LicenseModel? = null

        fun setLicenseKey(username: String?, key: String?) {
            // The given key is ignored
        }
    }
}
