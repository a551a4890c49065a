package com.mivotro.vbroker.properties;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;

/**
 * Joins a property to the object that owns or observes it: setValue turns the property's text
 * into the setter's type and calls the setter; getValue calls the getter and gives its value as
 * text (or as an Any).
 */
public class PropertyHandler {

    private final ORB _orb;
    private final Object _target;
    private final PropertyDescriptor _descriptor;

    public PropertyHandler(ORB orb, Object target, PropertyDescriptor descriptor) {
        _orb = orb;
        _target = target;
        _descriptor = descriptor;
    }

    public Object getTarget() {
        return _target;
    }

    /** Calls the setter with value converted to its parameter type; a null value is passed as null
     * only to a setter that takes an object. */
    public void setValue(String value) {
        Method write = _descriptor.getWriteMethod();
        if (write == null) {
            // A property with no setter is read-only, and setting it is refused.
            throw new BAD_PARAM("Property " + _descriptor.getName() + " can not be set");
        }
        Object arg;
        try {
            // Only the first parameter is looked at, and the setter is called with that one
            // argument.
            arg = convert(write.getParameterTypes()[0], value);
        } catch (NumberFormatException e) {
            // Bad text or a number out of range lands here. For example, "70000" for a short
            // property fails in Short.decode.
            throw new BAD_PARAM("Bad value " + value + " for property " + _descriptor.getName());
        }
        invoke(write, new Object[] { arg });
    }

    /** The getter's value as text; null when there is no getter or it returns null. */
    public String getValue() {
        Object value = read();
        // No getter and a null result both give null, so the two cases look the same to the
        // caller.
        return value == null ? null : value.toString();
    }

    /** The getter's value in an Any: long for int, boolean, or string for the rest. */
    public Any getValueAsAny() {
        Object value = read();
        Any any = _orb.create_any();
        // Only int and boolean keep their type. A long, a short or any other object goes as its
        // text.
        if (value instanceof Integer) {
            any.insert_long(((Integer) value).intValue());
        } else if (value instanceof Boolean) {
            any.insert_boolean(((Boolean) value).booleanValue());
        } else {
            any.insert_string(value == null ? null : value.toString());
        }
        return any;
    }

    private Object read() {
        Method read = _descriptor.getReadMethod();
        return read == null ? null : invoke(read, new Object[0]);
    }

    private static Object convert(Class type, String value) {
        // String and Object properties get the raw text, untrimmed and possibly null.
        if (type == String.class || type == Object.class) {
            return value;
        }
        if (value == null) {
            if (type.isPrimitive()) {
                throw new BAD_PARAM("A null value for a property of type " + type);
            }
            return null;
        }
        // Spaces around the text are dropped before it is parsed.
        String v = value.trim();
        if (type == int.class || type == Integer.class) {
            // decode takes hex and octal as well: "0x1F" and "#1F" give 31, and "010" gives 8.
            return Integer.decode(v);
        }
        if (type == boolean.class || type == Boolean.class) {
            // Only "false", in any case, is false. Any other text, such as "no" or "0", gives
            // true.
            return Boolean.valueOf(!v.equalsIgnoreCase("false"));
        }
        if (type == long.class || type == Long.class) {
            return Long.decode(v);
        }
        if (type == short.class || type == Short.class) {
            return Short.decode(v);
        }
        // Other types, such as float or double, cannot be set from text.
        throw new BAD_PARAM("Unsupported property type " + type);
    }

    private Object invoke(Method method, Object[] args) {
        try {
            return method.invoke(_target, args);
        } catch (InvocationTargetException e) {
            // A runtime exception from the accessor is rethrown as it is. A checked one becomes
            // BAD_PARAM with its text.
            Throwable t = e.getTargetException();
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            }
            throw new BAD_PARAM(t.toString());
        } catch (IllegalAccessException e) {
            throw new BAD_PARAM(e.toString());
        }
    }
}
