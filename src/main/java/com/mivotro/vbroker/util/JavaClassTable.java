/*
 * Holds shared constants for mapping Java types to CORBA: TypeCodes built from a private ORB at
 * class load, and Class references for core Java, RMI, CORBA and optional EJB types. The TypeCode
 * fields are package-private and the Class fields public. Classes that may be absent are looked up
 * by name and stay null when not found: LocalInterface, LocalObject and Enum in the static
 * initializer, and CustomValue and the EJB types only when init() is called. Callers reading those
 * fields must call init() first and must handle null.
 */
package com.mivotro.vbroker.util;

import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

// A set of known Java classes

public class JavaClassTable {
    /**
     * Created with the no-argument ORB.init(), and every TypeCode below is built from it, so it
     * must stay declared first: static initializers run top to bottom.
     */
    static final org.omg.CORBA.ORB      orb                 = org.omg.CORBA.ORB.init();
    static final TypeCode _longTc        = orb.get_primitive_tc(TCKind.tk_long);
    static final TypeCode _shortTc       = orb.get_primitive_tc(TCKind.tk_short);
    static final TypeCode _longlongTc    = orb.get_primitive_tc(TCKind.tk_longlong);
    static final TypeCode _floatTc       = orb.get_primitive_tc(TCKind.tk_float);
    static final TypeCode _doubleTc      = orb.get_primitive_tc(TCKind.tk_double);
    static final TypeCode _booleanTc     = orb.get_primitive_tc(TCKind.tk_boolean);
    static final TypeCode _octetTc       = orb.get_primitive_tc(TCKind.tk_octet);
    static final TypeCode _charTc        = orb.get_primitive_tc(TCKind.tk_char);
    static final TypeCode _wcharTc       = orb.get_primitive_tc(TCKind.tk_wchar);

    // Null/Abstract
    static final TypeCode _nullTc        = orb.get_primitive_tc(TCKind.tk_abstract_interface);

    // Any
    static final TypeCode _anyTc         = orb.get_primitive_tc(TCKind.tk_any);

    // TypeCode
    static final TypeCode _typeCodeTc    = orb.get_primitive_tc(TCKind.tk_TypeCode);

    // Object
    static final TypeCode _objectTc      = orb.create_alias_tc("IDL:java/lang/Object:1.0", "Object", _anyTc);

    // Derived from Object
    static final TypeCode _serializableTc   = orb.create_alias_tc("IDL:java/io/Serializable:1.0", "Serializable", _anyTc);
    /**
     * Like the Object and Serializable entries above, this aliases the any TypeCode, so the three
     * differ only in repository id and name.
     */
    static final TypeCode _externalizableTc = orb.create_alias_tc("IDL:java/io/Externalizable:1.0", "Externalizable", _anyTc);

    /**
     * Plain object-reference TypeCode, also used as the base of the Remote alias, so it must be
     * declared before that alias.
     */
    static final TypeCode _corbaObjectTc = orb.get_primitive_tc(TCKind.tk_objref);

    /**
     * Java strings are described as a value box named WStringValue that wraps a wide string, not
     * as a plain string TypeCode.
     */
    static final TypeCode _stringTc = orb.create_value_box_tc("IDL:omg.org/CORBA/WStringValue:1.0", "WStringValue", orb.get_primitive_tc(TCKind.tk_wstring));

    static final TypeCode _remoteTc   = orb.create_alias_tc("IDL:java/rmi/Remote:1.0", "Remote", _corbaObjectTc);

    public static final Class _object = java.lang.Object.class;
    public static final Class _externalizable = java.io.Externalizable.class;
    public static final Class _serializable = java.io.Serializable.class;
    public static final Class _idlEntity = org.omg.CORBA.portable.IDLEntity.class;
    public static final Class _stringClass = java.lang.String.class;

    public static final Class _rmiRemote = java.rmi.Remote.class;
    public static final Class _rmiRemoteException = java.rmi.RemoteException.class;
    public static final Class _rmiRemoteObject = javax.rmi.PortableRemoteObject.class;
    public static final Class _systemException = org.omg.CORBA.SystemException.class;
    public static final Class _userException = org.omg.CORBA.UserException.class;
    public static final Class _runtimeException = java.lang.RuntimeException.class;
    public static final Class _IOException = java.io.IOException.class;
    public static final Class _Exception = java.lang.Exception.class;
    public static final Class _Throwable = java.lang.Throwable.class;

    public static final Class _corbaObject = org.omg.CORBA.Object.class;
    /**
     * Not final: the static block below fills it, and it stays null if the class cannot be loaded.
     */
    public static Class _corbaLocalInterface = null;
    public static Class _corbaLocalObject = null;
    public static final Class _any = org.omg.CORBA.Any.class;
    public static final Class _typecodeClass = org.omg.CORBA.TypeCode.class;
    public static final Class _classClass = java.lang.Class.class;
    public static final Class _classDesc = javax.rmi.CORBA.ClassDesc.class;
    public static final Class _corbaValue = org.omg.CORBA.portable.ValueBase.class;
    public static final Class _streamableValue = org.omg.CORBA.portable.StreamableValue.class;
    /**
     * Null until init() runs and finds the class.
     */
    public static Class _customValue = null;

    // EJB Classes
    public static Class _ejbLocalObject = null;
    public static Class _ejbLocalHome = null;
    /**
     * The EJB fields are null until init() runs, and stay null when javax.ejb is not on the class
     * path.
     */
    public static Class _ejbObject = null;
    public static Class _ejbHome = null;
    public static Class _enterpriseBean = null;

    public static Class _enumClass = null;

    // Methods
    static final Class[] writeObjectArgs = {java.io.ObjectOutputStream.class};
    /**
     * With the array above, these hold the parameter types of the serialization hooks writeObject,
     * readObject, writeExternal and readExternal.
     */
    static final Class[] readObjectArgs = {java.io.ObjectInputStream.class};
    static final Class[] writeExternalArgs = {java.io.ObjectOutput.class};
    static final Class[] readExternalArgs = {java.io.ObjectInput.class};
    /**
     * readResolve and writeReplace take no arguments, so their parameter lists are empty arrays.
     */
    static final Class[] readResolveArgs = new Class[0];
    static final Class[] writeReplaceArgs = new Class[0];

    static {
        try {
            // The three lookups share one try, so a ClassNotFoundException ends the block and
            // leaves that field and every later one null, with nothing reported.
            _corbaLocalInterface = Class.forName("org.omg.CORBA.LocalInterface");
            _corbaLocalObject = Class.forName("org.omg.CORBA.LocalObject");
            _enumClass = Class.forName("java.lang.Enum");
        }
        catch (ClassNotFoundException e) {}
    }

    /**
     * Must run before _customValue or the EJB fields are read; calling it again only repeats the
     * lookups.
     */
    public static final void init() {
        try {
            _customValue = Class.forName("org.omg.CORBA.portable.CustomValue");
        }
        catch (ClassNotFoundException e) {}

        // A missing javax.ejb class leaves that field and the later EJB fields null, while the
        // earlier ones keep their values.
        try {
            // Class.forName may throw ClassNotFoundException if the javax.ejb package is not available
            _ejbObject = Class.forName("javax.ejb.EJBObject");
            _ejbHome = Class.forName("javax.ejb.EJBHome");
            _ejbLocalObject = Class.forName("javax.ejb.EJBLocalObject");
            _ejbLocalHome = Class.forName("javax.ejb.EJBLocalHome");
            _enterpriseBean = Class.forName("javax.ejb.EnterpriseBean");
        } catch (ClassNotFoundException e) {
        }
    }
}
