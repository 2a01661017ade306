package com.daltevex.high_d.axis.group

import com.daltevex.high_d.axis.AxisListener
import com.daltevex.high_d.axis.AxisModel
import com.daltevex.order.MutableVisibleOrder

/**
 * A group of axes. Its axis order holds their order and visibility; iterating the order gives the
 * shown axes, axisModels gives all of them. Equality is identity.
 */
interface AxisGroupModel<Row, Column> {
    /**
     * The order holds every axis, and it marks which of them are shown.
     */
    val axisOrder: MutableVisibleOrder<AxisModel<Row, Column>>?

    val axisModels: Iterable<AxisModel<Row, Column>>

    /**
     * This counts only shown axes, so axisModels can yield more.
     */
    val visibleAxisCount: Int

    /**
     * A collapsed group is drawn narrow and gets no probe labels.
     */
    val isCollapsed: Boolean

    /**
     * The listeners are told when the range, the interval or the bins of an axis of the group
     * change.
     */
    fun addAxisListener(listener: AxisListener)

    fun removeAxisListener(listener: AxisListener)
}
