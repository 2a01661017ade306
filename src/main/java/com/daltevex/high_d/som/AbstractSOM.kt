package com.daltevex.high_d.som

import com.daltevex.license.LicenseModel
import org.molap.dataframe.DataFrame

abstract class AbstractSOM<Row, Column> : SOM<Row, Column> {
    override var model: SOMModel<Row, Column>? = null

    override var view: SOMView<Row, Column>? = null

    override var controller: SOMController<Row, Column>? = null

    /**
     * Only the model is built here. View and controller keep whatever values they already have.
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
