/*
 * Presents one row of a wrapped data frame as a two-column table. Each model column becomes a row
 * here, showing its name under "Variable" and its value for the current row under "Value". The
 * current row follows the visual's probing. When probing clears, the current row falls back to the
 * single selected row if the selection is active with exactly one entry, and otherwise becomes
 * null. Any probing change or model change notifies this frame's listeners with one whole-frame
 * change event.
 */
package com.daltevex.high_d.details

import com.daltevex.common.selection.SingleSelectionEvent
import com.daltevex.common.selection.SingleSelectionListener
import org.mkui.visual.Visual
import org.molap.dataframe.AbstractDataFrame
import org.molap.dataframe.DataFrame
import org.molap.dataframe.DataFrameEvent
import org.molap.dataframe.DataFrameListener
import org.molap.index.DefaultUniqueIndex
import org.molap.index.UniqueIndex
import org.molap.series.Series
import kotlin.reflect.KClass

class DetailsDataFrame<R, C, V>(private val model: DataFrame<R, C, V>, visual: Visual<R, C>) : AbstractDataFrame<C, String, Any>() {
    /**
     * Model row whose values fill the Value column; null leaves that column empty.
     */
    private var current: R? = null

    init {
        visual.getProbing().addSingleSelectionListener(object : SingleSelectionListener<R?> {
            override fun selectionChanged(e: SingleSelectionEvent<R?>) {
                if (e.getCurrentSelection() != null) {
                    current = e.getCurrentSelection()
                } else {
                    // With no probed row, an active selection of exactly one row still supplies a
                    // row; the loop only visits that single element.
                    if (visual.getSelection().isActive && visual.getSelection().getSelectedCount() == 1) {
                        for (selectedRow in visual.getSelection()) {
                            current = selectedRow
                        }
                    } else {
                        current = null
                    }
                }
                scheduleUpdate()
            }
        })
        model.addDataFrameListener(object : DataFrameListener<R, C> {
            override fun dataFrameChanged(event: DataFrameEvent<R, C>) {
                scheduleUpdate()
            }
        })
    }

    override fun getRowClass(row: C?): KClass<out Any>? {
        return null
    }

    override fun getColumnClass(column: String?): KClass<out Any> {
        return if (column == NAME) String::class else if (column == VALUE) Any::class else Any::class
    }

    /**
     * Here row is a model column: for model column c and current row r, Value returns
     * model.getValueAt(r, c), and Name returns the model's name for c.
     */
    override fun getValueAt(row: C, column: String?): Any? {
        if (column == NAME) {
            return model.getColumnName(row)
        } else if (column == VALUE) {
            return if (current != null) {
                model.getValueAt(current!!, row)
            } else {
                null
            }
        }
        return null
    }

    fun getRow(row: C?): Series<String, *>? {
        return null
    }

    /**
     * Reusing the model's column index as this frame's row index is what makes the model's columns
     * appear as rows.
     */
    override val rowIndex: UniqueIndex<C> get() = model.columnIndex

    override fun getColumnIndex(): UniqueIndex<String> = columns

    fun join(series: Series<*, *>?, strings: Array<out String>?): DataFrame<*, *, *>? {
        return null
    }

    /**
     * Nothing is deferred; a scheduled update notifies listeners at once.
     */
    protected fun scheduleUpdate() {
        updateImmediatelly()
    }

    protected fun updateImmediatelly() {
        // The event names no specific rows or columns, so listeners treat the whole frame as
        // changed.
        notifyDataFrameChanged(DataFrameEvent<R, C>(null, null, true))
    }

    companion object {
        private const val NAME = "Variable"
        private const val VALUE = "Value"
        private val columns = DefaultUniqueIndex(NAME, VALUE)
    }
}
