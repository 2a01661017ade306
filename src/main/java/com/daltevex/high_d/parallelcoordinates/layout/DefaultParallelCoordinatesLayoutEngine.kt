/*
 * Computes the rectangles for a parallel-coordinates view. Each axis group gets a vertical band
 * from its hierarchy level and a horizontal span from its leaf axes, and the two are intersected.
 * doLayout runs the vertical, horizontal, per-level and level-union passes once, then returns an
 * anonymous layout whose methods read those maps together with the view's alignment and header
 * heights at query time. Per-axis rectangles are derived in a chain: group bounds give axis
 * bounds, which give header, then slider, then track bounds. Group sizes are fixed when doLayout
 * runs, so a change in view size or hierarchy needs a new doLayout call.
 */
package com.daltevex.high_d.parallelcoordinates.layout

import com.daltevex.hierarchy.Hierarchy
import com.daltevex.high_d.axis.Alignment
import com.daltevex.high_d.axis.AxisModel
import com.daltevex.high_d.axis.group.AxisGroupModel
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesView
import org.mkui.geom.Rectangle2D

class DefaultParallelCoordinatesLayoutEngine<Row, Column>(private val view : ParallelCoordinatesView<Row, Column>)  : ParallelCoordinatesLayoutEngine<Row, Column> {

