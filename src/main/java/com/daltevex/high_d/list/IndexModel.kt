/*
 * Describes a two-way mapping between distinct values and row positions: keys by index, each key's
 * rows, the rows with no value, and each row's key indices. The mutating methods take a source
 * object, and listeners can be registered for change events.
 */
package com.daltevex.high_d.list

interface IndexModel<V> {
    fun getObject(index: Int): V?
    fun getObjectIndex(obj: Any): Int
    fun getObjectIndexStartWith(string: String): Int
    fun getObjectCount(): Int
    fun addObject(source: Any?, obj: Any?): Unit
    fun replaceObject(source: Any?, oldkey: Any?, newkey: Any?): Unit
    fun removeObject(source: Any?, index: Int, key: Any?): Unit
    fun getRow(index: Int, j: Int): Int
    fun hasRow(index: Int, row: Int): Boolean
    fun getRowCount(index: Int): Int
    fun addRow(source: Any?, index: Int, row: Int): Unit
    fun removeRow(source: Any?, index: Int, row: Int): Unit
    fun getMissing(j: Int): Int
    fun getMissingCount(): Int
    fun addMissing(source: Any?, row: Int): Unit
    fun removeMissing(source: Any?, row: Int): Unit
    /**
     * These are the reverse of getRow and getRowCount, looked up by row rather than by key.
     */
    fun getIndex(row: Int, j: Int): Int
    fun getIndexCount(row: Int): Int
    fun addIndexListener(indexListener: IndexListener?): Unit
}
