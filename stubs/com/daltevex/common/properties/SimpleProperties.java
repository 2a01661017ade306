// Stand-in for the outside type com.daltevex.common.properties.SimpleProperties, written from this library's callers.
package com.daltevex.common.properties;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleProperties<K> implements MutableProperties<K> {
    private final Map<K, MutableProperty<Object>> properties = new HashMap<>();
    private final Map<K, PropertyListener<Object>> forwarders = new HashMap<>();
    private final List<PropertiesListener<? super K>> listeners = new CopyOnWriteArrayList<>();

    @Override
    public <T> MutableProperty<T> createProperty(K key, T value) {
        SimpleProperty<T> property = new SimpleProperty<>(value);
        replaceProperty(key, property, false);
        return property;
    }

    @Override
    public MutableProperty<Object> getProperty(K key) { return properties.get(key); }

    @Override
    public <T> void replaceProperty(K key, MutableProperty<T> property) { replaceProperty(key, property, true); }

    @SuppressWarnings("unchecked")
    private void replaceProperty(K key, MutableProperty<?> property, boolean fire) {
        MutableProperty<Object> old = properties.get(key);
        if (old != null) old.removePropertyListener(forwarders.get(key));
        MutableProperty<Object> added = (MutableProperty<Object>) property;
        PropertyListener<Object> forwarder = event -> firePropertyChanged(key, event);
        properties.put(key, added);
        forwarders.put(key, forwarder);
        added.addPropertyListener(forwarder);
        if (fire) firePropertyChanged(key, new PropertyEvent<>());
    }

    private void firePropertyChanged(K key, PropertyEvent<Object> event) {
        for (PropertiesListener<? super K> l : listeners) l.propertyChanged(key, event);
    }

    @Override
    public void addPropertiesListener(PropertiesListener<? super K> listener) { listeners.add(listener); }
}
