/*
 * Creates a SOM, a bar chart and a heat map from one factory and checks that each comes wired: a
 * model, a view holding that same model, and a controller bound to that view. Each of these, and a
 * regression component, is then laid out at 100 x 80 and painted to show that it can be displayed.
 */
package com.daltevex.high_d.som

import com.daltevex.high_d.factory
import com.daltevex.high_d.layOut
import com.daltevex.high_d.paint
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class WiredComponentsTest {
    @Test
    fun somBarChartHeatMapAndRegressionComeWiredAndShowable() {
        val factory = factory()
        val som = factory.createSOM()!!
        val barChart = factory.createBarChart()!!
        val heatMap = factory.createHeatMap()!!
        assertNotNull(som.model)
        assertSame(som.model, som.view!!.model)
        assertSame(som.view, som.controller!!.view)
        assertNotNull(barChart.model)
        assertSame(barChart.model, barChart.view!!.model)
        assertSame(barChart.view, barChart.controller!!.view)
        assertNotNull(heatMap.model)
        assertSame(heatMap.model, heatMap.view!!.model)
        assertSame(heatMap.view, heatMap.controller!!.view)
        for (component in listOf(som, barChart, heatMap, factory.createRegression()!!)) {
            assertNotNull(paint(layOut(component.nativeComponent, 100, 80)))
        }
    }
}
