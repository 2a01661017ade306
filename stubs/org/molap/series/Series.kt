// Stand-in for the outside type org.molap.series.Series, written from this library's callers.
package org.molap.series

fun interface Series<K, V> {
    operator fun get(key: K): V
}
