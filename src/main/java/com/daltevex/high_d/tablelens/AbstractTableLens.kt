package com.daltevex.high_d.tablelens

import org.molap.dataframe.DataFrame

/**
 * An abstract [TableLens].
 *
 * @param <Row> the row key type
 * @param <Column> the column key type
 *
 */
abstract class AbstractTableLens<Row, Column> : TableLens<Row, Column> {

    /**
     * The model.
     */
    override var model: TableLensModel<Row, Column>? = null
        set(value) {
            // Identity comparison skips re-assigning the same model, so the view is not reset for
            // no change.
            if (field !== value) {
                field = value
                view?.model = field
            }
        }

    /**
     * The view.
     */
    override var view: TableLensView<Row, Column>? = null
        set(value) {
            if (field !== value) {
                // Detaches the outgoing view from the model before the swap, so only the current
                // view is bound to it.
                field?.model = null

                field = value

                // The new view receives the current model, so the order in which model and view
                // are set does not matter.
                value?.model = model
            }
        }

    /**
     * The controller.
     */
    override var controller: TableLensController<Row, Column>? = null
        set(value) {
            if (field !== value) {
                if (field != null) {
                    // Unbinds the old controller from the view so it stops handling events for it.
                    field!!.view = null
                }

                field = value

                // The new controller is bound to whatever view is current, which may be null.
                value?.view = view
            }
        }

    /**
     * Default constructor.
     */
    constructor() {
    }

    /**
     * Loads a new data frame.
     *
     * @param dataFrame the data frame
     */
    protected fun load(dataFrame: DataFrame<Row, Column, *>) {
        // Goes through the model setter, so the current view is rebound to the new model.
        model = createModel(dataFrame)
    }

    /**
     * Creates a new model.
     *
     * @param dataFrame the data frame
     * @return the model
     */
    protected abstract fun createModel(dataFrame: DataFrame<Row, Column, *>): TableLensModel<Row, Column>

    /**
     * Creates a new view.
     *
     * @return the view
     */
    protected abstract fun createView(): TableLensView<Row, Column>?

    /**
     * Creates a new controller.
     *
     * @return the controller
     */
    protected abstract fun createController(view: TableLensView<Row, Column>?): TableLensController<Row, Column>?

    companion object {
        /**
         * Sets the license key.
         *
         * @param username the username
         * @param key the license key
         */
        fun setLicenseKey(username: String?, key: String?) {
        }
    }
}
