/*
 * Lays a scatter plot matrix out at 300 x 300 and drives it with mouse events. The checks cover
 * painting, probing, rubber-band selection, filter and toggle clicks, and drags across the
 * diagonal or hovers after the model is removed, which must not throw. at() derives a row's marker
 * pixel from the axis models, and press() holds button 1 on the press only. Each test starts from
 * a new instance and so from a fresh factory.
 */
package com.daltevex.high_d.scatterplotmatrix

import com.daltevex.high_d.factory
import com.daltevex.high_d.flushSwing
import com.daltevex.high_d.layOut
import com.daltevex.high_d.mouse
import com.daltevex.high_d.paint
import com.daltevex.high_d.scatterplotmatrix.ScatterPlotMatrixController.Mode
import org.junit.jupiter.api.Assertions.assertDoesNotThrow
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.awt.Point
import java.awt.event.InputEvent.BUTTON1_DOWN_MASK
import java.awt.event.InputEvent.SHIFT_DOWN_MASK
import java.awt.event.MouseEvent.MOUSE_DRAGGED
import java.awt.event.MouseEvent.MOUSE_EXITED
import java.awt.event.MouseEvent.MOUSE_MOVED
import java.awt.event.MouseEvent.MOUSE_PRESSED
import java.awt.event.MouseEvent.MOUSE_RELEASED

/** Over smallFrame's three numeric columns a, b, c at 300 x 300: cells of 100 pixels, the x axis by column. */
class ScatterPlotMatrixTest {
    private val f = factory()
    private val spm = f.createScatterPlotMatrix()!!
    private val m = spm.model!!
    private val c = layOut(spm.nativeComponent, 300, 300).also { flushSwing() }

    /** Where row's marker sits in the cell of x axis i and y axis j, 5 pixels inside its borders. */
    private fun at(row: Int, i: Int, j: Int): Point {
        val x = m.getAxisModel(i)
        val y = m.getAxisModel(j)
        fun f(a: com.daltevex.high_d.axis.AxisModel<Int, String>) = (a.getValue(row)!!.toDouble() - a.minimum) / (a.maximum - a.minimum)
        // f gives the value's fraction between the axis minimum and maximum. x goes right from 5
        // pixels into column i's cell and y up from 95 pixels into row j's cell, each over 89
        // pixels. For example, a fraction of 1 in cell i = 2 lands at x = 200 + 5 + 89 = 294.
        return Point((100 * i + 5 + 89 * f(x)).toInt(), (100 * j + 95 - 89 * f(y)).toInt())
    }

    private fun press(p: Point, modifiers: Int = 0) {
        // The press carries BUTTON1_DOWN_MASK but the release does not, because the button is up
        // by then.
        mouse(c, MOUSE_PRESSED, p.x, p.y, modifiers or BUTTON1_DOWN_MASK)
        mouse(c, MOUSE_RELEASED, p.x, p.y, modifiers)
    }

    @Test
    fun paintsOneMarkerPerRowInEachOffDiagonalCell() {
        assertEquals(3, m.axisCount)
        val image = paint(c)
        // Pixel 50,50 is the middle of diagonal cell 0,0 and is taken as the background.
        val background = image.getRGB(50, 50)
        for (i in 0 until 3) for (j in 0 until 3) {
            // Off-diagonal cells must show a marker at each row's place, and diagonal cells must
            // be blank except within 5 pixels of their borders.
            if (i != j) for (row in 0 until 8) assertNotEquals(background, at(row, i, j).let { image.getRGB(it.x, it.y) }, "row $row in cell $i,$j")
            else for (x in 5 until 95) for (y in 5 until 95) assertEquals(background, image.getRGB(100 * i + x, 100 * i + y))
        }
    }

    @Test
    fun hoveringAMarkerProbesItsRow() {
        val p = at(3, 0, 1)
        mouse(c, MOUSE_MOVED, p.x, p.y)
        assertEquals(3, m.probing.selected)
        mouse(c, MOUSE_EXITED, p.x, p.y)
        assertFalse(m.probing.isActive)
    }

    @Test
    fun rubberBandInACellSelectsTheRowsInsideIt() {
        // In the cell a (x) by b (y), the rows with a from 1 to 4 lie left of x = 45.
        mouse(c, MOUSE_PRESSED, 2, 102, BUTTON1_DOWN_MASK)
        // The band stays in cell 0,1 (a across, b up) from y 102 to 198, its whole height. a = 4
        // sits at 5 + 89 * 3 / 7, about 43, and a = 5 at about 56, so x = 45 splits them.
        mouse(c, MOUSE_DRAGGED, 20, 150, BUTTON1_DOWN_MASK or SHIFT_DOWN_MASK)
        mouse(c, MOUSE_DRAGGED, 45, 198, BUTTON1_DOWN_MASK or SHIFT_DOWN_MASK)
        mouse(c, MOUSE_RELEASED, 45, 198, SHIFT_DOWN_MASK)
        assertEquals(setOf(0, 1, 2, 3), m.selection.toSet())
    }

    @Test
    fun filterClickFiltersTheRowAndDiagonalClicksDoNothing() {
        spm.controller!!.mode = Mode.Filter
        // Row 5's marker in the cell with c across and a up; a filter click there filters the row
        // and leaves 7 rows in the subset.
        press(at(5, 2, 0))
        assertTrue(m.filter.isFiltered(5))
        assertEquals(7, f.subsetDataFrame!!.getRowCount())
        // 150,150 is the centre of diagonal cell 1,1, so the row count stays at 7.
        press(Point(150, 150))
        assertEquals(7, f.subsetDataFrame!!.getRowCount())
        spm.controller!!.mode = Mode.Toggle
        // 250,250 lies in diagonal cell 2,2, so a toggle click there selects nothing.
        press(Point(250, 250))
        assertFalse(m.selection.isActive)
    }

    @Test
    fun dragsAcrossTheDiagonalAndHoversWithoutAModelDoNotThrow() {
        val p = at(2, 1, 0)
        mouse(c, MOUSE_PRESSED, p.x, p.y, BUTTON1_DOWN_MASK)
        // The drag starts on a marker in cell 1,0 and crosses into diagonal cell 1,1.
        mouse(c, MOUSE_DRAGGED, 150, 150, BUTTON1_DOWN_MASK)
        mouse(c, MOUSE_DRAGGED, 151, 151, BUTTON1_DOWN_MASK)
        mouse(c, MOUSE_RELEASED, 151, 151)
        // With the model gone, a hover and an exit must not throw.
        spm.model = null
        assertDoesNotThrow {
            mouse(c, MOUSE_MOVED, 150, 50)
            mouse(c, MOUSE_EXITED, 150, 50)
        }
    }
}
