// Stand-in for the outside type com.daltevex.common.properties.PropertyListener, written from this library's callers.
package com.daltevex.common.properties;

public interface PropertyListener<T> {
    void propertyChanged(PropertyEvent<T> event);
}
