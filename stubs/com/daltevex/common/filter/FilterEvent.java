// Stand-in for the outside type com.daltevex.common.filter.FilterEvent, written from this library's callers.
package com.daltevex.common.filter;

public class FilterEvent {
}
