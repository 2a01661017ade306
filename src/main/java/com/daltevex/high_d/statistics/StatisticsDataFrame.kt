/*
 * Presents per-column summary statistics of another data frame as a data frame of its own: its
 * rows are the Stat constants and its columns are the wrapped frame's columns. setType chooses
 * which rows feed the calculation and subscribes one listener to the matching source (probing,
 * selection, coloring or filter). Any event from that source restarts a timer, and when the timer
 * fires it clears the per-column cache and notifies listeners. Values are computed lazily:
 * getValueAt asks getStatistics, which builds a UnivariateStatistics from the rows property and
 * caches it per column until the next clear.
 */
package com.daltevex.high_d.statistics

import com.daltevex.common.crossplatform.CPHelper
import com.daltevex.common.filter.Filter
import com.daltevex.common.filter.FilterEvent
import com.daltevex.common.filter.FilterListener
import com.daltevex.common.selection.MutableSelection
import com.daltevex.common.selection.MutableSingleSelection
import com.daltevex.common.selection.SelectionEvent
import com.daltevex.common.selection.SelectionListener
import com.daltevex.common.selection.SingleSelectionEvent
import com.daltevex.common.selection.SingleSelectionListener
import com.daltevex.common.timer.CPTimer
import com.daltevex.common.timer.CPTimerListener
import kotlin.reflect.KClass
import org.mkui.coloring.ColoringListener
import org.mkui.coloring.MutableColoring
import org.mkui.colormapping.MutableColorMapping
import org.mkui.coloring.implementation.ColoringEvent
import org.molap.aggregates.cube.UnivariateStatistics
import org.molap.dataframe.AbstractDataFrame
import org.molap.dataframe.DataFrame
import org.molap.dataframe.DataFrameEvent
import org.molap.index.DefaultUniqueIndex
import org.molap.index.UniqueIndex
import org.molap.series.Series

/**
 * A [org.molap.dataframe.DataFrame] with statistics about a data frame.
 *
 * Use [setType] to choose type of rows for calculations.
 */
