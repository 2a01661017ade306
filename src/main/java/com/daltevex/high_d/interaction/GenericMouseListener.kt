/*
 * Turns mouse events into changes to a hover probe, a row selection and a row filter, using the
 * subclass hit tests getClosestRow and getRows to find rows. The current InteractionMode decides
 * what a press does: Selection picks or extends rows, Toggle flips one row's selection, and Filter
 * flips its filtered state. In Selection mode, a drag either selects the row under the cursor or,
 * with Alt or Shift held, stretches a rubber band from the press point. A listener on the band's
 * rectangle also applies its rows. A press records pressedPoint, each drag updates last, and a
 * release clears last and stops the band.
 */
package com.daltevex.high_d.interaction

import com.daltevex.common.filter.MutableFilter
import com.daltevex.common.selection.MutableSelection
import com.daltevex.common.selection.MutableSingleSelection
import com.daltevex.common.selection.SingleSelectionEvent
import com.daltevex.common.selection.SingleSelectionListener
import org.mkui.canvas.MouseEvent
import org.mkui.canvas.MouseListener
import org.mkui.canvas.MouseMotionListener
import org.mkui.geom.Point
import org.mkui.geom.Rectangle2D
import org.mkui.interaction.InteractionMode
import org.mkui.interaction.InteractionMode.Filter
import org.mkui.interaction.InteractionMode.Selection
import org.mkui.interaction.InteractionMode.Toggle
import org.mkui.rubberband.RubberBand

/**
 * [MouseListener] handling probing, selection, toggling, filtering and rubber band selection of rows.
 */
abstract class GenericMouseListener<Row>(protected val rubberBand: RubberBand) : MouseListener, MouseMotionListener {

    /**
     * A null mode, or any mode without a branch below, makes press, release and drag ignore the
     * event apart from updating the recorded points.
     */
    protected abstract var mode: InteractionMode?

    protected abstract val probing: MutableSingleSelection<Row>?

    protected abstract val selection: MutableSelection<Row>?

    protected abstract val filter: MutableFilter<Row>?

    private val multipleSelectionEnabled = true

    /**
     * While this is false, a popup-trigger release selects nothing.
     */
    private var selectOnPopupTrigger = false

    /**
     * Set on press: true when the pressed row ended up selected, false when the press removed it.
     */
    var isSelectionMode = true

    /**
     * Previous drag position, null between gestures, so the first drag event of each gesture only
     * records where it is.
     */
    private var last: Point? = null
    /**
     * Already selected row passed over by a drag; release then narrows the selection to that row
     * alone.
     */
    private var selectOnRelease: Row? = null
    private var zoomOnRelease: Point? = null
    private var zoomingPoint: Point? = null
    /**
     * Anchor for a rubber band that is started later during the drag.
     */
    private var pressedPoint: Point? = null

    /**
     * A rubber band with no area, zero or negative width or height, clears the selection;
     * otherwise the rows inside its screen rectangle replace it. A stopped band (null) leaves it.
     */
    init {
        rubberBand.rubberBand.addSingleSelectionListener(object : SingleSelectionListener<Rectangle2D> {
            override fun selectionChanged(event: SingleSelectionEvent<Rectangle2D>) {
                if (event.currentSelection != null && (event.currentSelection!!.width <= 0 || event.currentSelection!!.height <= 0)) {
                    selection!!.clearSelection()
                } else {
                    // A null band rectangle also reaches this branch, so the selection then
                    // changes only if rubberBandScreen is still non-null.
                    rubberBand.rubberBandScreen?.also {
                        val toSelect = getRows(it)
                        selection!!.setSelectedIterable(toSelect)
                    }
                }
            }
        })
    }

    /**
     * Null means no row is near the point: a press in Selection mode then clears the selection and
     * a plain drag does nothing.
     */
    protected abstract fun getClosestRow(x: Int, y: Int): Row?

    protected abstract fun getRows(rect: Rectangle2D?): Collection<Row>

    override fun mouseClicked(e: MouseEvent) {
        // Do nothing
    }

    override fun mousePressed(event: MouseEvent) {
        pressedPoint = Point(event.x, event.y)
        val bestrow = getClosestRow(event.x, event.y)
        when (mode) {
            Selection -> if (bestrow != null) {
                // A plain click narrows the selection to the clicked row unless it is already the
                // only selected row. For example, with {A, B} selected, clicking A leaves {A};
                // clicking A again changes nothing and leaves isSelectionMode as it was.
                if (!event.isMultipleSelectionKey) {
                    if (!selection!!.isSelected(bestrow!!) || selection!!.selectedCount > 1) {
                        selection!!.clearSelection()
                        selection!!.setSelectedElement(bestrow!!)
                        isSelectionMode = selection!!.isSelected(bestrow)
                    }
                } else {
                    // With the multiple-selection key held, the row's state is flipped and
                    // isSelectionMode records whether it was added.
                    isSelectionMode = !selection!!.isSelected(bestrow)
                    if (isSelectionMode) {
                        selection!!.setSelectedState(bestrow, true)
                    } else {
                        selection!!.setSelectedState(bestrow, false)
                    }
                }
            } else {
                // A press away from every row clears the selection.
                selection!!.clearSelection()
            }
            Toggle -> if (bestrow != null) {
                val selected = selection!!.isSelected(bestrow)
                selection!!.setSelectedState(bestrow!!, !selected)
            }
            Filter -> if (bestrow != null) {
                // This listener is passed to both filter calls as the second argument, so the
                // query and the change refer to the same listener.
                val filtered = filter!!.isFilteredBy(bestrow!!, this)
                filter!!.setFiltered(bestrow, !filtered, this)
            }
            else -> {}
        }
    }

