// Stand-in for org.mkui.geom.Shape, written from this library's callers.
package org.mkui.geom;

import java.awt.geom.PathIterator;

public interface Shape extends java.awt.Shape {
    /** The outline in device space (segment 0 = move-to, 1 = line-to). */
    default PathIterator getPathIterator() {
        return getPathIterator(null);
    }
}
