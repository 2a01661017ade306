/*
 * Wraps a DoubleArray as a curve Point and returns that same array without copying it.
 */
package com.daltevex.high_d.parallelcoordinates.geometry

import org.mkui.geom.curve.Point

internal class LocationPoint(private val arr: DoubleArray) : Point {
    override val location: DoubleArray
        get() = arr
}
