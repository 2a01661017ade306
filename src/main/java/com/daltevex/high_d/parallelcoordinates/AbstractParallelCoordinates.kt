/*
 * Keeps a parallel coordinates chart's model, view and controller wired together through their
 * setters: a new model is pushed to the current view, a new view gets the current model after the
 * old one is cleared, and a new controller gets the current view after the old one is released.
 * Subclasses supply the factories, and load goes through the model setter so the view follows.
 */
package com.daltevex.high_d.parallelcoordinates

import org.molap.dataframe.DataFrame

abstract class AbstractParallelCoordinates<Row, Column> : ParallelCoordinates<Row, Column> {

    companion object {
        fun setLicenseKey(username: String?, key: String?) {
        }
    }

    override var model: ParallelCoordinatesModel<Row, Column>? = null
        set(value) {
            // Compared with equals, so assigning an equal model is a no-op and the view is not
            // refreshed.
            if (field != value) {
                field = value

                view?.let {
                    it.model = value
                }
            }
        }

    override var view: ParallelCoordinatesView<Row, Column>? = null
        set(value) {
            if (field != value) {
                field?.let {
                    it.model = null
                }
                field = value
                field?.let {
                    it.model = model
                }
            }
        }

    override var controller: ParallelCoordinatesController<Row, Column>? = null
        set(value) {
            if (field != value) {
                field?.let {
                    it.view = null
                }

                field = value

                field?.let {
                    it.view = view
                }
            }
        }

    protected abstract fun createModel(dataFrame: DataFrame<*, *, *>?): ParallelCoordinatesModel<Row, Column>
    protected abstract fun createView(): ParallelCoordinatesView<Row, Column>?
    protected abstract fun createController(view: ParallelCoordinatesView<Row, Column>?): ParallelCoordinatesController<Row, Column>?

    protected fun load(dataFrame: DataFrame<*, *, *>?) {
        // Overwrite the model with a new instance.
        model = createModel(dataFrame)
    }
}
