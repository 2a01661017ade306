/*
 * Shows a data frame in a sortable JTable and ties it to a visual. setModel attaches listeners to
 * the frame, to the visual's probed, selected and filtered parts, and to the axis order; frame and
 * order events rebuild the column list through update, while visual events only repaint. Rows are
 * addressed by view index in the JTable, converted through its row sorter to model indexes and
 * then to frame row keys. The one cell renderer colors each row from the visual on every paint,
 * and presses act on the visual through a GenericMouseListener instead of JTable's own row
 * selection.
 */
package com.daltevex.high_d.table

import com.daltevex.common.format.CPFormat
import com.daltevex.common.properties.MutableProperty
import com.daltevex.common.properties.PropertyListener
import com.daltevex.high_d.axis.AxisModel
import com.daltevex.high_d.axis.group.AxisGroupModel
import com.daltevex.high_d.interaction.GenericMouseListener
import com.daltevex.order.MutableVisibleOrder
import com.daltevex.order.OrderEvent
import com.daltevex.order.OrderListener
import java.awt.Color
import java.awt.Component
import java.awt.event.MouseAdapter
import java.text.Format
import javax.swing.JComponent
import javax.swing.JPopupMenu
import javax.swing.JScrollPane
import javax.swing.JTable
import javax.swing.RowSorter
import javax.swing.table.AbstractTableModel
import javax.swing.table.DefaultTableCellRenderer
import javax.swing.table.TableCellRenderer
import org.mkui.canvas.MouseEvent
import org.mkui.component.CPComponent
import org.mkui.geom.Rectangle2D
import org.mkui.graphics.colortheme.ColorTheme
import org.mkui.interaction.InteractionMode
import org.mkui.rubberband.SimpleRubberBand
import org.mkui.visual.Visual
import org.mkui.visual.VisualListener
import org.molap.dataframe.DataFrame
import org.molap.dataframe.DataFrameListener
import org.molap.dataframe.ReMappedDataFrame
import org.molap.dataframe.SortOrder
import org.molap.index.DefaultUniqueIndex

/**
 * A [Table] over a JTable: the frame's columns without an axis, then one column per visible axis; sortable; probed and
 * selected rows of the visual highlighted; presses act on the visual's selection and filter as the interaction mode says.
 */
class DefaultTable<R, C, V> : AbstractTable<JComponent, Color, Format, R, C, V>() {
    /**
     * Null until setModel; tableModel then reports zero rows and update yields no columns.
     */
    private var dataFrame: ShowFilteredDataFrame<R, C, V>? = null
    /**
     * When null, the renderer uses plain colors and no mouse event reaches mouseListener.
     */
    private var visual: Visual<R, C>? = null
    /**
     * Its entries are cast to AxisModel wherever they are read, so each entry must be one.
     */
    private var axisOrder: MutableVisibleOrder<Any?>? = null
    /**
     * Maps a model column index to its column key; rebuilt only by update, and every lookup by
     * model index goes through it.
     */
    private var columns: List<C> = emptyList()
    /**
     * Filled by setColumnVisible(false); kept across setModel and cleared only by reset.
     */
    private val hidden = HashSet<C>()
    private val labels = HashMap<C, String?>()
    private val formats = HashMap<C, CPFormat<Any?>?>()
    /**
     * Each renderer creates one component per column on first use, cached in cellComponents and
     * reused for every cell of that column.
     */
    private val cellRenderers = HashMap<C, Table.CellRenderer<R, C, V>>()
    private val cellComponents = HashMap<C, CPComponent>()
    private var detailsFactory: Table.DetailsFactory<R>? = null
    private var detailsAlwaysVisible = false
    /**
     * Non-null only after adjustColumns with dynamic adjustment; update then repeats the fit with
     * this header flag.
     */
    private var adjustHeader: Boolean? = null

    private val tableModel = object : AbstractTableModel() {
        override fun getRowCount() = dataFrame?.rowCount ?: 0
        override fun getColumnCount() = columns.size
        // Falls back from the label to the axis name, then the frame's column name, then empty;
        // e.g. an unlabelled column whose axis is named Price shows Price.
        override fun getColumnName(column: Int) = columns[column].let { c -> labels[c] ?: axis(c)?.name ?: dataFrame!!.getColumnName(c) ?: "" }
        // javaObjectType gives the boxed class, e.g. Int becomes java.lang.Integer, as JTable
        // works with objects.
        override fun getColumnClass(column: Int): Class<*> = dataFrame!!.getColumnClass(columns[column]).javaObjectType
        // row is a model index here; the frame's row key at that position picks the value.
        override fun getValueAt(row: Int, column: Int): Any? = dataFrame!!.let { it.getValueAt(it.getRowKey(row), columns[column]) }
    }

