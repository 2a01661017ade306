// Stand-in for the outside type com.daltevex.common.properties.MutableProperty, written from this library's callers.
package com.daltevex.common.properties;

public interface MutableProperty<T> extends Property<T> {
    void setValue(T value);
}
