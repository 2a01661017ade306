/*
 * Links a statistics component to smallFrame and checks that its Mean and N rows for column b
 * match the mean and count taken straight from the data. Clicking the Mean row must make Stat.Mean
 * the only entry in the visual's annotation selection.
 */
package com.daltevex.high_d.statistics

import com.daltevex.high_d.layOut
import com.daltevex.high_d.linked
import com.daltevex.high_d.smallFrame
import com.daltevex.high_d.table.click
import com.daltevex.high_d.table.jtable
import com.daltevex.high_d.table.rowPoint
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class DefaultStatisticsTest {
    @Test
    fun meanAndNMatchTheDataAndASelectedRowBecomesTheAnnotation() {
        val frame = smallFrame()
        val (factory, visual) = linked(frame)
        val root = layOut(factory.createStatistics()!!.nativeComponent)
        val jt = jtable(root)
        val b = (0 until jt.columnCount).first { jt.getColumnName(it) == "b" }
        // Finds a statistics row by the name in column 0 rather than by position.
        val row = { name: String -> (0 until jt.rowCount).first { jt.getValueAt(it, 0) == name } }
        val values = (0 until frame.rowCount).map { frame.getValueAt(it, "b") as Double }
        assertEquals(values.sum() / values.size, jt.getValueAt(row("Mean"), b))
        assertEquals(values.size, jt.getValueAt(row("N"), b))
        click(root, rowPoint(root, row("Mean")))
        assertEquals(listOf<Any>(StatisticsDataFrame.Stat.Mean), visual.annotationSelection.toList())
    }
}
