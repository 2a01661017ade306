// Stand-in for the outside type org.molap.aggregates.cube.UnivariateStatistics, written from this library's callers.
package org.molap.aggregates.cube

import org.molap.dataframe.ColumnStatistics
import org.molap.series.Series

/** Statistics of the values series[row] over the given rows. */
class UnivariateStatistics(rows: Iterable<Any?>, series: Series<Any?, Any?>) : ColumnStatistics(rows.map { series[it] })
