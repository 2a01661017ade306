/*
 * Supplies linear-scan lookups built only on an index model's accessors: finding a key by
 * equality, finding the first key whose text starts with a prefix regardless of case, and testing
 * whether a key's row list holds a given row. Each scan walks every key or every row of one key.
 */
package com.daltevex.high_d.list

abstract class AbstractIndexModel<V> : IndexModel<V> {
    override fun getObjectIndex(obj: Any): Int {
        var index = -1
        for (i in 0 until getObjectCount()) {
            // There is no break here, so when equal keys repeat, the last matching index wins; -1
            // means no key matched.
            if (obj == getObject(i)) index = i
        }
        return index
    }

    override fun getObjectIndexStartWith(string: String): Int {
        var index = -1
        for (i in 0 until getObjectCount()) {
            val text = getObject(i).toString().uppercase()
            val prefix = string.uppercase()
            // Both sides are uppercased, so the prefix "ab" matches the key "Abc"; an empty prefix
            // matches index 0 whenever any key exists.
            if (text.startsWith(prefix)) {
                index = i
                break
            }
        }
        return index
    }

    override fun hasRow(index: Int, row: Int): Boolean {
        var hasRow = false
        for (j in 0 until getRowCount(index)) {
            if (row == getRow(index, j)) {
                hasRow = true
                break
            }
        }
        return hasRow
    }
}
