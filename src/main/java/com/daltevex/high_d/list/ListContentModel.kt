/*
 * Read-only list items by position, with a count and a prefix search.
 */
package com.daltevex.high_d.list

interface ListContentModel<V> {
    fun getObject(index: Int): V?
    fun getObjectIndexStartWith(string: String): Int
    fun getObjectCount(): Int
}
