// Stand-in for the outside type com.daltevex.common.properties.MutableProperties, written from this library's callers.
package com.daltevex.common.properties;

public interface MutableProperties<K> {
    <T> MutableProperty<T> createProperty(K key, T value);

    MutableProperty<Object> getProperty(K key);

    <T> void replaceProperty(K key, MutableProperty<T> property);

    void addPropertiesListener(PropertiesListener<? super K> listener);
}
