// Stand-in for the outside type com.daltevex.common.filter.FilterEvent, written from this library's callers.
package com.daltevex.common.filter;

public class FilterEvent {
    private final Filter<?> source;

    public FilterEvent(Filter<?> source) {
        this.source = source;
    }

    public Filter<?> getSource() { return source; }
}
