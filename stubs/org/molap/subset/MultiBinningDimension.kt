// Stand-in for the outside type org.molap.subset.MultiBinningDimension, written from this library's callers.
package org.molap.subset

interface MultiBinningDimension<R, B> {
    /** Puts a row into several bins, e.g. for multi-valued cells. */
    interface MultiBinningStrategy<R, B> {
        fun isBinnable(row: R): Boolean

        fun rowToBins(row: R): Iterable<B>
    }
}
