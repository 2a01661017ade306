/*
 * Turns mouse input on a distributions view into probing, and into selecting or filtering bins.
 * One inner listener handles both button and motion events, and it moves whenever the view
 * changes. Moving, entering and dragging probe the nearest distribution and bin. Presses and drags
 * also call select. Select chooses between selecting the bin's rows, filtering to the bin, or
 * toggling the bin in the exact filter, based on the view's interaction mode and the Alt and
 * menu-shortcut keys.
 */
package com.daltevex.high_d.distributions

import com.daltevex.common.collection.SimpleImmutableEntry
import org.mkui.canvas.MouseEvent
import org.mkui.canvas.MouseListener
import org.mkui.canvas.MouseMotionListener
import org.mkui.interaction.InteractionMode

open class AbstractDistributionsController<Row, Column, Value, Bin> : DistributionsController<Row, Column, Value, Bin> {
    /**
     * Held as a single instance so the same object can be removed from the old view and added to
     * the new one.
     */
    private val mouseListener = DefaultMouseListener();
    override var view: DistributionsView<Row, Column, Value, Bin>? = null
        get() = field
        set(view) {
            // The listener is removed from the previous view before switching, so that view no
            // longer drives this controller.
            if (field != null) {
                field!!.removeMouseListener(mouseListener)
                field!!.removeMouseMotionListener(mouseListener)
            }

            field = view
            if (view != null) {
                view.addMouseListener(mouseListener)
                view.addMouseMotionListener(mouseListener)
            }
        }

    fun select(e: MouseEvent, continuous: Boolean) {
        val distribution = view!!.getClosestDistribution(e.x, e.y)
        val bin = view!!.getClosestBin(e.x, e.y)
        if (bin != null) {
            val activeDensity = distribution!!.getActiveDensity(bin!!)
            // Bins with no active density are ignored, so pressing on an empty or filtered-out bin
            // does nothing.
            val active = activeDensity > 0
            if (active) {
                var mode = view!!.interactionMode.value
                // Alt turns Selection or Toggle into Filter, and turns Filter into Selection when
                // the distribution has a selection, otherwise into Toggle.
                if (e.isAltKeyDown) {
                    when (mode) {
                        InteractionMode.Selection -> mode = InteractionMode.Filter
                        InteractionMode.Toggle -> mode = InteractionMode.Filter
                        InteractionMode.Filter -> mode = if (distribution.getSelection() != null) InteractionMode.Selection else InteractionMode.Toggle
                        else -> {}
                    }
                }
                if (mode == InteractionMode.Selection) {
                    // Select
                    if (distribution.getSelection() != null) {
                        // With the menu shortcut, the bin's rows are added to the current
                        // selection; without it, they replace the selection.
                        if (e.isMenuShortcutKeyDown) {
                            distribution.getSelection()!!.setSelectedIterableState(distribution.getRows(bin!!)!!, true)
                        } else {
                            distribution.getSelection()!!.setSelectedIterable(distribution.getRows(bin!!)!!)
                        }
                    }
                } else {
                    // On a press rather than a drag, pressing the only filtered bin again clears
                    // the filter through filterAll.
                    if (!continuous) {
                        if (distribution.getFilterExact()!!.isSelected(bin!!) && distribution.getFilterExact()!!.getSelectedCount() == 1) {
                            distribution.filterAll()
                            return
                        }
                    }
                    // Filter without the shortcut, or Toggle with it, narrows the filter to just
                    // this bin; the other two combinations toggle.
                    if (mode == InteractionMode.Filter && !e.isMenuShortcutKeyDown ||
                        mode == InteractionMode.Toggle && e.isMenuShortcutKeyDown
                    ) {
                        // Filter
                        distribution.filterExact(bin!!)
                    } else {
                        // Toggle
                        val all = !distribution.getFilterExact()!!.isActive
                        // With no active filter, Filter mode (reached here only with the shortcut)
                        // keeps every active bin except this one: with bins A, B and C, pressing B
                        // leaves A and C. Toggle mode instead filters to the bin alone.
                        if (all) {
                            if (mode == InteractionMode.Filter) {
                                distribution.getFilterExact()!!.setSelectedIterable(distribution.getActiveBins()!!)
                                distribution.getFilterExact()!!.setSelectedState(bin, false)
                            } else {
                                distribution.filterExact(bin!!)
                            }
                        } else {
                            // Once a filter is active, the bin's membership in the filter is
                            // flipped.
                            val currentlySelected: Boolean = distribution.getFilterExact()!!.isSelected(bin!!)
                            distribution.getFilterExact()!!.setSelectedState(bin, !currentlySelected)
                        }
                    }
                }
            }
        }
    }

    /**
     * The continuous flag is unused here; probing is set to the distribution and bin pair, or
     * cleared when either is missing.
     */
    fun probe(e: MouseEvent, continuous: Boolean) {
        val distribution = view!!.getClosestDistribution(e.x, e.y)
        val bin = view!!.getClosestBin(e.x, e.y)
        if (distribution != null && bin != null) {
            view!!.probing.setSelected(SimpleImmutableEntry(distribution, bin))
        } else {
            view!!.probing.clearSelection()
        }
    }

    /**
     * Clicks and releases do nothing, and leaving the view keeps the last probe in place.
     */
    inner class DefaultMouseListener() : MouseListener, MouseMotionListener {
        override fun mouseClicked(e: MouseEvent) {
            // Empty
        }

        override fun mousePressed(e: MouseEvent) {
            select(e, false)
        }

        override fun mouseReleased(e: MouseEvent) {
            // Empty
        }

        override fun mouseEntered(e: MouseEvent) {
            probe(e, true)
        }

        override fun mouseExited(e: MouseEvent) {
        }

        override fun mouseDragged(e: MouseEvent) {
            probe(e, true)
            select(e, true)
        }

        override fun mouseMoved(e: MouseEvent) {
            probe(e, true)
        }

    }
}
