/*
 * Turns keyboard and mouse input on a scatter plot view into mode changes, selection and probing
 * updates, and viewport zooming and panning. The view setter moves one key listener and one
 * combined mouse listener from the old view to the new one. The constructor passes its argument
 * through that setter, so the listeners are attached from the start. Press, drag and release share
 * state in the inner listener: the press point, the last drag event and a row waiting to be
 * selected on release. Zoom and pan build new x and y ranges from the view's range models through
 * the viewport and world rectangles, clamp them into the world, and call the view's zoom only when
 * both ranges are non-empty.
 */
package com.daltevex.high_d.scatterplot

import org.mkui.canvas.KeyEvent
import org.mkui.canvas.KeyListener
import org.mkui.canvas.MouseEvent
import org.mkui.canvas.MouseListener
import org.mkui.canvas.MouseMotionListener
import org.mkui.canvas.MouseWheelEvent
import org.mkui.canvas.MouseWheelListener
import org.mkui.geom.Point
import org.mkui.geom.Rectangle2D
import kotlin.math.max
import kotlin.math.min

/**
 * Subclasses inherit the listener wiring and the zoom and pan handling; view may be null, and the
 * mouse handlers check it before use.
 */
abstract class AbstractScatterPlotController<Row, Column>(
    view: ScatterPlotView<Row, Column>?,
) : ScatterPlotController<Row, Column> {

    /**
     * Chooses how mouseDragged reads a drag: Zooming reacts only to the middle button and Panning
     * only to the left button.
     */
    enum class Mode {
        Selection, Zooming, Panning
    }

    /**
     * Starts in Selection and is changed only by the key listener.
     */
    private var mode: Mode = Mode.Selection
    /**
     * This is the constant true, so the branches that test it always take the addToSelection path
     * and not setSelection.
     */
    private val multipleSelectionEnabled: Boolean = true

    // Holding a mode key switches the mode temporarily; releasing it restores the previous one
    private val keyListener: KeyListener = object : KeyListener {
        override fun keyTyped(event: KeyEvent) {}
        // Set only while it is null, so pressing several mode keys before a release still brings
        // back the mode that was in force before the first one.
        var oldMode: Mode? = null

        // Key codes other than the listed ones leave both mode and oldMode untouched.
        override fun keyPressed(event: KeyEvent) {
            // S
            if (event.keyCode == 83) {
                if (oldMode == null) {
                    oldMode = mode
                }
                mode = Mode.Selection
            }
            // Z or Shift
            if (event.keyCode == 90 ||
                event.keyCode == 16) {
                if (oldMode == null) {
                    oldMode = mode
                }
                mode = Mode.Zooming
            }
            // P or Space
            if (event.keyCode == 80 ||
                event.keyCode == 32
            ) {
                if (oldMode == null) {
                    oldMode = mode
                }
                mode = Mode.Panning
            }
        }

        // Any key release restores the saved mode, not only the release of a mode key; with
        // nothing saved it does nothing.
        override fun keyReleased(event: KeyEvent) {
            if (oldMode != null) {
                mode = oldMode!!
                oldMode = null
            }
        }
    }

    /**
     * Starts null, and the init block then assigns the constructor argument through this setter.
     */
    override var view: ScatterPlotView<Row, Column>? = null
        set(view) {
            // The listeners leave the previous view, and assigning the same view again changes nothing.
            if (view === field) return
            // this.view still reads the old field here, because field is replaced only below.
            if (this.view != null) {
                this.view!!.removeKeyListener(keyListener)
                this.view!!.removeMouseListener(mouseListener)
                this.view!!.removeMouseMotionListener(mouseListener)
                this.view!!.removeMouseWheelListener(mouseListener)
            }
            field = view
            if (view != null) {
                view.addKeyListener(keyListener)
                view.addMouseListener(mouseListener)
                view.addMouseMotionListener(mouseListener)
                view.addMouseWheelListener(mouseListener)
            }
        }

    /**
     * This is false and is never changed here, so a popup-trigger release selects nothing.
     */
    private var selectOnPopupTrigger = false
    private var improvedBorderZooming = false
    /**
     * Declared before the init block, so it already exists when that block's assignment registers
     * it.
     */
    private val mouseListener: DefaultMouseListener = DefaultMouseListener()

    /**
     * Must stay below both listener properties, because initializers run in declaration order and
     * the setter registers those listeners.
     */
    init {
        this.view = view
    }

    /**
     * One object handles button, motion and wheel events, so the press, drag and release steps
     * share its fields.
     */
    inner class DefaultMouseListener : MouseListener, MouseMotionListener,
        MouseWheelListener {
        /**
         * Row that becomes the only selection on the next left release; it is set when a plain
         * drag passes over an already selected row and cleared by a rubber band or a release.
         */
        private var selectOnRelease: Row? = null
        private var zoomOnRelease: Point? = null
        private var zoomingPoint: Point? = null
        /**
         * Null until the first drag after a release, so the first drag event of each gesture only
         * records itself and later events measure their deltas from it.
         */
        private var last: MouseEvent? = null
        /**
         * Anchors the rubber band when a drag starts one.
         */
        private var pressedPoint: Point? = null

        override fun mouseClicked(event: MouseEvent) {}
        /**
         * Without the multi-select key, the nearest row becomes the only selection; with it, the
         * row is toggled. Pressing where no row is found clears the selection. The press point is
         * saved before any early return.
         */
        override fun mousePressed(event: MouseEvent) {
            if (view!= null) {
                pressedPoint = Point(event.x, event.y)
                val bestrow: Row? = view!!.getClosestRow(
                    event.x,
                    event.y)
                if (bestrow != null) {
                    if (!event.isMultipleSelectionKey) {
                        // Pressing the only selected row leaves the selection unchanged. This also
                        // skips setting isSelectionMode.
                        if (view!!.model!!.selection.isSelected(bestrow) && view!!.model!!.selection.selectedCount <= 1) {
                            return
                        }
                        view!!.model!!.selection.clearSelection()
                        view!!.model!!.selection.setSelectedElement(bestrow)
                        // Records whether the row ended up selected.
                        view!!.isSelectionMode = view!!.model!!.selection.isSelected(bestrow)
                    } else {
                        // Toggles the row: a selected row is deselected and an unselected one is
                        // selected, and isSelectionMode holds the new state.
                        view!!.isSelectionMode = !view!!.model!!.selection.isSelected(bestrow)
                        if (view!!.isSelectionMode) {
                            view!!.model!!.selection.setSelectedState(bestrow, true)
                        } else {
                            view!!.model!!.selection.setSelectedState(bestrow, false)
                        }
                    }
                } else {
                    view!!.model!!.selection.clearSelection()
                }
            }
        }

        /**
         * A normal release commits a pending row on the left button and ends any rubber band. A
         * popup-trigger release instead selects the nearest row, and only when
         * selectOnPopupTrigger is on. Either way last is cleared, so the next drag starts fresh.
         */
        override fun mouseReleased(event: MouseEvent) {
            if (view!= null) {
                if (!event.isPopupTrigger) {
                    if (selectOnRelease != null && event.isLeftMouseButton) {
                        // Clearing first leaves the added row as the only selected row.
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
                } else {
                    if (selectOnPopupTrigger) {
                        val closestRow: Row? = view!!.getClosestRow(
                            event.x,
                            event.y
                        )
                        setSelection(closestRow)
                    }
                }
                last = null
            }
        }

        /**
         * Probing follows the row under the cursor from the moment it enters; leaving the view
         * clears it.
         */
        override fun mouseEntered(event: MouseEvent) {
            if (view!= null) {
                if (view!!.model != null) {
                    view!!.model!!.probing.setSelected(view!!.getClosestRow(event.x, event.y))
                }
            }
        }

        override fun mouseExited(event: MouseEvent) {
            if (view!= null) {
                if (view!!.model != null) {
                    view!!.model!!.probing.clearSelection()
                }
            }
        }

        /**
         * Ignored until a previous drag event exists; after that, each event is handled according
         * to the current mode and then stored as last.
         */
        override fun mouseDragged(event: MouseEvent) {
            if (view!= null) {
                if (view!!.model != null) {
                    if (last != null) {
                        run {
                            when (mode) {
                                Mode.Selection -> {

                                    if (event.isLeftMouseButton) {
                                        // An Alt or Shift drag draws a rubber band from the press
                                        // point; any other left drag works on the row under the
                                        // cursor.
                                        if (event.isAltKeyDown || event.isShiftKeyDown) {
                                            view!!.model!!.probing.clearSelection()
                                            if (multipleSelectionEnabled) {
                                                // The band starts at the saved press point on the
                                                // first qualifying event, and each later event
                                                // stretches it.
                                                if (!view!!.rubberBand.rubberBand.isActive) {
                                                    view!!.rubberBand.startRubberBand(pressedPoint!!.ix, pressedPoint!!.iy)
                                                }
                                                view!!.rubberBand.stretchRubberBand(event.x, event.y)

                                                // Recomputed on every event. Rows inside the band
                                                // replace the selection, or are added to it when the
                                                // multi-select key is held, so shrinking the band
                                                // deselects rows only in the replace case.
                                                view!!.rubberBand.rubberBandScreen?.let { rect ->
                                                    val toSelect = view!!.getRows(rect)
                                                    if (event.isMultipleSelectionKey) {
                                                        addToSelection(toSelect)
                                                    } else {
                                                        view!!.model!!.selection.setSelectedIterable(toSelect)
                                                    }
                                                    selectOnRelease = null
                                                }
                                            }
                                        } else {
                                            // The nearest row is probed as well as selected.
                                            val observation: Row? = view!!.getClosestRow(event.x, event.y)
                                            view!!.model!!.probing.setSelected(observation)
                                            selectOnRelease = null
                                            val isAlreadySelected: Boolean =
                                                view!!.model!!.selection?.isSelected(observation) ?: false
                                            // With the menu shortcut key held, the existing
                                            // selection is kept and the row is added; a null row
                                            // adds nothing.
                                            if (!isAlreadySelected && !event.isMenuShortcutKeyDown) {
                                                view!!.model!!.selection.clearSelection()
                                            }
                                            if (event.isMenuShortcutKeyDown) {
                                                if (multipleSelectionEnabled) {
                                                    observation?.let { addToSelection(it) }
                                                } else {
                                                    setSelection(observation)
                                                }
                                            } else {
                                                // Dragging onto a row that is already selected keeps
                                                // the current selection and defers the change: the
                                                // release then makes this row the only selection.
                                                if (isAlreadySelected) {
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
                                }

                                Mode.Zooming -> if (event.isMiddleMouseButton) {
                                    // Middle-drag zoom: 100 pixels of vertical drag change the
                                    // extent by 100%; dragging up zooms in.
                                    val amount: Double = (event.y - last!!.y) / 100.0

                                    // Zooms around the world point under the cursor. For example,
                                    // 20 pixels of downward drag between events gives amount 0.2,
                                    // which widens the visible extent by 20% about that point.
                                    zoom(
                                        amount,
                                        view!!.screenTransform.x.screenToWorld(event.x),
                                        view!!.screenTransform.y.screenToWorld(event.y)
                                    )
                                    zoomOnRelease = null
                                }

                                // Shifts the viewport by the world distance between the last and
                                // current cursor positions, then slides it back inside the world;
                                // its size changes only if it is larger than the world.
                                Mode.Panning -> if (event.isLeftMouseButton) {
                                    val viewport = viewport
                                    val world = world
                                    val previousXWorld = view!!.screenTransform.x.screenToWorld(
                                        last!!.x
                                    )
                                    val currentXWorld = view!!.screenTransform.x.screenToWorld(
                                        event.x
                                    )

                                    // When world x grows with screen x, moving the cursor right
                                    // makes deltaX negative, so the viewport moves left and the
                                    // content follows the cursor.
                                    val deltaX = previousXWorld - currentXWorld
                                    var xMin = viewport.minX + deltaX
                                    var xMax = viewport.maxX + deltaX

                                    val previousYWorld = view!!.screenTransform.y.screenToWorld(
                                        last!!.y
                                    )
                                    val currentYWorld = view!!.screenTransform.y.screenToWorld(
                                        event.y
                                    )
                                    val deltaY = previousYWorld - currentYWorld
                                    var yMin = viewport.minY + deltaY
                                    var yMax = viewport.maxY + deltaY

                                    // Shifting back keeps the width: with world 0..10 and a
                                    // shifted viewport of -2..3, xMin becomes 0 and xMax 5. The
                                    // next check handles the right edge, and the clamps after it
                                    // trim the width only when the viewport is wider than the
                                    // world.
                                    if (xMin < world.minX) {
                                        xMax += world.minX - xMin
                                        xMin = world.minX
                                    }
                                    if (xMax > world.maxX) {
                                        xMin -= xMax - world.maxX
                                        xMax = world.maxX
                                    }
                                    xMin = max(world.minX, xMin)
                                    xMax = min(world.maxX, xMax)

                                    if (yMin < world.minY) {
                                        yMax += world.minY - yMin
                                        yMin = world.minY
                                    }
                                    if (yMax > world.maxY) {
                                        yMin -= yMax - world.maxY
                                        yMax = world.maxY
                                    }
                                    yMin = max(world.minY, yMin)
                                    yMax = min(world.maxY, yMax)

                                    // Skips the update when clamping left an empty or inverted
                                    // range.
                                    if (xMin < xMax && yMin < yMax) {
                                        view!!.zoom(
                                            false,
                                            xMin, xMax,
                                            yMin, yMax
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // Stored after handling, so pan and zoom deltas are measured per event and not
                    // from the press.
                    last = event
                }
            }
        }

        /**
         * Moving without a button only updates probing; it returns early when there is no view or
         * no model.
         */
        override fun mouseMoved(event: MouseEvent) {
            val model = view?.model ?: return
            val observation: Row? = view!!.getClosestRow(event.x, event.y)
            model.probing.setSelected(observation)
        }

        /**
         * Each wheel unit changes the extent by 0.2%: a rotation of 5 gives amount 0.01, a 1%
         * wider range around the cursor point.
         */
        override fun mouseWheelMoved(event: MouseWheelEvent) {
            if (view!= null) {
                val amount = event.wheelRotation
                zoom(
                    amount / 500.0,
                    view!!.screenTransform.x.screenToWorld(event.x),
                    view!!.screenTransform.y.screenToWorld(event.y)
                )
            }
        }

        private fun removeFromSelection(observation: Row) {
            view!!.model!!.selection.setSelectedState(observation, false)
        }

        /**
         * A null row clears the selection.
         */
        private fun setSelection(observation: Row?) {
            if (observation != null) {
                view!!.model!!.selection.setSelectedElements(observation)
            } else {
                view!!.model!!.selection.clearSelection()
            }
        }

        private fun addToSelection(observation: Row) {
            view!!.model!!.selection.setSelectedState(observation, true)
        }

        /**
         * Adds every row in the list and keeps the existing selection.
         */
        private fun addToSelection(newSelection: List<Row>) {
            view!!.model!!.selection.setSelectedIterableState(newSelection, true)
        }
    }

    /**
     * Computes one zoomed axis interval. It scales the extent by (1 + amount), caps it at the
     * maximum extent, keeps the center point at the same relative position, then shifts and clamps
     * the interval into [minRange, maxRange]. min and max hold 0.0 until invoke fills them, and
     * invoke returns this.
     */
    private inner class Range(
        private val _amount: Double,
        private val _center: Double?,
        private val _start: Double,
        private val _extent: Double,
        private val _minRange: Double,
        private val _maxRange: Double,
        private val _maxExtent: Double
    ) {

        private var _min = 0.0
        private var _max = 0.0

        val min: Double
            get() = _min

        val max: Double
            get() = _max

        operator fun invoke(): Range {
            val range = _extent
            var newRange = range + range * _amount
            // An amount of -1 or less gives a width of zero or less, which then fails the range
            // check in zoom.
            newRange = min(_maxExtent, newRange)

            if (_center != null) {
                // For example, with start 0, extent 10, center 2 and amount 0.5, newRange is 15;
                // factor is 0.2, so _min = 2 - 3 = -1, and factor2 is 0.8, so _max = 2 + 12 = 14.
                // The center stays at 20% of the interval.
                val off = _center - _start
                val factor = off / range
                val newOff = newRange * factor
                _min = _center - newOff

                val off2 = _start + _extent - _center
                val factor2 = off2 / range
                val newOff2 = newRange * factor2
                _max = _center + newOff2
            } else {
                _min = _start
                _max = _start + newRange
            }

            // As in panning, the interval is first shifted to keep its width and then clamped.
            // With minRange 0, the -1..14 example becomes 0..15.
            if (_min < _minRange) {
                _max += _minRange - _min
                _min = _minRange
            }
            if (_max > _maxRange) {
                _min -= _max - _maxRange
                _max = _maxRange
            }
            _min = max(_minRange, _min)
            _max = min(_maxRange, _max)

            return this
        }
    }

    /**
     * Visible region built from the range models, so minX is the x start and maxX is start plus
     * extent.
     */
    val viewport: Rectangle2D
        get() = Rectangle2D.Double(
            view!!.xRangeModel.start,
            view!!.yRangeModel.start,
            view!!.xRangeModel.extent,
            view!!.yRangeModel.extent
        )

    /**
     * Full scrollable region, spanning each range model's minimum to its maximum.
     */
    val world: Rectangle2D
        get() = Rectangle2D.Double(
            view!!.xRangeModel.minimum,
            view!!.yRangeModel.minimum,
            view!!.xRangeModel.maximum - view!!.xRangeModel.minimum,
            view!!.yRangeModel.maximum - view!!.yRangeModel.minimum
        )

    /**
     * Applies the same amount to each axis independently around (xCenter, yCenter) in world
     * coordinates; positive amounts widen the view and negative amounts narrow it.
     */
    private fun zoom(amount: Double, xCenter: Double, yCenter: Double) {
        val viewport = viewport
        val world = world

        val rangeX = Range(
            amount, xCenter,
            viewport.minX, viewport.width,
            world.minX, world.maxX, view!!.xRangeModel.maximumExtent
        )().let {
            Pair(it.min, it.max)
        }

        val rangeY = Range(
            amount, yCenter,
            viewport.minY, viewport.height,
            world.minY, world.maxY, view!!.yRangeModel.maximumExtent
        )().let {
            Pair(it.min, it.max)
        }

        // If either axis collapses to an empty range, the whole zoom is cancelled.
        if (rangeX.first < rangeX.second && rangeY.first < rangeY.second) {
            view!!.zoom(
                false,
                rangeX.first, rangeX.second,
                rangeY.first, rangeY.second
            )
        }
    }
}
