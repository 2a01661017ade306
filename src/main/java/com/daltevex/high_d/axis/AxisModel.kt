package com.daltevex.high_d.axis

import com.daltevex.common.interval.MutableBoundedInterval
import com.daltevex.common.properties.MutableProperty
import org.molap.dataframe.ColumnStatistics

/**
 * One axis over one column of a data frame. Iterating it gives every row of the frame in frame
 * order. Layer 0 reads the data frame, layer 1 the annotation frame. A non-numerical column is
 * read as the index of its category, from 0 to the number of categories - 1. Equality is identity.
 */
interface AxisModel<Row, Column> : Iterable<Row> {
    val column: Column

    val name: String?

    val isNumerical: Boolean

    /**
     * The axis range, the column's data range until setMinMax overrides it.
     */
    val minimum: Double

    val maximum: Double

    /**
     * Both bounds of the interval change, so minimum and maximum follow.
     */
    fun setMinMax(min: Double, max: Double)

    val mean: Double

    val stdDev: Double

    /**
     * This counts every row of the frame, filtered or not.
     */
    val rowCount: Int

    fun getRow(i: Int): Row

    /**
     * This is the layer 0 value, the same as getValue(0, row).
     */
    fun getValue(row: Row): Number?

    /**
     * Returns null when the layer has no value for the row.
     */
    fun getValue(layer: Int, row: Row): Number?

    fun getFormattedValue(row: Row): String

    fun getColumnStatistics(): ColumnStatistics

    /**
     * The filter range: bounded by minimum and maximum, the window it holds keeps the rows whose
     * value lies inside it and filters out the others; reset() keeps all rows again.
     */
    val interval: MutableBoundedInterval

    /**
     * True while the axis header is selected.
     */
    val buttonModel: MutableProperty<Boolean>

    /**
     * Histogram settings; the value of binCount is null until it is set.
     */
    val binType: MutableProperty<BinType>

    val binCount: MutableProperty<Int>

    enum class BinType {
        Auto, Fixed, AutoSigma, Sigma
    }
}
