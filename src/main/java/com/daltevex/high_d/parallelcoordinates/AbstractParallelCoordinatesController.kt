/*
 * Turns mouse input on a parallel-coordinates view into changes to the view model's selection,
 * probing and filter state. The nested DefaultMouseListener reads the controller's shared
 * interaction mode on each event. A press finds the closest row and, depending on the mode,
 * replaces or toggles the selection or toggles that row's filtering under the locksmith key. A
 * left-button drag in Selection mode either stretches a rubber band over rows when Alt or Shift is
 * held, or selects rows along its path. Moving the pointer updates probing, and leaving the view
 * clears it. Order matters: a press records the anchor that a later rubber-band drag starts from,
 * drags act only after an earlier drag has recorded `last`, and a release resets it.
 */
package com.daltevex.high_d.parallelcoordinates

import com.daltevex.common.filter.MutableFilter
import com.daltevex.common.properties.MutableProperties
import com.daltevex.common.properties.MutableProperty
import com.daltevex.common.properties.SimpleProperties
import com.daltevex.common.selection.MutableSelection
import com.daltevex.common.selection.MutableSingleSelection
import org.mkui.canvas.MouseEvent
import org.mkui.canvas.MouseListener
import org.mkui.canvas.MouseMotionListener
import org.mkui.geom.Point
import org.mkui.geom.Rectangle2D
import org.mkui.interaction.InteractionMode
import org.mkui.rubberband.RubberBand

/**
 * Abstract controller that implements the common mouse interactions.
 */
abstract class AbstractParallelCoordinatesController<O, C> : ParallelCoordinatesController<O, C> {

    /**
     * One listener instance, open to subclasses; it reads this controller's mode, locksmith and
     * view on every event, so changing them takes effect on the next event.
     */
    protected val mouseListener: DefaultMouseListener = DefaultMouseListener()

    /**
     * Backing store for the reordering and reversing properties, keyed by their names.
     */
    private val properties: MutableProperties<String> = SimpleProperties()

    /**
     * True if reordering is enabled.
     */
    override var reordering: MutableProperty<Boolean> = properties.createProperty("reordering", true)
        set(value) {
            field = value
            // Replacing the entry under the same key keeps the store pointing at the new property
            // object instead of the one created at construction.
            properties.replaceProperty("reordering", value)
        }

    /**
     * True if reversing is enabled.
     */
    override var reversing: MutableProperty<Boolean> = properties.createProperty("reversing", true)
        set(value) {
            field = value
            // Same key-based replacement as for reordering, so the store and the field stay in
            // step.
            properties.replaceProperty("reversing", value)
        }

    private val multipleSelectionEnabled: Boolean = true
    private var selectOnPopupTrigger: Boolean = false

    private var mode: InteractionMode = InteractionMode.Selection

    /**
     * Defaults to the controller itself; in Filter mode it is the owner key passed to the filter,
     * so a press adds or removes only filtering made under this key.
     */
    private var locksmith: Any = this

    override fun getMode(): InteractionMode {
        return mode
    }

    override fun setMode(mode: InteractionMode) {
        this.mode = mode
    }

    fun getLocksmith(): Any {
        return locksmith
    }

    override fun setLocksmith(locksmith: Any) {
        this.locksmith = locksmith
    }

    /**
     * Removes an observation from the selection.
     *
     * @param observation observation to be removed from selection
     */
    private fun removeFromSelection(observation: O) {
        view!!.model!!.selection.setSelectedState(observation, false)
    }

    /**
     * Selects an observation. If the selection is `null` then the current selection will be cleared.
     *
     * @param observation observation to be added
     */
    private fun setSelection(observation: O?) {
        // A null observation, for example when no row is close to the pointer, empties the
        // selection instead of selecting something.
        if (observation != null) {
            view!!.model!!.selection.setSelectedElements(observation)
        } else {
            view!!.model!!.selection.clearSelection()
        }
    }

    /**
     * Adds an observation to the selection. This will only happen if [multipleSelectionEnabled] is `true`.
     *
     * @param observation observation to be added
     */
    private fun addToSelection(observation: O) {
        view!!.model!!.selection.setSelectedState(observation, true)
    }

    /**
     * Adds observations to the selection. This will only happen if [multipleSelectionEnabled] is `true`.
     *
     * @param newSelection observations to be added to the selection
     */
    private fun addToSelection(newSelection: Collection<O>) {
        view!!.model!!.selection.setSelectedIterableState(newSelection, true)
    }

