/*
 * Describes a bean-style property by its setter and getter, both found through
 * PropertyIntrospector. It derives the property type while checking that the two methods agree in
 * argument count and type.
 */
package com.mivotro.vbroker.properties;

import java.lang.reflect.Method;

import org.omg.CORBA.BAD_PARAM;

public class PropertyDescriptor {
    private Class _propertyType;
    private Method _readMethod;
    private Method _writeMethod;
    private String _name;

    /**
     * The setter is always mandatory; the getter is mandatory only when required is true.
     */
    public PropertyDescriptor(Class beanClass, String propertyName, boolean required) {
        _name=propertyName;
        String capName=capitalize(propertyName);

        // first look for set<Name>
        _writeMethod=PropertyIntrospector.getMethod(beanClass,"set"+capName,1);
        if (_writeMethod==null)
            throw new BAD_PARAM("The class "+beanClass+" does not have the method set"+capName);

        // For a boolean setter, is<Name> is tried before get<Name>.
        if (_writeMethod.getParameterTypes()[0]==boolean.class)
            _readMethod=PropertyIntrospector.getMethod(beanClass,"is"+capName,0);

        if (_readMethod==null)
            _readMethod=PropertyIntrospector.getMethod(beanClass,"get"+capName,0);

        if (required && _readMethod==null)
            throw new BAD_PARAM("The class "+beanClass+" does not have the method get"+capName);

        findPropertyType();
    }

    /**
     * Uses explicit method names. Either lookup may yield null, and only the methods found are
     * checked.
     */
    public PropertyDescriptor(String propertyName, Class beanClass, String readMethodName, String writeMethodName) {
        _name=propertyName;
        _readMethod=PropertyIntrospector.getMethod(beanClass,readMethodName,0);
        _writeMethod=PropertyIntrospector.getMethod(beanClass,writeMethodName,1);
        findPropertyType();
    }

    public String getName() {
	return _name;
    }

    public Class getPropertyType() {
	return _propertyType;
    }

    public Method getReadMethod() {
	return _readMethod;
    }

    public Method getWriteMethod() {
	return _writeMethod;
    }

    /**
     * The reader must take no arguments and return a value, and the writer must take one argument
     * of exactly the reader's type. So a getter returning int with a setter taking long is
     * rejected. The writer's parameter type is the one kept; with neither method, the type stays
     * null.
     */
    private void findPropertyType() {
	_propertyType=null;
	if (_readMethod!=null) {
	    if (_readMethod.getParameterTypes().length!=0) {
		throw new BAD_PARAM("bad read method arg count");
	    }
	    _propertyType=_readMethod.getReturnType();
	    if (_propertyType==void.class) {
		throw new BAD_PARAM("read method "+_readMethod.getName()+" returns void");
	    }
	}
	if (_writeMethod!=null) {
	    Class params[]=_writeMethod.getParameterTypes();
	    if (params.length!=1) {
		throw new BAD_PARAM("bad write method arg count");
	    }
	    if (_propertyType!=null && _propertyType!=params[0]) {
		throw new BAD_PARAM("type mismatch between read and write methods");
	    }
	    _propertyType=params[0];
	}
    }

    /**
     * Upper-cases only the first character, so port gives Port. An empty name makes chars[0] throw
     * ArrayIndexOutOfBoundsException.
     */
    private String capitalize(String s) {
	char[] chars=s.toCharArray();
	chars[0]=Character.toUpperCase(chars[0]);
	return new String(chars);
    }

}
