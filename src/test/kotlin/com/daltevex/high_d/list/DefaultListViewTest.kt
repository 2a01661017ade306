/*
 * Checks that the list view over a column shows each distinct value once, reading the JList model
 * inside its scroll pane.
 */
package com.daltevex.high_d.list

import com.daltevex.high_d.factory
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.molap.dataframe.ArrayDataFrame
import javax.swing.JList
import javax.swing.JScrollPane

class DefaultListViewTest {
    private fun shown(view: ListView<*, *>) = ((view.nativeComponent as JScrollPane).viewport.view as JList<*>).model.let { m ->
        (0 until m.size).map { m.getElementAt(it) }
    }

    @Test
    fun showsEachDistinctValueOnce() {
        // Sorted, since only the set of values is checked.
        assertEquals(listOf("x", "y", "z"), shown(factory().createList("kind")!!).map { it as String }.sorted())
    }

    @Test
    fun aNullElementOfAnArrayCellIsMissingNotAValue() {
        // tags holds p twice, q once and two nulls; the list gets p and q and no null entry.
        val frame = ArrayDataFrame("n" to arrayOf(1.0, 2.0, 3.0), "tags" to arrayOf(arrayOf("p", null), arrayOf("q"), arrayOf(null, "p")))
        assertEquals(listOf("p", "q"), shown(factory(frame).createList("tags")!!).map { it as String }.sorted())
    }
}