    inner class DefaultMouseListener : MouseListener, MouseMotionListener {
        /**
         * Position of the previous drag event; it stays null until the first drag after a press
         * and is reset on release, so the first drag event of a gesture only records a position.
         */
        private var last: Point? = null
        /**
         * Already-selected row reached by a plain drag; a left-button release collapses the
         * selection to just this row unless a later drag event cleared it.
         */
        private var selectOnRelease: O? = null
        private var zoomOnRelease: Point? = null
        private var zoomingPoint: Point? = null
        /**
         * Anchor for the rubber band; a rubber-band drag without an earlier press would fail on
         * the non-null assertion.
         */
        private var pressedPoint: Point? = null

        override fun mouseClicked(e: MouseEvent) {
        }

        override fun mousePressed(event: MouseEvent) { if (view != null) {
            pressedPoint = Point(event.x, event.y)
            // Null when no row is close enough to the pointer; each mode handles that case on its
            // own.
            val bestrow: O? = view!!.getClosestRow(event.x, event.y)
            when (getMode()) {
                InteractionMode.Selection -> {
                    if (bestrow != null) {
                        // Without the multiple-selection key the selection is reset to the pressed
                        // row, unless that row is already the only selected one. Example: if A and
                        // B are selected, pressing A gives a count of 2, which is greater than 1,
                        // so the selection becomes just A.
                        if (!event.isMultipleSelectionKey) {
                            // No multiple-selection key
                            if (!view!!.model!!.selection.isSelected(bestrow) || view!!.model!!.selection.getSelectedCount() > 1) {
                                // Clear selection
                                view!!.model!!.selection.clearSelection()

                                // Select only pressed observation
                                view!!.model!!.selection.setSelectedElement(bestrow)

                                // Determine new selection state
                                view!!.isSelectionMode = view!!.model!!.selection.isSelected(bestrow)
                            }
                        } else {
                            // Multiple-selection key pressed, toggle selection
                            view!!.isSelectionMode = !view!!.model!!.selection.isSelected(bestrow)
                            // isSelectionMode records whether this press added or removed the row;
                            // pressing a selected row with the key held sets it to false and
                            // deselects the row.
                            if (view!!.isSelectionMode) {
                                view!!.model!!.selection.setSelectedState(bestrow, true)
                            } else {
                                view!!.model!!.selection.setSelectedState(bestrow, false)
                            }
                        }
                    } else {
                        // A press on empty space clears the selection in Selection mode.
                        view!!.model!!.selection.clearSelection()
                    }
                }

                // A press far from any row changes nothing.
                InteractionMode.Toggle -> if (bestrow != null) {
                    // Toggles only this row and never clears the others, unlike Selection mode.
                    val selected = view!!.model!!.selection.isSelected(bestrow)
                    view!!.model!!.selection.setSelectedState(bestrow, !selected)
                }

                InteractionMode.Filter -> if (bestrow != null) {
                    // The locksmith registers as the filter source, so the toggle only adds or
                    // removes its own filtering of the row.
                    val filtered = view!!.model!!.filter.isFilteredBy(bestrow, locksmith)
                    view!!.model!!.filter.setFiltered(bestrow, !filtered, locksmith)
                }

                else -> {}
            }
        } }

        override fun mouseReleased(event: MouseEvent) { if (view != null) {
            // Popup-trigger releases skip all mode handling.
            if (!event.isPopupTrigger) {
                when (getMode()) {
                    InteractionMode.Selection -> {
                        // Only a left-button release commits the deferred single-row selection.
                        if (selectOnRelease != null && event.isLeftMouseButton) {
                            view!!.model!!.selection.clearSelection()
                            if (multipleSelectionEnabled) {
                                addToSelection(selectOnRelease!!)
                            } else {
                                setSelection(selectOnRelease)
                            }
                            selectOnRelease = null
                        }
                        if (zoomOnRelease != null) {
                            if (event.isLeftMouseButton) {
                            }
                            zoomOnRelease = null
                        }
                        // The rubber band is stopped on every non-popup release in Selection and
                        // Toggle modes, whether or not it was started.
                        view!!.rubberBand.stopRubberBand()
                    }

                    InteractionMode.Toggle -> {
                        if (selectOnRelease != null && event.isLeftMouseButton) {
                            view!!.model!!.selection.clearSelection()

                            if (multipleSelectionEnabled) {
                                addToSelection(selectOnRelease!!)
                            } else {
                                setSelection(selectOnRelease)
                            }
                            selectOnRelease = null
                        }
                        if (zoomOnRelease != null) {
                            if (event.isLeftMouseButton) {
                            }
                            zoomOnRelease = null
                        }
                        view!!.rubberBand.stopRubberBand()
                    }

                    else -> {}
                }
            } else {
                // Select only the element closest to the popup trigger
                if (selectOnPopupTrigger) {
                    val observation: O? = view!!.getClosestRow(event.x, event.y)
                    setSelection(observation)
                }
            }
            // Resetting the last position makes the next drag gesture start fresh.
            last = null
        } }

        override fun mouseEntered(e: MouseEvent) {
        }

        override fun mouseExited(e: MouseEvent) { if (view != null) {
            if (view!!.model != null) {
                // Only the probing highlight is cleared; the selection is kept.
                view!!.model!!.probing.clearSelection()
            }
        } }

        override fun mouseDragged(event: MouseEvent) { if (view != null) {
            if (view!!.model != null) {
                val point = Point(event.x, event.y)
                // The first drag event after a press only records its position below.
                if (last != null) {
                    when (getMode()) {
                        InteractionMode.Selection -> {
                            if (event.isLeftMouseButton) {
                                // Alt or Shift turns the left-button drag into rubber-band
                                // selection.
                                if (event.isAltKeyDown || event.isShiftKeyDown) {
                                    // Handle rubber band selection
                                    view!!.model!!.probing.clearSelection()
                                    if (multipleSelectionEnabled) {
                                        // The band is started lazily on the first rubber-band drag
                                        // event, at the press point, so it spans from the press to
                                        // the current pointer.
                                        if (!view!!.rubberBand.rubberBand.isActive) {
                                            view!!.rubberBand.startRubberBand(pressedPoint!!.ix, pressedPoint!!.iy)
                                        }
                                        view!!.rubberBand.stretchRubberBand(event.x, event.y)
                                        val rect = view!!.rubberBand.rubberBandScreen
                                        if (rect != null) {
                                            // Rows inside the band are added to the selection when
                                            // the multiple-selection key is held, and otherwise
                                            // replace it, so shrinking the band drops rows.
                                            val toSelect = view!!.getRows(rect)
                                            if (event.isMultipleSelectionKey) {
                                                addToSelection(toSelect)
                                            } else {
                                                view!!.model!!.selection.setSelectedIterable(toSelect)
                                            }
                                            // A rubber-band drag cancels any deferred release
                                            // selection.
                                            selectOnRelease = null
                                        }
                                    }
                                } else {
                                    // A plain drag probes the row under the pointer.
                                    val observation: O? = view!!.getClosestRow(point.ix, point.iy)
                                    view!!.model!!.probing.setSelectedElement(observation)
                                    selectOnRelease = null

                                    // Left button dragged
                                    val isAlreadySelected: Boolean = if (view!!.model!!.selection != null) {
                                        view!!.model!!.selection.isSelected(observation)
                                    } else false

                                    // Each drag event onto an unselected row clears the selection
                                    // first. Example: dragging across A and then B leaves only B
                                    // selected, unless the menu shortcut key is held, which keeps
                                    // both.
                                    if (!isAlreadySelected && !event.isMenuShortcutKeyDown) {
                                        // Clear the selection since this item is not yet part of selection and the selection should not be extended
                                        view!!.model!!.selection.clearSelection()
                                    }

                                    // Select observation
                                    if (event.isMenuShortcutKeyDown) {
                                        // Extend selection
                                        if (multipleSelectionEnabled) {
                                            observation?.let { addToSelection(it) }
                                        } else {
                                            setSelection(observation)
                                        }
                                    } else if (isAlreadySelected) {
                                        // Dragging onto an already-selected row keeps the current
                                        // selection during the drag and defers collapsing it to
                                        // release.
                                        selectOnRelease = observation
                                    } else {
                                        if (multipleSelectionEnabled) {
                                            observation?.let { addToSelection(it) }
                                        } else {
                                            setSelection(observation)
                                        }
                                    }
                                }
                            }

                        }

                        else -> {}
                    }
                }

                // Recorded for every drag event, whatever the mode, so the drag branches in later
                // events are unlocked.
                last = Point(event.x, event.y)
            }
        } }

        override fun mouseMoved(event: MouseEvent) {
            // Without a view or a model, pointer moves are ignored.
            val model = view?.model ?: return
            val observation: O? = view!!.getClosestRow(event.x, event.y)
            // Probing follows the pointer; a null closest row is passed on as it is.
            model.probing.setSelected(observation)
        }
    }
}
