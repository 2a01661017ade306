/*
 * Tests the filter panel and its ordinal and categorical filters on a 6-row frame whose kind is x
 * in rows 0, 2 and 5, y in rows 1 and 4, and z in row 3. Each test reads the visual's filter flags
 * and the factory's subset rows.
 */
package com.daltevex.high_d.filters

import com.daltevex.high_d.command.ResetFiltersCommand
import com.daltevex.high_d.layOut
import com.daltevex.high_d.linked
import com.daltevex.high_d.mouse
import com.daltevex.high_d.paint
import java.awt.Container
import java.awt.event.MouseEvent
import javax.swing.JTextField
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.mkui.canvas.CPCanvas
import org.mkui.interaction.InteractionMode
import org.molap.dataframe.ArrayDataFrame

class FiltersTest {
    private val frame = ArrayDataFrame("a" to arrayOf(1.0, 2.0, 3.0, 4.0, 5.0, 6.0), "kind" to arrayOf("x", "y", "x", "z", "y", "x"))
    private val linked = linked(frame)
    private val factory = linked.first
    private val visual = linked.second

    /**
     * Text fields come in depth-first component order, so an ordinal filter gives the low bound
     * first, then the high one.
     */
    private fun fields(c: Container): List<JTextField> = c.components.flatMap { if (it is JTextField) listOf(it) else if (it is Container) fields(it) else emptyList() }

    private fun filtered() = (0 until 6).filter { visual.filter.isFiltered(it) }

    private fun rows() = factory.subsetDataFrame!!.rows().toList()

    @Test
    fun thePanelShowsAnOrdinalAndACategoricalFilter() {
        val panel = layOut(factory.createFilters()!!.nativeComponent)
        // The ordinal filter's fields start at a's minimum and maximum.
        assertEquals(listOf("1", "6"), fields(panel).map { it.text })
        val canvas = panel.components.single { it is CPCanvas }
        assertTrue(canvas.isVisible && canvas.height >= 3 * 18 && canvas.y > 0)
        val image = paint(panel)
        // The bar of y, 2 of the 3 rows of x, reaches past the middle of the line but not its end.
        assertTrue(image.getRGB(canvas.width / 2, canvas.y + 27) != image.getRGB(canvas.width - 1, canvas.y + 27))
    }

    @Test
    fun aLowerBoundFiltersTheRowsBelowItAndTheFieldsFollowTheInterval() {
        val (low, high) = fields(factory.createOrdinalFilter("a")!!.nativeComponent)
        low.text = "3"
        // postActionEvent commits the text as Enter would. A low bound of 3 filters rows 0 and 1,
        // whose a is 1 and 2.
        low.postActionEvent()
        assertEquals(listOf(0, 1), filtered())
        assertEquals(listOf(2, 3, 4, 5), rows())
        assertEquals("6", high.text)
        ResetFiltersCommand(factory).execute()
        assertEquals(listOf("1", "6"), listOf(low.text, high.text))
        assertEquals(6, rows().size)
    }

    @Test
    fun aBoundThatDoesNotParseChangesNothing() {
        val (low, _) = fields(factory.createOrdinalFilter("a")!!.nativeComponent)
        low.text = "2.5"
        low.postActionEvent()
        // 2.5 has filtered rows 0 and 1; abc is not applied, and the field shows 2.5 again.
        low.text = "abc"
        low.postActionEvent()
        assertEquals("2.5", low.text)
        assertEquals(listOf(0, 1), filtered())
    }

    @Test
    fun aClickOnACategoryDropsItsRowsOrSelectsThem() {
        val filter = factory.createCategoricalFilter("kind", null)!!
        val canvas = layOut(filter.nativeComponent, 200, 60)
        // y 9 is on the line of x, so rows 0, 2 and 5 are dropped; a second click brings them
        // back.
        mouse(canvas, MouseEvent.MOUSE_CLICKED, 20, 9)
        assertEquals(listOf(0, 2, 5), filtered())
        assertEquals(listOf(1, 3, 4), rows())
        mouse(canvas, MouseEvent.MOUSE_CLICKED, 20, 9)
        assertEquals(6, rows().size)
        filter.interactionMode.value = InteractionMode.Selection
        // In selection mode, a click on the line of y at 27 selects rows 1 and 4 and leaves the
        // filter alone.
        mouse(canvas, MouseEvent.MOUSE_CLICKED, 20, 27)
        assertEquals(listOf(1, 4), visual.selection.toList())
        assertEquals(emptyList<Int>(), filtered())
    }
}
