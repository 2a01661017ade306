/*
 * Callbacks for keys being added, changed, removed, or all changed at once.
 */
package com.daltevex.high_d.list

interface IndexListener {

    fun indexObjectAdded(event: IndexEvent)
    fun indexObjectChanged(event: IndexEvent)
    fun indexObjectRemoved(event: IndexEvent)
    fun indexObjectChangedAll(event: IndexEvent)
}
