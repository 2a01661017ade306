// Stand-in for org.mkui.interaction.InteractionMode, written from this library's callers.
package org.mkui.interaction

/** What a click on a row does: select it, toggle its selection, or toggle its filter. */
enum class InteractionMode {
    Selection, Toggle, Filter
}
