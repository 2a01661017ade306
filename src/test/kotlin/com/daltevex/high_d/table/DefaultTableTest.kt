/*
 * Tests the table component against a linked visual: column names and cell values, filtered rows
 * hidden once showFiltered is off, and what clicks do in Select, Toggle and Filter modes,
 * including a shift rubber band. The top-level helpers are also used by the statistics test.
 * jtable finds the JTable inside the scroll pane, rowPoint gives the centre of a row's first cell,
 * and click sends a press and a release.
 */
package com.daltevex.high_d.table

import com.daltevex.high_d.layOut
import com.daltevex.high_d.linked
import com.daltevex.high_d.mouse
import com.daltevex.high_d.paint
import java.awt.Point
import java.awt.event.InputEvent
import java.awt.event.MouseEvent.MOUSE_DRAGGED
import java.awt.event.MouseEvent.MOUSE_PRESSED
import java.awt.event.MouseEvent.MOUSE_RELEASED
import javax.swing.JComponent
import javax.swing.JScrollPane
import javax.swing.JTable
import javax.swing.SwingUtilities
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.mkui.graphics.colortheme.LightColorTheme

/**
 * Expects a JScrollPane whose viewport holds the JTable; any other component throws
 * ClassCastException.
 */
fun jtable(c: JComponent) = (c as JScrollPane).viewport.view as JTable

/** The centre of a row's first cell, in the root's coordinates. */
fun rowPoint(root: JComponent, row: Int): Point = jtable(root).getCellRect(row, 0, true).let {
    // getCellRect gives the cell in the table's coordinates, and convertPoint moves its centre
    // into the root's coordinates, which differ by the column header and the scroll position.
    SwingUtilities.convertPoint(jtable(root), it.x + it.width / 2, it.y + it.height / 2, root)
}

fun click(root: JComponent, p: Point, modifiers: Int = 0) {
    mouse(root, MOUSE_PRESSED, p.x, p.y, modifiers)
    mouse(root, MOUSE_RELEASED, p.x, p.y, modifiers)
}

class DefaultTableTest {
    @Test
    fun showsRowsAndColumnsAndHidesFilteredRowsWhileShowFilteredIsOff() {
        val (factory, visual) = linked()
        val table = factory.createTable()!!
        val jt = jtable(table.nativeComponent)
        assertEquals(listOf("a", "b", "c"), (0 until jt.columnCount).map { jt.getColumnName(it) })
        assertEquals(listOf(3.0, 7.0, 4.0), (0 until 3).map { jt.getValueAt(2, it) })
        assertEquals(8, jt.rowCount)
        visual.filter.setFiltered(2, true, this)
        // While filtered rows are shown, filtering row 2 still leaves all 8 rows.
        assertEquals(8, jt.rowCount)
        table.showFiltered.value = false
        // With showFiltered off, row 2 (a = 3) drops out of column a.
        assertEquals(listOf(1.0, 2.0, 4.0, 5.0, 6.0, 7.0, 8.0), (0 until jt.rowCount).map { jt.getValueAt(it, 0) })
    }

    @Test
    fun clickInSelectModeSelectsThatRowInTheVisualAndHighlightsIt() {
        val (factory, visual) = linked()
        val root = layOut(factory.createTable()!!.nativeComponent)
        val p = rowPoint(root, 3)
        click(root, p)
        assertEquals(listOf(3), visual.selection.toList())
        // A pixel 60 to the right of the click, still in row 3, must be painted in the light
        // theme's selection colour.
        assertEquals(LightColorTheme().selection.rgb, paint(root).getRGB(p.x + 60, p.y))
    }

    @Test
    fun toggleAndFilterActOnRowsIgnoreEmptySpaceAndBandSelectionSurvivesRelease() {
        val (factory, visual) = linked()
        val table = factory.createTable()!!
        val root = layOut(table.nativeComponent)
        table.interactionMode.value = Table.InteractionMode.Toggle
        // 50,390 lies below every row, so clicks there change nothing in either mode.
        click(root, Point(50, 390))
        click(root, rowPoint(root, 1))
        table.interactionMode.value = Table.InteractionMode.Filter
        click(root, Point(50, 390))
        click(root, rowPoint(root, 2))
        assertEquals(listOf(1), visual.selection.toList())
        assertTrue(visual.filter.isFiltered(2))
        table.interactionMode.value = Table.InteractionMode.Select
        val band = InputEvent.SHIFT_DOWN_MASK or InputEvent.BUTTON1_DOWN_MASK
        val from = rowPoint(root, 4)
        val to = rowPoint(root, 6)
        // The press has no button mask and the drags carry shift and button 1. The band from row 4
        // to row 6 selects 4, 5 and 6, and row 1 from the earlier toggle is no longer selected.
        mouse(root, MOUSE_PRESSED, from.x, from.y, InputEvent.SHIFT_DOWN_MASK)
        mouse(root, MOUSE_DRAGGED, from.x, from.y + 2, band)
        mouse(root, MOUSE_DRAGGED, to.x, to.y, band)
        mouse(root, MOUSE_RELEASED, to.x, to.y, InputEvent.SHIFT_DOWN_MASK)
        assertEquals(listOf(4, 5, 6), visual.selection.toList().sorted())
    }
}
