// Stand-in for org.mkui.color.MkColorFactory, written from this library's callers.
package org.mkui.color

import java.awt.Color

class MkColorFactory private constructor() {
    val gray: MkColor get() = Color.GRAY

    fun getDarkGray(): MkColor = Color.DARK_GRAY

    companion object {
        private val INSTANCE = MkColorFactory()

        fun getInstance(): MkColorFactory = INSTANCE
    }
}
