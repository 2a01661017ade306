package com.daltevex.high_d.parallelcoordinates.geometry

import com.daltevex.high_d.axis.AxisModel
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesModel
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesView
import java.awt.geom.Path2D
import org.mkui.geom.Shape

/**
 * How a row is drawn across the axes: Polylines joins its points on the axes, Steps draws a
 * horizontal step through each point, reaching halfway to the neighbouring axes.
 */
enum class Geometry {
    Polylines, Steps;

    /**
     * The row's path across the shown axes of the groups at the level, in level coordinates, made
     * only of move-to and line-to segments. A missing value breaks the path.
     */
    fun <Row, Column> createGeometry(view: ParallelCoordinatesView<Row, Column>, model: ParallelCoordinatesModel<Row, Column>?, fullHeight: Int, layer: Int, row: Row, level: Int): Shape {
        val layout = view.parallelCoordinatesLayout
        val halfWidth = layout.getAxisPreferredWidth() / 2
        val xs = ArrayList<Double>()
        val ys = ArrayList<Double>()
        for (axisGroup in layout.getAxisGroups(level)) {
            // A group without an axis order adds no points.
            val axisOrder = axisGroup.axisOrder ?: continue
            for (axisModel in axisOrder) {
                val value = axisModel.getValue(layer, row)
                val trackHeight = layout.getTrackBounds(axisGroup, axisModel).height.toInt()
                xs.add((view.getAxisX(axisGroup, axisModel) + halfWidth).toDouble())
                // NaN marks a missing value, so the drawing pass below can break the path there.
                ys.add(if (value == null) Double.NaN else getY(fullHeight, trackHeight, layout.getAxisAfterTrackGap(), value.toDouble(), axisModel))
            }
        }

        // Points are gathered first because Steps needs the x of both neighbouring axes before
        // drawing each point.
        val path = GeometryPath()
        var connected = false
        for (i in xs.indices) {
            val x = xs[i]
            val y = ys[i]
            // The next present value starts a new subpath with moveTo, leaving a gap.
            if (y.isNaN()) {
                connected = false
                continue
            }
            // Half the distance to the previous and to the next axis; the outer axes mirror it
            val before = if (i > 0) (x - xs[i - 1]) / 2 else if (xs.size > 1) (xs[1] - x) / 2 else halfWidth.toDouble()
            val after = if (i + 1 < xs.size) (xs[i + 1] - x) / 2 else before
            val start = if (this == Steps) x - before else x
            // For Steps, the previous step ended at this start x, so lineTo draws a vertical
            // riser.
            if (connected) path.lineTo(start, y) else path.moveTo(start, y)
            if (this == Steps) path.lineTo(x + after, y)
            connected = true
        }
        return path
    }

    /**
     * A Path2D.Double that is also the library Shape, so it can be returned as one.
     */
    private class GeometryPath : Path2D.Double(), Shape

    companion object {
        /**
         * Maps the value from the axis range onto the track, the maximum at the top, relative to
         * the level: the track ends afterTrackGap above the level's bottom. A value in a zero
         * range lies halfway.
         */
        fun getY(levelHeight: Int, trackHeight: Int, afterTrackGap: Int, value: Double, axisModel: AxisModel<*, *>): Double {
            val range = axisModel.maximum - axisModel.minimum
            // The value is not clamped, so one outside the range lands beyond the track.
            val fraction = if (range == 0.0) 0.5 else (value - axisModel.minimum) / range
            // For example, levelHeight 200, gap 10, track 100, range 0..50 and value 25 give 200 -
            // 10 - 0.5 * 100 = 140.
            return levelHeight - afterTrackGap - fraction * trackHeight
        }
    }
}
