// Stand-in for the outside type org.molap.subset.SingleBinningDimension, written from this library's callers.
package org.molap.subset;

import com.daltevex.common.selection.MutableSelection;

public interface SingleBinningDimension<R, B> {
    /** The bins that pass this dimension's filter; an empty (inactive) selection lets every bin pass. */
    MutableSelection<B> getFilterExact();

    /** Rows in the bin that no other filter source hides. */
    double getActiveDensity(B bin);

    void addDimensionListener(DimensionListener<R> listener);

    void removeDimensionListener(DimensionListener<R> listener);

    /** Maps rows to bins in place of the dimension's own binning. */
    interface SingleBinningStrategy<R, B> {
        boolean isBinnable(R row);

        B rowToBin(R row);
    }
}
