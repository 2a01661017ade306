package com.daltevex.high_d.scatterplot

import com.daltevex.license.LicenseModel
import org.molap.dataframe.DataFrame

/**
 * Abstract Scatter Plot.
 */
abstract class AbstractScatterPlot<Row, Column> : ScatterPlot<Row, Column> {

    /**
     * State held here is shared by every scatter plot instance, not kept per plot.
     */
    companion object {

        /**
         * The license model.
         */
        protected var licenseModel: LicenseModel? = null

        /**
         * Sets the license key.
         *
         * @param username username
         * @param key key
         */
        @JvmStatic
        fun setLicenseKey(username: String?, key: String?) {

        }
    }

    /**
     * Each setter passes the change on: the model to the view, the view to the controller.
     */
    override var model: ScatterPlotModel<Row, Column>? = null
        set(model) {
            field = model
            view?.model = model
        }

    override var view: ScatterPlotView<Row, Column>? = null
        set(view) {
            if (view !== field) {
                field?.model = null
                field = view
                view?.model = model
                view?.setLicenseModel(licenseModel)
                controller?.view = view
            }
        }

    override var controller: ScatterPlotController<Row, Column>? = null
        set(controller) {
            if (controller !== field) {
                field?.view = null
                field = controller
                controller?.view = view
            }
        }

    /**
     * Loads the data frame.
     *
     * @param dataFrame data frame
     */
    protected fun load(dataFrame: DataFrame<*, *, *>?) {
        // Create model
        model = createModel(dataFrame)
    }

    /**
     * Creates model.
     *
     * @param dataFrame data frame
     */
    protected abstract fun createModel(dataFrame: DataFrame<*, *, *>?): ScatterPlotModel<Row, Column>

    /**
     * Creates view.
     */
    protected abstract fun createView(): ScatterPlotView<Row, Column>?

    /**
     * Creates controller.
     *
     * @param view view
     */
    protected abstract fun createController(view: ScatterPlotView<*, *>?): ScatterPlotController<*, *>?

}