    override fun mouseReleased(event: MouseEvent) {
        // Popup-trigger releases skip the mode handling and can only pick the nearest row.
        if (!event.isPopupTrigger) {
            when (mode) {
                Selection -> {
                    // Resolves a row deferred by the drag. For example, with {A, B, C} selected,
                    // dragging onto B keeps all three, and a left-button release leaves only {B}.
                    if (selectOnRelease != null && event.isLeftMouseButton) {
                        selection!!.clearSelection()
                        if (multipleSelectionEnabled) {
                            addToSelection(selectOnRelease!!)
                        } else {
                            setSelection(selectOnRelease)
                        }
                        selectOnRelease = null
                    }
                    if (zoomOnRelease != null) {
                        if (event!!.isLeftMouseButton) {
                        }
                        zoomOnRelease = null
                    }
                    // Ends any band that was started while dragging.
                    rubberBand.stopRubberBand()
                }
                Toggle -> {
                    if (selectOnRelease != null && event.isLeftMouseButton) {
                        selection!!.clearSelection()
                        if (multipleSelectionEnabled) {
                            addToSelection(selectOnRelease!!)
                        } else {
                            setSelection(selectOnRelease)
                        }
                        selectOnRelease = null
                    }
                    if (zoomOnRelease != null) {
                        if (event!!.isLeftMouseButton) {
                        }
                        zoomOnRelease = null
                    }
                    rubberBand.stopRubberBand()
                }
                else -> {}
            }
        } else {
            if (selectOnPopupTrigger) {
                setSelection(getClosestRow(event!!.x, event!!.y))
            }
        }
        last = null
    }

    override fun mouseEntered(e: MouseEvent) = Unit

    /**
     * Leaving the component clears the hover probe.
     */
    override fun mouseExited(e: MouseEvent) = probing!!.clearSelection()

    override fun mouseDragged(event: MouseEvent) {
        val p = Point(event.x, event.y)

        if (last != null) {
            when (mode) {
                Selection -> {
                    if (event.isLeftMouseButton) {
                        // Without Alt or Shift, the drag tracks the single row under the cursor
                        // and returns early when no row is near.
                        if (!event.isAltKeyDown && !event.isShiftKeyDown) {
                            val observation = getClosestRow(p.ix, p.iy) ?: return
                            probing!!.setSelected(observation)
                            selectOnRelease = null
                            val isAlreadySelected = if (selection != null) selection!!.isSelected(observation) else false
                            // An unselected row replaces the selection unless the menu shortcut
                            // key is held. Dragging across unselected rows A and then B therefore
                            // ends with only {B} selected.
                            if (!isAlreadySelected && !event.isMenuShortcutKeyDown) {
                                selection!!.clearSelection()
                            }
                            // The menu shortcut key adds the row. An already selected row is
                            // deferred to release instead, so a drag over existing selected rows
                            // does not break up the selection.
                            if (event.isMenuShortcutKeyDown) {
                                if (multipleSelectionEnabled) {
                                    addToSelection(observation)
                                } else {
                                    setSelection(observation)
                                }
                            } else if (isAlreadySelected) {
                                selectOnRelease = observation
                            } else if (multipleSelectionEnabled) {
                                addToSelection(observation)
                            } else {
                                setSelection(observation)
                            }
                        } else {
                            // Alt or Shift switches to rubber-band selection and hides the hover
                            // probe.
                            probing!!.clearSelection()
                            if (multipleSelectionEnabled) {
                                // The band is anchored at the press point and started on the first
                                // drag event that qualifies, then stretched on every later one.
                                if (!rubberBand.rubberBand.isActive) {
                                    rubberBand.startRubberBand(pressedPoint!!.ix, pressedPoint!!.iy)
                                }
                                rubberBand.stretchRubberBand(event.x, event.y)
                                rubberBand.rubberBandScreen?.also {
                                    val toSelect = getRows(it)
                                    // The multiple-selection key adds the band's rows to the
                                    // current selection; otherwise they replace it on every drag
                                    // step.
                                    if (event.isMultipleSelectionKey) {
                                        addToSelection(toSelect)
                                    } else {
                                        selection!!.setSelectedIterable(toSelect)
                                    }
                                    selectOnRelease = null
                                }
                            }
                        }
                    }
                }
                else -> {}
            }
        }
        last = Point(event.x, event.y)
    }

    /**
     * The hover probe follows the nearest row, which is null when no row is close.
     */
    override fun mouseMoved(event: MouseEvent) {
        val closest = getClosestRow(event.x, event.y)
        probing!!.setSelected(closest)
    }

    private fun removeFromSelection(observation: Row) {
        selection!!.setSelectedState(observation, false)
    }

    /**
     * A null row clears the selection; otherwise that row is set through setSelectedElements.
     */
    private fun setSelection(observation: Row?) {
        if (observation != null) {
            selection!!.setSelectedElements(observation)
        } else {
            selection!!.clearSelection()
        }
    }

    private fun addToSelection(observation: Row) {
        selection!!.setSelectedState(observation, true)
    }

    private fun addToSelection(newSelection: Collection<Row>) {
        selection!!.setSelectedIterableState(newSelection, true)
    }
}
