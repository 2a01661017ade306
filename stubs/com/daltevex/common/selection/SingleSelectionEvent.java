// Stand-in for the outside type com.daltevex.common.selection.SingleSelectionEvent, written from this library's callers.
package com.daltevex.common.selection;

public class SingleSelectionEvent<T> {
    private final SingleSelection<T> source;
    private final T previousSelection;
    private final T currentSelection;

    public SingleSelectionEvent(SingleSelection<T> source, T previousSelection, T currentSelection) {
        this.source = source;
        this.previousSelection = previousSelection;
        this.currentSelection = currentSelection;
    }

    public SingleSelection<T> getSource() { return source; }

    public T getPreviousSelection() { return previousSelection; }

    public T getCurrentSelection() { return currentSelection; }
}