    override fun doLayout(axisPreferredWidth: Int, axisBeforeTrackGap: Int, axisAfterTrackGap: Int) : ParallelCoordinatesLayout<Row, Column> {
        // Must run before doLevelsLayout, which unions these per-group bands into per-level bands.
        val verticalLayout = doVerticalLayout()
        val horizontalLayout = doHorizontalLayout()
        val axisGroupsPerLevels = doAxisGroupsPerLevel()
        val levelsLayout = doLevelsLayout(axisGroupsPerLevels, verticalLayout)

        return object : ParallelCoordinatesLayout<Row, Column> {
            override fun getAxisPreferredWidth() = axisPreferredWidth

            override fun getAxisBeforeTrackGap(): Int = axisBeforeTrackGap

            override fun getAxisAfterTrackGap(): Int = axisAfterTrackGap

            override fun getBounds(axisGroup: AxisGroupModel<Row, Column>): Rectangle2D {
                // The vertical rectangle spans the full view width and the horizontal one spans
                // the full view height, so the intersection takes x and width from the leaf span
                // and y and height from the level band; a group missing from either map throws on
                // the !!.
                return verticalLayout[axisGroup]!!.createIntersection(horizontalLayout[axisGroup]!!)
            }

            override fun getBounds(axisGroup: AxisGroupModel<Row, Column>, axisModel: AxisModel<Row, Column>): Rectangle2D {
                val groupBounds = getBounds(axisGroup)
                val position = getPosition(axisGroup, axisModel)

                // The position is used as a fraction of the group width, e.g. group x 100, width
                // 300, position 0.5 gives x 250.
                val x = groupBounds.x + groupBounds.width * position
                // This is the width of one axis slot: with a group width of 300 and 3 visible
                // axes, Left, Center and Right give 100, while Fill gives 150.
                val width = when (view.alignment.value) {
                    Alignment.Left -> groupBounds.width / axisGroup.visibleAxisCount
                    Alignment.Center -> groupBounds.width / axisGroup.visibleAxisCount
                    // Fill puts the first and last axes on the group edges, so n axes leave n - 1
                    // gaps; a single visible axis gets the whole width.
                    Alignment.Fill -> groupBounds.width / maxOf(1, axisGroup.visibleAxisCount - 1)
                    Alignment.Right -> groupBounds.width / axisGroup.visibleAxisCount
                    else -> 0.0
                }

                return Rectangle2D.Double(
                        x,
                        groupBounds.y,
                        width,
                        groupBounds.height
                )
            }

            override fun getHeaderBounds(axisGroup: AxisGroupModel<Row, Column>): Rectangle2D {
                val bounds = getBounds(axisGroup)

                return Rectangle2D.Double(
                        bounds.x,
                        bounds.y,
                        bounds.width,
                        if (view.getAxisGroupView(axisGroup) != null
                                && !view.model!!.axisHierarchy.axisGroupHierarchy.isRoot(axisGroup)) {
                            view.headerAxisGroupMaximumHeight.toDouble()
                        } else {
                            0.0
                        })
            }

            override fun getHeaderBounds(axisGroup: AxisGroupModel<Row, Column>, axisModel: AxisModel<Row, Column>) : Rectangle2D? {
                val axisGroupBounds = getHeaderBounds(axisGroup)
                val axisBounds = getBounds(axisGroup, axisModel)

                // Each axis header sits just below the group header; alignment decides whether it
                // starts at the axis x (Left), is centred on it (Center) or ends at it (Right).
                return when (view.alignment.value) {
                    Alignment.Left -> Rectangle2D.Double(
                            axisBounds.x,
                            axisGroupBounds.maxY,
                            axisBounds.width,
                            view.headerAxisMaximumHeight.toDouble()
                    )
                    Alignment.Center -> Rectangle2D.Double(
                            axisBounds.x - axisBounds.width / 2.0,
                            axisGroupBounds.maxY,
                            axisBounds.width,
                            view.headerAxisMaximumHeight.toDouble()
                    )
                    // With a slot width of 150, a middle axis gets a 150-wide header centred on x,
                    // an axis at position 0 gets 75 starting at x, and one at position 1 gets 75
                    // ending at x, so edge headers stay inside the group.
                    Alignment.Fill -> {
                        var shift = axisBounds.width / 2.0
                        var width = shift
                        val position = getPosition(axisGroup, axisModel)
                        when (position) {
                            0.0 -> {
                                shift = 0.0
                                width = axisBounds.width / 2.0
                            }
                            1.0 -> {
                            }
                            else -> width += shift
                        }

                        Rectangle2D.Double(
                                axisBounds.x - shift,
                                axisGroupBounds.maxY,
                                width,
                                view.headerAxisMaximumHeight.toDouble()
                        )
                    }
                    Alignment.Right -> Rectangle2D.Double(
                            axisBounds.x - axisBounds.width,
                            axisGroupBounds.maxY,
                            axisBounds.width,
                            view.headerAxisMaximumHeight.toDouble()
                    )
                }
            }

            override fun getSliderBounds(axisGroup: AxisGroupModel<Row, Column>, axisModel: AxisModel<Row, Column>) : Rectangle2D? {
                // The slider starts below the axis header and fills the rest of the axis height,
                // e.g. axis y 20, height 200, header maxY 60 gives a slider height of 160 that
                // ends at 220.
                val headerBounds = getHeaderBounds(axisGroup, axisModel)!!
                val axisBounds = getBounds(axisGroup, axisModel)

                return when (view.alignment.value) {
                    Alignment.Left -> Rectangle2D.Double(
                            axisBounds.x,
                            headerBounds.maxY,
                            axisPreferredWidth.toDouble(),
                            axisBounds.height - (headerBounds.maxY - axisBounds.y)
                    )
                    Alignment.Center -> Rectangle2D.Double(
                            axisBounds.x - axisPreferredWidth / 2.0,
                            headerBounds.maxY,
                            axisPreferredWidth.toDouble(),
                            axisBounds.height - (headerBounds.maxY - axisBounds.y)
                    )
                    Alignment.Fill -> {
                        // Only an axis at absolute x 0 keeps its slider to the right of x; every
                        // other Fill slider is placed entirely to the left of its x.
                        val shift = if (axisBounds.x == 0.0) 0 else axisPreferredWidth
                        Rectangle2D.Double(
                                axisBounds.x - shift,
                                headerBounds.maxY,
                                axisPreferredWidth.toDouble(),
                                axisBounds.height - (headerBounds.maxY - axisBounds.y)
                        )
                    }
                    Alignment.Right -> Rectangle2D.Double(
                            axisBounds.x - axisPreferredWidth,
                            headerBounds.maxY,
                            axisPreferredWidth.toDouble(),
                            axisBounds.height - (headerBounds.maxY - axisBounds.y)
                    )
                }
            }

            override fun getTrackBounds(axisGroup: AxisGroupModel<Row, Column>, axisModel: AxisModel<Row, Column>): Rectangle2D {
                // The track is the slider inset by the two gaps, e.g. slider y 60, height 160,
                // gaps 5 and 5 give y 65, height 150.
                val sliderBounds = getSliderBounds(axisGroup, axisModel)!!

                return Rectangle2D.Double(
                        sliderBounds.x,
                        sliderBounds.y + axisBeforeTrackGap,
                        sliderBounds.width,
                        sliderBounds.height - axisBeforeTrackGap - axisAfterTrackGap
                )
            }

            // A level with no groups has no entry in the map, and the !! throws for it.
            override fun getLevelBounds(level: Int): Rectangle2D = levelsLayout[level]!!

            override fun getLevelCount(): Int = axisGroupsPerLevels.size

            override fun getAxisGroups(level: Int): Iterable<AxisGroupModel<Row, Column>> = axisGroupsPerLevels.get(level) as Iterable<AxisGroupModel<Row, Column>>
        }
    }

