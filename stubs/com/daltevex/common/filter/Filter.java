// Stand-in for the outside type com.daltevex.common.filter.Filter, written from this library's callers.
package com.daltevex.common.filter;

public interface Filter<T> {
    boolean isFiltered(T row);

    void addFilterListener(FilterListener<? super T> listener);

    void removeFilterListener(FilterListener<? super T> listener);
}
