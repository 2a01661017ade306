package com.daltevex.high_d.parallelcoordinates

import com.daltevex.common.properties.MutableProperty

import org.mkui.interaction.InteractionMode

/**
 * Controller for the ParallelCoordinates component.
 */
interface ParallelCoordinatesController<Row, Column> {

    /**
     * Current mode.
     */
    fun getMode(): InteractionMode

    fun setMode(mode: InteractionMode)

    /**
     * Takes Any, so the parameter's type is not checked at compile time.
     */
    fun setLocksmith(locksmith: Any)

    /**
     * Set the view
     *
     * @param view new view
     */
    var view: ParallelCoordinatesView<Row, Column>?

    /**
     * Set if axes can be reordered
     */
    var reordering: MutableProperty<Boolean>

    /**
     * Set if axes can be reversed
     */
    var reversing: MutableProperty<Boolean>

    /**
     * Property name strings; they match the names of the reordering and reversing members below.
     */
    companion object {
        /**
         * Enable/Disable the reordering of axes
         */
        const val PROPERTY_REORDERING: String = "reordering"

        const val PROPERTY_REVERSING: String = "reversing"
    }
}
