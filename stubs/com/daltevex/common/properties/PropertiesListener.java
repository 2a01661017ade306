// Stand-in for the outside type com.daltevex.common.properties.PropertiesListener, written from this library's callers.
package com.daltevex.common.properties;

public interface PropertiesListener<K> {
    void propertyChanged(K name, PropertyEvent<Object> event);
}
