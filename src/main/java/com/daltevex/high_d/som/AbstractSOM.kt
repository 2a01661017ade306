package com.daltevex.high_d.som

import com.daltevex.license.LicenseModel
import org.molap.dataframe.DataFrame

abstract class AbstractSOM<Row, Column> : SOM<Row, Column> {
    // As in the sibling components: the model is pushed to the view, a new view gets the model and
    // the license model, and the controller gets the view current at assignment time.
    override var model: SOMModel<Row, Column>? = null
        set(value) {
            field = value
            view?.model = value
        }

    override var view: SOMView<Row, Column>? = null
        set(value) {
            field?.model = null
            field = value
            value?.model = model
            value?.setLicenseModel(licenseModel)
        }

    override var controller: SOMController<Row, Column>? = null
        set(value) {
            field?.view = null
            field = value
            value?.view = view
        }

    /**
     * Only the model is built here; its setter pushes it to the view.
     */
    protected fun load(dataFrame: DataFrame<*,*,*>?) {
        model = createModel(dataFrame)
    }

    protected abstract fun createModel(dataFrame: DataFrame<*,*,*>?) : SOMModel<Row, Column>
    protected abstract fun createView() : SOMView<Row, Column>?
    protected abstract fun createController(view: SOMView<*,*>?) : SOMController<*, *>?

    companion object {
        protected var licenseModel: LicenseModel? = null

        // The body is empty, so licenseModel keeps its current value.
        fun setLicenseKey(username: String?, key: String?) {
        }
    }
}
