// Stand-in for org.mkui.coloring.implementation.ColoringEvent, written from this library's callers.
package org.mkui.coloring.implementation

class ColoringEvent
