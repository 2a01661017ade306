package com.daltevex.high_d.parallelcoordinatesmatrix

import com.daltevex.common.properties.MutableProperty
import com.daltevex.license.LicenseModel
import org.mkui.canvas.Rendering
import org.mkui.graphics.colortheme.ColorTheme

/**
 * Parallel Coordinates Matrix View.
 */
interface ParallelCoordinatesMatrixView<Row, Column> {

    /**
     * Returns the row nearest the given pixel position, or null when none is close enough; the
     * result is untyped, so callers must cast it to Row.
     */
    fun getClosestRow(x: Int, y: Int): Any?

    var isSelectionMode: Boolean

    /**
     * Indicates whether to show timing information.
     *
     * @param showTiming `true` if timing information should be shown, `false` otherwise
     */
    var isShowTiming: Boolean

    /**
     * Sets the license model.
     *
     * @param licenseModel license model
     */
    fun setLicenseModel(licenseModel: LicenseModel?)

    /**
     * Null detaches the view from any model.
     */
    var model: ParallelCoordinatesMatrixModel<Row, Column>?

    var colorTheme: MutableProperty<ColorTheme>

    /**
     * Indicates whether to show filtered objects.
     *
     * @property showFiltered `true` if filtered objects should be shown, `false` otherwise
     */
    fun setShowFiltered(showFiltered: MutableProperty<Boolean>?)

    /**
     * Sets the rendering.
     *
     * @param rendering rendering
     */
    fun setRendering(rendering: MutableProperty<Rendering>?)

    /**
     * Passing null leaves the view without an antialiasing property to follow.
     */
    fun setAntialiasing(antialiasing: MutableProperty<Boolean>?)
}
