/*
 * Builds its view and then its controller once at construction, so nativeComponent can reach the
 * Swing component through the view. createModel wraps a data frame in a DefaultTableLensModel with
 * a new ColorMapFactory.
 */
package com.daltevex.high_d.tablelens

import javax.swing.JComponent
import org.mkui.colormap.ColorMapFactory
import org.molap.dataframe.DataFrame

/**
 * The table lens: creates its view and controller; the model is set by the owner.
 */
class DefaultTableLens<Row, Column> : AbstractTableLens<Row, Column>() {
    init {
        view = createView()
        controller = createController(view)
    }

    override val nativeComponent: JComponent
        get() = view!!.getComponent().nativeComponent

    override fun createModel(dataFrame: DataFrame<Row, Column, *>): TableLensModel<Row, Column> = DefaultTableLensModel(ColorMapFactory(), dataFrame)

    override fun createView(): TableLensView<Row, Column>? = DefaultTableLensView()

    override fun createController(view: TableLensView<Row, Column>?): TableLensController<Row, Column>? = DefaultTableLensController()
}
