// Stand-in for the outside type com.daltevex.common.properties.EnumProperties, written from this library's callers.
package com.daltevex.common.properties;

public class EnumProperties<K extends Enum<K>> extends SimpleProperties<K> {
    public EnumProperties(K[] keys) {
    }
}
