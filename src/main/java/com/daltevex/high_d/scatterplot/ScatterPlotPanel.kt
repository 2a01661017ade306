/*
 * A scatter plot panel component whose y panel can be shown or hidden.
 */
package com.daltevex.high_d.scatterplot

import org.mkui.component.CPComponent

interface ScatterPlotPanel : CPComponent {

    fun setYPanelVisible(b: Boolean)

}
