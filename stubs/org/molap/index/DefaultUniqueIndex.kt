// Stand-in for the outside type org.molap.index.DefaultUniqueIndex, written from this library's callers.
package org.molap.index

class DefaultUniqueIndex<K>(keys: List<K>, copy: Boolean) : UniqueIndex<K> {
    private val keys: List<K> = if (copy) ArrayList(keys) else keys
    private val addresses = HashMap<K, Int>().apply { this@DefaultUniqueIndex.keys.forEachIndexed { i, k -> put(k, i) } }

    constructor(keys: List<K>) : this(keys, true)

    constructor(vararg keys: K) : this(keys.asList(), false)

    override val size: Int get() = keys.size

    override fun getKey(address: Int): K = keys[address]

    override fun getAddress(key: K): Int = addresses[key] ?: -1

    override fun iterator(): Iterator<K> = keys.iterator()
}
