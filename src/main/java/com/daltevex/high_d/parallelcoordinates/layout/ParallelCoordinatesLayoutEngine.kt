/*
 * Builds a layout from the axis width and the track gaps; may return null.
 */
package com.daltevex.high_d.parallelcoordinates.layout

interface ParallelCoordinatesLayoutEngine<Row, Column> {
    fun doLayout(axisPreferredWidth: Int, axisBeforeTrackGap: Int, axisAfterTrackGap: Int) : ParallelCoordinatesLayout<Row, Column>?
}
