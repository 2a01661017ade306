// Stand-in for org.mkui.color.MkColor and colorOf, written from this library's callers.
package org.mkui.color

typealias MkColor = java.awt.Color

fun colorOf(red: Int, green: Int, blue: Int, alpha: Int = 255): MkColor = java.awt.Color(red, green, blue, alpha)
