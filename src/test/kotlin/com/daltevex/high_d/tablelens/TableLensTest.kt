/*
 * Checks a table lens at 300 x 212: its headers, one bar per value in each row's band, probing on
 * hover, rubber-band selection, hiding an axis, presses with no row or no model, controller
 * rebinding, and a listener removing itself during notification. Each Shown builds its own linked,
 * laid-out lens, so a test can make two independent ones. band() gives the y of a band's middle,
 * and runs() measures bars along one pixel row.
 */
package com.daltevex.high_d.tablelens

import com.daltevex.high_d.*
import java.awt.event.InputEvent.BUTTON1_DOWN_MASK
import java.awt.event.InputEvent.CTRL_DOWN_MASK
import java.awt.event.InputEvent.SHIFT_DOWN_MASK
import java.awt.event.MouseEvent.*
import java.awt.image.BufferedImage
import javax.swing.JComponent
import javax.swing.JLabel
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class TableLensTest {
    // 300 x 212: headers 12 high, then 8 bands of 25 px; three visible axes a, b, c with 100 px slots.
    private class Shown {
        val f = linked()
        val visual = f.second
        val t = f.first.createTableLens()!!
        val root = layOut(t.nativeComponent, 300, 212)
        /**
         * Band r starts 12 + 25 * r pixels down, and 12 more reaches its middle; for example, row
         * 5 is at 12 + 125 + 12 = 149.
         */
        fun band(row: Int) = 12 + 25 * row + 12
        fun selected() = (0 until 8).filter { visual.selection.isSelected(it) }
        /**
         * Visible header labels, read left to right.
         */
        fun headers() = root.components.filter { it is JLabel && it.isVisible }.sortedBy { it.x }.map { (it as JLabel).text }
    }

    /** Lengths of the runs of non-white pixels along y. */
    private fun runs(img: BufferedImage, y: Int): List<Int> =
        (0 until img.width).joinToString("") { if (img.getRGB(it, y) == -1) " " else "#" }.split(" ").filter { it.isNotEmpty() }.map { it.length }

    /**
     * A bar's length in a 100-pixel slot is 99 times the value's fraction of the column's range,
     * but at least 1 pixel, so a minimum value still shows. For example, a = 4 over 1..8 gives 99
     * * 3 / 7 = 42.
     */
    private fun bar(v: Double, min: Double, max: Double) = maxOf(1, (99 * (v - min) / (max - min)).toInt())

    @Test
    fun showsAHeaderPerColumnAndABandPerRowWithABarPerValue() {
        val s = Shown()
        flushSwing()
        assertEquals(listOf("a", "b", "c"), s.headers())
        val img = paint(s.root)
        val frame = smallFrame()
        for (row in 0 until 8) {
            val v = listOf("a", "b", "c").map { frame.getValueAt(row, it) as Double }
            // Columns a and b scale over 1..8 and c over 2..8. The runs must equal the three bar
            // lengths exactly, so no other ink lies on the band's middle line.
            assertEquals(listOf(bar(v[0], 1.0, 8.0), bar(v[1], 1.0, 8.0), bar(v[2], 2.0, 8.0)), runs(img, s.band(row)), "row $row")
        }
    }

    @Test
    fun hoveringABandProbesItsRowAndLeavingClearsIt() {
        val s = Shown()
        mouse(s.root, MOUSE_MOVED, 150, s.band(5))
        assertEquals(5, s.visual.probing.selected)
        mouse(s.root, MOUSE_EXITED, 150, s.band(5))
        // After the exit, no row is probed.
        assertEquals(0, s.visual.probing.selectedCount)
    }

    @Test
    fun aRubberBandSelectsTheRowsItCovers() {
        val s = Shown()
        mouse(s.root, MOUSE_PRESSED, 50, s.band(2))
        // A plain press on band 2 and shift drags to bands 3 and 4 select rows 2 to 4, with no
        // release needed.
        for (y in listOf(s.band(3), s.band(4))) mouse(s.root, MOUSE_DRAGGED, 120, y, SHIFT_DOWN_MASK or BUTTON1_DOWN_MASK)
        assertEquals(listOf(2, 3, 4), s.selected())
    }

    @Test
    fun hidingAnAxisDropsItsHeaderAndBars() {
        val s = Shown()
        val order = s.t.model!!.axisGroupModel.axisOrder!!
        order.setVisible(order.first { it.column == "b" }, false)
        flushSwing()
        assertEquals(listOf("a", "c"), s.headers())
        // Row 7 has a = 8 and c = 8: two full bars of 150 px slots, and none for b.
        assertEquals(listOf(149, 149), runs(paint(s.root), s.band(7)))
    }

    @Test
    fun noRowUnderTheMouseOrNoModelIsIgnored() {
        val s = Shown()
        // Shrinks the rows so that presses and drags at y 170 to 195 fall below all of them.
        // Toggle, filter, a ctrl drag and then a plain drag there must select and filter nothing.
        s.t.view!!.rowSize.value = 10
        s.t.controller!!.mode = TableLensController.Mode.Toggle
        mouse(s.root, MOUSE_PRESSED, 50, 180)
        s.t.controller!!.mode = TableLensController.Mode.Filter
        mouse(s.root, MOUSE_PRESSED, 50, 180)
        s.t.controller!!.mode = TableLensController.Mode.Selection
        mouse(s.root, MOUSE_PRESSED, 50, 170)
        for (y in listOf(180, 190)) mouse(s.root, MOUSE_DRAGGED, 50, y, BUTTON1_DOWN_MASK or CTRL_DOWN_MASK)
        for (y in listOf(185, 195)) mouse(s.root, MOUSE_DRAGGED, 50, y, BUTTON1_DOWN_MASK)
        assertEquals(emptyList<Int>(), s.selected())
        assertEquals(8, s.f.first.subsetDataFrame!!.rowCount)

        // A lens with no model: its first child, sized by hand to 100 x 100, must not throw on a
        // hover or an exit.
        val bare = DefaultTableLens<Int, String>()
        val canvas = layOut(bare.nativeComponent).getComponent(0) as JComponent
        canvas.setSize(100, 100)
        mouse(canvas, MOUSE_MOVED, 50, 50)
        mouse(canvas, MOUSE_EXITED, 50, 50)
    }

    @Test
    fun aControllerHandlesEachEventOnceAndOnlyOnItsOwnView() {
        val s = Shown()
        val controller = s.t.controller!!
        // Setting the view the controller already has must not make it handle events twice,
        // because a doubled toggle would leave row 3 unselected.
        controller.view = s.t.view
        mouse(s.root, MOUSE_PRESSED, 50, s.band(3), CTRL_DOWN_MASK)
        assertEquals(listOf(3), s.selected())

        val other = Shown()
        // After the controller moves to another lens's view, a press on the first lens reaches
        // neither lens's visual.
        controller.view = other.t.view
        mouse(s.root, MOUSE_PRESSED, 50, s.band(5))
        assertEquals(listOf(3), s.selected())
        assertEquals(emptyList<Int>(), other.selected())
    }

    @Test
    fun aListenerMayRemoveItselfWhileTheOthersAreStillNotified() {
        val model = Shown().t.model!!
        var calls = 0
        model.addTableLensListener(object : TableLensListener {
            // Removes itself during notification; the second listener must still be called exactly
            // once.
            override fun tableLensChanged() = model.removeTableLensListener(this)
        })
        model.addTableLensListener(object : TableLensListener {
            override fun tableLensChanged() { calls++ }
        })
        // Setting the second axis as the order fires the change.
        model.setOrder(model.axisGroupModel.axisOrder!![1])
        assertEquals(1, calls)
    }
}