class StatisticsDataFrame<Row, C>(
    val dataFrame: DataFrame<Row, C, *>,
    private val probing: MutableSingleSelection<Row>,
    private val selection: MutableSelection<Row>,
    private val filter: Filter<Row>,
    private val colorMapping: MutableColorMapping<Row, C>,
    private val coloring: MutableColoring<Row>
) : AbstractDataFrame<StatisticsDataFrame.Stat, C, Any>() {
    /**
     * Probing events carry no information used here; any change just schedules a data refresh, as
     * do the three listeners below.
     */
    private val probingListener: SingleSelectionListener<Row> = object : SingleSelectionListener<Row> {
        override fun selectionChanged(selectionEvent: SingleSelectionEvent<Row>) {
            scheduleTableDataChanged()
        }
    }

    private val selectionListener: SelectionListener<Row> = object : SelectionListener<Row> {
        override fun selectionChanged(selectionEvent: SelectionEvent) {
            scheduleTableDataChanged()
        }
    }

    private val coloringListener: ColoringListener<Row> = object : ColoringListener<Row> {
        override fun coloringChanged(coloringEvent: ColoringEvent) {
            scheduleTableDataChanged()
        }
    }

    private val filterListener: FilterListener<Row> = object : FilterListener<Row> {
        override fun filterChanged(filterEvent: FilterEvent) {
            scheduleTableDataChanged()
        }
    }

    /**
     * Row index with statistics.
     */
    override val rowIndex: UniqueIndex<Stat>  = DefaultUniqueIndex(*Stat.values())

    /**
     * Type of rows taken into account for statistics.
     */
    private var type: Type? = null

    /**
     * Sets the type of rows taken into account for statistics.
     */
    fun setType(type: Type) {
        // On the first call type is still null, so nothing is detached. Active and Filtered share
        // filterListener, so switching between them removes the listener and then adds it back
        // below.
        if (this.type != null && this.type != type) {
            when (this.type) {
                Type.Probed -> probing.removeSingleSelectionListener(probingListener)
                Type.Selected -> selection.removeSelectionListener(selectionListener)
                Type.Colored -> coloring.removeColoringListener(coloringListener)
                Type.Active -> filter.removeFilterListener(filterListener)
                Type.Filtered -> filter.removeFilterListener(filterListener)
                else -> {}
            }
        }

        // Calling with the current type is a no-op, which keeps a listener from being registered
        // twice.
        if (this.type != type) {
            this.type = type
            when (this.type) {
                Type.Probed -> probing.addSingleSelectionListener(probingListener)
                Type.Selected -> selection.addSelectionListener(selectionListener)
                Type.Colored -> coloring.addColoringListener(coloringListener)
                Type.Active -> filter.addFilterListener(filterListener)
                Type.Filtered -> filter.addFilterListener(filterListener)
                else -> {}
            }
            // Cached statistics were computed from the previous row set, so they must be dropped
            // before listeners re-read values. The event sent is the same one the data timer
            // sends.
            statisticsMap.clear()
            notifyDataFrameChanged(DataFrameEvent(null, null, false))
        }
    }

    /**
     * Holds one statistics object per column, filled on demand by getStatistics. It is emptied by
     * setType and by dataChangedTimer.
     */
    private val statisticsMap: MutableMap<C, UnivariateStatistics> = HashMap()

    /**
     * When this timer fires it sends an event with the flag set to true and leaves the statistics
     * cache untouched. It is restarted only through scheduleTableStructureChanged.
     */
    private val structureChangedTimer: CPTimer = CPHelper.getInstance().createTimer("Statistics\$Structure", 40, true,
        object : CPTimerListener {
            override fun timerTriggered() {
                notifyDataFrameChanged(DataFrameEvent(null, null, true))
            }
        })

    /**
     * Every change event restarts this timer rather than clearing the cache itself, so the clear
     * and the notification happen in this callback.
     */
    private val dataChangedTimer: CPTimer = CPHelper.getInstance().createTimer("Statistics\$Data", 40, true,
        object : CPTimerListener {
            override fun timerTriggered() {
                statisticsMap.clear()
                notifyDataFrameChanged(DataFrameEvent(null, null, false))
            }
        })

    /**
     * This block must stay below statisticsMap and the timers, because setType clears
     * statisticsMap and Kotlin runs initializers in declaration order. Active is the default, so
     * statistics start out over the unfiltered rows.
     */
    init {
        setType(Type.Active)
    }

    private fun scheduleTableStructureChanged() {
        structureChangedTimer.restart()
    }

    protected fun scheduleTableDataChanged() {
        dataChangedTimer.restart()
    }

    override fun getColumnName(c: C): String? {
        return dataFrame.getColumnName(c)
    }

    override fun getColumnClass(c: C): KClass<out Any> {
        return dataFrame.getColumnClass(c)
    }

    /**
     * The row count is fixed at the 21 Stat constants, whatever the size of the wrapped frame.
     */
    override fun getRowCount(): Int {
        return Stat.values().size
    }

    override fun getColumnCount(): Int {
        return dataFrame.columnCount
    }

    /**
     * The !! holds because getStatistics always returns a cached or newly built object. Sigma rows
     * map to getSigma with a signed multiplier, and percentile rows map to getPercentile. For
     * example, Stat.P975 maps to getPercentile(97.5) and Stat.MinusTwoSigma maps to
     * getSigma(-2.0).
     */
    override fun getValueAt(stat: Stat, c: C): Any? {
        val statistics = getStatistics(c)!!

        if (stat == Stat.ThreeSignma) return statistics.getSigma(3.0)
        if (stat == Stat.TwoSigma) return statistics.getSigma(2.0)
        if (stat == Stat.OneSigma) return statistics.getSigma(1.0)
        if (stat == Stat.Mean) return statistics.mean
        if (stat == Stat.MinusOneSigma) return statistics.getSigma(-1.0)
        if (stat == Stat.MinusTwoSigma) return statistics.getSigma(-2.0)
        if (stat == Stat.MinusThreeSigma) return statistics.getSigma(-3.0)
        if (stat == Stat.Maximum) return statistics.getPercentile(100.0)
        if (stat == Stat.P995) return statistics.getPercentile(99.5)
        if (stat == Stat.P975) return statistics.getPercentile(97.5)
        if (stat == Stat.P900) return statistics.getPercentile(90.0)
        if (stat == Stat.P750) return statistics.getPercentile(75.0)
        if (stat == Stat.Median) return statistics.getPercentile(50.0)
        if (stat == Stat.P250) return statistics.getPercentile(25.0)
        if (stat == Stat.P100) return statistics.getPercentile(10.0)
        if (stat == Stat.P025) return statistics.getPercentile(2.5)
        if (stat == Stat.P050) return statistics.getPercentile(0.5)
        if (stat == Stat.Minimum) return statistics.getPercentile(0.0)
        if (stat == Stat.Sum) return statistics.sum
        // Origin is the constant 0.0 whenever the column has a mean, and null when the mean is
        // null.
        if (stat == Stat.Origin) return if (statistics.mean != null) 0.0 else null
        if (stat == Stat.N) return statistics.count
        return null
    }

    /**
     * Column keys are shared with the wrapped frame, so the same C can be used to query either
     * frame.
     */
    override fun getColumnIndex(): UniqueIndex<C> {
        return dataFrame.columnIndex
    }

    /**
     * Every statistic row reports Any, since a cell may hold a Double, a count or null.
     */
    override fun getRowClass(row: Stat): KClass<out Any> {
        return Any::class
    }

    fun getRow(row: Stat?): Series<C, *>? {
        return null
    }

    fun join(series: Series<*, *>?, cs: Array<C>?): DataFrame<*, *, *>? {
        return null // Not implemented
    }

    /**
     * Returns the statistics of a column.
     *
     * @param column table column
     *
     * @return statistics, cached per column until the data changes.
     */
    fun getStatistics(column: C): UnivariateStatistics? {
        val statistics: UnivariateStatistics

        // A cache hit returns the same object until the cache is cleared. A miss scans every row
        // chosen by type. rows cannot be null here, because init sets a type and setType only
        // accepts non-null values.
        if (statisticsMap.containsKey(column)) {
            statistics = statisticsMap[column]!!
        } else {
            // Scan through all rows
            @Suppress("UNCHECKED_CAST")
            statistics = UnivariateStatistics(this.rows!!, dataFrame.getColumn(column) as Series<Any?, Any?>)
            statisticsMap[column] = statistics
        }

        return statistics
    }

    /**
     * Probed, Selected and Colored use the source object itself as the Iterable. Active, Filtered
     * and All build a new TableIterable over positions 0 to rowCount - 1 on each access. With an
     * empty frame, to is -1 and no rows are produced.
     */
    private val rows: Iterable<Row>?
        get() {
            var rows: Iterable<Row>? = null

            when (type) {
                Type.Probed -> rows = probing
                Type.Selected -> rows = selection
                Type.Colored -> rows = coloring
                // Active keeps the rows the filter does not mark as filtered. Filtered, below,
                // keeps the complement, so together the two cover exactly the rows of All.
                Type.Active -> rows = object : TableIterable(0, dataFrame.rowCount - 1) {
                    override fun condition(row: Row): Boolean {
                        return !filter.isFiltered(row)
                    }
                }

                Type.Filtered -> rows = object : TableIterable(0, dataFrame.rowCount - 1) {
                    override fun condition(row: Row): Boolean {
                        return filter.isFiltered(row)
                    }
                }

                Type.All -> rows = TableIterable(0, dataFrame.rowCount - 1)

                else -> {}
            }

            return rows
        }

    /**
     * Walks the inclusive position range from..to, turns each position into a row key and yields
     * the keys for which condition returns true. Subclasses narrow the result by overriding
     * condition.
     */
    protected open inner class TableIterable(private val from: Int, private val to: Int) : Iterable<Row> {
        open fun condition(row: Row): Boolean {
            return true
        }

        override fun iterator(): MutableIterator<Row> {
            return object : MutableIterator<Row> {
                private var next: Row? = null
                var index: Int = from
                var queryNext: Boolean = true

                /**
                 * index moves past every examined position, including the one returned, so the
                 * next call resumes after it. For example, with from 0, to 2 and only position 1
                 * matching, the first call skips 0, returns 1 and leaves index at 2. The second
                 * call rejects 2 and returns null.
                 */
                private fun findNext(): Row? {
                    while (index <= to) {
                        val row = dataFrame.getRowKey(index)
                        if (condition(row)) {
                            index++
                            return row
                        }

                        index++
                    }

                    return null
                }

                /**
                 * queryNext is true when no lookahead is held. A lookahead is fetched once, so
                 * repeated hasNext calls do not advance the walk.
                 */
                override fun hasNext(): Boolean {
                    if (queryNext) {
                        next = findNext()
                        queryNext = false
                    }

                    return next != null
                }

                /**
                 * next reuses the lookahead fetched by hasNext if there is one, then sets
                 * queryNext so the following call fetches a fresh row. Once the walk is exhausted
                 * the !! fails, so callers must check hasNext first.
                 */
                override fun next(): Row {
                    if (queryNext) {
                        next = findNext()
                    }

                    queryNext = true
                    return next!!
                }

                /**
                 * The iteration is read-only, so removal is refused.
                 */
                override fun remove() {
                    throw UnsupportedOperationException()
                }
            }
        }
    }

    /**
     * Declaration order fixes the row order of rowIndex: the sigma band from +3 down to -3 around
     * Mean, then percentiles from maximum down to minimum, then Sum, Origin and N. toString
     * supplies the displayed labels.
     */
    enum class Stat {
        ThreeSignma {
            override fun toString(): String {
                return "3σ"
            }
        },
        TwoSigma {
            override fun toString(): String {
                return "2σ"
            }
        },
        OneSigma {
            override fun toString(): String {
                return "1σ"
            }
        },
        Mean {
            override fun toString(): String {
                return "Mean"
            }
        },
        MinusOneSigma {
            override fun toString(): String {
                return "-1σ"
            }
        },
        MinusTwoSigma {
            override fun toString(): String {
                return "-2σ"
            }
        },
        MinusThreeSigma {
            override fun toString(): String {
                return "-3σ"
            }
        },
        Maximum {
            override fun toString(): String {
                return "100.0% (maximum)"
            }
        },
        P995 {
            override fun toString(): String {
                return "99.5%"
            }
        },
        P975 {
            override fun toString(): String {
                return "97.5%"
            }
        },
        P900 {
            override fun toString(): String {
                return "90.0%"
            }
        },
        P750 {
            override fun toString(): String {
                return "75.0% (quartile)"
            }
        },
        Median {
            override fun toString(): String {
                return "50.0% (median)"
            }
        },
        P250 {
            override fun toString(): String {
                return "25.0% (quartile)"
            }
        },
        /**
         * P100 stands for the 10th percentile and P050 for the 0.5th, which matches the
         * getPercentile arguments in getValueAt and the labels shown.
         */
        P100 {
            override fun toString(): String {
                return "10.0%"
            }
        },
        P025 {
            override fun toString(): String {
                return "2.5%"
            }
        },
        P050 {
            override fun toString(): String {
                return "0.5%"
            }
        },
        Minimum {
            override fun toString(): String {
                return "0.0% (minimum)"
            }
        },
        Sum {
            override fun toString(): String {
                return "Sum"
            }
        },
        Origin {
            override fun toString(): String {
                return "Origin"
            }
        },
        N {
            override fun toString(): String {
                return "N"
            }
        }
    }

    /**
     * Type of rows taken into account for statistics.
     */
    enum class Type {
        /**
         * Rows are taken by iterating the probing single selection directly.
         */
        Probed,
        Selected,
        Colored,
        Active,
        Filtered,
        /**
         * Covers every row of the wrapped frame. setType registers no listener for it, so with All
         * the cache is only cleared by another setType call.
         */
        All
    }
}
