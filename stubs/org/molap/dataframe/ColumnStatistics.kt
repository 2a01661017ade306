// Stand-in for the outside type org.molap.dataframe.ColumnStatistics, written from this library's callers.
package org.molap.dataframe

import kotlin.math.floor
import kotlin.math.sqrt

/** Statistics over the numeric, non-NaN values among [values]; every result is null when there is none. */
open class ColumnStatistics(values: Iterable<Any?>) {
    private val sorted: DoubleArray = values.mapNotNull { (it as? Number)?.toDouble()?.takeUnless(Double::isNaN) }.sorted().toDoubleArray()

    val count: Int get() = sorted.size
    val min: Number? get() = sorted.firstOrNull()
    val max: Number? get() = sorted.lastOrNull()
    val sum: Double? = if (sorted.isEmpty()) null else sorted.sum()
    val mean: Double? = sum?.div(count)

    /** Sample standard deviation. */
    val stdDev: Double? = mean?.let { m -> if (count < 2) 0.0 else sqrt(sorted.sumOf { (it - m) * (it - m) } / (count - 1)) }

    /** mean + factor * stdDev. */
    fun getSigma(factor: Double): Double? = mean?.let { it + factor * stdDev!! }

    /** percent in 0..100, interpolated linearly between neighbouring values: 0 gives the minimum, 50 the median, 100 the maximum. */
    fun getPercentile(percent: Double): Double? {
        if (sorted.isEmpty()) return null
        val position = (percent / 100.0 * (count - 1)).coerceIn(0.0, (count - 1).toDouble())
        val i = floor(position).toInt()
        val j = minOf(i + 1, count - 1)
        return sorted[i] + (position - i) * (sorted[j] - sorted[i])
    }
}
