// Stand-in for the outside type com.daltevex.common.selection.SingleSelection, written from this library's callers.
package com.daltevex.common.selection;

public interface SingleSelection<T> extends Selection<T> {
    T getSelected();

    void addSingleSelectionListener(SingleSelectionListener<? super T> listener);

    void removeSingleSelectionListener(SingleSelectionListener<? super T> listener);

    void addWeakSingleSelectionListener(SingleSelectionListener<? super T> listener);
}