    private val renderer = object : DefaultTableCellRenderer() {
        @Suppress("UNCHECKED_CAST")
        override fun getTableCellRendererComponent(table: JTable, value: Any?, isSelected: Boolean, hasFocus: Boolean, row: Int, column: Int): Component {
            // row is a view index; key converts it through the sorter before asking the frame.
            val r = key(row)
            // The view column is converted to the model index, because the user can drag columns
            // into another order.
            val c = columns[table.convertColumnIndexToModel(column)]
            // A custom renderer takes the cell over entirely: it draws into the column's cached
            // component, and none of the highlighting below applies.
            cellRenderers[c]?.let { cr -> return cellComponents.getOrPut(c) { cr.create() }.also { cr.render(it, r, c, value as V) }.nativeComponent }
            // Null shows empty, otherwise the column's format is used if it has one. Selection and
            // focus are passed as false, because highlighting is decided below from the visual.
            super.getTableCellRendererComponent(table, if (value == null) "" else formats[c]?.format(value) ?: value, false, false, row, column)
            val theme = colorTheme.value
            val plain = theme.background ?: table.background
            // Probing wins over selection. With the Alternate style each odd view row is darkened
            // to 15/16 of the plain color, e.g. a channel of 255 becomes 239.
            background = when {
                visual?.probing?.isSelected(r) == true -> theme.probing
                visual?.selection?.isSelected(r) == true -> theme.selection
                style.value == Table.Style.Alternate && row % 2 == 1 -> Color(plain.red * 15 / 16, plain.green * 15 / 16, plain.blue * 15 / 16)
                else -> plain
            }
            // Text is white on a probing or selection background; otherwise filtered rows are
            // grey.
            foreground = when {
                background == theme.probing || background == theme.selection -> Color.WHITE
                visual?.filter?.isFiltered(r) == true -> Color.GRAY
                else -> theme.foreground
            }
            // The same renderer serves every cell, so background and foreground are set again on
            // each call.
            return this
        }
    }

    /**
     * Every cell uses the one renderer, whatever the column class.
     */
    private val table: JTable = object : JTable(tableModel) {
        override fun getCellRenderer(row: Int, column: Int): TableCellRenderer = renderer
    }.apply {
        // With a sorter, view and model row indexes differ once sorted; key and getSortedDataFrame
        // depend on that conversion. JTable's own row selection is off, since rows are highlighted
        // from the visual.
        autoCreateRowSorter = true
        rowSelectionAllowed = false
        fillsViewportHeight = true
    }

    override val nativeComponent: JComponent = JScrollPane(table)

    private val mouseListener = object : GenericMouseListener<R>(SimpleRubberBand()) {
        // Derived anew from the interactionMode property on each read, and setting it has no
        // effect. Any other mode, e.g. Details, gives null.
        override var mode: InteractionMode?
            get() = when (interactionMode.value) {
                Table.InteractionMode.Select -> InteractionMode.Selection
                Table.InteractionMode.Toggle -> InteractionMode.Toggle
                Table.InteractionMode.Filter -> InteractionMode.Filter
                else -> null
            }
            set(value) {}
        override val probing get() = visual?.probing
        override val selection get() = visual?.selection
        override val filter get() = visual?.filter

        // rowAtPoint returns -1 when the point is below every row, which yields null.
        override fun getClosestRow(x: Int, y: Int): R? = table.rowAtPoint(java.awt.Point(x, y)).let { if (it < 0) null else key(it) }

        // Takes each view row whose vertical span, from its first cell, overlaps the rectangle; x
        // is ignored and a null rectangle gives none. E.g. rows 16 high and a rectangle from y 20
        // to 40 give rows 1 (16 to 32) and 2 (32 to 48).
        override fun getRows(rect: Rectangle2D?): Collection<R> =
            (0 until table.rowCount).filter { rect != null && table.getCellRect(it, 0, true).let { r -> r.y < rect.maxY && r.maxY > rect.y } }.map { key(it) }
    }

    /**
     * Any frame change runs update, which fires only a data change when the columns stay the same.
     */
    private val dataFrameListener = DataFrameListener<R, C> { update() }
    /**
     * Only a repaint: the row colors are worked out while rendering.
     */
    private val visualListener = object : VisualListener {
        override fun visualChanged() = table.repaint()
    }
    /**
     * Every order event, visibility included, rebuilds the column list.
     */
    private val orderListener = object : OrderListener<Any?> {
        override fun orderChanged(event: OrderEvent<Any?>?) = update()
        override fun orderVisibility(event: OrderEvent<Any?>) = update()
        override fun orderAdded(event: OrderEvent<Any?>) = update()
        override fun orderRemoved(event: OrderEvent<Any?>) = update()
    }
    /**
     * Shared by the style and color theme properties.
     */
    private val styleListener = PropertyListener<Any?> { applyLook() }

