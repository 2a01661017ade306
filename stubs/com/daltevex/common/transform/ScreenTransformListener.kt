// Stand-in for the outside type com.daltevex.common.transform.ScreenTransformListener, written from this library's callers.
package com.daltevex.common.transform

interface ScreenTransformListener {
    fun transformChanged(event: ScreenTransformEvent)
}
