/*
 * Draws the rubber band with the owner's color theme property rather than one of its own, so the
 * band uses whatever theme the owner currently holds.
 */
package com.daltevex.high_d.scatterplot

import com.daltevex.common.properties.Property
import org.mkui.graphics.colortheme.ColorTheme
import org.mkui.rubberband.RubberBand
import org.mkui.rubberband.RubberbandDrawing

internal class RubberbandColorThemeDrawing(private val owner: AbstractScatterPlotView<*, *>, rubberband: RubberBand) : RubberbandDrawing(rubberband) {

    override val colorTheme: Property<ColorTheme> get() = owner.colorTheme
}
