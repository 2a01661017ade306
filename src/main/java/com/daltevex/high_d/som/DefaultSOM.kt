package com.daltevex.high_d.som

import javax.swing.JComponent
import org.mkui.component.CPComponent
import org.molap.dataframe.DataFrame

/**
 * Joins the given model with a new view and controller; the view is the component shown.
 */
class DefaultSOM<Row, Column>(model: SOMModel<Row, Column>?) : AbstractSOM<Row, Column>() {
    /**
     * The model is set first, then the view and controller. nativeComponent needs the view to be a
     * CPComponent, which DefaultSOMView is.
     */
    init {
        this.model = model
        view = createView()
        controller = createController(view)
    }

    override val nativeComponent: JComponent
        get() = (view as CPComponent).nativeComponent

    /**
     * Returns a new DefaultSOMModel whatever frame is given.
     */
    override fun createModel(dataFrame: DataFrame<*, *, *>?): SOMModel<Row, Column> = DefaultSOMModel()

    override fun createView(): SOMView<Row, Column> = DefaultSOMView()

    override fun createController(view: SOMView<*, *>?): SOMController<Row, Column> = DefaultSOMController()
}
