// Stand-in for org.mkui.coloring.ColoringListener, written from this library's callers.
package org.mkui.coloring

import org.mkui.coloring.implementation.ColoringEvent

interface ColoringListener<Row> {
    fun coloringChanged(coloringEvent: ColoringEvent)
}
