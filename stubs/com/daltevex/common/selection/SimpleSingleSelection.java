// Stand-in for the outside type com.daltevex.common.selection.SimpleSingleSelection, written from this library's callers.
package com.daltevex.common.selection;

import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;

public class SimpleSingleSelection<T> implements MutableSingleSelection<T> {
    private T selected;
    private final Listeners<SingleSelectionListener<? super T>> singleListeners = new Listeners<>();
    private final Listeners<SelectionListener<? super T>> listeners = new Listeners<>();

    @Override
    public T getSelected() { return selected; }

    @Override
    public boolean isActive() { return selected != null; }

    @Override
    public boolean isSelected(T element) { return selected != null && selected.equals(element); }

    @Override
    public int getSelectedCount() { return selected != null ? 1 : 0; }

    @Override
    public Iterator<T> iterator() {
        T s = selected;
        return s != null ? Collections.singletonList(s).iterator() : Collections.<T>emptyIterator();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setSelected(T element) {
        T previous;
        synchronized (this) {
            previous = selected;
            if (Objects.equals(previous, element)) return;
            selected = element;
        }
        SingleSelectionEvent<T> event = new SingleSelectionEvent<>(previous, element);
        singleListeners.fire(l -> ((SingleSelectionListener<T>) l).selectionChanged(event));
        SelectionEvent selectionEvent = new SelectionEvent();
        listeners.fire(l -> l.selectionChanged(selectionEvent));
    }

    @Override
    public void setSelectedElement(T element) { setSelected(element); }

    @Override
    public void clearSelection() { setSelected(null); }

    @Override
    public void addSingleSelectionListener(SingleSelectionListener<? super T> listener) { singleListeners.add(listener); }

    @Override
    public void removeSingleSelectionListener(SingleSelectionListener<? super T> listener) { singleListeners.remove(listener); }

    @Override
    public void addWeakSingleSelectionListener(SingleSelectionListener<? super T> listener) { singleListeners.addWeak(listener); }

    @Override
    public void addSelectionListener(SelectionListener<? super T> listener) { listeners.add(listener); }

    @Override
    public void removeSelectionListener(SelectionListener<? super T> listener) { listeners.remove(listener); }

    @Override
    public void addWeakSelectionListener(SelectionListener<? super T> listener) { listeners.addWeak(listener); }
}
