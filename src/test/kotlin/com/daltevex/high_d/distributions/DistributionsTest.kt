/*
 * Tests the distributions view on a 9-row frame: bar lengths against bin counts, filter clicks on
 * a bin and their undo, a replaced model, NaN values, and listener counts across refreshes. Shown
 * lays the view out at 400 by 200. geometry recomputes axis columns and bin positions from the
 * model and view, so clicks and pixel checks land on the bars.
 */
package com.daltevex.high_d.distributions

import com.daltevex.common.filter.SimpleFilter
import com.daltevex.common.properties.SimpleProperty
import com.daltevex.high_d.*
import com.daltevex.high_d.axis.AxisModel
import java.awt.event.MouseEvent
import java.awt.image.BufferedImage
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.molap.dataframe.ArrayDataFrame

@Suppress("UNCHECKED_CAST")
class DistributionsTest {
    // Auto bins of n: [1,3) [3,6) [6,9] hold 2, 3 and 4 rows; k holds x once, y three and z five times.
    private fun frame() = ArrayDataFrame(
            "n" to arrayOf(5.0, 1.0, 9.0, 3.0, 7.0, 2.0, 8.0, 4.0, 6.0),
            "k" to arrayOf("z", "y", "z", "x", "z", "y", "z", "y", "z"))

    private class Shown(val f: DefaultHighDFactory<Int, String, Any>) {
        val d = f.createDistributions()!! as Distributions<Int, String, Any, Any?>
        val canvas = layOut(d.nativeComponent, 400, 200)
        val visual = d.model!!.visual
        fun axis(c: String) = d.model!!.axisGroupModel.axisOrder!!.first { it.column == c }
        fun press(x: Int, y: Int) = mouse(canvas, MouseEvent.MOUSE_PRESSED, x, y)
    }

    /**
     * Column k is shown in the flat axis order first, so the view has both columns.
     */
    private fun show(f: DefaultHighDFactory<Int, String, Any> = factory(frame())): Shown {
        val order = f.axisHierarchy!!.flat.axisOrder!!
        order.show(order.iterableAll().first { it.column == "k" })
        return Shown(f)
    }

    /** Left edge and width of the axis column, and the middle y of each bin, as the component lays them out. */
    private fun Shown.geometry(axis: AxisModel<Int, String>): Triple<Int, Int, List<Int>> {
        val m = d.model!!
        val i = m.axisGroupModel.axisOrder!!.indexOf(axis)
        val next = if (i + 1 < m.axisCount) m.getLocation(m.axisGroupModel.axisOrder!![i + 1]) else 1.0
        val x1 = (m.getLocation(axis) * 400).toInt() + 1
        val dim = d.view!!.getDistributionDimension(axis)!!
        val y = { v: Double -> 200 - ((v - dim.minValue) * 200 / (dim.maxValue - dim.minValue)).toInt() }
        return Triple(x1, ((next * 400 - x1) * 0.8).toInt(), dim.bins!!.map { (y(dim.getBinStartValue(it)) + y(dim.getBinEndValue(it))) / 2 })
    }

    /**
     * Length of the non-white run from x1 rightwards at row y; -1 is opaque white in ARGB.
     */
    private fun run(img: BufferedImage, x1: Int, y: Int) = (x1 until img.width).takeWhile { img.getRGB(it, y) != -1 }.size

    @Test
    fun eachColumnIsAHistogramWhoseBarsMatchTheCounts() {
        val s = show()
        flushSwing()
        val img = paint(s.canvas)
        for ((column, counts) in listOf("n" to listOf(2, 3, 4), "k" to listOf(1, 3, 5))) {
            val (x1, w, mids) = s.geometry(s.axis(column))
            val bars = mids.map { run(img, x1, it) }.filter { it > 0 }
            assertEquals(counts.size, bars.size, column)
            // A bar is one pixel longer than count times w over the largest count, within 1.5
            // pixels. With w 80, counts 2, 3 and 4 give bars of 41, 61 and 81.
            counts.zip(bars).forEach { (c, bar) -> assertTrue(Math.abs(bar - 1 - c * w / counts.max().toDouble()) <= 1.5, "$column $c $bar") }
        }
    }

    private fun Shown.pressMiddleBinOfN() {
        val (x1, _, mids) = geometry(axis("n"))
        // Presses two pixels into the n column at the middle of bin [3,6), whose rows have n 5, 3
        // and 4: rows 0, 3 and 7.
        press(x1 + 2, mids[1])
    }

    @Test
    fun filterClickKeepsOnlyTheBinsRows() {
        val s = show()
        s.pressMiddleBinOfN()
        assertEquals(listOf(0, 3, 7), (0 until 9).filter { !s.visual.filter.isFiltered(it) })
        assertEquals(listOf(0, 3, 7), s.f.subsetDataFrame!!.rows().toList())
    }

    @Test
    fun secondFilterClickOnTheBinBringsAllRowsBack() {
        val s = show()
        s.pressMiddleBinOfN()
        s.pressMiddleBinOfN()
        assertEquals(9, s.f.subsetDataFrame!!.rowCount)
        assertTrue((0 until 9).none { s.visual.filter.isFiltered(it) })
    }

    @Test
    fun aNewModelIsBinnedAfreshAndNaNIsInNoBin() {
        val s = show()
        val other = factory(frame())
        // The view now filters the other factory's frame, so that frame shrinks to 3 rows while
        // the first stays at 9.
        s.d.model = other.createDistributionsModel()
        s.pressMiddleBinOfN()
        assertEquals(3, other.subsetDataFrame!!.rowCount)
        assertEquals(9, s.f.subsetDataFrame!!.rowCount)

        val histogram = FixedBinsHistogram(3, 0.0, 3.0, SimpleFilter<Int>())
        // NaN goes into none of the three bins, so the densities sum to 0.
        histogram.addValue(0, Double.NaN)
        assertEquals(0, (0 until 3).sumOf { histogram.getDensity(it) })
    }

    @Test
    fun refreshingAndHitTestingAgainAddsNoMoreBinCountListeners() {
        val s = show()
        // Counts the listeners on the axis's binCount through SimpleProperty's private listeners
        // field.
        val listeners = SimpleProperty::class.java.getDeclaredField("listeners").apply { isAccessible = true }
        fun count() = (listeners.get(s.axis("n").binCount) as List<*>).size
        fun refreshAndHitTest() {
            // The sleep and flushSwing give the view's timer and queued Swing work time to run
            // after antialiasing flips, before the hit test.
            s.d.view!!.antialiasing.value = !s.d.view!!.antialiasing.value
            Thread.sleep(150)
            flushSwing()
            s.geometry(s.axis("n")).let { (x1, _, mids) -> s.d.view!!.getClosestRow(x1 + 2, mids[1]) }
        }
        refreshAndHitTest()
        val once = count()
        refreshAndHitTest()
        refreshAndHitTest()
        // The first cycle sets the baseline; two more cycles must not add listeners.
        assertEquals(once, count())
    }
}
