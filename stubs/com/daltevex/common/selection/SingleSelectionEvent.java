// Stand-in for the outside type com.daltevex.common.selection.SingleSelectionEvent, written from this library's callers.
package com.daltevex.common.selection;

public class SingleSelectionEvent<T> {
    private final T previousSelection;
    private final T currentSelection;

    public SingleSelectionEvent(T previousSelection, T currentSelection) {
        this.previousSelection = previousSelection;
        this.currentSelection = currentSelection;
    }

    public T getPreviousSelection() { return previousSelection; }

    public T getCurrentSelection() { return currentSelection; }
}
