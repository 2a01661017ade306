// Stand-in for org.mkui.rubberband.RubberBand, written from this library's callers.
package org.mkui.rubberband;

import com.daltevex.common.selection.MutableSingleSelection;
import org.mkui.geom.Rectangle2D;

/** A rectangle dragged out with the mouse. */
public interface RubberBand {
    /** The band while one is dragged (active), in the band's own coordinates; fires on every change. */
    MutableSingleSelection<Rectangle2D> getRubberBand();

    /** The band in screen pixels, null when none is dragged. */
    Rectangle2D getRubberBandScreen();

    void startRubberBand(int x, int y);

    void stretchRubberBand(int x, int y);

    void stopRubberBand();
}
