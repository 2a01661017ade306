/*
 * Drives a 600 x 400 scatter plot by painting it and sending it synthetic mouse, wheel and key
 * events, then reads the plot's model and view. The checks cover markers, probing, rubber-band and
 * ctrl-click selection, zoom, and clearing of the selection once every row is filtered. JUnit
 * makes a new instance for each test, so each test gets a fresh frame and plot, and at() gives the
 * pixel where a row's marker is expected.
 */
package com.daltevex.high_d.scatterplot

import com.daltevex.high_d.factory
import com.daltevex.high_d.layOut
import com.daltevex.high_d.mouse
import com.daltevex.high_d.paint
import com.daltevex.high_d.smallFrame
import java.awt.event.InputEvent
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent
import java.awt.event.MouseWheelEvent
import javax.swing.JComponent
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ScatterPlotTest {
    private val frame = smallFrame()
    private val f = factory(frame)
    private val plot = f.createScatterPlot()!!
    private val c: JComponent = layOut(plot.nativeComponent, 600, 400)
    private val view = plot.view!!

    /** Where row r goes: a on x (1..8 over 8..592), b on y (8..1 over 8..392), 8 pixels of margin. */
    private fun at(r: Int) = Pair(8 + ((frame.getValueAt(r, "a") as Double) - 1) / 7 * 584, 8 + (8 - (frame.getValueAt(r, "b") as Double)) / 7 * 384)

    @Test
    fun paintsOneMarkerPerRowAtItsValues() {
        val image = paint(c)
        val white = java.awt.Color.WHITE.rgb
        // The pixel at each row's centre must not be white.
        for (r in 0 until 8) { val (x, y) = at(r); assertTrue(image.getRGB(x.toInt(), y.toInt()) != white, "row $r") }
        for (x in 0 until 600) for (y in 0 until 400) {
            // Every pixel 7 or more pixels from all eight rows' centres must stay white, so
            // markers reach no further and nothing else is painted.
            if ((0 until 8).none { val (px, py) = at(it); Math.hypot(px - x, py - y) < 7 }) assertEquals(white, image.getRGB(x, y), "$x,$y")
        }
    }

    @Test
    fun hoverProbesTheNearestRow() {
        val (x, y) = at(3)
        // The cursor is 5 right and 4 up from row 3's centre, about 6.4 pixels away, so the row is
        // found without the cursor being exactly on it.
        mouse(c, MouseEvent.MOUSE_MOVED, x.toInt() + 5, y.toInt() - 4, button = MouseEvent.NOBUTTON)
        assertEquals(3, plot.model!!.probing.selected)
    }

    @Test
    fun rubberBandSelectsExactlyTheRowsInside() {
        // a in 1.5..5.5 and b in 4.5..7.5 hold rows 1, 2 and 3 (a 2, 3, 4; b 6, 7, 5)
        val x1 = (8 + 0.5 / 7 * 584).toInt(); val x2 = (8 + 4.5 / 7 * 584).toInt()
        // Screen y grows as b falls, so y1 (about 35) holds b = 7.5 and y2 (about 200) holds b =
        // 4.5.
        val y1 = (8 + 0.5 / 7 * 384).toInt(); val y2 = (8 + 3.5 / 7 * 384).toInt()
        val drag = InputEvent.SHIFT_DOWN_MASK or InputEvent.BUTTON1_DOWN_MASK
        mouse(c, MouseEvent.MOUSE_PRESSED, x1, y1, drag)
        mouse(c, MouseEvent.MOUSE_DRAGGED, x1 + 1, y1 + 1, drag)
        mouse(c, MouseEvent.MOUSE_DRAGGED, x2, y2, drag)
        // The release carries no button mask because the button is up by then.
        mouse(c, MouseEvent.MOUSE_RELEASED, x2, y2, InputEvent.SHIFT_DOWN_MASK)
        assertEquals(setOf(1, 2, 3), plot.model!!.selection.toSet())
    }

    @Test
    fun wheelNotchZoomsInAboutTheCursor() {
        val before = view.screenTransform.x.screenToWorld(150)
        val extent = view.xRangeModel.extent
        // One wheel notch with rotation -1 at x = 150, in unit scrolling of 3 units.
        c.dispatchEvent(MouseWheelEvent(c, MouseEvent.MOUSE_WHEEL, 0L, 0, 150, 100, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, -1))
        // The notch scales the x extent by 0.998, and the world x under pixel 150 must not move,
        // so the zoom centres on the cursor.
        assertEquals(extent * 0.998, view.xRangeModel.extent, 1e-9)
        assertEquals(before, view.screenTransform.x.screenToWorld(150), 1e-9)
    }

    @Test
    fun middleDragUpwardZoomsInWhileZIsHeld() {
        val extent = view.xRangeModel.extent
        // The plot's key listeners are called directly, so from here on they see Z as held.
        c.keyListeners.forEach { it.keyPressed(KeyEvent(c, KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_Z, 'z')) }
        mouse(c, MouseEvent.MOUSE_PRESSED, 300, 200, 0, MouseEvent.BUTTON2)
        mouse(c, MouseEvent.MOUSE_DRAGGED, 300, 200, InputEvent.BUTTON2_DOWN_MASK, MouseEvent.BUTTON2)
        // A 20-pixel upward drag with the middle button leaves the extent at 0.8 times what it
        // was.
        mouse(c, MouseEvent.MOUSE_DRAGGED, 300, 180, InputEvent.BUTTON2_DOWN_MASK, MouseEvent.BUTTON2)
        assertEquals(extent * 0.8, view.xRangeModel.extent, 1e-9)
    }

    @Test
    fun ctrlClickTogglesOnceAndADetachedViewIgnoresTheMouse() {
        val (x, y) = at(2)
        mouse(c, MouseEvent.MOUSE_PRESSED, x.toInt(), y.toInt(), InputEvent.CTRL_DOWN_MASK)
        assertEquals(setOf(2), plot.model!!.selection.toSet())
        // With the view detached from its model, the mouse move that follows must not throw.
        view.model = null
        mouse(c, MouseEvent.MOUSE_MOVED, x.toInt(), y.toInt(), button = MouseEvent.NOBUTTON)
    }

    @Test
    fun aDragWithNoRowLeftClearsTheSelection() {
        val (x, y) = at(2)
        mouse(c, MouseEvent.MOUSE_PRESSED, x.toInt(), y.toInt(), InputEvent.CTRL_DOWN_MASK)
        // Filtering all eight rows, with this test object as the source, leaves no row for the
        // drag to act on.
        for (r in 0 until 8) plot.model!!.visual.filter.setFiltered(r, true, this)
        // Two left-button drags over the middle of the plot must clear the selection made by the
        // ctrl-press.
        for (d in 0 until 2) mouse(c, MouseEvent.MOUSE_DRAGGED, 300, 200 + d, InputEvent.BUTTON1_DOWN_MASK)
        assertEquals(emptySet<Int>(), plot.model!!.selection.toSet())
    }
}
