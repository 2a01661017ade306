package com.daltevex.high_d.regression

import javax.swing.JComponent
import org.mkui.canvas.CPCanvas

/**
 * An empty canvas: the regression has no model yet.
 */
class DefaultRegression<Row, Column> : Regression<Row, Column> {
    /**
     * One canvas is made per instance and returned on every access.
     */
    override val nativeComponent: JComponent = CPCanvas()
}
