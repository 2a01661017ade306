/*
 * Keeps a list of distributions listeners and calls each one, in the order they were added, from
 * firedDistributionsChanged. A listener added twice is called twice.
 */
package com.daltevex.high_d.distributions

abstract class AbstractDistributionsModel<Row, Column, Value, Bin> : DistributionsModel<Row, Column, Value, Bin> {
    private val listeners = mutableListOf<DistributionsListener>()

    override fun addDistributionsListener(listener: DistributionsListener) {
        listeners.add(listener)
    }

    override fun removeDistributionsListener(listener: DistributionsListener) {
        listeners.remove(listener)
    }

    fun firedDistributionsChanged() {
        for (listener in listeners) {
            listener.distributionsChanged()
        }
    }
}
