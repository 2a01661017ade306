// Stand-in for org.mkui.visual.Visual, written from this library's callers.
package org.mkui.visual;

import com.daltevex.common.filter.MutableFilter;
import com.daltevex.common.selection.MutableSelection;
import com.daltevex.common.selection.MutableSingleSelection;
import org.mkui.coloring.MutableColoring;
import org.mkui.colormapping.MutableColorMapping;

/** The shared interaction state of linked views over one set of rows, and the row layers drawn from it. */
public interface Visual<Row, Column> {
    MutableSingleSelection<Row> getProbing();

    MutableSelection<Row> getSelection();

    MutableFilter<Row> getFilter();

    MutableColorMapping<Row, Column> getColorMapping();

    MutableColoring<Row> getColoring();

    /** Probing and selection of the annotation rows (another row type). */
    MutableSingleSelection<Object> getAnnotationProbing();

    MutableSelection<Object> getAnnotationSelection();

    /** Rows removed by the filter. */
    VisualLayer<Row> getFiltered();

    /** Rows not removed by the filter. */
    VisualLayer<Row> getActive();

    /** Active rows drawn in the neutral palette. */
    VisualLayer<Row> getVisible();

    VisualLayer<Row> getColorMapped();

    VisualLayer<Row> getColored();

    VisualLayer<Row> getMultipleSelected();

    VisualLayer<Row> getSingleSelected();

    VisualLayer<Row> getProbed();
}
