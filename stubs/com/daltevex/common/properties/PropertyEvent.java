// Stand-in for the outside type com.daltevex.common.properties.PropertyEvent, written from this library's callers.
package com.daltevex.common.properties;

public class PropertyEvent<T> {
    private final Property<T> source;
    private final T oldValue;
    private final T newValue;

    public PropertyEvent(Property<T> source, T oldValue, T newValue) {
        this.source = source;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public Property<T> getSource() { return source; }

    public T getOldValue() { return oldValue; }

    public T getNewValue() { return newValue; }
}
