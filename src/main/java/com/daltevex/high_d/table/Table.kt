package com.daltevex.high_d.table

import com.daltevex.common.format.CPFormat
import com.daltevex.common.properties.MutableProperty
import com.daltevex.high_d.axis.group.AxisGroupModel
import org.mkui.component.CPComponent
import org.mkui.graphics.colortheme.ColorTheme
import org.mkui.visual.Visual
import org.molap.dataframe.DataFrame
import org.molap.dataframe.SortOrder

/**
 * A table with rows and columns.
 */
interface Table<R, C, V> : CPComponent {

    /**
     * Table property types.
     */
    enum class PropertyType {
        /**
         * Each constant is a key in the table's property map, and every key needs a created
         * property before its getter is read.
         */
        ShowFiltered,
        InteractionMode,
        Style,
        ColorTheme,
        ShowDistribution,
    }

    /**
     * Interaction modes for tables.
     */
    enum class InteractionMode {
        /**
         * Selection mode.
         */
        Select,

        /**
         * Toggle mode.
         */
        Toggle,

        /**
         * Filter mode.
         */
        Filter,

        /**
         * Details mode.
         *
         * @see Table#setDetailsFactory(boolean, Table.DetailsFactory)
         */
        Details,

        /**
         * No interaction with the table.
         */
        None,
    }

    /**
     * Visual styles for tables.
     */
    enum class Style {
        /**
         * Cells are separated by borders.
         */
        Border,

        /**
         * Alternating row backgrounds.
         */
        Alternate,
    }

    /**
     * Column resize policies.
     */
    enum class ColumnResizePolicy {
        /**
         * These are the choices passed to setColumnResizePolicy.
         */
        Constrained,
        Unconstrained,
    }

    /**
     * A custom cell renderer.
     */
    interface CellRenderer<R, C, V> {
        /**
         * Creates a new graphics component.
         *
         * @return a new graphics component
         */
        fun create(): CPComponent

        /**
         * Renders the cell.
         *
         * @param component the component
         * @param row the row reference of the cell value
         * @param column the column reference of the cell value
         * @param value the cell value
         */
        fun render(component: CPComponent, row: R, column: C, value: V)
    }

    /**
     * A factory to create table details.
     *
     * @param <R> the reference type of a row
     */
    interface DetailsFactory<R> {
        /**
         * Creates details for a specific row.
         *
         * @param row the row reference
         * @return a component with details, or `null`
         */
        fun createDetails(row: R): CPComponent?
    }

    /**
     * Sets the locksmith for this table.
     */
    fun setLocksmith(locksmith: Any)

    /**
     * Whether filtered data is shown.
     */
    val showFiltered: MutableProperty<Boolean>

    /**
     * Set if filtered data should be shown or not.
     */
    fun setShowFiltered(showFiltered: MutableProperty<Boolean>?)

    /**
     * The active interaction mode of this table.
     */
    val interactionMode: MutableProperty<Table.InteractionMode?>

    /**
     * Whether the distribution is shown.
     */
    val showDistribution: MutableProperty<Boolean>

    /**
     * Sets a new color theme. The color theme cannot be `null`.
     *
     */
    fun setColorTheme(colorTheme: MutableProperty<ColorTheme>)

    /**
     * Returns the color theme.
     *
     * @return the color theme.
     */
    val colorTheme: MutableProperty<ColorTheme>

    /**
     * Adjusts the column widths.
     *
     * @param columnHeaderIncluded whether the column header is included
     * @param dynamicAdjustment whether the adjustment is dynamic
     */
    fun adjustColumns(columnHeaderIncluded: Boolean, dynamicAdjustment: Boolean)

    /**
     * Set if column is visible.
     *
     * @param column the column key
     * @param visible visibility of column
     */
    fun setColumnVisible(column: C, visible: Boolean)

    /**
     * Controls if a column can be hidden.
     *
     * @param hidable column is "hidable"
     */
    fun setHidable(column: C?, hidable: Boolean)

    /**
     * Sets the sort order of a column.
     *
     * @param column sort key
     * @param order sort order
     * @see #getSortedDataFrame
     */
    fun setSortKey(column: C, order: SortOrder?)

    /**
     * Returns the sorted data frame.
     *
     * @see #setSortKey
     */
    fun getSortedDataFrame(): DataFrame<R, C, V>?

    /**
     * Sets a format for a column.
     *
     * @param column the column key
     * @param format the value format
     */
    fun setFormat(column: C, format: CPFormat<Any?>?)

    /**
     * Sets a label for a column.
     *
     * @param column the column key
     * @param label the column label
     */
    fun setLabel(column: C, label: String?)

    /**
     * Sets the number of frozen columns.
     */
    fun setFrozenColumnCount(columnCount: Int)

    /**
     * Resets the state of the table.
     */
    fun reset()

    /**
     * Set the column resize policy of the table.
     */
    fun setColumnResizePolicy(policy: Table.ColumnResizePolicy?)

    /**
     * Defines a custom cell renderer for a column.
     *
     * @param column the column reference
     * @param renderer the cell renderer
     * @see Table.CellRenderer
     */
    fun setCellRenderer(column: C, renderer: Table.CellRenderer<R, C, V>?)

    /**
     * Sets the factory that creates row details.
     *
     * @param alwaysVisible whether the details are always visible
     * @param factory factory
     */
    fun setDetailsFactory(alwaysVisible: Boolean, factory: Table.DetailsFactory<R>?)

    /**
     * Sets the data model of the table.
     *
     */
    fun setModel(dataFrame: ShowFilteredDataFrame<R, C, V>?, visual: Visual<R, C>?, axisGroupModel: AxisGroupModel<*, C>?)
}
