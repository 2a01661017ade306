// Stand-in for the outside type com.daltevex.common.properties.Property, written from this library's callers.
package com.daltevex.common.properties;

public interface Property<T> {
    T getValue();

    void addPropertyListener(PropertyListener<? super T> listener);

    void removePropertyListener(PropertyListener<? super T> listener);
}
