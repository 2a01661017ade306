// Stand-in for the outside type org.molap.subset.Reducer, written from this library's callers.
package org.molap.subset

fun interface Reducer<R, V> {
    fun reduce(row: R): V
}
