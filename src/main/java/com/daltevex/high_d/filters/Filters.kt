package com.daltevex.high_d.filters

import com.daltevex.common.properties.MutableProperty
import org.mkui.component.CPComponent
import org.mkui.graphics.colortheme.ColorTheme
import org.mkui.interaction.InteractionMode

/**
 * A panel of filter widgets over the columns of a data frame.
 */
interface Filters<Row, Column, Value> : CPComponent {
    /**
     * Properties, so one theme and one mode can be shared by every filter.
     */
    var colorTheme: MutableProperty<ColorTheme>
    var interactionMode: MutableProperty<InteractionMode>
}
