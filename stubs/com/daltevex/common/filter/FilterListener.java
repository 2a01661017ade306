// Stand-in for the outside type com.daltevex.common.filter.FilterListener, written from this library's callers.
package com.daltevex.common.filter;

public interface FilterListener<T> {
    void filterChanged(FilterEvent event);
}
