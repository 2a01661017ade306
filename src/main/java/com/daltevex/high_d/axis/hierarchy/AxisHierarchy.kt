package com.daltevex.high_d.axis.hierarchy

import com.daltevex.hierarchy.Hierarchy
import com.daltevex.high_d.axis.AxisFactory
import com.daltevex.high_d.axis.AxisModel
import com.daltevex.high_d.axis.group.AxisGroupModel

/**
 * A tree of axis groups; each depth is drawn as one level by the parallel coordinates. flat is one
 * group with every axis of the hierarchy, for the single-level views.
 */
interface AxisHierarchy<Row, Column> {
    /**
     * Cloned axes come from this factory too.
     */
    val axisFactory: AxisFactory<Row, Column>

    val flat: AxisGroupModel<Row, Column>

    val axisGroupHierarchy: Hierarchy<AxisGroupModel<Row, Column>>

    /**
     * Implementations may return null when they hold no axis for the column.
     */
    fun getAxisModel(column: Column): AxisModel<Row, Column>?

    /**
     * The first group, breadth first, that holds the axis; null if none does.
     */
    fun getAxisGroup(axisModel: AxisModel<Row, Column>): AxisGroupModel<Row, Column>?

    fun removeFromGroup(group: AxisGroupModel<Row, Column>, axisModel: AxisModel<Row, Column>)

    /**
     * A new axis model of the column, distinct from every other one.
     */
    fun createClonedAxisModel(column: Column): AxisModel<Row, Column>

    /**
     * Appends a child group of parent that shows the given axes.
     */
    fun createGroup(parent: AxisGroupModel<Row, Column>, name: String, vararg axisModels: AxisModel<Row, Column>): AxisGroupModel<Row, Column>
}
