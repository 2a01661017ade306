// Stand-in for the outside type org.molap.dataframe.ReMappedDataFrame, written from this library's callers.
package org.molap.dataframe

import kotlin.reflect.KClass
import org.molap.index.UniqueIndex

/** Serves a swappable source frame, over the rows of [rowMap] when given, otherwise over the source's rows. */
open class ReMappedDataFrame<R, C, V>(dataFrame: DataFrame<R, C, V>, private val rowMap: UniqueIndex<R>?) : AbstractDataFrame<R, C, V>() {
    private val forward = DataFrameListener<R, C> { notifyDataFrameChanged(it) }
    private var source: DataFrame<R, C, V> = dataFrame

    init {
        dataFrame.addDataFrameListener(forward)
    }

    fun setDataFrame(dataFrame: DataFrame<R, C, V>) {
        source.removeDataFrameListener(forward)
        source = dataFrame
        dataFrame.addDataFrameListener(forward)
        notifyDataFrameChanged(DataFrameEvent(null, null, true))
    }

    override val rowIndex: UniqueIndex<R> get() = rowMap ?: source.rowIndex

    override fun getColumnIndex(): UniqueIndex<C> = source.columnIndex

    override fun getValueAt(row: R, column: C): V = source.getValueAt(row, column)

    override fun getColumnName(column: C): String? = source.getColumnName(column)

    override fun getColumnClass(column: C): KClass<*> = source.getColumnClass(column)

    override fun getRowClass(row: R): KClass<*>? = source.getRowClass(row)
}