    init {
        val mouse = object : MouseAdapter() {
            // Events are wrapped as the canvas MouseEvent type and dropped while no visual is set.
            fun forward(e: java.awt.event.MouseEvent, f: (MouseEvent) -> Unit) {
                if (visual != null) f(MouseEvent(e))
            }

            // The press goes to the selection logic first; a details popup may then open for the
            // row under the pointer.
            override fun mousePressed(e: java.awt.event.MouseEvent) {
                forward(e, mouseListener::mousePressed)
                val row = table.rowAtPoint(e.point)
                if (row >= 0 && (detailsAlwaysVisible || interactionMode.value == Table.InteractionMode.Details)) {
                    // A factory returning null opens nothing; otherwise a popup with its component
                    // shows at the press point.
                    detailsFactory?.createDetails(key(row))?.let { JPopupMenu().apply { add(it.nativeComponent) }.show(table, e.x, e.y) }
                }
            }

            override fun mouseReleased(e: java.awt.event.MouseEvent) = forward(e, mouseListener::mouseReleased)
            override fun mouseExited(e: java.awt.event.MouseEvent) = forward(e, mouseListener::mouseExited)
            override fun mouseDragged(e: java.awt.event.MouseEvent) = forward(e, mouseListener::mouseDragged)
            override fun mouseMoved(e: java.awt.event.MouseEvent) = forward(e, mouseListener::mouseMoved)
        }
        // The rows' selection is the visual's, so the look and feel's own press and drag handling goes.
        table.mouseListeners.forEach { table.removeMouseListener(it) }
        // Only the table's listeners go; the header keeps its own, so a header click still sorts.
        table.mouseMotionListeners.forEach { table.removeMouseMotionListener(it) }
        table.addMouseListener(mouse)
        table.addMouseMotionListener(mouse)
        // setColorTheme adds the same listener to any property that replaces this one.
        style.addPropertyListener(styleListener)
        colorTheme.addPropertyListener(styleListener)
        applyLook()
    }

    /**
     * Needs a frame to be set; view row to model row to frame row key.
     */
    private fun key(viewRow: Int): R = dataFrame!!.getRowKey(table.convertRowIndexToModel(viewRow))

    /**
     * Searches all axes of the order through iterableAll; null with no order or when no axis has
     * this column.
     */
    private fun axis(column: C) = axisOrder?.iterableAll()?.map { it as AxisModel<*, *> }?.firstOrNull { it.column == column }

    /**
     * Border shows both grid lines, any other style none. A null theme background leaves the
     * table's current background.
     */
    private fun applyLook() {
        val theme = colorTheme.value
        table.showHorizontalLines = style.value == Table.Style.Border
        table.showVerticalLines = style.value == Table.Style.Border
        theme.background?.let { table.background = it }
        table.foreground = theme.foreground
        table.repaint()
    }

    /** Works the columns out again: those the frame has without an axis, then the visible axes, less the hidden ones. */
    @Suppress("UNCHECKED_CAST")
    private fun update() {
        val df = dataFrame
        val order = axisOrder
        // E.g. frame columns a, b, c with axes on b and c in the order c, b give a, c, b before
        // hidden columns are dropped. Since axis searches iterableAll while the second part
        // iterates the order itself, a column whose axis only iterableAll finds is in neither
        // part.
        val now = when {
            df == null -> emptyList()
            order == null -> df.columns().toList()
            else -> df.columns().filter { axis(it) == null } + order.map { (it as AxisModel<*, *>).column as C }
        }.filter { it !in hidden }
        // A structure change makes JTable rebuild its columns and their widths, so it is fired
        // only when the list differs.
        if (now != columns) {
            columns = now
            tableModel.fireTableStructureChanged()
        } else {
            tableModel.fireTableDataChanged()
        }
        // Refits the widths only when dynamic adjustment was asked for.
        adjustHeader?.let { adjustColumns(it, true) }
    }

    /**
     * A null argument is ignored. The stored property also goes to any frame given later in
     * setModel.
     */
    override fun setShowFiltered(showFiltered: MutableProperty<Boolean>?) {
        if (showFiltered == null) return
        properties.replaceProperty(Table.PropertyType.ShowFiltered, showFiltered)
        dataFrame?.setShowFiltered(showFiltered)
    }

    /**
     * The style listener is added to the new property and the look is applied again.
     */
    override fun setColorTheme(colorTheme: MutableProperty<ColorTheme>) {
        super.setColorTheme(colorTheme)
        colorTheme.addPropertyListener(styleListener)
        applyLook()
    }

