package com.daltevex.high_d.statistics

import com.daltevex.high_d.statistics.StatisticsDataFrame.Stat
import com.daltevex.high_d.table.DefaultTable
import com.daltevex.high_d.table.Table
import javax.swing.JComponent
import org.mkui.colormap.ColorMapFactory

/**
 * The per-column statistics shown in a [DefaultTable]; its probed and selected rows are the visual's annotations.
 */
class DefaultStatistics<R, C, V>(colorMapFactory: ColorMapFactory) : AbstractStatistics<R, C, V>(colorMapFactory) {
    /**
     * A new table whose rows are Stat entries.
     */
    override fun createTable(): Table<Stat, C, Any?>? = DefaultTable()

    /**
     * Throws if the table has not been created yet.
     */
    override val nativeComponent: JComponent
        get() = table!!.nativeComponent
}
