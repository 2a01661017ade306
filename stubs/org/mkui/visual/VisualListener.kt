// Stand-in for org.mkui.visual.VisualListener, written from this library's callers.
package org.mkui.visual

interface VisualListener {
    fun visualChanged()
}
