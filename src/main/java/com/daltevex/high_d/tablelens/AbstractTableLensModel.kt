package com.daltevex.high_d.tablelens

import java.util.ArrayList

/**
 * Abstract implementation for [TableLensModel].
 *
 * @param <O>
 * @param <C>
 */
abstract class AbstractTableLensModel<O, C> : TableLensModel<O, C> {

    private val listeners: MutableList<TableLensListener> = ArrayList()

    /**
     * Adds a listener that is notified on table lens changes.
     *
     * @param listener Listener to add.
     */
    override fun addTableLensListener(listener: TableLensListener) {
        listeners.add(listener)
    }

    /**
     * Removes a listener that is notified on table lens changes.
     *
     * @param listener Listener to remove.
     */
    override fun removeTableLensListener(listener: TableLensListener) {
        listeners.remove(listener)
    }

    /**
     * Listeners are called in the order they were added.
     */
    fun firedTableLensChanged() {
        // A copy is iterated, so a listener may add or remove listeners from inside tableLensChanged.
        for (listener in listeners.toList()) {
            listener.tableLensChanged()
        }
    }
}
