// Stand-in for the outside type org.molap.subset.DimensionListener, written from this library's callers.
package org.molap.subset

interface DimensionListener<R> {
    /** Counts, bins or the exact filter changed. */
    fun dimensionChanged(event: DimensionEvent<R>)

    /** The shared selection changed (dimensionChanged is fired as well). */
    fun selectedCountChanged() {}
}
