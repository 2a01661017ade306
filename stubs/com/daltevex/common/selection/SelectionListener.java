// Stand-in for the outside type com.daltevex.common.selection.SelectionListener, written from this library's callers.
package com.daltevex.common.selection;

public interface SelectionListener<T> {
    void selectionChanged(SelectionEvent event);
}
