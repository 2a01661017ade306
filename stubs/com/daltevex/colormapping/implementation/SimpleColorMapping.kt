// Stand-in for the outside type com.daltevex.colormapping.implementation.SimpleColorMapping, written from this library's callers.
package com.daltevex.colormapping.implementation

import org.mkui.color.MkColor
import org.mkui.colormap.ColorMapFactory
import org.mkui.colormapping.MutableColorMapping
import org.molap.dataframe.DataFrame

/**
 * Colours each row from the colour map by its value in [column]: numbers by their place between the
 * column's minimum and maximum, other values by their order of first appearance. Rows without a value,
 * and every row when no column is given, get no colour.
 */
class SimpleColorMapping<R, C>(
    private val colorMapFactory: ColorMapFactory,
    private val dataFrame: DataFrame<R, C, *>,
    column: C? = null
) : MutableColorMapping<R, C> {
    private val colors: Map<R, MkColor> = computeColors(column)

    override fun getColor(row: R): MkColor? = colors[row]

    private fun computeColors(column: C?): Map<R, MkColor> {
        if (column == null) return emptyMap()
        val values = LinkedHashMap<R, Any>()
        for (row in dataFrame.rows()) {
            val value = dataFrame.getValueAt(row, column)
            if (value != null && !(value is Double && value.isNaN())) values[row] = value
        }
        val fractions: Map<Any, Double> = if (values.values.all { it is Number }) {
            val numbers = values.values.map { (it as Number).toDouble() }
            val min = numbers.minOrNull() ?: 0.0
            val max = numbers.maxOrNull() ?: 0.0
            values.values.associateWith { if (max > min) ((it as Number).toDouble() - min) / (max - min) else 0.5 }
        } else {
            val categories = values.values.distinct()
            categories.withIndex().associate { (i, v) -> v to if (categories.size > 1) i.toDouble() / (categories.size - 1) else 0.5 }
        }
        return values.mapValues { colorMapFactory.getColor(fractions.getValue(it.value)) }
    }
}
