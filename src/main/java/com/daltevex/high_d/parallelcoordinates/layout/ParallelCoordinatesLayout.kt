/*
 * Read-only geometry of a computed parallel-coordinates layout: rectangles for each axis group and
 * for each axis within a group (header, slider, track), per-level bands, the groups on each level,
 * and the widths and gaps that were used to build it.
 */
package com.daltevex.high_d.parallelcoordinates.layout

import com.daltevex.high_d.axis.AxisModel
import com.daltevex.high_d.axis.group.AxisGroupModel
import org.mkui.geom.Rectangle2D

interface ParallelCoordinatesLayout<Row, Column> {
    fun getAxisPreferredWidth() : Int
    fun getAxisBeforeTrackGap() : Int
    fun getAxisAfterTrackGap() : Int
    fun getBounds(axisGroup: AxisGroupModel<Row, Column>): Rectangle2D
    fun getBounds(axisGroup: AxisGroupModel<Row, Column>, axisModel: AxisModel<Row, Column>): Rectangle2D
    fun getHeaderBounds(axisGroup: AxisGroupModel<Row, Column>): Rectangle2D
    fun getHeaderBounds(axisGroup: AxisGroupModel<Row, Column>, axisModel: AxisModel<Row, Column>): Rectangle2D?
    fun getSliderBounds(axisGroup: AxisGroupModel<Row, Column>, axisModel: AxisModel<Row, Column>): Rectangle2D?
    fun getTrackBounds(axisGroup: AxisGroupModel<Row, Column>, axisModel: AxisModel<Row, Column>): Rectangle2D
    fun getLevelBounds(level: Int): Rectangle2D
    fun getLevelCount(): Int
    fun getAxisGroups(level: Int): Iterable<AxisGroupModel<Row, Column>>
}
