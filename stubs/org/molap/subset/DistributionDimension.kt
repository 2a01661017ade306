// Stand-in for the outside type org.molap.subset.DistributionDimension, written from this library's callers.
package org.molap.subset

import com.daltevex.common.selection.MutableSelection

/** A column of a [SubsetDataFrame] binned by a [DistributionStrategy], with per-bin row counts. */
interface DistributionDimension<R, V, B> : SingleBinningDimension<R, B> {
    val bins: List<B>?
    val minValue: Double
    val maxValue: Double
    val maxDensity: Double
    val maxActiveDensity: Double

    fun getBinStartValue(bin: B): Double
    fun getBinEndValue(bin: B): Double
    fun getDensity(bin: B): Double
    fun getSelectionDensity(bin: B): Double
    fun getActiveBins(): Iterable<B>?
    fun getRows(bin: B): Iterable<R>?
    fun getSelection(): MutableSelection<R>?
    fun setBinningStrategy(strategy: SingleBinningDimension.SingleBinningStrategy<R, B>)

    /** Puts each row into the bins the strategy gives, in place of any single binning; null goes back to that. */
    fun setMultiBinningStrategy(strategy: MultiBinningDimension.MultiBinningStrategy<R, B>?)

    /** Makes the exact filter pass only this bin. */
    fun filterExact(bin: B)

    /** Clears the exact filter, so every bin passes. */
    fun filterAll()

    /** Bins a value; B only appears inside containers, as the strategies are bound to B = Nothing. */
    interface DistributionStrategy<in V, out B> {
        val bins: List<B>
        val minValue: Double
        val maxValue: Double

        /** The index in [bins] of the value's bin, or -1 when the value cannot be binned. */
        fun binIndex(value: V): Int
        fun getBinStartValue(index: Int): Double
        fun getBinEndValue(index: Int): Double
    }
}
