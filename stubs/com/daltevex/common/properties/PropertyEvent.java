// Stand-in for the outside type com.daltevex.common.properties.PropertyEvent, written from this library's callers.
package com.daltevex.common.properties;

public class PropertyEvent<T> {
}
