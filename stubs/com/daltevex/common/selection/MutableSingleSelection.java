// Stand-in for the outside type com.daltevex.common.selection.MutableSingleSelection, written from this library's callers.
package com.daltevex.common.selection;

public interface MutableSingleSelection<T> extends SingleSelection<T> {
    void setSelected(T element);

    void setSelectedElement(T element);

    void clearSelection();
}
