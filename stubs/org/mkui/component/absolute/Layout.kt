// Stand-in for org.mkui.component.absolute.Layout, written from this library's callers.
package org.mkui.component.absolute

/** Places the children of an AbsoluteCPContainer; called at every layout pass. */
interface Layout {
    fun layout(container: AbsoluteCPContainer, width: Double, height: Double)
}
