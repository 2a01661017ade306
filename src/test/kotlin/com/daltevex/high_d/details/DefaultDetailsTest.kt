/*
 * Probes one row through the visual and reads the details table, which must list each column name
 * with that row's value.
 */
package com.daltevex.high_d.details

import com.daltevex.high_d.linked
import com.daltevex.high_d.table.jtable
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class DefaultDetailsTest {
    @Test
    fun showsTheProbedRowsValues() {
        val (factory, visual) = linked()
        val jt = jtable(factory.createDetails()!!.nativeComponent)
        // Row 3 of the small frame holds a 4.0, b 5.0, c 4.0 and kind z.
        visual.probing.setSelected(3)
        assertEquals(listOf("Variable", "Value"), (0 until jt.columnCount).map { jt.getColumnName(it) })
        val shown = (0 until jt.rowCount).associate { jt.getValueAt(it, 0) to jt.getValueAt(it, 1) }
        assertEquals(mapOf("a" to 4.0, "b" to 5.0, "c" to 4.0, "kind" to "z"), shown)
    }
}
