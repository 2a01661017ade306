/*
 * Keeps the chart's display settings as typed mutable properties in one map keyed by PropertyType.
 * The init block creates each entry with its default value. Every getter below looks its entry up
 * by key on each access and casts it to the type stored there.
 */
package com.daltevex.high_d

import com.daltevex.common.properties.EnumProperties
import com.daltevex.common.properties.MutableProperties
import com.daltevex.common.properties.MutableProperty
import com.daltevex.high_d.parallelcoordinates.geometry.Geometry
import org.mkui.canvas.Rendering
import org.mkui.graphics.colortheme.ColorTheme
import org.mkui.graphics.colortheme.LightColorTheme
import org.mkui.interaction.InteractionMode

/**
 * Settings stored as properties keyed by [PropertyType].
 */
class HighDSettings @JvmOverloads constructor(colorTheme: ColorTheme = LightColorTheme()) {

    /**
     * The properties.
     */
    val properties: MutableProperties<HighDSettings.PropertyType> = EnumProperties(HighDSettings.PropertyType.values())

    /**
     * Each entry is a key into properties; the init block creates values for seven of these eight
     * keys, and only those seven have getters.
     */
    enum class PropertyType {
        showFiltered,
        antialiasing,
        rendering,
        ColorTheme,
        InteractionMode,
        geometry,
        allowScrolling,
        ColorMapping,
    }

    init {
        properties.createProperty(PropertyType.showFiltered, true)
        properties.createProperty(PropertyType.antialiasing, true)
        properties.createProperty(PropertyType.rendering, Rendering.Density)
        properties.createProperty(PropertyType.ColorTheme, colorTheme)
        properties.createProperty(PropertyType.InteractionMode, InteractionMode.Filter)
        properties.createProperty(PropertyType.geometry, Geometry.Polylines)
        properties.createProperty(PropertyType.allowScrolling, false)
    }

    /**
     * The cast is unchecked, so it holds only while init stores a Boolean under this key.
     */
    val showFiltered: MutableProperty<Boolean>
        get() = properties.getProperty(PropertyType.showFiltered) as MutableProperty<Boolean>

    val antialiasing: MutableProperty<Boolean>
        get() = properties.getProperty(PropertyType.antialiasing) as MutableProperty<Boolean>

    val rendering: MutableProperty<Rendering>
        get() = properties.getProperty(PropertyType.rendering) as MutableProperty<Rendering>

    val colorTheme: MutableProperty<ColorTheme>
        get() = properties.getProperty(PropertyType.ColorTheme) as MutableProperty<ColorTheme>

    val geometry: MutableProperty<Geometry>
        get() = properties.getProperty(PropertyType.geometry) as MutableProperty<Geometry>

    val interactionMode: MutableProperty<InteractionMode>
        get() = properties.getProperty(PropertyType.InteractionMode) as MutableProperty<InteractionMode>

    val allowScrolling: MutableProperty<Boolean>
        get() = properties.getProperty(PropertyType.allowScrolling) as MutableProperty<Boolean>
}
