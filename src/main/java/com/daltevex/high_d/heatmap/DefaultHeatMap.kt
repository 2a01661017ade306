package com.daltevex.high_d.heatmap

import javax.swing.JComponent
import org.mkui.component.CPComponent
import org.molap.dataframe.DataFrame

/**
 * Joins the given model with a new view and controller; the view is the component shown.
 */
class DefaultHeatMap<Row, Column>(model: HeatMapModel<Row, Column>?) : AbstractHeatMap<Row, Column>() {
    init {
        this.model = model
        view = createView()
        controller = createController(view)
    }

    override val nativeComponent: JComponent
        get() = (view as CPComponent).nativeComponent

    /**
     * dataFrame is ignored: the model made here is always a fresh DefaultHeatMapModel.
     */
    override fun createModel(dataFrame: DataFrame<*, *, *>?): HeatMapModel<Row, Column> = DefaultHeatMapModel()

    override fun createView(): HeatMapView<Row, Column> = DefaultHeatMapView()

    override fun createController(view: HeatMapView<*, *>?): HeatMapController<Row, Column> = DefaultHeatMapController()
}
