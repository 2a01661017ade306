// Stand-in for the outside type com.daltevex.common.properties.EnumProperties, written from this library's callers.
package com.daltevex.common.properties;

import java.util.EnumMap;

public class EnumProperties<K extends Enum<K>> extends SimpleProperties<K> {
    @SuppressWarnings("unchecked")
    public EnumProperties(K[] keys) {
        super(new EnumMap<>((Class<K>) keys.getClass().getComponentType()));
    }
}
