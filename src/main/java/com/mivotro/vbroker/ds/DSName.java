/*
 * A named entry with an argument type, a service type and an optional attached resource, written
 * to a stream as the name, two ints and the resource. The public constructors fix the argument
 * type at DS_NCOBJECT and set the service type to DS_CORBA_DIR_SERVICE unless the caller gives
 * one. Equality and hashing cover the name and both types but not the attached resource.
 */
package com.mivotro.vbroker.ds;

/**
 * Class DSName
 *
 */
public class DSName implements DSResource,Cloneable
{

    // Constants
    static public int DS_NCOBJECT = 1;
    static public int DS_TYPEDOBJECT = 2;
    static public int DS_NIHOBJECT = 3;
    static public int DS_RWOBJECT = 4;

    // Enumerations
    static public int DS_DIR_SERVICE = 1;
    static public int DS_SERVICE = 2;
    static public int DS_RMI = 3;
    static public int DS_CORBA_DIR_SERVICE = 4;
    static public int DS_CORBA_ACTIVATION_SERVICE = 5;

    // Attributes
    private DSString _name;
    private int _argType;
    private int _serviceType;
    private DSResource _userAttrObj;

    // Operations
    public DSName (String name)
    {
        _name           = new DSString (name);
        _argType        = DS_NCOBJECT;
        _serviceType    = DS_CORBA_DIR_SERVICE; // Default
        _userAttrObj    = null;
    }

    public DSName (String name, DSResource object)
    {
        _name           = new DSString (name);
        _argType        = DS_NCOBJECT;
        _serviceType    = DS_CORBA_DIR_SERVICE; // Default
        _userAttrObj    = object;
    }

    public DSName (String name, DSResource object, int serviceType)
    {
        _name           = new DSString (name);
        _argType        = DS_NCOBJECT;
        _serviceType    = serviceType;
        _userAttrObj    = object;
    }

    /**
     * Leaves every field unset; read fills them in.
     */
    public DSName ()
    {
     // empty
    }

    /**
     * Builds the name directly from a stream through read.
     */
    DSName(IStream is)
    {
        read(is);
    }

    public DSResource userAttrObj()
    {
        return _userAttrObj;
    }

    public DSString name()
    {
        return _name;
    }

    public int serviceType()
    {
        return _serviceType;
    }

    public void read (IStream input)
    {
        _name        = new DSString(input);
        _argType     = input.read_int();
        _serviceType = input.read_int();
        // The attached resource comes last, matching write.
        _userAttrObj = input.read_Resource();
    }

    public void write (OStream output)
    {
        _name.write(output);
        output. write_int(_argType);
        output. write_int(_serviceType);
        output. write_Resource(_userAttrObj);
    }

    public String toString ()
    {
        return "DSName[name=" + _name +
            ", argType=" + _argType +
            ", serviceType=" + _serviceType +
            ", userAttrObj=" + _userAttrObj + "]";
    }

    public Object clone() throws CloneNotSupportedException {
        DSName clone = (DSName) super.clone();
        clone._name = (DSString) _name.clone();
        // The attached resource is optional, so it is cloned only when present, and a null stays
        // null in the copy.
        if (_userAttrObj != null)
            clone._userAttrObj = (DSResource) _userAttrObj.clone();
        return clone;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof DSName))
            return false;

        DSName n = (DSName) obj;

        if (!_name.equals(n._name)) {
            return false;
        }
        else if (_argType != n._argType) {
            return false;
        }
        else { /* same name, same _argType */
            return _serviceType == n._serviceType;
        }
    }

    public int hashCode() {
        // XOR of the name's hash with both type codes, the same fields that equals compares.
        return _name.hashCode() ^ _argType ^ _serviceType;
    }

} // DSName
