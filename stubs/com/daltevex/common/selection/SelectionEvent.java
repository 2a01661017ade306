// Stand-in for the outside type com.daltevex.common.selection.SelectionEvent, written from this library's callers.
package com.daltevex.common.selection;

public class SelectionEvent {
}
