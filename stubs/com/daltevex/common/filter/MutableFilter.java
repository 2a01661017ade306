// Stand-in for the outside type com.daltevex.common.filter.MutableFilter, written from this library's callers.
package com.daltevex.common.filter;

public interface MutableFilter<T> extends Filter<T> {
    boolean isFilteredBy(T row, Object source);

    void setFiltered(T row, boolean filtered, Object source);
}