    /**
     * Leaves are laid out left to right. A collapsed leaf gets 4 px per visible axis, and the rest
     * of the width is shared among the others in proportion to their visible axes. Example: view
     * width 1000, collapsed A with 5 axes, B with 10, C with 30 gives sumFixed 20 and a divisor of
     * 40, so B is 980*10/40 = 245 and C is 735. Each ancestor then receives the union of its
     * children's spans.
     */
    private fun doHorizontalLayout(): MutableMap<AxisGroupModel<Row, Column>, Rectangle2D> {
        val horizontalLayout = HashMap<AxisGroupModel<Row, Column>, Rectangle2D>()

        val hierarchy = view.model!!.axisHierarchy.axisGroupHierarchy
        var sumAxisCount = 0
        var sumRelativeCount = 0
        var sumFixedCount = 0
        var sumFixed = 0
        for (axisGroup in hierarchy.leavesIterator()) {
            sumAxisCount += axisGroup.visibleAxisCount
            if (axisGroup.isCollapsed) {
                sumFixed += axisGroup.visibleAxisCount * 4
                sumFixedCount += axisGroup.visibleAxisCount
            } else {
                sumRelativeCount += axisGroup.visibleAxisCount
            }
        }

        var x = 0.0
        for (axisGroup in hierarchy.leavesIterator()) {
            val width = if (axisGroup.isCollapsed)
                (axisGroup.visibleAxisCount * 4).toDouble()
            else
                ((view.width - sumFixed) * axisGroup.visibleAxisCount).toDouble() / (sumAxisCount - sumFixedCount)
            val groupBounds = Rectangle2D.Double(
                    x,
                    0.0,
                    width,
                    view.height.toDouble()
            )
            horizontalLayout[axisGroup] = groupBounds
            x += width
        }

        // The first child seen seeds its parent's span, and later children widen it by union.
        for (axisGroup in hierarchy.depthFirstIterator()) {
            val parent = hierarchy.getParent(axisGroup)
            if (parent != null) {
                val groupBounds = horizontalLayout[axisGroup]
                if (!horizontalLayout.containsKey(parent)) {
                    horizontalLayout[parent] = groupBounds!!
                } else {
                    horizontalLayout[parent] = horizontalLayout[parent]!!.createUnion(groupBounds!!)
                }
            }
        }

        return horizontalLayout
    }

    /**
     * Reads the axis offset from the group's axis locations for the current alignment; the !!
     * throws if the model or the locations are absent.
     */
    fun getPosition(axisGroup: AxisGroupModel<Row, Column>, axisModel: AxisModel<Row, Column>): Double {
        return view.model!!.getAxisLocations(axisGroup)!!.getLocation(view.alignment.value, axisModel)
    }

