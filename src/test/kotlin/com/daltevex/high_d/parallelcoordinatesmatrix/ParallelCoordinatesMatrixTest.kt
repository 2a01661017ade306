/*
 * Builds a parallel coordinates matrix over four numeric columns and one text column, then checks
 * its layout, drawing and linking. The visible axis headers, grouped by height into paths, must
 * hold each pair of axes side by side exactly once. Each path's second axis must show an axis line
 * with one mark per row. Hovering and then clicking a mark must probe and then select the same row
 * in the shared visual.
 */
package com.daltevex.high_d.parallelcoordinatesmatrix

import com.daltevex.high_d.layOut
import com.daltevex.high_d.linked
import com.daltevex.high_d.mouse
import com.daltevex.high_d.paint
import java.awt.event.MouseEvent.*
import javax.swing.JLabel
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.molap.dataframe.ArrayDataFrame

class ParallelCoordinatesMatrixTest {
    @Test
    fun showsEveryPairOfAxesSideBySideOnceWithTheRowsAcrossThemLinked() {
        val (f, visual) = linked(ArrayDataFrame(
                "p" to arrayOf(1.0, 2.0, 3.0, 4.0, 5.0, 6.0, 7.0, 8.0),
                "q" to arrayOf(8.0, 6.0, 7.0, 5.0, 4.0, 2.0, 3.0, 1.0),
                "r" to arrayOf(3.0, 1.0, 4.0, 8.0, 5.0, 2.0, 7.0, 6.0),
                "s" to arrayOf(5.0, 8.0, 2.0, 6.0, 1.0, 7.0, 4.0, 3.0),
                "kind" to arrayOf("x", "y", "x", "z", "y", "x", "z", "x")))
        val root = layOut(f.createParallelCoordinatesMatrix()!!.nativeComponent)
        // Labels with the same y form one path, and sorting by y then x reads each path top to
        // bottom and left to right.
        val paths = root.components.filterIsInstance<JLabel>().filter { it.isVisible }.groupBy { it.y }.toSortedMap().values.map { it.sortedBy { l -> l.x } }
        val pairs = paths.flatMap { path -> path.zipWithNext { a, b -> setOf(a.text, b.text) } }
        assertEquals(2, paths.size)
        // Two paths give 6 pairs in all, 3 per path, so each path has 4 axes; a set of 6 shows
        // that no pair repeats.
        assertEquals(6, pairs.toSet().size)
        assertEquals(6, pairs.size)

        // The axis line of the second axis of each path, and just left of it one mark per row
        val image = paint(root)
        val marks = paths.mapIndexed { i, path ->
            val x = path[1].x + path[1].width / 2 - 4
            // Pixel rows run from just below this path's headers to just above the next path's
            // headers, or to the root's bottom for the last path.
            val ys = (path[0].y + path[0].height + 2 until (paths.getOrNull(i + 1)?.get(0)?.y ?: root.height) - 2)
            assertTrue(ys.count { image.getRGB(x + 4, it) != -1 } > ys.count() / 2)
            // A mark is counted once, at its top edge: a non-white pixel whose pixel above is
            // white (-1 is opaque white).
            ys.filter { image.getRGB(x, it) != -1 && image.getRGB(x, it - 1) == -1 }.map { x to it }
        }
        marks.forEach { assertEquals(8, it.size) }

        val (x, y) = marks.last().first()
        mouse(root, MOUSE_MOVED, x, y, button = NOBUTTON)
        val probed = visual.probing.selected
        assertNotNull(probed)
        mouse(root, MOUSE_PRESSED, x, y)
        mouse(root, MOUSE_RELEASED, x, y)
        assertEquals(setOf(probed), visual.selection.toSet())
    }
}
