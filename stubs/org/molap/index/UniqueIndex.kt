// Stand-in for the outside type org.molap.index.UniqueIndex, written from this library's callers.
package org.molap.index

interface UniqueIndex<K> : Iterable<K> {
    val size: Int

    fun getKey(address: Int): K

    /** Returns -1 for a key that is not in the index. */
    fun getAddress(key: K): Int
}
