/*
 * The two size proportion options, Area and Radius, held by the view's size proportion property.
 */
package com.daltevex.high_d.scatterplot

enum class SizeProportion {
    Area, Radius
}
