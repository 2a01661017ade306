/*
 * Turns mouse input on a scatter plot matrix view into changes to the view model's selection,
 * filter and probing state. An inner listener is attached to whatever view is assigned and moves
 * with it when the property is reassigned. Presses act according to the current mode. Drags in
 * Selection mode either pick rows one by one or stretch a rubber band. Releases settle a deferred
 * row and stop the rubber band, while moves and exits update probing. The listener keeps the press
 * point and the previous drag point between events, so each drag gesture begins with one event
 * that only records its position.
 */
package com.daltevex.high_d.scatterplotmatrix

import com.daltevex.high_d.scatterplotmatrix.ScatterPlotMatrixController.Mode
import org.mkui.canvas.MouseEvent
import org.mkui.canvas.MouseListener
import org.mkui.canvas.MouseMotionListener
import org.mkui.geom.Point

abstract class AbstractScatterPlotMatrixController<Row, Column> : ScatterPlotMatrixController<Row, Column> {
    /**
     * Detaching from the old view before attaching to the new one keeps a single view feeding this
     * listener; assigning null only detaches. Property initializers run before any constructor
     * body, so mouseListener is already set when the constructor assigns view.
     */
    override var view: ScatterPlotMatrixView<Row, Column>? = null
        set(aView) {
            if (field != null) {
                field!!.removeMouseListener(mouseListener!!)
                field!!.removeMouseMotionListener(mouseListener!!)
            }
            field = aView
            if (aView != null) {
                aView.addMouseListener(mouseListener!!)
                aView.addMouseMotionListener(mouseListener!!)
            }
        }

    private val multipleSelectionEnabled = true

    override var mode = ScatterPlotMatrixController.Mode.Selection

    /**
     * When true, a popup-trigger release replaces the selection with the closest row, or clears it
     * if no row is closest.
     */
    private var selectOnPopupTrigger = false

    private val mouseListener = DefaultMouseListener()


    constructor(view: ScatterPlotMatrixView<Row, Column>?) {
        this.view = view
    }

    constructor() {}



