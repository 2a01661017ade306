// Stand-in for the outside type com.daltevex.common.selection.MutableSelection, written from this library's callers.
package com.daltevex.common.selection;

public interface MutableSelection<T> extends Selection<T> {
    void clearSelection();

    void setSelectedElement(T element);

    @SuppressWarnings("unchecked")
    void setSelectedElements(T... elements);

    void setSelectedState(T element, boolean selected);

    void setSelectedIterable(Iterable<? extends T> elements);

    void setSelectedIterableState(Iterable<? extends T> elements, boolean selected);
}
