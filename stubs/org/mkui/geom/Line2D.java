// Stand-in for org.mkui.geom.Line2D, written from this library's callers (its java.awt.geom statics).
package org.mkui.geom;

public abstract class Line2D extends java.awt.geom.Line2D {
}
