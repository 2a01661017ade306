// Stand-in for the outside distribution strategies of org.molap.subset (fixed, fixed-sigma, auto-sigma and quantile),
// written from this library's callers.
package org.molap.subset

import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.log2
import kotlin.math.pow
import kotlin.math.round
import kotlin.math.roundToInt
import kotlin.math.sqrt

/** Bins between ascending edges; bins are their indices, values outside the edges go to the outer bins. */
abstract class EdgesDistributionStrategy(private val edges: DoubleArray) : DistributionDimension.DistributionStrategy<Any?, Nothing> {
    @Suppress("UNCHECKED_CAST")
    override val bins: List<Nothing> = List(edges.size - 1) { it } as List<Nothing>
    override val minValue: Double get() = edges.first()
    override val maxValue: Double get() = edges.last()

    override fun getBinStartValue(index: Int): Double = edges[index]

    override fun getBinEndValue(index: Int): Double = edges[index + 1]

    override fun binIndex(value: Any?): Int {
        val d = (value as? Number)?.toDouble() ?: return -1
        if (d.isNaN()) return -1
        val i = edges.binarySearch(d)
        return (if (i >= 0) i else -i - 2).coerceIn(0, edges.size - 2)
    }
}

/** binCount equal-width bins over [min, max]. */
class FixedDistributionStrategy(binCount: Int, min: Double, max: Double) :
    EdgesDistributionStrategy(binCount.coerceAtLeast(1).let { n -> DoubleArray(n + 1) { min + (max - min) * it / n } }) {

    fun isBinnable(value: Any?): Boolean = binIndex(value) >= 0

    @Suppress("UNCHECKED_CAST")
    fun <B> valueToBin(value: Any?): B = binIndex(value) as B
}

/**
 * Edges at mean + k * width inside (min, max), plus min and max themselves. The width is about (max - min) / binCount,
 * made a whole multiple or fraction of stdDev, or with [powerOfTwo] stdDev times a power of two.
 */
private fun sigmaEdges(binCount: Int, min: Double, mean: Double, stdDev: Double, max: Double, powerOfTwo: Boolean): DoubleArray {
    val targetWidth = (max - min) / binCount.coerceAtLeast(1)
    if (!(targetWidth > 0.0) || !(stdDev > 0.0) || stdDev.isInfinite() || mean.isNaN()) return doubleArrayOf(min, max)
    val width = if (powerOfTwo) stdDev * 2.0.pow(round(log2(targetWidth / stdDev))) else if (targetWidth >= stdDev) stdDev * round(targetWidth / stdDev) else stdDev / round(stdDev / targetWidth)
    val inner = (ceil((min - mean) / width).toInt()..floor((max - mean) / width).toInt()).map { mean + it * width }.filter { it > min && it < max }
    return (listOf(min) + inner + max).toDoubleArray()
}

/** Bins a whole multiple or fraction of stdDev wide, aligned on the mean, about binCount of them over [min, max]. */
class FixedSigmaDistributionStrategy(binCount: Int, min: Double, mean: Double, stdDev: Double, max: Double) :
    EdgesDistributionStrategy(sigmaEdges(binCount, min, mean, stdDev, max, false))

/** Bins stdDev times a power of two wide, aligned on the mean, the power chosen to give about binCount bins. */
class AutoSigmaDistributionStrategy(binCount: Int, min: Double, mean: Double, stdDev: Double, max: Double) :
    EdgesDistributionStrategy(sigmaEdges(binCount, min, mean, stdDev, max, true))

/** Quantile bins: about sqrt(count) bins holding equal numbers of the ascending values (ties merge edges). */
class GenedataDistributionStrategy(values: Array<Number>, count: Int) :
    EdgesDistributionStrategy(sqrt(count.toDouble()).roundToInt().let { n ->
        (0..n).map { values[(it.toLong() * (count - 1) / n).toInt()].toDouble() }.distinct()
            .let { if (it.size < 2) it + it else it }.toDoubleArray()
    })
