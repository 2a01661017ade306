/*
 * Gives list content models a case-insensitive prefix search that returns the first matching
 * position, or -1 when nothing matches or the list is empty.
 */
package com.daltevex.high_d.list

abstract class AbstractListContentModel<V>() : ListContentModel<V> {

    override fun getObjectIndexStartWith(string: String): Int {
        var index = -1
        for (i in 0 until getObjectCount()) {
            val text = getObject(i).toString().uppercase()
            val prefix = string.uppercase()
            if (text.startsWith(prefix)) {
                index = i
                break
            }
        }
        return index
    }
}
