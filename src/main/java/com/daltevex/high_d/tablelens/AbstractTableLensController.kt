package com.daltevex.high_d.tablelens

import org.mkui.canvas.MouseEvent
import org.mkui.canvas.MouseListener
import org.mkui.canvas.MouseMotionListener
import org.mkui.geom.Point

/**
 * Abstract class that implementing the view logic in [TableLensView].
 *
 * @param <O>    Object
 * @param <C>    Column
 */
abstract class AbstractTableLensController<O, C> : TableLensController<O, C> {

    /**
     * Enables and disables adding to the selection instead of replacing it.
     */
    private val multipleSelectionEnabled = true

    /**
     * If this property is set to `true`, then the selection is set to the row under the cursor on a popup trigger.
     * <p>
     * Default is false
     * </p>
     */
    private var selectOnPopupTrigger = false

    /**
     * Returns the current interaction mode of the controller.
     *
     * @return Current interaction mode of the controller.
     */
    /**
     * Changes the interaction mode of the controller.
     *
     * @param mode New interaction mode of the controller.
     */
    override var mode = TableLensController.Mode.Selection

    /**
     * Returns the associated [TableLensView].
     *
     * @return Associated [TableLensView]
     */
    /**
     * Sets the associated [TableLensView].
     *
     * @param view New [TableLensView] or `null`.
     */
    override var view: TableLensView<O, C>? = null
        set(value) {
            // The previous view, even the same one, is detached first, so a view holds one registration.
            if (field != null) {
                field!!.removeMouseListener(mouseListener)
                field!!.removeMouseMotionListener(mouseListener)
            }

            // The field is assigned before registration so handlers reading view see the new value
            // once events arrive.
            field = value

            if (value != null) {
                // The same listener instance serves both press/release and motion events, so its
                // drag state is shared across them.
                value.addMouseListener(mouseListener)
                value.addMouseMotionListener(mouseListener)
            }
        }

    /**
     * One listener per controller keeps the drag state across views.
     */
    private val mouseListener = DefaultMouseListener()

    private fun removeFromSelection(observation: O) {
        view!!.model!!.selection.setSelectedState(observation, false)
    }

    private fun setSelection(observation: O?) {
        if (observation != null) {
            view!!.model!!.selection.setSelectedElements(observation)
        } else {
            view!!.model!!.selection.clearSelection()
        }
    }

    private fun addToSelection(observation: O) {
        view!!.model!!.selection.setSelectedState(observation, true)
    }

    private fun addToSelection(newSelection: Collection<O>) {
        view!!.model!!.selection.setSelectedIterableState(newSelection, true)
    }

