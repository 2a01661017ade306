// Stand-in for org.mkui.component.CPInteractiveComponentProvider, written from this library's callers.
package org.mkui.component

interface CPInteractiveComponentProvider : CPComponentProvider {
    override fun getComponent(): CPInteractiveComponent
}