    /**
     * Returns a map from axis groups to rectangles representing their vertical layout bounds.
     */
    private fun doVerticalLayout(): Map<AxisGroupModel<Row, Column>, Rectangle2D> {
        // Builds one band per level. Each non-root level reserves 18 px for a title, and each
        // level in which some group shows an axis has weight 1. The remaining height is split
        // among the weighted levels. Example: height 500 with levels 0 to 2, all weighted, gives
        // fixed 0+18+18 and 464 left over, i.e. 154.67 each; the bands start at y 0, 154 and 326.
        val verticalLayout = HashMap<AxisGroupModel<Row, Column>, Rectangle2D>()
        val hierarchy = view.model!!.axisHierarchy.axisGroupHierarchy
        val depth = hierarchy.depth

        // Initialization
        val layoutSizes = ArrayList<VerticalLayoutSize>(depth + 1) // 1+ because 0 is root
        // Creates depth + 1 entries, one per level from the root at 0 to the deepest at depth.
        for (i in 0..depth + 1 - 1) {
            layoutSizes.add(VerticalLayoutSize())
        }
        for (axisGroup in hierarchy.breadthFirstIterator<AxisGroupModel<Row, Column>, List<AxisGroupModel<Row, Column>>>()) {
            val level = getLevel(hierarchy, axisGroup)
            val layoutSize = layoutSizes[level]
            // A level's weight is zero only when none of its groups shows an axis.
            layoutSize.relative = maxOf(layoutSize.relative, if (axisGroup.visibleAxisCount == 0) 0.0 else 1.0)
            // The root's level keeps no title space, since its header height is 0 in
            // getHeaderBounds.
            layoutSize.fixed = if (hierarchy.isRoot(axisGroup)) 0 else maxOf(layoutSize.fixed, 18) // title
        }

        // Layout size calculation
        var sumFixed = 0
        var sumRelative = 0.0
        for (layoutSize in layoutSizes) {
            sumFixed += layoutSize.fixed
            sumRelative += layoutSize.relative
        }
        val remainingHeight = (view.height - sumFixed).toDouble()

        var y = 0.0
        for (layoutSize in layoutSizes) {
            layoutSize.y = y
            layoutSize.height = layoutSize.fixed + remainingHeight * layoutSize.relative / sumRelative
            // Truncating makes each band start on a whole pixel, so a band can overlap the next by
            // under one pixel.
            y += layoutSize.height.toInt().toDouble()
        }

        // Geometry calculation
        for (axisGroup in hierarchy.breadthFirstIterator<AxisGroupModel<Row, Column>, List<AxisGroupModel<Row, Column>>>()) {
            val level = getLevel(hierarchy, axisGroup)
            val layoutSize = layoutSizes[level]
            // Every group's band spans the full view width, and the horizontal layout narrows it
            // later.
            verticalLayout[axisGroup] = Rectangle2D.Double(
                    0.0,
                    layoutSize.y,
                    view.width.toDouble(),
                    layoutSize.height
            )
        }

        return verticalLayout
    }

    /**
     * Index i holds the groups at hierarchy level i, in breadth-first order.
     */
    fun doAxisGroupsPerLevel(): List<List<AxisGroupModel<Row, Column>>> {
        val hierarchy = view.model!!.axisHierarchy.axisGroupHierarchy
        val depth = hierarchy.depth
        val axisGroupsPerLevels = ArrayList<ArrayList<AxisGroupModel<Row, Column>>>(depth + 1)

        // Initialization
        for (i in 0..depth + 1 - 1) {
            axisGroupsPerLevels.add(ArrayList())
        }
        for (axisGroup in hierarchy.breadthFirstIterator<AxisGroupModel<Row, Column>, List<AxisGroupModel<Row, Column>>>()) {
            val level = getLevel(hierarchy, axisGroup)
            val axisGroups = axisGroupsPerLevels[level]
            axisGroups.add(axisGroup)
        }

        return axisGroupsPerLevels
    }

    /**
     * Each level's rectangle is the union of its groups' vertical bands, which share the same y
     * and height.
     */
    private fun doLevelsLayout(axisGroupsPerLevels: List<List<AxisGroupModel<Row, Column>>>, verticalLayout: Map<AxisGroupModel<Row, Column>, Rectangle2D>): MutableMap<Int, Rectangle2D> {
        val levelsLayout = HashMap<Int, Rectangle2D>()
        val size = axisGroupsPerLevels.size
        for (level in 0..size - 1) {
            val axisGroups = axisGroupsPerLevels[level]
            for (axisGroup in axisGroups) {
                if (levelsLayout.containsKey(level)) {
                    levelsLayout[level] = levelsLayout[level]!!.createUnion(verticalLayout[axisGroup]!!)
                } else {
                    levelsLayout[level] = verticalLayout[axisGroup]!!
                }
            }
        }

        return levelsLayout
    }

    private fun getLevel(hierarchy: Hierarchy<AxisGroupModel<Row, Column>>, axisGroup: AxisGroupModel<Row, Column>): Int {
        return hierarchy.getLevel(axisGroup)
    }

    /**
     * Per-level accumulator: fixed title pixels, relative weight, and the computed y and height.
     */
    private inner class VerticalLayoutSize {
        var fixed: Int = 0
        var relative: Double = 0.toDouble()
        var y: Double = 0.toDouble()
        var height: Double = 0.toDouble()
    }
}
