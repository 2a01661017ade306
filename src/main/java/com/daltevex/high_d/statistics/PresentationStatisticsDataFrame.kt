/*
 * Presents a StatisticsDataFrame as a table with one row per statistic, a leading column of
 * statistic names and one column per axis in the axis group's current order. Statistics changes
 * and axis-order changes are not forwarded directly. Each restarts one of two timers whose
 * callbacks notify listeners, and the structure timer first discards the cached column index.
 */
package com.daltevex.high_d.statistics

import com.daltevex.common.crossplatform.CPHelper
import com.daltevex.common.delegate.mutableLazy
import com.daltevex.common.timer.CPTimer
import com.daltevex.common.timer.CPTimerListener
import com.daltevex.high_d.axis.AxisModel
import com.daltevex.high_d.axis.group.AxisGroupModel
import com.daltevex.high_d.statistics.StatisticsDataFrame.Stat
import com.daltevex.order.OrderEvent
import com.daltevex.order.OrderListener
import kotlin.reflect.KClass
import org.molap.dataframe.AbstractDataFrame
import org.molap.dataframe.DataFrame
import org.molap.dataframe.DataFrameEvent
import org.molap.dataframe.DataFrameListener
import org.molap.index.DefaultUniqueIndex
import org.molap.index.UniqueIndex
import org.molap.series.Series

internal class PresentationStatisticsDataFrame<Row, C>(private val dataFrame: StatisticsDataFrame<Row, C>, private val axisGroupModel: AxisGroupModel<Row, C>) : AbstractDataFrame<Stat, C, Any?>() {
    // First column holds the statistic names, followed by one column per axis
    val columnIndexDelegate = mutableLazy {
        val header: MutableList<C?> = arrayListOf()
        // The null key marks the name column; with axes A and B the header becomes [null, A, B].
        header.add(null)
        for (axisModel in axisGroupModel.axisOrder!!) {
            header.add(axisModel.column)
        }
        DefaultUniqueIndex(header, true)
    }

    /**
     * Held in a property because init registers it through addWeakDataFrameListener, so this
     * object keeps it referenced.
     */
    val dataFrameListener = DataFrameListener<Stat, C> { dataFrameEvent -> scheduleTableDataChanged() }

    override val rowIndex: UniqueIndex<Stat> get() = dataFrame.rowIndex

    override fun getColumnIndex() = columnIndexDelegate.getValue(this, ::columnIndexDelegate)

    /**
     * Timer for table structure changed events.
     */
    private val structureChangedTimer: CPTimer = CPHelper.getInstance().createTimer("StatisticsPresentation\$Structure", 40, true, object : CPTimerListener {
        override fun timerTriggered() {
            // Forgetting the lazy value makes the next getColumnIndex call rebuild the header from
            // the current axis order.
            columnIndexDelegate.forget()
            // The third argument is true here and false in the data timer; that is the only
            // difference between the events the two timers send.
            notifyDataFrameChanged(DataFrameEvent(null, null, true))
        }
    })

    /**
     * Timer for table changes in filtering, probing, coloring, etc.
     */
    private val dataChangedTimer: CPTimer = CPHelper.getInstance().createTimer("StatisticsPresentation\$Data", 40, true, object : CPTimerListener {
        override fun timerTriggered() {
            notifyDataFrameChanged(DataFrameEvent(null, null, false))
        }
    })

    private fun scheduleTableStructureChanged() {
        structureChangedTimer.restart()
    }

    private fun scheduleTableDataChanged() {
        dataChangedTimer.restart()
    }

    /**
     * Column zero has the key null and an empty name.
     */
    override fun getColumnName(column: C?) = column?.let { dataFrame.getColumnName(it) } ?: ""

    override fun getColumnClass(column: C?): KClass<*> {
        return if (column != null) {
            dataFrame.getColumnClass(column)!!
        } else {
            String::class
        }
    }

    override fun getRowCount(): Int = dataFrame.rowCount

    /**
     * One column per axis plus the name column; for example, three axes give four columns.
     */
    override fun getColumnCount(): Int = axisGroupModel.axisOrder!!.size + 1

    init {
        // The init block follows the timer properties, so both timers exist before any listener
        // registered here can call them.
        dataFrame.addWeakDataFrameListener(dataFrameListener)

        val order = axisGroupModel.axisOrder!!
        // Each kind of order event can change which axis columns exist or where they sit, so all
        // four schedule a structure change.
        order.addOrderListener(object : OrderListener<AxisModel<Row, C>> {
            override fun orderChanged(event: OrderEvent<AxisModel<Row, C>>?) {
                scheduleTableStructureChanged()
            }

            override fun orderVisibility(event: OrderEvent<AxisModel<Row, C>>) {
                scheduleTableStructureChanged()
            }

            override fun orderAdded(event: OrderEvent<AxisModel<Row, C>>) {
                scheduleTableStructureChanged()
            }

            override fun orderRemoved(event: OrderEvent<AxisModel<Row, C>>) {
                scheduleTableStructureChanged()
            }

        })
    }

    override fun getValueAt(row: Stat, column: C?): Any? {
        // Address 0 is the null-keyed name column, which shows the statistic itself as text.
        if (getColumnAddress(column) == 0) {
            return row.toString()
        }
        // Any other address belongs to an axis column, whose key is non-null, so the value comes
        // from the statistics frame.
        return dataFrame.getValueAt(row, column!!)
    }

    override fun getRowClass(row: Stat): KClass<*> {
        return Any::class
    }

    fun getRow(row: Stat?): Series<C, Any?>? {
        return null
    }

    fun join(series: Series<*, Any?>?, cs: Array<*>?): DataFrame<*, *, *>? {
        return null
    }
}
