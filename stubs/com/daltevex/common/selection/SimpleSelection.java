// Stand-in for the outside type com.daltevex.common.selection.SimpleSelection, written from this library's callers.
package com.daltevex.common.selection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class SimpleSelection<T> implements MutableSelection<T> {
    private final Set<T> selected = new LinkedHashSet<>();
    private final Listeners<SelectionListener<? super T>> listeners = new Listeners<>();

    @Override
    public boolean isActive() { return !selected.isEmpty(); }

    @Override
    public synchronized boolean isSelected(T element) { return selected.contains(element); }

    @Override
    public int getSelectedCount() { return selected.size(); }

    @Override
    public synchronized Iterator<T> iterator() { return new ArrayList<>(selected).iterator(); }

    @Override
    public void clearSelection() { setSelectedIterable(Arrays.asList()); }

    @Override
    public void setSelectedElement(T element) { setSelectedIterable(Arrays.asList(element)); }

    @Override
    @SafeVarargs
    public final void setSelectedElements(T... elements) { setSelectedIterable(Arrays.asList(elements)); }

    @Override
    public void setSelectedState(T element, boolean state) { setSelectedIterableState(Arrays.asList(element), state); }

    @Override
    public void setSelectedIterable(Iterable<? extends T> elements) {
        Set<T> next = new LinkedHashSet<>();
        for (T e : elements) next.add(e);
        synchronized (this) {
            if (next.equals(selected)) return;
            selected.clear();
            selected.addAll(next);
        }
        fireSelectionChanged();
    }

    @Override
    public void setSelectedIterableState(Iterable<? extends T> elements, boolean state) {
        boolean changed = false;
        synchronized (this) {
            for (T e : elements) changed |= state ? selected.add(e) : selected.remove(e);
        }
        if (changed) fireSelectionChanged();
    }

    protected void fireSelectionChanged() {
        SelectionEvent event = new SelectionEvent();
        listeners.fire(l -> l.selectionChanged(event));
    }

    @Override
    public void addSelectionListener(SelectionListener<? super T> listener) { listeners.add(listener); }

    @Override
    public void removeSelectionListener(SelectionListener<? super T> listener) { listeners.remove(listener); }

    @Override
    public void addWeakSelectionListener(SelectionListener<? super T> listener) { listeners.addWeak(listener); }
}
