// Stand-in for the outside type com.daltevex.common.selection.Selection, written from this library's callers.
package com.daltevex.common.selection;

public interface Selection<T> extends Iterable<T> {
    boolean isActive();

    boolean isSelected(T element);

    int getSelectedCount();

    void addSelectionListener(SelectionListener<? super T> listener);

    void removeSelectionListener(SelectionListener<? super T> listener);

    void addWeakSelectionListener(SelectionListener<? super T> listener);
}
