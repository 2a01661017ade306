package com.daltevex.high_d.distributions

import com.daltevex.colormapping.implementation.SimpleColorMapping
import com.daltevex.visual.SimpleVisual
import com.daltevex.visual.SimpleVisualObjects
import javax.swing.JComponent
import org.mkui.colormap.ColorMapFactory
import org.molap.dataframe.DataFrame
import org.molap.subset.SubsetDataFrame

/**
 * Distributions made of a DefaultDistributionsView and an AbstractDistributionsController; the model is set by the owner.
 */
class DefaultDistributions<Row, Column, Value, Bin> : AbstractDistributions<Row, Column, Value, Bin>() {
    /**
     * The view is made before the controller, as createController takes it.
     */
    init {
        view = createView()
        controller = createController(view)
    }

    override val nativeComponent: JComponent
        get() = view!!.nativeComponent

    /**
     * A model over the table alone, with its own visual and subset frame.
     */
    @Suppress("UNCHECKED_CAST")
    override fun createModel(table: DataFrame<*, *, *>?): DistributionsModel<Row, Column, Value, Bin> {
        // Unchecked cast, so the type arguments are not checked here; a null table throws.
        val dataFrame = table as DataFrame<Row, Column, Value>
        val visual = SimpleVisual(SimpleVisualObjects(dataFrame), SimpleColorMapping(ColorMapFactory(), dataFrame))
        // The subset frame follows the visual's filter and selection, so the model's subsets track
        // that one visual.
        return DefaultDistributionsModel(dataFrame, SubsetDataFrame(dataFrame, visual.filter, visual.selection), visual)
    }

    override fun createView(): DistributionsView<Row, Column, Value, Bin> = DefaultDistributionsView()

    override fun createController(view: DistributionsView<*, *, *, *>?): DistributionsController<Row, Column, Value, Bin> = AbstractDistributionsController()
}
