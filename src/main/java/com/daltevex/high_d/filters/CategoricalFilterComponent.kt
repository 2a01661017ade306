package com.daltevex.high_d.filters

import com.daltevex.common.properties.MutableProperty
import org.mkui.component.CPComponent
import org.mkui.graphics.colortheme.ColorTheme
import org.mkui.interaction.InteractionMode

/**
 * Lists the categories of one column with their counts; a click filters or selects the rows of a
 * category, according to the interaction mode.
 */
interface CategoricalFilterComponent : CPComponent {
    /**
     * Properties, so one theme and one mode can be shared by several filters.
     */
    var colorTheme: MutableProperty<ColorTheme>
    var interactionMode: MutableProperty<InteractionMode>
}
