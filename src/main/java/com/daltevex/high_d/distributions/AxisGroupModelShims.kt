package com.daltevex.high_d.distributions

import com.daltevex.high_d.axis.AxisModel
import com.daltevex.high_d.axis.group.AxisGroupModel
import com.daltevex.order.MutableVisibleOrder

/**
 * The function form of AxisGroupModel.axisOrder that DefaultDistributionsModel calls.
 */
internal fun <Row, Column> AxisGroupModel<Row, Column>.getAxisOrder(): MutableVisibleOrder<AxisModel<Row, Column>>? = axisOrder