    inner class DefaultMouseListener : MouseListener, MouseMotionListener {
        private var last: Point? = null

        /**
         * If the user does not intend to drag, then either select or deselect the clicked element
         */
        private var selectOnRelease: O? = null

        private var zoomOnRelease: Point? = null

        private var zoomingPoint: Point? = null

        /**
         * The last free screen location of the pressed mouse button.
         */
        private var pressedPoint: Point? = null

        override fun mouseClicked(e: MouseEvent) {

        }

        /**
         * A press over empty space clears the selection in Selection mode and does nothing in
         * Toggle and Filter mode.
         */
        override fun mousePressed(event: MouseEvent) {
            if (view != null) {
                pressedPoint = Point(event.x, event.y)
                val view = view
                val bestrow = view!!.getClosestRow(event.x, event.y)
                when (mode) {
                    TableLensController.Mode.Selection -> {
                        val model = view.model!!
                        if (bestrow == null) {
                            // clear the selection iff the user clicked on in empty space
                            model.selection.clearSelection()
                        } else {
                            if (event.isMultipleSelectionKey) {
                                // The selection mode becomes the opposite of the row's current
                                // state, so a modifier press on a selected row starts deselecting
                                // and on an unselected row starts selecting.
                                view.isSelectionMode = !model.selection.isSelected(bestrow)

                                if (view.isSelectionMode) {
                                    // Remember the selected element.
                                    model.selection.setSelectedState(bestrow, true)
                                } else {
                                    // Remember the deselected element.
                                    model.selection.setSelectedState(bestrow, false)
                                }
                            } else {
                                // if the user clicked on a selected element, then do not change the selection
                                // otherwise, set the selection
                                if (!model.selection.isSelected(bestrow) || model.selection.selectedCount > 1) {
                                    model.selection.clearSelection()
                                    model.selection.setSelectedElement(bestrow)
                                    view.isSelectionMode = model.selection.isSelected(bestrow)
                                }
                            }
                        }
                    }
                    TableLensController.Mode.Toggle -> if (bestrow != null) {
                        val model = view.model!!
                        val selected = model.selection.isSelected(bestrow)
                        model.selection.setSelectedState(bestrow, !selected)
                    }
                    TableLensController.Mode.Filter -> if (bestrow != null) {
                        val model = view.model!!
                        // The controller itself is passed as the filter owner, so only its own
                        // filtering is toggled here.
                        val filtered = model.filter.isFilteredBy(bestrow, this)
                        model.filter.setFiltered(bestrow, !filtered, this)
                    }
                    else -> {
                    }
                }
            }
        }

        /**
         * Release finishes a gesture begun on press or drag; selectOnRelease and zoomOnRelease are
         * cleared once used so they never carry into the next gesture.
         */
        override fun mouseReleased(event: MouseEvent) {
            if (view != null) {
                val view = view

                // Popup triggers skip mode handling entirely, and select the row only when
                // selectOnPopupTrigger is true, which it is by default not.
                if (event.isPopupTrigger) {
                    if (selectOnPopupTrigger) {
                        // on popup trigger, select the row under the cursor
                        val row = view!!.getClosestRow(event.x, event.y)
                        setSelection(row)
                    }
                } else {
                    when (mode) {
                        TableLensController.Mode.Selection -> {
                            // A pending row from a drag over an already selected row becomes the
                            // whole selection on left release, so clicking inside a multi-row
                            // selection narrows it to one row.
                            if (selectOnRelease != null && event.isLeftMouseButton) {
                                val model = view!!.model!!
                                model.selection.clearSelection()
                                // multipleSelectionEnabled is always true here, so after clearing,
                                // addToSelection is the path taken.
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

                            // The rubber band is stopped on every non-popup release in Selection
                            // and Toggle mode, whether or not it was started.
                            view!!.rubberBand.stopRubberBand()
                        }
                        TableLensController.Mode.Toggle -> {
                            if (selectOnRelease != null && event.isLeftMouseButton) {
                                val model = view!!.model!!
                                model.selection.clearSelection()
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
                        else -> {
                        }
                    }
                }

                // Clearing last makes the next drag skip its first event, which only records the
                // position.
                last = null
            }
        }

        override fun mouseEntered(e: MouseEvent) {

        }

        override fun mouseExited(e: MouseEvent) {
            // Leaving the view clears the probed row so no hover highlight remains.
            val model = view?.model ?: return
            model.probing.clearSelection()
        }

        override fun mouseDragged(event: MouseEvent) {
            if (view != null && view!!.model != null) {
                val view = view
                val model = view!!.model!!
                val point = Point(event.x, event.y)
                // The first drag event after a press only stores last; selection changes begin
                // with the second event.
                if (last != null) {
                    when (mode) {
                        TableLensController.Mode.Selection ->
                            if (event.isLeftMouseButton) {
                                // A plain drag follows the row under the cursor, while Alt or
                                // Shift switches to rubber-band selection.
                                if (!event.isAltKeyDown && !event.isShiftKeyDown) {
                                    // Replace selection
                                    val observation = view.getClosestRow(point.ix, point.iy)
                                    model.probing.setSelected(observation)

                                    selectOnRelease = null
                                    // Dragging over an already selected row defers the choice to
                                    // release, keeping a multi-row selection intact unless the
                                    // button is let go there.
                                    val isAlreadySelected = model.selection != null && model.selection.isSelected(observation)
                                    if (!isAlreadySelected && !event.isMenuShortcutKeyDown) {
                                        model.selection.clearSelection()
                                    }
                                    if (event.isMenuShortcutKeyDown) {
                                        if (multipleSelectionEnabled) {
                                            // With the menu shortcut key held the row is added and
                                            // the existing selection is kept; a null row adds nothing.
                                            observation?.let { addToSelection(it) }
                                        } else {
                                            setSelection(observation)
                                        }
                                    } else if (isAlreadySelected) {
                                        selectOnRelease = observation
                                    } else {
                                        if (multipleSelectionEnabled) {
                                            observation?.let { addToSelection(it) }
                                        } else {
                                            setSelection(observation)
                                        }
                                    }
                                } else {
                                    model.probing.clearSelection()

                                    if (multipleSelectionEnabled) {
                                        if (!view.rubberBand.rubberBand.isActive) {
                                            // The band is anchored at the press point, not at the
                                            // first drag point, so the rectangle covers the full
                                            // gesture.
                                            view.rubberBand.startRubberBand(pressedPoint!!.ix, pressedPoint!!.iy)
                                        }

                                        view.rubberBand.stretchRubberBand(event.x, event.y)

                                        val rect = view.rubberBand.rubberBandScreen
                                        if (rect != null) {
                                            val toSelect = view.getRows(rect)
                                            if (event.isMultipleSelectionKey) {
                                                addToSelection(toSelect)
                                            } else {
                                                // Without the multiple selection key, the rows
                                                // inside the band replace the selection on every
                                                // drag step, so shrinking the band also shrinks the
                                                // selection.
                                                model.selection.setSelectedIterable(toSelect)
                                            }
                                            selectOnRelease = null
                                        }
                                    }
                                }
                            }
                        else -> {
                        }
                    }
                }

                last = Point(event.x, event.y)
            }
        }

        override fun mouseMoved(event: MouseEvent) {
            val view = view
            // Hovering updates probing only and never the selection.
            val model = view?.model ?: return
            val closest = view.getClosestRow(event.x, event.y)

            model.probing.setSelected(closest)
        }
    }
}
