/*
 * Read-only view of a binned histogram: per-bin total and active counts, bin edges, maxima and the
 * mapping from value to bin.
 */
package com.daltevex.high_d.distributions

interface Histogram<Row> {
    fun getDensity(index: Int): Int
    fun getBinStartValue(index: Int): Double
    fun getBinEndValue(index: Int): Double

    val maxDensity: Int
    val minValue: Double
    val maxValue: Double
    val numberOfBins: Int

    val maxActiveDensity: Int
    fun getBin(v: Double): Int

    fun getActiveDensity(index: Int): Int
    fun getActiveRowAtBin(binIndex: Int, index: Int): Row
}
