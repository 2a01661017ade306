/*
 * Keeps all table settings in one property store keyed by `Table.PropertyType`. The init block
 * creates every entry with a default value, and the typed getters cast those entries back on each
 * read. `setColorTheme` swaps the stored color theme property object, so later `colorTheme` reads
 * return the replacement. The locksmith starts out as the table itself.
 */
package com.daltevex.high_d.table

import com.daltevex.common.properties.EnumProperties
import com.daltevex.common.properties.MutableProperties
import com.daltevex.common.properties.MutableProperty
import org.mkui.graphics.colortheme.ColorTheme
import org.mkui.graphics.colortheme.LightColorTheme

/**
 * An abstract [Table].
 *
 * @param <Component> the UI component type
 * @param <Color> the color type
 * @param <Format> the format type
 * @param <R> the row type
 * @param <C> the column type
 * @param <V> the cell value type
 *
 */
abstract class AbstractTable<Component, Color, Format, R, C, V> : Table<R, C, V> {

    /**
     * Holding properties.
     */
    protected val properties: MutableProperties<Table.PropertyType> = EnumProperties(Table.PropertyType.values())

    override fun setLocksmith(locksmith: Any) {
        this.locksmith = locksmith
    }

    /**
     * Holds any object. It has no initializer, and the init block sets it to the table itself, so
     * it is never unset once construction finishes.
     */
    private var locksmith: Any

    fun getLocksmith(): Any {
        return locksmith
    }

    /**
     * Each getter looks its property up on every read and casts it. The cast relies on the init
     * block having created that entry with a value of the matching type.
     */
    override val showFiltered: MutableProperty<Boolean>
        get() = properties.getProperty(Table.PropertyType.ShowFiltered) as MutableProperty<Boolean>
    override val interactionMode: MutableProperty<Table.InteractionMode?>
        get() = properties.getProperty(Table.PropertyType.InteractionMode) as MutableProperty<Table.InteractionMode?>
    val style: MutableProperty<Table.Style>
        get() = properties.getProperty(Table.PropertyType.Style) as MutableProperty<Table.Style>

    override val showDistribution: MutableProperty<Boolean>
        get() = properties.getProperty(Table.PropertyType.ShowDistribution) as MutableProperty<Boolean>

    /**
     * Creates every entry the getters read: filtered data shown, Select mode, Border style,
     * distribution shown and a light color theme.
     */
    init {
        properties.createProperty(Table.PropertyType.ShowFiltered, true)
        properties.createProperty<Table.InteractionMode>(Table.PropertyType.InteractionMode, Table.InteractionMode.Select)
        properties.createProperty<Table.Style>(Table.PropertyType.Style, Table.Style.Border)
        properties.createProperty(Table.PropertyType.ShowDistribution, true)
        properties.createProperty<ColorTheme>(Table.PropertyType.ColorTheme, LightColorTheme())

        locksmith = this
    }

    var isSelectionMode = true

    override fun setColorTheme(colorTheme: MutableProperty<ColorTheme>) {
        // Swaps in the caller's property object, so later `colorTheme` reads return it instead of
        // the one created in init.
        properties.replaceProperty(Table.PropertyType.ColorTheme, colorTheme)
    }

    override val colorTheme: MutableProperty<ColorTheme>
        get() = properties.getProperty(Table.PropertyType.ColorTheme) as MutableProperty<ColorTheme>
}