    inner class DefaultMouseListener : MouseListener, MouseMotionListener {
        /**
         * Previous drag position; null after each release, so the next gesture's first drag event
         * only records the point.
         */
        private var last: Point? = null
        /**
         * Fixed corner for a rubber band started later in the same drag.
         */
        private var pressedPoint: Point? = null
        /**
         * Row deferred by a drag over an already-selected row; a left-button release makes it the
         * only selected row.
         */
        private var selectOnRelease: Row? = null
        private var zoomOnRelease: Point? = null
        private var zoomingPoint: Point? = null

        override fun mouseClicked(e: MouseEvent) {}

        override fun mousePressed(event: MouseEvent) {
            if (view == null) {
                return
            }

            pressedPoint = Point(event.x.toDouble(), event.y.toDouble())
            val view = view!!
            // Null when no row is near the pointer; each mode handles that case itself.
            val bestrow = view.getClosestRow(event.x, event.y)
            when (mode) {
                Mode.Selection -> run {
                    val model = view.model!!

                    if (bestrow != null) {
                        // A plain press on an unselected row replaces the selection with it. On a
                        // selected row it collapses a larger selection: with three rows selected,
                        // pressing one leaves only it, while pressing the sole selected row
                        // changes nothing.
                        if (!event.isMultipleSelectionKey) {
                            if (model.selection.isSelected(bestrow)) {
                                if (model.selection.selectedCount > 1) {
                                    model.selection.clearSelection()
                                    model.selection.setSelectedElement(bestrow)
                                    view.isSelectionMode = model.selection.isSelected(bestrow)
                                }
                            } else {
                                model.selection.clearSelection()
                                model.selection.setSelectedElement(bestrow)
                                view.isSelectionMode = model.selection.isSelected(bestrow)
                            }
                        } else {
                            // The multiple-selection key flips the row, and isSelectionMode
                            // records whether the press added or removed it.
                            view.isSelectionMode = !model.selection.isSelected(bestrow)
                            if (view.isSelectionMode) {
                                model.selection.setSelectedState(bestrow, true)
                            } else {
                                model.selection.setSelectedState(bestrow, false)
                            }
                        }
                    } else {
                        // Pressing where no row is closest empties the selection.
                        model.selection.clearSelection()
                    }
                }
                Mode.Filter -> if (bestrow != null) {
                    val model = view.model!!
                    // Filter and Toggle modes act only on a row under the pointer; a press with no
                    // closest row does nothing.
                    val filtered = model.filter.isFilteredBy(bestrow, this)
                    // The listener itself is passed to both calls, so each press reads and flips
                    // filter state tied to the same owner.
                    model.filter.setFiltered(bestrow, !filtered, this)
                }
                Mode.Toggle -> if (bestrow != null) {
                    val model = view.model!!
                    val selected = model.selection.isSelected(bestrow)
                    model.selection.setSelectedState(bestrow, !selected)
                }
                else -> {
                }
            }
        }

        override fun mouseReleased(event: MouseEvent) {
            if (view == null) {
                return
            }

            // Popup-trigger releases skip the mode handling below, so a deferred row and the
            // rubber band stay until a later ordinary release.
            if (event.isPopupTrigger) {
                if (selectOnPopupTrigger) {
                    val view = view!!
                    val node = view.getClosestRow(event.x, event.y)
                    setSelection(node)
                }
            } else {
                when (mode) {
                    Mode.Selection -> {
                        val view = view!!
                        // Clearing first and then adding the deferred row leaves exactly that row
                        // selected.
                        if (selectOnRelease != null && event.isLeftMouseButton) {
                            val model = view.model!!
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
                            zoomOnRelease = null // stop zooming on mouse release
                        }
                        // Every ordinary release here ends the rubber band, started or not;
                        // rubberBand must be non-null.
                        view.rubberBand!!.stopRubberBand()
                    }
                    // Repeats the Selection-mode release steps; only Selection-mode drags set
                    // selectOnRelease.
                    Mode.Toggle -> {
                        val view = view!!
                        if (selectOnRelease != null && event.isLeftMouseButton) {
                            val model = view.model!!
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
                            zoomOnRelease = null // stop zooming on mouse release
                        }
                        view.rubberBand!!.stopRubberBand()
                    }
                    else -> {
                    }
                }
            }
            // Marks the end of the gesture for the next drag.
            last = null
        }

        override fun mouseEntered(e: MouseEvent) {}

        override fun mouseExited(e: MouseEvent) {
            // Clears the probed row that moves and drags set.
            val model = view?.model ?: return
            model.probing.clearSelection()
        }

        override fun mouseDragged(event: MouseEvent) {
            if (view == null) {
                return
            }

            val view = view ?: return
            if (view.model == null) {
                return
            }

            val point = Point(event.x.toDouble(), event.y.toDouble())
            // Nothing acts until a previous drag point exists.
            if (last != null) {
                when (mode) {
                    Mode.Selection -> if (event.isLeftMouseButton) {
                        // Without Alt or Shift, the closest row is probed and, unless already
                        // selected or the menu shortcut is held, replaces the selection, so the
                        // selection follows the pointer.
                        if (!event.isAltKeyDown && !event.isShiftKeyDown) {
                            val observation = view.getClosestRow(point.ix, point.iy)
                            val model = view.model!!
                            model.probing.setSelected(observation);
                            selectOnRelease = null

                            val isAlreadySelected = model.selection != null && model.selection.isSelected(observation)
                            // This clear runs before the null check below, so it can empty the
                            // selection even when no row is then added.
                            if (!isAlreadySelected && !event.isMenuShortcutKeyDown) {
                                model.selection.clearSelection()
                            }

                            if (observation == null) return
                            // The menu shortcut keeps earlier rows, so the drag gathers every row
                            // it passes.
                            if (event.isMenuShortcutKeyDown) {
                                if (multipleSelectionEnabled) {
                                    addToSelection(observation)
                                } else {
                                    setSelection(observation)
                                }
                            } else if (isAlreadySelected) {
                                // pending selection
                                selectOnRelease = observation
                            } else {
                                if (multipleSelectionEnabled) {
                                    addToSelection(observation)
                                } else {
                                    setSelection(observation)
                                }
                            }
                        } else {
                            // Alt or Shift switches to rectangle selection and clears probing.
                            val model = view.model!!
                            model.probing.clearSelection()
                            if (multipleSelectionEnabled) {
                                if (!view.rubberBand!!.getRubberBand().isActive) {
                                    // Anchoring at the press point makes the band span the whole
                                    // drag.
                                    view.rubberBand!!.startRubberBand(pressedPoint!!.ix, pressedPoint!!.iy)
                                }
                                view.rubberBand!!.stretchRubberBand(event.x, event.y)

                                // Select elements
                                val rect = view.rubberBand!!.getRubberBandScreen()
                                if (rect != null) {
                                    val observations = view.getRows(rect)
                                    // With the multiple-selection key rows inside are added;
                                    // otherwise the selection becomes exactly the rows inside, so
                                    // shrinking the band deselects rows left outside.
                                    if (event.isMultipleSelectionKey) {
                                        addToSelection(observations)
                                    } else {
                                        model.selection.setSelectedIterable(observations)
                                    }
                                    selectOnRelease = null // don't clear selection on mouse release
                                }
                            }
                        }
                    }
                    else -> {}
                }
            }
            // The early return for a missing row skips this, leaving the earlier point in place.
            last = Point(event.x.toDouble(), event.y.toDouble())
        }

        override fun mouseMoved(event: MouseEvent) {
            // todo h√∂re auf, wenn View verschwindet, um Observation aus Probing wegzunehmen
            val view = view ?: return
            val model = view.model ?: return
            val observation = view.getClosestRow(event.x, event.y)
            // setSelected receives null when no row is closest.
            model.probing.setSelected(observation)
        }


    }

    private fun removeFromSelection(observation: Row) {
        val view = view!!
        val model = view.model!!
        model.selection.setSelectedState(observation, false)
    }

    /**
     * Requires a non-null view and model, as do the other helpers; other rows stay selected.
     */
    private fun addToSelection(observation: Row) {
        val view = view!!
        val model = view.model!!
        model.selection.setSelectedState(observation, true)
    }


    private fun addToSelection(newSelection: Collection<Row>) {
        val view = view!!
        val model = view.model!!
        model.selection.setSelectedIterableState(newSelection, true)
    }

    /**
     * A non-null row becomes the only selection via setSelectedElements; null clears it.
     */
    private fun setSelection(observation: Row?) {
        if (observation != null) {
            val view = view!!
            val model = view.model!!
            model.selection.setSelectedElements(observation)
        } else {
            val view = view!!
            view.model!!.selection.clearSelection()
        }
    }


}
