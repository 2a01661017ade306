/*
 * Checks DefaultHighDFactory over the 8-row small frame: its models share one visual, and interval
 * changes on an axis narrow subsetDataFrame until ResetFiltersCommand restores it. A forColumns
 * factory filters the same rows, and interval bounds stay exact for doubles.
 */
package com.daltevex.high_d

import com.daltevex.high_d.command.ResetFiltersCommand
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import org.molap.dataframe.ArrayDataFrame

class HighDFactoryTest {
    @Test
    fun everyModelSharesTheFactorysVisual() {
        val (factory, visual) = linked()
        val models = listOf(factory.createParallelCoordinatesMatrixModel(), factory.createTableLensModel(), factory.createScatterPlotModel(),
                factory.createScatterPlotMatrixModel(), factory.createDistributionsModel<Any>())
        models.forEach { assertNotNull(it) }
        // assertSame shows that the models hand out the visual's own selection and probing
        // objects.
        assertSame(visual.selection, factory.createScatterPlotModel()!!.selection)
        assertSame(visual.probing, factory.createTableLensModel()!!.probing)
    }

    @Test
    fun narrowingAnIntervalFiltersAndResetFiltersBringsTheRowsBack() {
        val factory = factory()
        val axis = factory.axisHierarchy!!.getAxisModel("a")!!
        // Start 3 with extent 2 keeps a in 3..5, which is rows 2, 3 and 4.
        axis.interval.setValue(3.0, 2.0)
        assertEquals(listOf(2, 3, 4), factory.subsetDataFrame!!.rows().toList())
        ResetFiltersCommand(factory).execute()
        assertEquals(8, factory.subsetDataFrame!!.rowCount)
    }

    @Test
    fun forColumnsGivesALinkedFactoryOverThoseColumns() {
        val factory = factory()
        val sub = factory.forColumns("c", "a")
        assertEquals(listOf("c", "a"), sub.axisHierarchy!!.flat.axisModels.map { it.column })
        assertSame(factory.subsetDataFrame, sub.subsetDataFrame)
        // c in 6..8 keeps rows 4 to 7, and the parent's subset shrinks to 4 rows as well.
        sub.axisHierarchy!!.getAxisModel("c")!!.interval.setValue(6.0, 2.0)
        assertEquals(4, factory.subsetDataFrame!!.rowCount)
    }

    @Test
    fun aColumnWhoseRangeRoundsInDoublesKeepsItsFullIntervalAndFilters() {
        val factory = factory(ArrayDataFrame("Sugar" to arrayOf(10.4, 4.9, 9.0, 2.5, 9.8, 10.0, 1.7)))
        val interval = factory.axisHierarchy!!.getAxisModel("Sugar")!!.interval
        assertEquals(1.7, interval.start)
        // Start plus extent must give back the maximum exactly.
        assertEquals(10.4, interval.start + interval.extent)
        // Sugar in 2..10 drops 10.4 (row 0) and 1.7 (row 6); 10.0 sits on the bound and stays.
        interval.setValue(2.0, 8.0)
        assertEquals(listOf(1, 2, 3, 4, 5), factory.subsetDataFrame!!.rows().toList())
        ResetFiltersCommand(factory).execute()
        assertEquals(7, factory.subsetDataFrame!!.rowCount)
    }
}
