/*
 * Declares the view contract for a table lens, which reports its width and height and hit-tests a
 * point or a rectangle against rows. Display settings are held as observable properties. Several
 * of them pair a getter with a setter that takes a whole replacement property, and that property
 * may be null. Mouse listeners attach and detach through add/remove pairs.
 */
package com.daltevex.high_d.tablelens

import com.daltevex.common.properties.MutableProperty
import com.daltevex.common.properties.Property
import com.daltevex.license.LicenseModel
import org.mkui.canvas.MouseListener
import org.mkui.canvas.MouseMotionListener
import org.mkui.canvas.Rendering
import org.mkui.component.CPComponentProvider
import org.mkui.geom.Rectangle2D
import org.mkui.graphics.colortheme.ColorTheme
import org.mkui.rubberband.RubberBand

interface TableLensView<Row, Column>: CPComponentProvider {

    /**
     * Null when no row is near the point.
     */
    fun getClosestRow(x: Int, y: Int): Row?

    fun getRows(rect: Rectangle2D?): List<Row>

    var isSelectionMode: Boolean

    fun getWidth(): Int

    fun getHeight(): Int

    var isShowTiming: Boolean

    fun setLicenseModel(licenseModel: LicenseModel?)

    var model: TableLensModel<Row, Column>?

    val colorTheme: MutableProperty<ColorTheme>

    fun setColorTheme(colorTheme: MutableProperty<ColorTheme>?)

    val showFiltered: Property<Boolean>

    fun setShowFiltered(showFiltered: MutableProperty<Boolean>?)

    val rendering: MutableProperty<Rendering>

    fun setRendering(rendering: MutableProperty<Rendering>?)

    val antialiasing: MutableProperty<Boolean>

    fun setAntialiasing(antialiasing: MutableProperty<Boolean>?)

    /**
     * Typed Int?, so the size can hold null.
     */
    val columnSize: MutableProperty<Int?>

    val rowSize: MutableProperty<Int?>

    val rubberBand: RubberBand

    fun addMouseListener(mouseListener: MouseListener)

    fun addMouseMotionListener(mouseListener: MouseMotionListener)

    fun removeMouseListener(mouseListener: MouseListener)

    fun removeMouseMotionListener(mouseListener: MouseMotionListener)

    /**
     * Names the view's settings, one constant for each of the seven.
     */
    enum class PropertyType {
        ShowTiming, ShowFiltered, Rendering, Antialiasing, ColumnSize, ColorTheme, RowSize
    }
}
