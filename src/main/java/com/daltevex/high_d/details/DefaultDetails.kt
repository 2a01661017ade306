package com.daltevex.high_d.details

import com.daltevex.high_d.table.DefaultTable
import com.daltevex.high_d.table.ShowFilteredDataFrame
import javax.swing.JComponent
import org.mkui.visual.Visual
import org.molap.dataframe.DataFrame

/**
 * A Variable/Value table of the probed row, or of the single selected row, over a [DetailsDataFrame].
 */
class DefaultDetails<Row, Column>(dataFrame: DataFrame<Row, Column, *>, visual: Visual<Row, Column>) : Details<Row, Column> {
    /**
     * Column is the table's row type: each column of the data frame becomes one line, keyed by
     * String.
     */
    private val table = DefaultTable<Column, String, Any>().apply {
        val details = DetailsDataFrame(dataFrame, visual)
        setModel(ShowFilteredDataFrame(details, details, showFiltered), null, null)
    }

    override val nativeComponent: JComponent
        get() = table.nativeComponent
}
