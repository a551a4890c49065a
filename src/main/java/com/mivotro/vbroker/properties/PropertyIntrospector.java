package com.mivotro.vbroker.properties;

import java.lang.reflect.Method;

/**
 * Finds the accessor methods of a property's owner or observer.
 */
public class PropertyIntrospector {

    /**
     * The public method of beanClass (declared or inherited) with this name and number of
     * parameters, or null. A null name gives null.
     */
    public static Method getMethod(Class beanClass, String name, int paramCount) {
        if (name == null) {
            return null;
        }
        // getMethods lists only public methods, inherited ones included. The first match wins, so
        // with overloads of the same arity the choice follows an array order that the JDK does not
        // specify.
        Method[] methods = beanClass.getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(name)
                && methods[i].getParameterTypes().length == paramCount) {
                return methods[i];
            }
        }
        return null;
    }
}
