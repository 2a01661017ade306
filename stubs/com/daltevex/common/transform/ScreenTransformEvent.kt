// Stand-in for the outside type com.daltevex.common.transform.ScreenTransformEvent, written from this library's callers.
package com.daltevex.common.transform

class ScreenTransformEvent(val source: Any)
