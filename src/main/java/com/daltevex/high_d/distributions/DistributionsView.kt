/*
 * Declares an interactive component that draws distributions for axes and answers hit tests by
 * point or rectangle, with null when nothing is hit. Display options are exposed as property
 * objects. Every option except orientation also has a setter that takes a whole, nullable property
 * instead of a plain value.
 */
package com.daltevex.high_d.distributions

import com.daltevex.common.collection.SimpleImmutableEntry
import com.daltevex.common.properties.MutableProperty
import com.daltevex.common.properties.Property
import com.daltevex.common.selection.MutableSingleSelection
import com.daltevex.high_d.axis.AxisModel
import com.daltevex.license.LicenseModel
import org.mkui.canvas.Rendering
import org.mkui.component.CPInteractiveComponent
import org.mkui.geom.Rectangle2D
import org.mkui.graphics.colortheme.ColorTheme
import org.mkui.interaction.InteractionMode
import org.mkui.rubberband.RubberBand
import org.molap.subset.DistributionDimension
import org.molap.subset.SingleBinningDimension

interface DistributionsView<Row, Column, Value, Bin> : CPInteractiveComponent {

    fun getDistributionDimension(axisModel: AxisModel<Row, Column>): DistributionDimension<Row, Value, Bin>?

    fun getClosestDistribution(x: Int, y: Int): DistributionDimension<Row, Value, Bin>?

    fun getClosestBin(x: Int, y: Int): Bin?

    fun getBins(rect: Rectangle2D?): List<Bin>?

    fun getClosestRow(x: Int, y: Int): Row?

    var isSelectionMode: Boolean
    fun setLicenseModel(licenseModel: LicenseModel?)

    var model: DistributionsModel<Row, Column, Value, Bin>?
    val probing: MutableSingleSelection<SimpleImmutableEntry<SingleBinningDimension<Row, Bin>, Bin>>
    val orientation: Property<Orientation>
    val colorTheme: MutableProperty<ColorTheme>
    fun setColorTheme(colorTheme: MutableProperty<ColorTheme>?)
    val showFiltered: Property<Boolean>
    val showTiming: MutableProperty<Boolean>
    fun setShowTiming(showTiming: MutableProperty<Boolean>?)
    fun setShowFiltered(showFiltered: MutableProperty<Boolean>?)
    val rendering: Property<Rendering>
    fun setRendering(rendering: MutableProperty<Rendering>?)
    val antialiasing: MutableProperty<Boolean>
    fun setAntialiasing(antialiasing: MutableProperty<Boolean>?)
    val interactionMode: MutableProperty<InteractionMode>
    fun setInteractionMode(interactionMode: MutableProperty<InteractionMode>?)

    val rubberBand: RubberBand

    /**
     * One constant for each configurable display property declared above, from Orientation to
     * InteractionMode.
     */
    enum class PropertyType {
        Orientation,
        ShowFiltered,
        Antialiasing,
        ColorTheme,
        Rendering,
        ShowTiming,
        InteractionMode,
    }

    enum class Orientation {
        Horizontal,
        Vertical,
    }

}
