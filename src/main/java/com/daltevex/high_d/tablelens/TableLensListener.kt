package com.daltevex.high_d.tablelens

/**
 * Told when the table lens model changes.
 */
interface TableLensListener {
    /**
     * Called on each model change; may come many times in a row.
     */
    fun tableLensChanged()
}
