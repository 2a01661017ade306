// Stand-in for the outside type org.molap.subset.DimensionListener, written from this library's callers.
package org.molap.subset

interface DimensionListener<R> {
    /** Counts, bins, the shared selection or the exact filter changed. */
    fun dimensionChanged(event: DimensionEvent<R>)
}
