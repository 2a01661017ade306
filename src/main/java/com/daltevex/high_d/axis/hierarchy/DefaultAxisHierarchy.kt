package com.daltevex.high_d.axis.hierarchy

import com.daltevex.hierarchy.Hierarchy
import com.daltevex.hierarchy.SimpleHierarchy
import com.daltevex.high_d.axis.AxisFactory
import com.daltevex.high_d.axis.AxisModel
import com.daltevex.high_d.axis.group.AxisGroupModel
import com.daltevex.high_d.axis.group.DefaultAxisGroupModel
import org.molap.dataframe.DataFrame

/**
 * A root group holding one axis per column, made by the factory, in column order.
 */
class DefaultAxisHierarchy<Row, Column> private constructor(
    override val axisFactory: AxisFactory<Row, Column>,
    columns: Iterable<Column>,
    visible: (AxisModel<Row, Column>) -> Boolean) : AxisHierarchy<Row, Column> {

    /**
     * Only the given columns, all shown; null means every column of the factory's frame.
     */
    constructor(axisFactory: AxisFactory<Row, Column>, columns: Iterable<Column>?) :
            this(axisFactory, columns ?: axisFactory.dataFrame.columns(), { true })

    /**
     * Every column of the frame gets an axis. At first only numerical axes are shown if
     * numerical, only categorical ones if categorical, and at most maxVisible of them.
     */
    constructor(axisFactory: AxisFactory<Row, Column>, dataFrame: DataFrame<Row, Column, *>, numerical: Boolean, categorical: Boolean, maxVisible: Int) :
            this(axisFactory, dataFrame.columns(), shownAtFirst(numerical, categorical, maxVisible))

    /**
     * The LinkedHashMap keeps column order, which sets the root's initial axis order.
     */
    private val columnAxes = LinkedHashMap<Column, AxisModel<Row, Column>>().apply { for (c in columns) put(c, axisFactory.createAxisModel(c)) }

    /**
     * The predicate is called once per axis, in column order, which shownAtFirst relies on.
     */
    private val root = DefaultAxisGroupModel("Root", columnAxes.values, visible)

    private val hierarchy = SimpleHierarchy<AxisGroupModel<Row, Column>>(root)

    /**
     * The flat group is cached and cleared whenever groups change.
     */
    private var flatGroup: AxisGroupModel<Row, Column>? = null

    override val axisGroupHierarchy: Hierarchy<AxisGroupModel<Row, Column>>
        get() = hierarchy

    /**
     * The root while it has no sub-groups, otherwise a group of all axes, level by level.
     */
    override val flat: AxisGroupModel<Row, Column>
        get() = flatGroup ?: (if (hierarchy.getChildren(root).isEmpty()) root else {
            val groups = hierarchy.breadthFirstIterator()
            // An axis shown in any group is shown in the flat group.
            val shown = groups.flatMap { it.axisOrder!! }.toSet()
            DefaultAxisGroupModel("Flat", groups.flatMap { it.axisModels }) { it in shown }
        }).also { flatGroup = it }

    /**
     * Columns outside the hierarchy get an axis model of their own on first request.
     */
    override fun getAxisModel(column: Column): AxisModel<Row, Column> = columnAxes.getOrPut(column) { axisFactory.createAxisModel(column) }

    /**
     * Axes are matched by identity, so a clone of the same column is a different axis.
     */
    override fun getAxisGroup(axisModel: AxisModel<Row, Column>): AxisGroupModel<Row, Column>? =
        hierarchy.breadthFirstIterator().firstOrNull { group -> group.axisModels.any { it === axisModel } }

    override fun removeFromGroup(group: AxisGroupModel<Row, Column>, axisModel: AxisModel<Row, Column>) {
        (group as DefaultAxisGroupModel<Row, Column>).remove(axisModel)
        flatGroup = null
    }

    /**
     * The clone is not stored in columnAxes, so getAxisModel keeps returning the first axis of the
     * column.
     */
    override fun createClonedAxisModel(column: Column): AxisModel<Row, Column> = axisFactory.createAxisModel(column)

    override fun createGroup(parent: AxisGroupModel<Row, Column>, name: String, vararg axisModels: AxisModel<Row, Column>): AxisGroupModel<Row, Column> =
        DefaultAxisGroupModel(name, axisModels.asList()) { true }.also {
            hierarchy.add(parent, it)
            flatGroup = null
        }

    private companion object {
        fun <Row, Column> shownAtFirst(numerical: Boolean, categorical: Boolean, maxVisible: Int): (AxisModel<Row, Column>) -> Boolean {
            // The counter lives in the closure, so the predicate is stateful. With maxVisible 3
            // and all numerical, axes one to three are shown and the rest hidden, so each
            // predicate must be used for one pass only.
            var shown = 0
            return { axisModel ->
                val show = shown < maxVisible && (if (axisModel.isNumerical) numerical else categorical)
                if (show) shown++
                show
            }
        }
    }
}