    /**
     * Each column gets the widest of its header, when included, and each row's rendered cell, plus
     * intercell spacing and 4 pixels; e.g. a widest cell of 60 with spacing 1 gives 65. Every row
     * is measured, so the cost grows with rows times columns.
     */
    override fun adjustColumns(columnHeaderIncluded: Boolean, dynamicAdjustment: Boolean) {
        // A later static call clears the flag, so update stops refitting.
        adjustHeader = if (dynamicAdjustment) columnHeaderIncluded else null
        for (j in 0 until table.columnCount) {
            var width = if (!columnHeaderIncluded) 0 else table.tableHeader.defaultRenderer.getTableCellRendererComponent(table, table.getColumnName(j), false, false, -1, j).preferredSize.width
            for (i in 0 until table.rowCount) width = maxOf(width, table.prepareRenderer(renderer, i, j).preferredSize.width)
            table.columnModel.getColumn(j).preferredWidth = width + table.intercellSpacing.width + 4
        }
    }

    /**
     * Hidden columns drop out in update's final filter.
     */
    override fun setColumnVisible(column: C, visible: Boolean) {
        if (visible) hidden.remove(column) else hidden.add(column)
        update()
    }

    override fun setHidable(column: C?, hidable: Boolean) {}

    /**
     * Looks the column up by model index, so a hidden or unknown column, a null order or Unsorted
     * clears sorting. Only one sort key is kept.
     */
    override fun setSortKey(column: C, order: SortOrder?) {
        val j = columns.indexOf(column)
        table.rowSorter.sortKeys = if (j < 0 || order == null || order == SortOrder.Unsorted) emptyList()
            else listOf(RowSorter.SortKey(j, if (order == SortOrder.Ascending) javax.swing.SortOrder.ASCENDING else javax.swing.SortOrder.DESCENDING))
    }

    /**
     * A new frame on each call whose rows follow the current view order, so sorting is taken into
     * account.
     */
    override fun getSortedDataFrame(): DataFrame<R, C, V>? = dataFrame?.let { ReMappedDataFrame(it, DefaultUniqueIndex((0 until table.rowCount).map { i -> key(i) })) }

    override fun setFormat(column: C, format: CPFormat<Any?>?) {
        formats[column] = format
        table.repaint()
    }

    override fun setLabel(column: C, label: String?) {
        labels[column] = label
        // A structure change, because JTable reads header names when it rebuilds its columns.
        tableModel.fireTableStructureChanged()
    }

    override fun setFrozenColumnCount(columnCount: Int) {}

    /**
     * Clears per-column settings and sorting but keeps the model, the listeners and adjustHeader.
     */
    override fun reset() {
        hidden.clear()
        labels.clear()
        formats.clear()
        cellRenderers.clear()
        cellComponents.clear()
        table.rowSorter.sortKeys = emptyList()
        update()
    }

    override fun setColumnResizePolicy(policy: Table.ColumnResizePolicy?) {
        // Only Unconstrained turns auto resize off; any other policy, null included, resizes the
        // following columns.
        table.autoResizeMode = if (policy == Table.ColumnResizePolicy.Unconstrained) JTable.AUTO_RESIZE_OFF else JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS
    }

    override fun setCellRenderer(column: C, renderer: Table.CellRenderer<R, C, V>?) {
        // The cached component is dropped first, so the next paint asks the new renderer to create
        // one.
        cellComponents.remove(column)
        if (renderer == null) cellRenderers.remove(column) else cellRenderers[column] = renderer
        table.repaint()
    }

    override fun setDetailsFactory(alwaysVisible: Boolean, factory: Table.DetailsFactory<R>?) {
        detailsAlwaysVisible = alwaysVisible
        detailsFactory = factory
    }

    @Suppress("UNCHECKED_CAST")
    override fun setModel(dataFrame: ShowFilteredDataFrame<R, C, V>?, visual: Visual<R, C>?, axisGroupModel: AxisGroupModel<*, C>?) {
        this.dataFrame?.removeDataFrameListener(dataFrameListener)
        this.visual?.let { v -> listOf(v.probed, v.multipleSelected, v.filtered).forEach { it.removeVisualListener(visualListener) } }
        axisOrder?.removeOrderListener(orderListener)
        this.dataFrame = dataFrame
        this.visual = visual
        axisOrder = axisGroupModel?.axisOrder as MutableVisibleOrder<Any?>?
        dataFrame?.setShowFiltered(showFiltered)
        dataFrame?.addDataFrameListener(dataFrameListener)
        visual?.let { v -> listOf(v.probed, v.multipleSelected, v.filtered).forEach { it.addVisualListener(visualListener) } }
        axisOrder?.addOrderListener(orderListener)
        // Runs last, once every listener is attached, and works the columns out for the new model.
        update()
    }
}
