/*
 * Keeps a list of SOMListener objects for SOMModel implementations; subclasses call
 * firedSOMChanged to invoke somChanged on each one in registration order.
 */
package com.daltevex.high_d.som

abstract class AbsractSOMModel<Row, Column> : SOMModel<Row, Column> {
    private val listeners: MutableList<SOMListener> = ArrayList()

    override fun addSOMListener(listener: SOMListener) {
        listeners.add(listener)
    }

    override fun removeSOMListener(listener: SOMListener) {
        listeners.remove(listener)
    }

    protected fun firedSOMChanged() {
        for (listener in listeners) {
            listener.somChanged()
        }
    }
}
