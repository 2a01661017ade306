// Stand-in for the outside type com.daltevex.common.filter.SimpleFilter, written from this library's callers.
package com.daltevex.common.filter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleFilter<T> implements MutableFilter<T> {
    private final Map<T, Set<Object>> sources = new HashMap<>();
    private final List<FilterListener<? super T>> listeners = new CopyOnWriteArrayList<>();

    @Override
    public synchronized boolean isFiltered(T row) { return sources.containsKey(row); }

    @Override
    public synchronized boolean isFilteredBy(T row, Object source) {
        Set<Object> s = sources.get(row);
        return s != null && s.contains(source);
    }

    @Override
    public void setFiltered(T row, boolean filtered, Object source) {
        synchronized (this) {
            Set<Object> s = sources.get(row);
            if (filtered) {
                if (s == null) sources.put(row, s = new HashSet<>());
                if (!s.add(source)) return;
            } else {
                if (s == null || !s.remove(source)) return;
                if (s.isEmpty()) sources.remove(row);
            }
        }
        FilterEvent event = new FilterEvent();
        for (FilterListener<? super T> l : listeners) l.filterChanged(event);
    }

    @Override
    public void addFilterListener(FilterListener<? super T> listener) { listeners.add(listener); }

    @Override
    public void removeFilterListener(FilterListener<? super T> listener) { listeners.remove(listener); }
}
