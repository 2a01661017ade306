/*
 * Keeps a group's axes in a visible order and turns changes to their state into axisChanged calls.
 * Adding an axis attaches the group's shared interval and bin listeners to it, and removing it
 * detaches them. Every change to an axis's interval, bin type or bin count therefore reaches all
 * of the group's listeners.
 */
package com.daltevex.high_d.axis.group

import com.daltevex.common.filter.MutableFilter
import com.daltevex.common.interval.BoundedIntervalEvent
import com.daltevex.common.interval.BoundedIntervalListener
import com.daltevex.common.properties.PropertyEvent
import com.daltevex.common.properties.PropertyListener
import com.daltevex.common.selection.Selection
import com.daltevex.common.selection.SingleSelection
import com.daltevex.high_d.axis.AxisFactory
import com.daltevex.high_d.axis.AxisListener
import com.daltevex.high_d.axis.AxisModel
import com.daltevex.order.SimpleVisibleOrder
import java.util.concurrent.CopyOnWriteArrayList
import org.molap.dataframe.DataFrame

/**
 * An axis group over the given axis models, in the given order, each shown when [visible] says so.
 */
class DefaultAxisGroupModel<Row, Column> internal constructor(
    val name: String,
    axisModels: Iterable<AxisModel<Row, Column>>,
    visible: (AxisModel<Row, Column>) -> Boolean) : AxisGroupModel<Row, Column> {

    /**
     * A standalone root group with one shown axis per column, in column order, sharing the given
     * probing, selection and filter; it has no subset and no annotation frame.
     */
    constructor(name: String, dataFrame: DataFrame<Row, Column, *>, rootKey: Any?, probing: SingleSelection<Row>, selection: Selection<Row>, filter: MutableFilter<Row>) :
            this(name, AxisFactory(dataFrame, null, null, probing, selection, filter).let { factory -> dataFrame.columns().map { factory.createAxisModel(it) } }, { true })

    /**
     * A new order per group: the axes are shared with other groups, but their order and visibility
     * are not.
     */
    override val axisOrder = SimpleVisibleOrder<AxisModel<Row, Column>>()

    override val isCollapsed: Boolean = false

    /**
     * Because it is copy-on-write, a listener may add or remove listeners while axisChanged is
     * being delivered.
     */
    private val axisListeners = CopyOnWriteArrayList<AxisListener>()

    /**
     * One listener instance serves every axis, so remove can detach exactly what add attached.
     */
    private val intervalListener = object : BoundedIntervalListener {
        override fun boundedIntervalChanged(event: BoundedIntervalEvent) = fireAxisChanged()
    }

    private val binListener = object : PropertyListener<Any?> {
        override fun propertyChanged(event: PropertyEvent<Any?>) = fireAxisChanged()
    }

    /**
     * This must stay below the listener fields; initialisers run in order, and add would otherwise
     * attach null listeners.
     */
    init {
        for (axisModel in axisModels) add(axisModel, visible(axisModel))
    }

    /**
     * This holds hidden axes too, whereas iterating axisOrder gives only the shown ones.
     */
    override val axisModels: Iterable<AxisModel<Row, Column>>
        get() = axisOrder.iterableAll()

    /**
     * The order's size counts only the shown axes.
     */
    override val visibleAxisCount: Int
        get() = axisOrder.size

    /**
     * Calling this twice for one axis attaches the shared listeners twice, and each change then
     * fires twice.
     */
    internal fun add(axisModel: AxisModel<Row, Column>, visible: Boolean) {
        axisOrder.add(axisModel, visible)
        axisModel.interval.addBoundedIntervalListener(intervalListener)
        axisModel.binType.addPropertyListener(binListener)
        axisModel.binCount.addPropertyListener(binListener)
    }

    /**
     * This detaches all three listeners, so a removed axis no longer fires the group's listeners.
     */
    internal fun remove(axisModel: AxisModel<Row, Column>) {
        axisOrder.remove(axisModel)
        axisModel.interval.removeBoundedIntervalListener(intervalListener)
        axisModel.binType.removePropertyListener(binListener)
        axisModel.binCount.removePropertyListener(binListener)
    }

    /**
     * Listeners are told only that something changed, not which axis or which property.
     */
    private fun fireAxisChanged() {
        for (listener in axisListeners) listener.axisChanged()
    }

    override fun addAxisListener(listener: AxisListener) {
        axisListeners.add(listener)
    }

    override fun removeAxisListener(listener: AxisListener) {
        axisListeners.remove(listener)
    }
}
