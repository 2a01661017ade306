/*
 * Tests the parallel coordinates view laid out at 600 by 400: one line per row, labels of the
 * visible axes, hover probing, rubber band selection, filter clicks on behalf of a locksmith,
 * presses far from rows, Fill alignment with one axis, and lines for nested axis groups. point and
 * runs turn data values into pixels through the view's own layout, so the tests follow any change
 * to it.
 */
package com.daltevex.high_d.parallelcoordinates

import com.daltevex.high_d.axis.Alignment
import com.daltevex.high_d.factory
import com.daltevex.high_d.HighDFactory
import com.daltevex.high_d.layOut
import com.daltevex.high_d.linked
import com.daltevex.high_d.mouse
import com.daltevex.high_d.paint
import java.awt.event.InputEvent.BUTTON1_DOWN_MASK
import java.awt.event.InputEvent.SHIFT_DOWN_MASK
import java.awt.event.MouseEvent.*
import java.awt.image.BufferedImage
import javax.swing.JLabel
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.mkui.interaction.InteractionMode

class ParallelCoordinatesTest {
    private fun show(f: HighDFactory<Int, String, Any>) = f.createParallelCoordinates()!!.also { layOut(it.nativeComponent) }

    /** The point of [value] on the axis at [index] of the first group of [level], in view pixels. */
    private fun point(pc: ParallelCoordinates<Int, String>, index: Int, value: Double, level: Int = 0): Pair<Int, Int> {
        // x is the axis centre: its left x plus half the preferred axis width. y runs up from the
        // track bottom, so minimum 1, maximum 8, track bottom 330 and height 280 put 4.5 at 330 -
        // 0.5 * 280 = 190.
        val view = pc.view!!
        val layout = view.parallelCoordinatesLayout
        val group = layout.getAxisGroups(level).first()
        val axis = group.axisOrder!![index]
        val track = layout.getTrackBounds(group, axis)
        val y = track.maxY - (value - axis.minimum) / (axis.maximum - axis.minimum) * track.height
        return view.getAxisX(group, axis) + layout.getAxisPreferredWidth() / 2 to y.toInt()
    }

    /** The separate marks crossed by a pixel column [dx] right of the axis, over its track. */
    private fun runs(image: BufferedImage, pc: ParallelCoordinates<Int, String>, index: Int, level: Int = 0, dx: Int = -4): Int {
        // Samples from 2 pixels above to 2 pixels below the track and counts white-to-colored
        // steps. The default dx of -4 samples left of the axis centre.
        val layout = pc.view!!.parallelCoordinatesLayout
        val group = layout.getAxisGroups(level).first()
        val track = layout.getTrackBounds(group, group.axisOrder!![index])
        val x = point(pc, index, 0.0, level).first + dx
        return (track.y.toInt() - 2..track.maxY.toInt() + 2).map { image.getRGB(x, it) != -1 }.zipWithNext().count { (a, b) -> !a && b }
    }

    @Test
    fun paintsOneLinePerRowAcrossTheAxes() {
        val pc = show(factory())
        val image = paint(pc.nativeComponent)
        // Eight rows cross axis b, and all eight are seen on each side of it.
        assertEquals(8, runs(image, pc, 1))
        assertEquals(8, runs(image, pc, 1, dx = 4))
        assertEquals(setOf("a", "b", "c"), pc.nativeComponent.components.filter { it is JLabel && it.isVisible }.map { (it as JLabel).text }.toSet())
    }

    @Test
    fun hoverProbesTheNearestRow() {
        val (f, visual) = linked()
        val pc = show(f)
        // b is 5.0 only in row 3, so a point a few pixels off it still probes row 3.
        val (x, y) = point(pc, 1, 5.0)
        mouse(pc.nativeComponent, MOUSE_MOVED, x + 2, y + 3, button = NOBUTTON)
        assertEquals(3, visual.probing.selected)
    }

    @Test
    fun rubberBandSelectsExactlyTheRowsItCrosses() {
        val (f, visual) = linked()
        val pc = show(f)
        val (x1, y1) = point(pc, 0, 3.4)
        val (x2, y2) = point(pc, 0, 0.9)
        // A shift-drag on axis a from 3.4 down to 0.9, starting left of the axis and ending right
        // of it, covers the rows with a 1, 2 and 3.
        mouse(pc.nativeComponent, MOUSE_PRESSED, x1 - 6, y1, SHIFT_DOWN_MASK)
        repeat(2) { mouse(pc.nativeComponent, MOUSE_DRAGGED, x2 + 6, y2, SHIFT_DOWN_MASK or BUTTON1_DOWN_MASK) }
        mouse(pc.nativeComponent, MOUSE_RELEASED, x2 + 6, y2, SHIFT_DOWN_MASK)
        assertEquals(setOf(0, 1, 2), visual.selection.toSet())
    }

    @Test
    fun filterModeFiltersTheClickedRowForTheLocksmith() {
        val (f, visual) = linked()
        val pc = show(f)
        val locksmith = Any()
        pc.controller!!.setMode(InteractionMode.Filter)
        pc.controller!!.setLocksmith(locksmith)
        val (x, y) = point(pc, 0, 5.0)
        // a is 5.0 in row 4, which alone ends up filtered, and filtered by the locksmith.
        mouse(pc.nativeComponent, MOUSE_PRESSED, x, y)
        assertTrue(visual.filter.isFilteredBy(4, locksmith))
        assertEquals(listOf(4), (0..7).filter { visual.filter.isFiltered(it) })
    }

    @Test
    fun pressOrDragFarFromAnyRowSelectsNothing() {
        val (f, visual) = linked()
        val pc = show(f)
        (0..7).forEach { visual.filter.setFiltered(it, true, this) }
        pc.controller!!.setMode(InteractionMode.Toggle)
        mouse(pc.nativeComponent, MOUSE_PRESSED, 300, 200)
        pc.controller!!.setMode(InteractionMode.Selection)
        repeat(2) { mouse(pc.nativeComponent, MOUSE_DRAGGED, 300, 200, BUTTON1_DOWN_MASK) }
        assertEquals(0, visual.selection.selectedCount)
    }

    @Test
    fun fillAlignmentKeepsASingleAxisInTheView() {
        val pc = show(factory().forColumns("a"))
        pc.view!!.alignment.value = Alignment.Fill
        val label = pc.nativeComponent.components.single { it is JLabel && it.isVisible }
        // The one visible label must lie inside the 600 pixel width.
        assertTrue(label.x >= 0 && label.x + label.width <= 600)
    }

    @Test
    fun nestedGroupsEachGetALevelOfLines() {
        val f = factory()
        val h = f.axisHierarchy!!
        val root = h.axisGroupHierarchy.root
        // Root holds g1 with a and b, g1 holds g11 with c and a, and g2 is empty. Levels 1 and 2
        // each show eight lines at the second axis of their first group.
        val g1 = h.createGroup(root, "g1", h.createClonedAxisModel("a"), h.createClonedAxisModel("b"))
        h.createGroup(g1, "g11", h.createClonedAxisModel("c"), h.createClonedAxisModel("a"))
        h.createGroup(root, "g2")
        val pc = show(f)
        val image = paint(pc.nativeComponent)
        assertEquals(8, runs(image, pc, 1, 1))
        assertEquals(8, runs(image, pc, 1, 2))
    }
}
