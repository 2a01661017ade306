package com.daltevex.high_d.scatterplotmatrix

import com.daltevex.common.properties.MutableProperty
import com.daltevex.license.LicenseModel

import org.mkui.canvas.Rendering
import org.mkui.component.CPInteractiveComponent
import org.mkui.geom.Rectangle2D
import org.mkui.graphics.colortheme.ColorTheme
import org.mkui.rubberband.RubberBand

/**
 * A view that draws the matrix and maps screen points and rectangles back to rows.
 */
interface ScatterPlotMatrixView<Row, Column> : CPInteractiveComponent {

    /**
     * These keys identify the display properties. A change to any of them rebuilds the rendering.
     */
    enum class PropertyType {
        ShowTiming, ShowFiltered, Rendering, ColorTheme, Antialiasing
    }

    /**
     * Returns the closest object for the x,y-point
     *
     * @param x the x-coordinate.
     * @param y the y-coordinate.
     * @return the object at the x,y-point, or `null` if no object is found.
     */
    fun getClosestRow(x: Int, y: Int): Row?

    fun getRows(rect: Rectangle2D?): List<Row>

    var isSelectionMode: Boolean

    fun getWidth(): Int

    fun getHeight(): Int

    fun setLicenseModel(licenseModel: LicenseModel?)

    val rubberBand: RubberBand

    /**
     * Setting the model moves the view's axis-order listener onto the new model.
     */
    var model: ScatterPlotMatrixModel<Row, Column>?

    var colorTheme: MutableProperty<ColorTheme>

    val showTiming: MutableProperty<Boolean>

    var showFiltered: MutableProperty<Boolean>

    var rendering: MutableProperty<Rendering>

    var antialiasing: MutableProperty<Boolean>
}
