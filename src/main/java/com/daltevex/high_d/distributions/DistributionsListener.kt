package com.daltevex.high_d.distributions

/**
 * Told when the distributions model changes.
 */
interface DistributionsListener {
    /**
     * Takes no event; the listener reads the model for what changed.
     */
    fun distributionsChanged()
}
