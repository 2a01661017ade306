// Stand-in for org.mkui.geom.curve.Point, written from this library's callers.
package org.mkui.geom.curve

/** A point of a curve, one coordinate per dimension. */
interface Point {
    val location: DoubleArray
}
