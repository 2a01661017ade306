// Stand-in for org.mkui.component.CPComponentProvider, written from this library's callers.
package org.mkui.component

interface CPComponentProvider {
    fun getComponent(): CPComponent
}
