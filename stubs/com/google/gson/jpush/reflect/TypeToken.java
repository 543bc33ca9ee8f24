// Stand-in for the gson TypeToken that JPush ships shaded, which can't be had here.
// Used as new TypeToken<X>(){}.getType(): the type argument is read from the anonymous subclass.
package com.google.gson.jpush.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {

    private final Type type;

    protected TypeToken() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
