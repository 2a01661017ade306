/*
 * Makes the rubber-band drawing take its colours from the component view's colour theme property,
 * which is read anew on each access.
 */
package com.daltevex.high_d.parallelcoordinates

import com.daltevex.common.properties.Property
import org.mkui.graphics.colortheme.ColorTheme
import org.mkui.rubberband.RubberBand
import org.mkui.rubberband.RubberbandDrawing

class ColorThemeRubberbandDrawing<Row, Column>(private val component: AbstractParallelCoordinatesComponent<Row, Column>,
                                  rubberBand: RubberBand)
    : RubberbandDrawing(rubberBand) {

    override val colorTheme: Property<ColorTheme>
        get() = component.view.colorTheme

}
