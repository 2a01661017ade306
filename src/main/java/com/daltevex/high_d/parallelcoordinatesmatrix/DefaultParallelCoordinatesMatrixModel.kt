/*
 * Supplies the data, the shared interaction state and the axis layout for a parallel coordinates
 * matrix, all built around one data frame. Probing, selection, filter, color mapping and coloring
 * are not stored here: each getter reads them from the visual, so anything else holding the same
 * visual sees the same state. The constructors chain in order. The colorMapFactory one builds a
 * visual over the data frame. The visual one builds a root axis group, an axis hierarchy and
 * default settings, all wired to that visual's probing, selection and filter. The five-argument
 * one only stores what it is given.
 */
package com.daltevex.high_d.parallelcoordinatesmatrix

import com.daltevex.colormapping.implementation.SimpleColorMapping
import com.daltevex.common.filter.Filter
import com.daltevex.common.selection.MutableSelection
import com.daltevex.common.selection.MutableSingleSelection
import com.daltevex.high_d.axis.AxisFactory
import com.daltevex.high_d.axis.group.AxisGroupModel
import com.daltevex.high_d.axis.group.DefaultAxisGroupModel
import com.daltevex.high_d.axis.hierarchy.AxisHierarchy
import com.daltevex.high_d.axis.hierarchy.DefaultAxisHierarchy
import com.daltevex.high_d.parallelcoordinates.DefaultParallelCoordinatesSettings
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesSettings
import com.daltevex.visual.SimpleVisual
import com.daltevex.visual.SimpleVisualObjects
import org.mkui.coloring.MutableColoring
import org.mkui.colormap.ColorMapFactory
import org.mkui.colormapping.MutableColorMapping
import org.mkui.visual.Visual
import org.mkui.visual.VisualObjects
import org.molap.dataframe.DataFrame

/**
 * Default Parallel Coordinates Matrix Model.
 */
class DefaultParallelCoordinatesMatrixModel<Row, C> : AbstractParallelCoordinatesMatrixModel<Row, C>, VisualObjects<Row> {

    override val dataFrame: DataFrame<Row, C, *>

    override val visual: Visual<Row, C>

    override val axisGroupModel: AxisGroupModel<Row, C>

    override val axisHierarchy: AxisHierarchy<Row, C>

    override val settings: ParallelCoordinatesSettings

    /**
     * Read from the visual on every access rather than cached in a field of this model.
     */
    override val probing: MutableSingleSelection<Row>
        get() = visual.probing

    override val selection: MutableSelection<Row>
        get() = visual.selection

    override val filter: Filter<Row>
        get() = visual.filter

    override val colorMapping: MutableColorMapping<Row, C>
        get() = visual.colorMapping

    override val coloring: MutableColoring<Row>
        get() = visual.coloring

    /**
     * The index goes to the data frame unchanged, and objectCount reports the data frame's row
     * count to match.
     */
    override fun getObject(index: Int): Row = dataFrame.getRowKey(index)

    override val objectCount: Int
        get() = dataFrame.rowCount

    /**
     * Creates a new model.
     *
     * @param dataFrame data frame, must not be `null`
     * @param colorMapFactory color map factory
     */
    constructor(dataFrame: DataFrame<Row, C, *>, colorMapFactory: ColorMapFactory) : this(dataFrame, SimpleVisual(SimpleVisualObjects(dataFrame), SimpleColorMapping(colorMapFactory, dataFrame)))

    /**
     * Creates a new model.
     *
     * @param dataFrame data frame, must not be `null`
     * @param visual visual
     */
    constructor(dataFrame: DataFrame<Row, C, *>, visual: Visual<Row, C>) :
            this(dataFrame, visual, DefaultAxisGroupModel("Root", dataFrame = dataFrame, rootKey = null, probing = visual.probing, selection = visual.selection, filter = visual.filter),
                    DefaultAxisHierarchy(AxisFactory(dataFrame, null, null, visual.probing, visual.selection, visual.filter), dataFrame, true, false, 10),
                    DefaultParallelCoordinatesSettings())

    /**
     * Stores the parts exactly as given, so only the shorter constructors guarantee that the axis
     * parts use the visual's probing, selection and filter.
     */
    constructor(dataFrame: DataFrame<Row, C, *>, visual: Visual<Row, C>, axisGroupModel: AxisGroupModel<Row, C>, axisHierarchy: AxisHierarchy<Row, C>, settings: ParallelCoordinatesSettings) {
        this.dataFrame = dataFrame
        this.visual = visual
        this.axisGroupModel = axisGroupModel
        this.axisHierarchy = axisHierarchy
        this.settings = settings
    }
}
