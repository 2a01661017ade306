package com.daltevex.high_d.som

/**
 * Told when the SOM model changes.
 */
interface SOMListener {
    /**
     * Called on every change of the SOM model; the call carries no details.
     */
    fun somChanged()
}
