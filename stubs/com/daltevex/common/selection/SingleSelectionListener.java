// Stand-in for the outside type com.daltevex.common.selection.SingleSelectionListener, written from this library's callers.
package com.daltevex.common.selection;

public interface SingleSelectionListener<T> {
    void selectionChanged(SingleSelectionEvent<T> event);
}
