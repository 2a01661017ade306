package com.daltevex.high_d.axis.locations

import com.daltevex.common.properties.Property
import com.daltevex.high_d.axis.Alignment
import com.daltevex.high_d.axis.AxisModel
import com.daltevex.order.MutableVisibleOrder
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.min

/**
 * Spreads the first maxDimensions shown axes of the order evenly, following the current order:
 * the axis at index i of n is at i/n (Left), (i+0.5)/n (Center), (i+1)/n (Right) or i/(n-1)
 * (Fill). A hidden axis gets the location of the next shown one.
 */
class DefaultAxisLocations<Row, Column>(
    private val axisOrder: MutableVisibleOrder<AxisModel<Row, Column>>,
    private val maxDimensions: Property<Int>) : AxisLocations<Row, Column> {

    private val locations = ConcurrentHashMap<Pair<Alignment, AxisModel<Row, Column>>, Double>()

    override fun getLocation(alignment: Alignment, axisModel: AxisModel<Row, Column>): Double {
        // A stored location wins from then on, even after the order changes. It is never cleared.
        locations[alignment to axisModel]?.let { return it }
        var i = 0
        for (other in axisOrder.iterableAll()) {
            // i counts the shown axes before this one, so a hidden axis shares the slot of the
            // next shown axis.
            if (other === axisModel) break
            if (axisOrder.isVisible(other)) i++
        }
        // n is capped at maxDimensions. With 5 shown and a cap of 4, the Center of i = 1 is 1.5 /
        // 4 = 0.375, and the fifth axis's Left is 4 / 4 = 1.0.
        val n = min(axisOrder.size, maxDimensions.value)
        return if (n == 0) 0.0 else when (alignment) {
            Alignment.Left -> i.toDouble() / n
            Alignment.Center -> (i + 0.5) / n
            Alignment.Right -> (i + 1.0) / n
            // A single axis is centred at 0.5, which also avoids dividing by zero.
            Alignment.Fill -> if (n == 1) 0.5 else i.toDouble() / (n - 1)
        }
    }

    override fun setLocation(alignment: Alignment, axisModel: AxisModel<Row, Column>, location: Double) {
        locations[alignment to axisModel] = location
    }
}
