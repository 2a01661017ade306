// Stand-in for the outside type com.daltevex.common.properties.SimpleProperty, written from this library's callers.
package com.daltevex.common.properties;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleProperty<T> implements MutableProperty<T> {
    private final List<PropertyListener<? super T>> listeners = new CopyOnWriteArrayList<>();
    private T value;

    public SimpleProperty(T value) {
        this.value = value;
    }

    @Override
    public T getValue() { return value; }

    @Override
    @SuppressWarnings("unchecked")
    public void setValue(T value) {
        if (Objects.equals(this.value, value)) return;
        this.value = value;
        PropertyEvent<T> event = new PropertyEvent<>();
        for (PropertyListener<? super T> l : listeners) ((PropertyListener<T>) l).propertyChanged(event);
    }

    @Override
    public void addPropertyListener(PropertyListener<? super T> listener) { listeners.add(listener); }

    @Override
    public void removePropertyListener(PropertyListener<? super T> listener) { listeners.remove(listener); }
}
