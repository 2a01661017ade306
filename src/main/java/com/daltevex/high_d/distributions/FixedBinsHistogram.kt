/*
 * Counts values into a fixed number of equal-width bins between minValue and maxValue, keeping two
 * tallies: a count of every added value, and the rows the filter lets through. NaN and
 * out-of-range values go to underflow or overflow instead of a bin. addValue is the only way to
 * fill it, and maxDensity and maxActiveDensity are raised as values arrive, so both are current
 * after every call.
 */
package com.daltevex.high_d.distributions

import com.daltevex.common.filter.Filter

class FixedBinsHistogram<R>(override val numberOfBins: Int, // Number of bins
                            override val minValue: Double, // Minimum value
                            override val maxValue: Double, // Maximum value
                            private val filter: Filter<R>) : Histogram<R> {

    override var maxDensity: Int = 0
        private set
    override var maxActiveDensity: Int = 0
        private set
    private val bins: IntArray // Density of each bin
    var underflowBin: Int = 0 // Underflow bin density
        private set
    var overflowBin: Int = 0 // Overflow bin density
        private set
    /**
     * Holds only rows the filter does not exclude, so a bin's active density never exceeds its
     * plain density.
     */
    private val activeBins: Array<MutableList<R>> // Unfiltered rows of each bin
    private val activeUnderflowBin: MutableList<R>
    private val activeOverflowBin: MutableList<R>

    init {
        bins = IntArray(numberOfBins)

        activeBins = Array(numberOfBins) { ArrayList() }
        activeUnderflowBin = ArrayList()
        activeOverflowBin = ArrayList()
    }

    fun addValue(row: R, value: Double) {

        // With no bins every value is ignored, out-of-range ones included.
        if (numberOfBins <= 0) {
            return
        }

        val bin = getBin(value)

        if (bin < 0) {
            when (bin) {
                -2 -> overflowBin++ // overflow
                -1 -> underflowBin++ // underflow
            }
        } else {
            bins[bin]++
            if (bins[bin] > maxDensity) {
                maxDensity = bins[bin]
            }
        }

        // active part
        if (!filter.isFiltered(row)) {

            if (bin < 0) {
                when (bin) {
                    -2 -> activeOverflowBin.add(row)
                    -1 -> activeUnderflowBin.add(row)
                }
            } else {
                activeBins[bin].add(row)
                // Only in-range unfiltered rows raise maxActiveDensity; underflow and overflow
                // rows never do.
                if (activeBins[bin].size > maxActiveDensity) {
                    maxActiveDensity = activeBins[bin].size
                }
            }
        }
    }

    /**
     * Index must be in 0 until numberOfBins, or the array access throws.
     */
    override fun getActiveDensity(index: Int): Int {
        return activeBins[index].size
    }

    override fun getActiveRowAtBin(binIndex: Int, index: Int): R {
        return activeBins[binIndex][index]
    }

    override fun getDensity(index: Int): Int {
        return bins[index]
    }

    override fun getBinStartValue(index: Int): Double {
        // With 10 bins over 0 to 100 the width is 10, so bin 3 starts at 30 and ends at 40.
        return index * ((maxValue - minValue) / numberOfBins) + minValue
    }

    override fun getBinEndValue(index: Int): Double {
        return (index + 1) * ((maxValue - minValue) / numberOfBins) + minValue
    }

    // Returns -1 for NaN and values below the range and -2 for values above it
    override fun getBin(v: Double): Int {
        if (v.isNaN() || v < minValue) {
            return -1
        }

        if (v > maxValue) {
            return -2
        }

        // Without this case maxValue would compute to numberOfBins, one past the last bin: 100
        // with 10 bins over 0 to 100 gives 10.
        if (v == maxValue) {
            return numberOfBins - 1
        }

        if (v == minValue) {
            return 0
        }

        // Truncation puts a value on an inner edge into the upper bin: 30 with 10 bins over 0 to
        // 100 goes to bin 3.
        return ((v - minValue) / ((maxValue - minValue) / numberOfBins)).toInt()
    }

    /**
     * Reports totals only; active counts are left out.
     */
    override fun toString(): String {
        var s = "------\n"
        s += this::class.simpleName + "\n"
        s += "   Number of bins: " + numberOfBins + "\n"
        s += "   Min value:      " + minValue + "\n"
        s += "   Max value:      " + maxValue + "\n"

        s += "   Max count:      " + maxDensity + "\n"
        s += "   Underflow bin:  " + underflowBin + "\n"
        s += "   Overflow bin:   " + overflowBin + "\n"

        return s
    }

}
