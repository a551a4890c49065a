/*
 * Rebuilds RMI-IIOP values from a CORBA input stream and fills their fields. One of two init
 * methods either creates the target or adopts an existing one; a created target may be an enum
 * constant, a wide string, an externalizable built with its no-arg constructor, a serializable
 * allocated without a constructor, or an array read at once. Created serializable targets and
 * non-primitive arrays are registered in an offset-keyed indirection map so back-references
 * resolve to them. privateReadFields then reads field data, driven either by the local
 * TypeDescriptor or by the sender's FullValueDescription, whose members are matched to local
 * fields by IDL name. Custom-marshaled values carry a header that checkOrSkipCustom consumes
 * before field data, and per-value state must be cleared with reset before a reader is reused.
 */
package com.mivotro.vbroker.rmi.CORBA;

import com.mivotro.vbroker.orb.CDRInputStream;
import com.mivotro.vbroker.orb.Capabilities;
import com.mivotro.vbroker.util.FieldDescriptor;
import com.mivotro.vbroker.util.IntMap;
import com.mivotro.vbroker.util.JavaVM;
import com.mivotro.vbroker.util.RepIdFunctions;
import com.mivotro.vbroker.util.TypeDescriptor;
import com.mivotro.vbroker.util.UnGuardedByteArrayOutputStream;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.IOException;
import java.io.NotActiveException;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.Hashtable;

import javax.rmi.CORBA.ClassDesc;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.ValueDefPackage.FullValueDescription;
import org.omg.CORBA.ValueMember;
import org.omg.CORBA.WStringValueHelper;
import org.omg.CORBA.portable.IndirectionException;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.SendingContext.CodeBase;

/**
 * Reads the state of RMI-IIOP values from a CORBA input stream.
 */
public final class FieldReader implements CustomFormat {

    /** Indirection tables, one per reading thread. */
    private static Hashtable _globalIndirectionTables = new Hashtable();
    /**
     * IntMap of indirection table, maps stream offsets to values already read.
     */
    IntMap _indirectionTable = null;

    /** The stream the values are read from. */
    InputStream _stream;

    /**
     * Set to true by defaultReadObject and cleared by reset.
     */
    boolean _defaultRead = false;
    /**
     * Starts true. defaultReadObject requires it and then clears it, so a second defaultReadObject
     * in the same pass throws NotActiveException until callReadObject or reset sets it again.
     */
    boolean _inReadObject = true;
    /**
     * The defaultWriteObject flag taken from a custom header; stays false when no header carried
     * it.
     */
    boolean _calledDWO = false;
    /**
     * The sending side's CodeBase, stored by either init method.
     */
    CodeBase _sender;

    /**
     * Local description of the value's class. It may be null only together with an FVD, and then
     * every decision is taken from _fvd instead.
     */
    TypeDescriptor _desc;

    /**
     * The object being populated: a newly created or adopted instance, or for arrays the array
     * itself.
     */
    Serializable _instance;
    /**
     * Boxed field values, kept when no instance is written through reflection. The slot order
     * follows either the local fields or the sender's members, depending on the path
     * privateReadFields took.
     */
    Object[] _data; // used for readFields

    /**
     * Lets privateReadFields skip the custom header if callReadObject or callReadExternal has
     * already consumed it.
     */
    private boolean _customHeaderRead = false;
    /**
     * Set by readFields so that privateReadFields keeps values in _data instead of writing them
     * into _instance.
     */
    private boolean _getField = false;
    /**
     * When true, the sender's member list in _fvd decides how many fields are read from the stream
     * and in which order.
     */
    private boolean _useFVD = false;
    private FullValueDescription _fvd = null;

    /**
     * Shared by all readers; supplies and takes back the ObjectInputStream wrappers used for
     * readObject and readExternal.
     */
    private static Java2Factory _factory = Java2Factory.getFactory();
    /**
     * Shared field setter used for allocation, reflective sets and bulk sets.
     */
    private static FieldAccess _fieldAccess = Java2FieldAccess.singleton;

    /**
     * Lazily binds this reader to the current thread's map, creating and registering one on first
     * use, so readers nested on one thread see the same offsets. A map that is already bound is
     * left untouched.
     */
    private final void initIndirectionTable() {
        if (_indirectionTable == null) {
            Thread thread = Thread.currentThread();
            _indirectionTable = (IntMap)_globalIndirectionTables.get(thread);
            if (_indirectionTable == null) {
                _indirectionTable = new IntMap();
                _globalIndirectionTables.put(thread, _indirectionTable);
            }
        }
    }

    /**
     * Removes the entry for one stream offset; a reader with no bound map ignores the call.
     */
    final void cleanIndirectionTable(int offset) {
        if (_indirectionTable != null) {
            _indirectionTable.remove(offset);
        }
    }

    /**
     * Drops the thread's entry from the global table only when its map is empty, so a thread whose
     * map still holds values keeps it.
     */
    final void cleanFromGlobalIndirectionTable() {
        if ((_indirectionTable != null) && (_indirectionTable.isEmpty())) {
            _globalIndirectionTables.remove(Thread.currentThread());
        }
    }

    /**
     * Clears per-value state so the reader can be reused. _sender, _useFVD and _fvd are left as
     * they are and are overwritten by the next init.
     */
    public final void reset() {
        _customHeaderRead = false;
        _indirectionTable = null;
        _desc = null;
        _instance = null;
        _data = null;
        _stream = null;
        _defaultRead = false;
        _getField = false;
        _calledDWO = false;
        _inReadObject = true;
    }

    /**
     * ReadValue: init from indirection.
     */
    public final void init(TypeDescriptor desc, int offset, InputStream in, 
            CodeBase sender, boolean useFVD, FullValueDescription fvd,
            IntMap indirectionsMap)
            throws java.io.InvalidClassException, java.io.IOException,
                java.lang.ClassNotFoundException {
        // Stores the inputs first, because checkOrSkipCustom and privateReadFields rely on these
        // fields later.
        _desc = desc;
        _stream = in;
        _sender = sender;
        _useFVD = useFVD;
        _fvd = fvd;
        
        // A map supplied by the caller takes precedence over the per-thread one.
        if (indirectionsMap != null) {
            _indirectionTable = indirectionsMap;
        } else {
            initIndirectionTable();
        }

        // With no local descriptor, no instance is created; fields can then only be collected into
        // _data.
        if ((desc == null) && useFVD) {
            return;
        }

        // An enum arrives as its constant name in a boxed wide string, which Java2FieldAccess maps
        // to the constant. Neither enums nor strings are put in the indirection table here.
        if (_desc._enum) {
            String value = WStringValueHelper.read(_stream);
            _instance = Java2FieldAccess.getEnumInstance(_desc, value);
        } else if (_desc._string) {
            _instance = (java.io.Serializable)_stream.read_wstring();
        } else if (_desc._serial) {
            // An externalizable class needs a public no-arg constructor (getConstructor with null
            // means no parameters). Any failure is logged and rethrown as MARSHAL with the
            // original message.
            if (_desc._external) {
                try {
                    Constructor constructor = _desc._clazz.getConstructor(null);
                    constructor.setAccessible(true);
                    _instance = (java.io.Serializable)constructor.newInstance(null);
                } catch (Exception ex) {
                    if ((UtilImpl._logger != null) && 
                        (UtilImpl._logger.isLoggingAllowed(VBLogLevel.ERR))) {
                        UtilImpl._logger.err(null, "FieldReader.init", null, ex);
                    }
                    throw new org.omg.CORBA.MARSHAL(ex.getMessage());
                }
            } else {
                /**
                 * We don't call the constructor of a class that implements
                 * Serializable!
                 */
                _instance = _fieldAccess.doAllocObject(_desc);
            }
            // The instance is registered under its offset before any field is read, so a field
            // that points back to this value resolves to the same object.
            _indirectionTable.put(offset, _instance);
        } else if (_desc._array) {
            // The array is read completely here; readArray does its own registration for
            // non-primitive element types.
            readArray(offset);
        }
    }

    /**
     * Initializes the reader for an already existing instance.
     */
    public final void init(TypeDescriptor desc, java.io.Serializable instance, 
            InputStream in, CodeBase sender, boolean useFVD, 
            FullValueDescription fvd, IntMap indirectionsMap) {
        // Adopts an instance the caller already has. Unlike the other init, it creates nothing,
        // reads nothing and registers nothing in the indirection table.
        _desc = desc;
        _stream = in;
        _instance = instance;
        _sender = sender;
        _useFVD = useFVD;
        _fvd = fvd;

        if (indirectionsMap != null) {
            _indirectionTable = indirectionsMap;
        } else {
            initIndirectionTable();
        }
    }

    /**
     * If this TypeDescriptor corresponds to a CORBA valuetype which is custom
     * marshaled, then read format version and boolean that tells if
     * defaultWriteObject has been called. If the format version is
     * incorrect, throw MARSHAL exception.
     */
    private void checkOrSkipCustom() {
        // With no local descriptor, the header is read only if the sender marks the value custom.
        // The format octet is read without being checked.
        if ((_desc == null) && _useFVD) {
            if (_fvd.is_custom) {
                _stream.read_octet();
                _calledDWO = _stream.read_boolean();
                _customHeaderRead = true;
            }
            return;
        }

        // An externalizable value carries only the format octet and no defaultWriteObject flag.
        if (_desc._external) {
            checkFormatVersion();
            _customHeaderRead = true;
            return;
        }

        // A local custom class gets its header checked when there is no FVD, or when the sender
        // also marks the value custom.
        if ((_desc._custom) && ((!_useFVD) || (_fvd.is_custom))) {
            checkFormatVersion();
            checkDefaultWrite();
            _customHeaderRead = true;
            return;
        }

        // force reading the stream even if we're not gonna call ReadExternal or ReadObject
        if (_useFVD && _fvd.is_custom) {
            _stream.read_octet();
            _stream.read_boolean();
            _customHeaderRead = true;
        }
    }

    /**
     * Read format version. Throw MARSHAL exception if it's not the correct
     * format version.
     */
    private void checkFormatVersion() {
        // Only format version 1 is accepted; for example an octet of 2 raises MARSHAL naming both
        // versions.
        byte version = _stream.read_octet();
        if (version != 1) {
            throw new org.omg.CORBA.MARSHAL("Custom format version("
                    + version + ") differs from expected version ("
                    + 1 + ")");
            
        }
    }

    /**
     * Read boolean value determining whether defaultWriteObject was called
     * and store it in _calledDWO.
     */
    private void checkDefaultWrite() {
        // The flag is kept in _calledDWO, which the rest of this code only resets.
        _calledDWO = _stream.read_boolean();
    }

    /**
     * Consumes the header, wraps this reader in a pooled ObjectInputStream and lets the value's
     * readExternal read from it. ClassNotFoundException becomes MARSHAL, and IOException
     * propagates unchanged.
     */
    final void callReadExternal() throws java.io.IOException {
        java.io.ObjectInputStream in = null;
        checkOrSkipCustom();
        try {
            in = _factory.getInputStream(this);
            ((java.io.Externalizable)_instance).readExternal(in);
        } catch (ClassNotFoundException ex) {
            if ((UtilImpl._logger != null) && 
                (UtilImpl._logger.isLoggingAllowed(VBLogLevel.ERR))) {
                UtilImpl._logger.err(null, "FieldReader.callReadExternal", null, ex);
            }
            throw new org.omg.CORBA.MARSHAL(ex.getMessage());
        } finally {
            if (in != null) {
                try {
                    // The wrapper goes back to the factory on every path. A failure to return it
                    // is logged only at debug level and does not replace the original outcome.
                    _factory.returnObjectInputStream((ObjectInputStream)in);
                } catch (Exception ex) {
                    if ((UtilImpl._logger != null) && 
                        (UtilImpl._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {
                        UtilImpl._logger.debug("FieldReader.callReadExternal: finally", ex);
                    }
                    in = null;
                }
            }
        }
    }

    /**
     * Like callReadExternal, but the read goes through the field-access helper for the class's
     * readObject. IOException is rethrown as is after logging; any other exception becomes a
     * RuntimeException carrying only its text.
     */
    final void callReadObject() throws java.io.IOException {
        // To start it off - it better be true!
        _inReadObject = true;
        java.io.ObjectInputStream in = null;
        // The header is consumed before the wrapper exists, so the custom code starts reading at
        // the value's own data.
        checkOrSkipCustom();
        try {
            in = _factory.getInputStream(this);
            _fieldAccess.doReadObject(in, _desc, _instance);
        } catch (java.io.IOException ex) {
            if ((UtilImpl._logger != null) && 
                (UtilImpl._logger.isLoggingAllowed(VBLogLevel.ERR))) {
                UtilImpl._logger.err(null, "FieldReader.callReadObject", null, ex);
            }
            throw ex;
        } catch (Exception ex) {
            if ((UtilImpl._logger != null) && 
                (UtilImpl._logger.isLoggingAllowed(VBLogLevel.ERR))) {
                UtilImpl._logger.err(null, "FieldReader.callReadObject: runtime exception", null, ex);
            }
            throw new RuntimeException("Exception while reading object : "
                    + ex.toString());
        } finally {
            if (in != null) {
                try {
                    _factory.returnObjectInputStream((ObjectInputStream)in);
                } catch (Exception ex) {
                    if ((UtilImpl._logger != null) && 
                        (UtilImpl._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {
                        UtilImpl._logger.debug("FieldReader.callReadObject: finally", ex);
                    }
                    in = null;
                }
            }
        }
    }

    /**
     * For the broker's own InputStream type this reports that stream's length(); for any other
     * stream it reports 1. readArray uses the result as an upper bound for array lengths.
     */
    final int available() throws java.io.IOException {
        if (_stream instanceof com.mivotro.vbroker.CORBA.portable.InputStream) {
            return ((com.mivotro.vbroker.CORBA.portable.InputStream)_stream).length();
        } else {
            return 1;
        }
    }

    /**
     * Does nothing; the stream belongs to whoever called init.
     */
    final void close() throws java.io.IOException {
    }

    /**
     * Valid only inside a readObject pass. It reads the fields into the instance (or into _data)
     * and then ends the pass for further defaultReadObject calls.
     */
    final void defaultReadObject() 
        throws java.io.IOException, java.lang.ClassNotFoundException,
                NotActiveException {
        if (!_inReadObject) {
            throw new java.io.NotActiveException("Not in readObject");
        }

        _defaultRead = true;
        privateReadFields();

        _inReadObject = false;
    }

    /**
     * Object replacement is never enabled here, whatever value is passed.
     */
    final boolean enableResolveObject(boolean enable)
            throws java.lang.SecurityException {
        return false;
    }

    /**
     * The octet is masked to 0..255, so a stored -1 returns 255. A stream error surfaces as
     * IOException, and -1 is never returned.
     */
    final int read() throws java.io.IOException {
        try {
            return _stream.read_octet() & 0xFF;
        } catch (org.omg.CORBA.MARSHAL ex) {
            throw new java.io.IOException(ex.getMessage());
        }
    }

    /**
     * Reads exactly length octets and always reports length as the count read.
     */
    final int read(byte[] buffer, int offset, int length) 
        throws java.io.IOException {
        try {
            _stream.read_octet_array(buffer, offset, length);
            return length;
        } catch (org.omg.CORBA.MARSHAL ex) {
            throw new java.io.IOException(ex.getMessage());
        }

    }

    /**
     * Each primitive reader below maps a CORBA MARSHAL to an IOException that carries the same
     * message.
     */
    final boolean readBoolean() throws java.io.IOException {
        try {
            return _stream.read_boolean();
        } catch (org.omg.CORBA.MARSHAL ex) {
            throw new java.io.IOException(ex.getMessage());
        }

    }

    final byte readByte() throws java.io.IOException {
        try {
            return _stream.read_octet();
        } catch (org.omg.CORBA.MARSHAL ex) {
            throw new java.io.IOException(ex.getMessage());
        }

    }

    /**
     * A Java char is read as a wide character.
     */
    final char readChar() throws java.io.IOException {
        try {
            return _stream.read_wchar();
        } catch (org.omg.CORBA.MARSHAL ex) {
            throw new java.io.IOException(ex.getMessage());
        }

    }

    final double readDouble() throws java.io.IOException {
        try {
            return _stream.read_double();
        } catch (org.omg.CORBA.MARSHAL ex) {
            throw new java.io.IOException(ex.getMessage());
        }

    }

    /**
     * Allocates one slot per local field, then fills the values without touching any instance; the
     * returned view reads them back from _data.
     */
    final java.io.ObjectInputStream.GetField readFields() 
    throws java.io.IOException, ClassNotFoundException, NotActiveException {
        _getField = true;
        _data = new Object[_desc._fields.length];
        privateReadFields();
        return new GetFieldImpl();
    }

    /**
     * Reads one value's fields along one of three paths: sender members via the FVD, local fields
     * into _data, or local fields written straight into _instance.
     */
    final void privateReadFields()
        throws java.io.IOException, java.lang.ClassNotFoundException,
                NotActiveException {
        // The header is skipped here only if callReadObject or callReadExternal has not already
        // consumed it.
        if (!_customHeaderRead) {
            // Skip the custom marshaling header
            checkOrSkipCustom();
        }

        // Values are written through reflection only when an instance exists and the caller is not
        // readFields.
        boolean mustUseReflectionForObjs = true;
        if (_getField ||
            (_instance == null)) {
            mustUseReflectionForObjs = false;
        }

        // Every sender member is read first, in the sender's order, so stream consumption follows
        // the sender's layout no matter how the local class differs.
        if (_useFVD) {
            ValueMember[] members = _fvd.members;

            Object[] tempFieldsData = new Object[members.length];
            for (int i = 0; i < members.length; i++) {
                if ((UtilImpl._logger != null) && 
                    (UtilImpl._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {
                    UtilImpl._logger.debug("FVD members[" + i + "]" + CodeBaseImpl.prettyPrint(members[i]));
                }
                tempFieldsData[i] = privateReadField(members[i]);
            }

            // return read data in Object[] if we are "reading" a field's data 
            if (mustUseReflectionForObjs) {
                // On these VMs primitive values are packed into one byte buffer in local field
                // order and objects into one array, and each group is then set with a single call.
                if (JavaVM.isJava1_5() || JavaVM.isJava1_4()) {
                    // initialize the primitive
                    // and object field values for this class
                    // collected below to avoid
                    // the flurry of "setXField" calls
                    // that we'd have to otherwise use
                    UnGuardedByteArrayOutputStream tmpOut = null;
                    // A buffer exists only when the class has primitive fields, and an object
                    // array only when it has object fields.
                    if (_desc._numPrimFields > 0) {
                        tmpOut = new UnGuardedByteArrayOutputStream();
                    }
                    
                    Object[] objs = null;
                    if (_desc._numObjFields > 0) {
                        objs = new Object[_desc._numObjFields];
                    }
                    int objCount = 0;
                    
                    // For each local field, the sender members are searched linearly by IDL name,
                    // giving fields times members comparisons.
                    for (int i = 0; i < _desc._fields.length; i++) {
                        TypeCode tc = _desc._fields[i]._type;
                        int kind = tc.kind().value();
                        
                        String idlName = _desc._fields[i]._idlName;
                        boolean found = false;
                        int j;
                        for (j = 0; j < members.length; j++) {
                            if (members[j].name.equals(idlName)) {
                                found = true;
                                break;
                            }
                        }
                        
                        // A local field the sender did not send gets a zero, false or null value.
                        // For example, with local fields int a and String b and only b sent, the
                        // buffer gets four zero bytes and objs becomes [b].
                        if (found) {
                            if (_desc._fields[i]._field.getType().isPrimitive()) {
                                // The primitive value is appended with the byte width
                                // convertToBytes assigns to its kind, in local field order.
                                convertToBytes(kind, tmpOut, tempFieldsData[j]);
                            } else {
                                // objs has _numObjFields slots, so that count must equal the
                                // number of non-primitive local fields.
                                objs[objCount++] = tempFieldsData[j];
                            }
                        } else {
                            // field not sent: use the default value
                            if (_desc._fields[i]._field.getType().isPrimitive()) {
                                convertToBytes(kind, tmpOut, null);
                            } else {
                                objs[objCount++] = null;
                            }
                        }
                    }
                    // The packed bytes are applied in one call, which expects them in local field
                    // order with the same widths.
                    if (_desc._numPrimFields > 0) {
                        ((Java2FieldAccess)_fieldAccess).setPrimFieldValues(_desc, _instance, tmpOut.toByteArray());
                    }
                    if (_desc._numObjFields > 0) {
                        ((Java2FieldAccess)_fieldAccess).setObjFieldValues(_desc, _instance, objs);
                    }
                } else {
                    // On other VMs each sender member that matches a local field is set one at a
                    // time. Local fields that were not sent are not touched.
                    for (int i = 0; i < members.length; i++) {
                        TypeCode tc = members[i].type;
                        int kind = tc.kind().value();
                        String idlName = members[i].name;
                        boolean found = false;
                        int j;
                        for (j = 0; j < _desc._fields.length; j++) {
                            if (idlName.equals(_desc._fields[j]._idlName)) {
                                found = true;
                                break;
                            }
                        }
                        if (found) {
                            // The sender's TypeCode kind, not the local field type, selects the
                            // unboxing and setter.
                            insertJDK13Field(kind, _desc._fields[j], tempFieldsData[i]);
                        }
                    }
                }
            } else {
                // Without an instance, or under readFields, the values stay boxed in the sender's
                // member order.
                _data = tempFieldsData;
                return;
            }

        } else if (!mustUseReflectionForObjs) {
            // Without an FVD, values are kept in local field order; _data is replaced only when
            // there is at least one field.
            if (_desc._fields.length > 0) {
                _data = new Object[_desc._fields.length];
            }

            for (int i = 0; i < _desc._fields.length; i++) {
                FieldDescriptor field = _desc._fields[i];
                // Each value is read with the local TypeCode and the field's own descriptor.
                _data[i] = privateReadField(field._type, field._desc);
            }
        } else {
            // The stream is read in local field order, with objects gathered into objs and
            // primitives into tmpOut, then set in bulk as in the FVD path.
            if (JavaVM.isJava1_5() || JavaVM.isJava1_4()) {
                // initialize the primitive
                // and object field values for this class
                // collected below to avoid
                // the flurry of "setXField" calls
                // that we'd have to otherwise use
                UnGuardedByteArrayOutputStream tmpOut = null;
                if (_desc._numPrimFields > 0) {
                    tmpOut = new UnGuardedByteArrayOutputStream();
                }
                
                Object[] objs = null;
                if (_desc._numObjFields > 0) {
                    objs = new Object[_desc._numObjFields];
                }
                int objCount = 0;
                
                for (int i = 0; i < _desc._fields.length; i++) {
                    FieldDescriptor field = _desc._fields[i];
                    TypeCode tc = field._type;
                    int kind = tc.kind().value();
                    
                    Object tmpObj = null;
                    // The five non-primitive kinds each take one objs slot in field order; every
                    // other kind goes through the primitive reader.
                    switch (kind) {
                        case TCKind._tk_objref:
                        {
                            // An object reference is read as the local field's class.
                            org.omg.CORBA.Object tmp = _stream.read_Object(field._desc._clazz);
                            objs[objCount++] = tmp;
                            break;
                        }
                        case TCKind._tk_alias:
                        case TCKind._tk_value_box:
                            try {
                                tmpObj = readField(field._type, field._desc);
                            } catch (IndirectionException e) {
                                // A back-reference resolves to a value registered earlier under
                                // its stream offset.
                                tmpObj = resolveIndirection(e);
                            }
                            objs[objCount++] = tmpObj;
                            break;
                        case TCKind._tk_value:
                            try {
                                tmpObj = _stream.read_value();
                            } catch (IndirectionException e) {
                                tmpObj = (Serializable)resolveIndirection(e);
                            }
                            objs[objCount++] = tmpObj;
                            break;
                        case TCKind._tk_abstract_interface: 
                            try {
                                Object old = _stream.read_abstract_interface();
                                tmpObj = toValueOrObjectRef(old, field._desc._clazz);
                            } catch (IndirectionException e) {
                                tmpObj = resolveIndirection(e);
                            }

                            objs[objCount++] = tmpObj;
                            break;
                        default:
                            // Reads the primitive and appends its bytes; an unknown kind raises
                            // IOException.
                            privateReadInsertPrimField(kind, tmpOut);
                            
                            break;
                    }
                }
                if (_desc._numPrimFields > 0) {
                    ((Java2FieldAccess)_fieldAccess).setPrimFieldValues(_desc, _instance, tmpOut.toByteArray());
                }
                if (_desc._numObjFields > 0) {
                    ((Java2FieldAccess)_fieldAccess).setObjFieldValues(_desc, _instance, objs);
                }
            } else {
                // On other VMs each local field is read and set one at a time.
                for (int i = 0; i < _desc._fields.length; i++) {
                    FieldDescriptor field = _desc._fields[i];
                    TypeCode tc = field._type;
                    int kind = tc.kind().value();
                    privateReadInsertField(kind, field);
                }
            }
        }
    }

    /**
     * Sets one field from a value that privateReadField already boxed according to the sender's
     * kind. Both char kinds go to setChar, and a kind outside the list raises IOException.
     */
    private void insertJDK13Field(int kind, FieldDescriptor field, Object data)
        throws java.io.IOException, java.lang.ClassNotFoundException {

        // The four non-primitive kinds pass the object through unchanged.
        switch (kind) {
            case TCKind._tk_objref:
                _fieldAccess.setObject(_desc, _instance, field, data);
                break;
            case TCKind._tk_alias:
            case TCKind._tk_value_box:
                _fieldAccess.setObject(_desc, _instance, field, data);
                break;
            case TCKind._tk_value:
                _fieldAccess.setObject(_desc, _instance, field, data);
                break;
            case TCKind._tk_abstract_interface: 
                _fieldAccess.setObject(_desc, _instance, field, data);
                break;
            case TCKind._tk_short:
                final short s = ((Short)data).shortValue();
                _fieldAccess.setShort(_desc, _instance, field, s);
                break;
            case TCKind._tk_long:
                final int i = ((Integer)data).intValue();
                _fieldAccess.setInteger(_desc, _instance, field, i);
                break;
            case TCKind._tk_float:
                final float f = ((Float)data).floatValue();
                _fieldAccess.setFloat(_desc, _instance, field, f);
                break;
            case TCKind._tk_double:
                final double d = ((Double)data).doubleValue();
                _fieldAccess.setDouble(_desc, _instance, field, d);
                break;
            case TCKind._tk_boolean:
                final boolean z = ((Boolean)data).booleanValue();
                _fieldAccess.setBoolean(_desc, _instance, field, z);
                break;
            case TCKind._tk_char:
                final char c = ((Character)data).charValue();
                _fieldAccess.setChar(_desc, _instance, field, c);
                break;
            case TCKind._tk_octet:
                final byte b = ((Byte)data).byteValue();
                _fieldAccess.setByte(_desc, _instance, field, b);
                break;
            case TCKind._tk_longlong:
                final long l = ((Long)data).longValue();
                _fieldAccess.setLong(_desc, _instance, field, l);

                break;
            case TCKind._tk_wchar:
                final char input = ((Character)data).charValue();
                _fieldAccess.setChar(_desc, _instance, field, input);
                break;
            default:
                throw new java.io.IOException("Invalid type");
        }
    }

    /**
     * Reads one local field straight from the stream and sets it on _instance according to its
     * TypeCode kind.
     */
    private void privateReadInsertField(int kind, FieldDescriptor field) 
        throws java.io.IOException, java.lang.ClassNotFoundException {

        switch (kind) {
        case TCKind._tk_objref:
        {
            // Object references are read as the local field's class.
            org.omg.CORBA.Object corbaObj = _stream.read_Object(field._desc._clazz);
            _fieldAccess.setObject(_desc, _instance, field, corbaObj);
        }
        break;
        case TCKind._tk_alias:
        case TCKind._tk_value_box:
            Object tmpObj = null;
            try {
            tmpObj = readField(field._type, field._desc);
        } catch (IndirectionException e) {
            tmpObj = resolveIndirection(e);
        }
        _fieldAccess.setObject(_desc, _instance, field, tmpObj);
        break;
        case TCKind._tk_value:
            Serializable valueObj = null;
            try {
                valueObj = _stream.read_value();
            } catch (IndirectionException e) {
                valueObj = (Serializable)resolveIndirection(e);
            }
            _fieldAccess.setObject(_desc, _instance, field, valueObj);
            break;
        case TCKind._tk_abstract_interface: 
            Object absObj = null;
            try {
                Object old = _stream.read_abstract_interface();
                absObj = toValueOrObjectRef(old, field._desc._clazz);
            } catch (IndirectionException e) {
                absObj = resolveIndirection(e);
            }

            _fieldAccess.setObject(_desc, _instance, field, absObj);
            break;
        case TCKind._tk_short:
            final short s = _stream.read_short();
            _fieldAccess.setShort(_desc, _instance, field, s);
            break;
        case TCKind._tk_long:
            final int i = _stream.read_long();
            _fieldAccess.setInteger(_desc, _instance, field, i);
            break;
        case TCKind._tk_float:
            final float f = _stream.read_float();
            _fieldAccess.setFloat(_desc, _instance, field, f);
            break;
        case TCKind._tk_double:
            final double d = _stream.read_double();
            _fieldAccess.setDouble(_desc, _instance, field, d);
            break;
        case TCKind._tk_boolean:
            final boolean z = _stream.read_boolean();
            _fieldAccess.setBoolean(_desc, _instance, field, z);
            break;
        case TCKind._tk_char:
            final char c = _stream.read_char();
            _fieldAccess.setChar(_desc, _instance, field, c);
            break;
        case TCKind._tk_octet:
            final byte b = _stream.read_octet();
            _fieldAccess.setByte(_desc, _instance, field, b);
            break;
        case TCKind._tk_longlong:
            final long l = _stream.read_longlong();
            _fieldAccess.setLong(_desc, _instance, field, l);
                
            break;
        // The stream's interop capability decides whether a wchar field is read as a wide or a
        // narrow character. Streams that are not CDRInputStream always read a wide character.
        case TCKind._tk_wchar:
            boolean wchar;
            try {
                CDRInputStream cin = (CDRInputStream)_stream;
                wchar = cin.streamConfig().getCapabilities().isEnabled(Capabilities.CORRECT_RMI_IIOP_INTEROP_BEHAVIOUR);
            } catch (ClassCastException ex) {
                wchar = true;
            }

            char input;
            if (!wchar) {
                input = _stream.read_char();
            } else {
                input = _stream.read_wchar();
            }
            _fieldAccess.setChar(_desc, _instance, field, input);
            break;
        default:
            throw new java.io.IOException("Invalid type");
        }
    }

    /**
     * Appends one primitive to the packed buffer. A null value writes that kind's zero, which is
     * how fields the sender omitted get their defaults.
     */
    private void convertToBytes(int kind, UnGuardedByteArrayOutputStream tmpOut, Object data)
        throws java.io.IOException {
        switch (kind) {
            // The widths are 2 bytes for short, 4 for long and float, 8 for double and longlong,
            // and 1 for boolean; they must match what setPrimFieldValues reads back.
            case TCKind._tk_short:
                short s = 0;
                if (data != null) {
                    s = ((Short)data).shortValue();
                }
                tmpOut.write(Java2FieldAccess.shortToByteArray(s), 0, 2);
                break;
            case TCKind._tk_long:
                int i = 0;
                if (data != null) {
                    i = ((Integer)data).intValue();
                }
                // For example, an int of 7 becomes the four bytes that intToByteArray produces for
                // 7.
                tmpOut.write(Java2FieldAccess.intToByteArray(i), 0, 4);
                break;
            case TCKind._tk_float:
                float f = 0.0f;
                if (data != null) {
                    f = ((Float)data).floatValue();
                }
                tmpOut.write(Java2FieldAccess.floatToByteArray(f), 0, 4);
                break;
            case TCKind._tk_double:
                double d = 0.0;
                if (data != null) {
                    d = ((Double)data).doubleValue();
                }
                tmpOut.write(Java2FieldAccess.doubleToByteArray(d), 0, 8);
                break;
            case TCKind._tk_boolean:
                boolean z = false;
                if (data != null) {
                    z = ((Boolean)data).booleanValue();
                }
                tmpOut.write(Java2FieldAccess.booleanToByteArray(z), 0, 1);
                break;
            case TCKind._tk_char:
                char c = '\0';
                if (data != null) {
                    c = ((Character)data).charValue();
                }
                // char and octet go through the single-value write.
                tmpOut.write(c);
                break;
            case TCKind._tk_octet:
                byte b = 0;
                if (data != null) {
                    b = ((Byte)data).byteValue();
                }
                tmpOut.write(b);
                break;
            case TCKind._tk_longlong:
                long l = 0;
                if (data != null) {
                    l = ((Long)data).longValue();
                }
                tmpOut.write(Java2FieldAccess.longToByteArray(l), 0, 8);
                break;
            case TCKind._tk_wchar:
                char input = 0;
                if (data != null) {
                    input = ((Character)data).charValue();
                }
                // wchar is stored as a 2-byte short, unlike the char case above.
                tmpOut.write(Java2FieldAccess.shortToByteArray((short)input), 0, 2);
                break;
            default:
                throw new java.io.IOException("Invalid type");
        }
    }


    /**
     * Reads one primitive and appends its bytes to tmpOut. The value is consumed even when tmpOut
     * is null, so the stream position stays correct.
     */
    private void privateReadInsertPrimField(int kind, UnGuardedByteArrayOutputStream tmpOut)
        throws java.io.IOException {
        switch (kind) {
            case TCKind._tk_short:
                final short s = _stream.read_short();
                if (tmpOut != null) {
                    tmpOut.write(Java2FieldAccess.shortToByteArray(s), 0, 2);
                }
                break;
            case TCKind._tk_long:
                final int i = _stream.read_long();
                if (tmpOut != null) {
                    tmpOut.write(Java2FieldAccess.intToByteArray(i), 0, 4);
                }            
                break;
            case TCKind._tk_float:
                final float f = _stream.read_float();
                if (tmpOut != null) {
                    tmpOut.write(Java2FieldAccess.floatToByteArray(f), 0, 4);
                }
                break;
            case TCKind._tk_double:
                final double d = _stream.read_double();
                if (tmpOut != null) {
                    tmpOut.write(Java2FieldAccess.doubleToByteArray(d), 0, 8);
                }
                break;
            case TCKind._tk_boolean:
                final boolean z = _stream.read_boolean();
                if (tmpOut != null) {
                    tmpOut.write(Java2FieldAccess.booleanToByteArray(z), 0, 1);
                }
                break;
            case TCKind._tk_char:
                final char c = _stream.read_char();
                if (tmpOut != null) {
                    tmpOut.write(c); 
                }
                break;
            case TCKind._tk_octet:
                final byte b = _stream.read_octet();
                if (tmpOut != null) {
                    tmpOut.write(b);
                }
                break;
            case TCKind._tk_longlong:
                final long l = _stream.read_longlong();
                if (tmpOut != null) {
                    tmpOut.write(Java2FieldAccess.longToByteArray(l), 0, 8);
                }                    
                break;
            // wchar uses the same capability check as the other readers and is stored in 2 bytes.
            case TCKind._tk_wchar:
                boolean wchar;
                try {
                    CDRInputStream cin = (CDRInputStream)_stream;
                    wchar = cin.streamConfig().getCapabilities().isEnabled(Capabilities.CORRECT_RMI_IIOP_INTEROP_BEHAVIOUR);
                } catch (ClassCastException ex) {
                    wchar = true;
                }

                char input;
                if (!wchar) {
                    input = _stream.read_char();
                } else {
                    input = _stream.read_wchar();
                }
                if (tmpOut != null) {
                    tmpOut.write(Java2FieldAccess.shortToByteArray((short)input), 0, 2);
                }
                break;
            default:
                throw new java.io.IOException("Invalid type");
        }
    }

    /**
     * Reads one sender member and returns it boxed; non-primitive members are typed through the
     * member's repository id, not the local class.
     */
    private Object privateReadField(ValueMember member)
        throws java.io.IOException, java.lang.ClassNotFoundException {

        TypeCode tc = member.type;
        int tag = tc.kind().value();
        switch (tag) {
        case TCKind._tk_objref:
        {
            // The class comes from the sender's repository id.
            Class clazz = RepIdFunctions.classFromRepId(member.id);
            return _stream.read_Object(clazz);
        }
        case TCKind._tk_alias:
        case TCKind._tk_value_box:
            Object rv = null;
            try {
            rv = readField(member);
        } catch (IndirectionException e) {
            rv = resolveIndirection(e);
        }
        return rv;
        case TCKind._tk_value:
        {
            Serializable value = null;
            try {
                value = _stream.read_value();
            } catch (IndirectionException e) {
                value = (Serializable)resolveIndirection(e);
            }
            return value;
        }
        // The abstract interface is read before its class is loaded. If the class is missing
        // locally, the value is still consumed and the result is null, so the rest of the stream
        // stays aligned.
        case TCKind._tk_abstract_interface: 
        {
            Object rvT = null;
            try {
                Object abstractInterface = _stream.read_abstract_interface();
                Class clazz_ = Util.loadClass(RepIdFunctions.fromRepId(member.id), null, null);
                rvT = toValueOrObjectRef(abstractInterface, clazz_);
            } catch (ClassNotFoundException ex) {
                // The class can't be loaded locally
                rvT = null;
            } catch (IndirectionException e) {
                rvT = resolveIndirection(e);
            }
            return rvT;
        }
        // Each primitive is boxed with the wrapper that insertJDK13Field and GetFieldImpl cast
        // back to.
        case TCKind._tk_short:
            final short s = _stream.read_short();
            return new Short(s);
        case TCKind._tk_long:
            final int i = _stream.read_long();
            return new Integer(i);
        case TCKind._tk_float:
            final float f = _stream.read_float();
            return new Float(f);
        case TCKind._tk_double:
            final double d = _stream.read_double();
            return new Double(d);
        case TCKind._tk_boolean:
            final boolean z = _stream.read_boolean();
            return new Boolean(z);
        case TCKind._tk_char:
            final char c = _stream.read_char();
            return new Character(c);
        case TCKind._tk_octet:
            final byte b = _stream.read_octet();
            return new Byte(b);
        case TCKind._tk_longlong:
            final long l = _stream.read_longlong();
            return new Long(l);
        case TCKind._tk_wchar:
            boolean wchar;
            try {
                CDRInputStream cin = (CDRInputStream)_stream;
                wchar = cin.streamConfig().getCapabilities().isEnabled(Capabilities.CORRECT_RMI_IIOP_INTEROP_BEHAVIOUR);
            } catch (ClassCastException ex) {
                wchar = true;
            }

            char input;
            if (!wchar) {
                input = _stream.read_char();
            } else {
                input = _stream.read_wchar();
            }
            return new Character(input);
        default:
            throw new java.io.IOException("Invalid type");
        }
    }

    /**
     * Same as the ValueMember variant, but classes come from the local descriptor and a missing
     * class is not caught.
     */
    private Object privateReadField(TypeCode tc, TypeDescriptor desc)
        throws java.io.IOException, java.lang.ClassNotFoundException {
        int tag = tc.kind().value();
        switch (tag) {
        case TCKind._tk_objref:
            return _stream.read_Object(desc._clazz);
        case TCKind._tk_alias:
        case TCKind._tk_value_box:
            Object rv = null;
            try {
            rv = readField(tc, desc);
        } catch (IndirectionException e) {
            rv = resolveIndirection(e);

        }
        return rv;
        case TCKind._tk_value:
        {
            Serializable value = null;
            try {
                value = _stream.read_value();
            } catch (IndirectionException e) {
                value = (Serializable)resolveIndirection(e);
            }
            return value;
        }
        case TCKind._tk_abstract_interface: 
        {
            Object rvT = null;
            try {
                Object abstractInterface = _stream.read_abstract_interface();
                rvT = toValueOrObjectRef(abstractInterface, desc._clazz);
            } catch (IndirectionException e) {
                rvT = resolveIndirection(e);
            }
            return rvT;
        }
        case TCKind._tk_short:
            final short s = _stream.read_short();
            return new Short(s);
        case TCKind._tk_long:
            final int i = _stream.read_long();
            return new Integer(i);
        case TCKind._tk_float:
            final float f = _stream.read_float();
            return new Float(f);
        case TCKind._tk_double:
            final double d = _stream.read_double();
            return new Double(d);
        case TCKind._tk_boolean:
            final boolean z = _stream.read_boolean();
            return new Boolean(z);
        case TCKind._tk_char:
            final char c = _stream.read_char();
            return new Character(c);
        case TCKind._tk_octet:
            final byte b = _stream.read_octet();
            return new Byte(b);
        case TCKind._tk_longlong:
            final long l = _stream.read_longlong();
            return new Long(l);
        case TCKind._tk_wchar:
            boolean wchar;
            try {
                CDRInputStream cin = (CDRInputStream)_stream;
                wchar = cin.streamConfig().getCapabilities().isEnabled(Capabilities.CORRECT_RMI_IIOP_INTEROP_BEHAVIOUR);
            } catch (ClassCastException ex) {
                wchar = true;
            }

            char input;
            if (!wchar) {
                input = _stream.read_char();
            } else {
                input = _stream.read_wchar();
            }
            return new Character(input);
        default:
            throw new java.io.IOException("Invalid type");

        }

    }

    /**
     * Only values registered by init or readArray can be found. An unknown offset raises MARSHAL
     * that names it.
     */
    final Object resolveIndirection(IndirectionException e) {
        Object obj = _indirectionTable.get(e.offset);
        if (obj == null) {
            throw new org.omg.CORBA.MARSHAL("Indirection not found [" + e.offset + "]");
        }
        return obj;
    }

    /**
     * Check the value returned by read_abstract_interface(): 
     * - if it's a value type, than return the value. 
     * - if it's an object reference, return an object reference
     *   of the right type (narrow).
     */
    private final Object toValueOrObjectRef(Object abstractInterface, Class clazz) {
        // A null result is returned as null. A CORBA object is narrowed to the expected class, and
        // a failed narrow becomes ClassCastException naming that class; any other value is
        // returned unchanged.
        if (abstractInterface == null) {
            return null;
        }
        // See if we received an object reference
        if (abstractInterface instanceof org.omg.CORBA.Object) {
            try {
                // Narrow to the expected class
                return javax.rmi.PortableRemoteObject.narrow(abstractInterface, clazz);
            } catch (Exception pex) {
                throw new java.lang.ClassCastException("Could not narrow to "
                                                + clazz.getName());
            }
        } else {
            // It's simple, return the object
            return abstractInterface;
        }
    }

    /**
     * Handles only aggregate kinds. IndirectionException is not caught here and propagates to
     * callers, which resolve it.
     */
    private final Object readField(ValueMember member)
        throws java.io.IOException, java.lang.ClassNotFoundException {
        if ((UtilImpl._logger != null) && 
            (UtilImpl._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {
            UtilImpl._logger.debug("In readField(ValueMember)");
        }
        TypeCode tc = member.type;
        try {
            switch (tc.kind().value()) {
            // aggregate types
            case TCKind._tk_objref: {
                Class clazz = RepIdFunctions.classFromRepId(member.id);
                return _stream.read_Object(clazz);
            }
            case TCKind._tk_value: {
                return _stream.read_value();
            }
            case TCKind._tk_abstract_interface: {
                return _stream.read_abstract_interface();
            }
            // A boxed wide string is read through its helper; any other box is read as a general
            // value.
            case TCKind._tk_value_box: {
                switch (tc.content_type().kind().value()) {
                case TCKind._tk_wstring: {
                    return WStringValueHelper.read(_stream);
                }
                default: {
                    return _stream.read_value();
                }
                }
            }
            // An alias of any is read with Util.readAny, and an alias of an object reference is
            // read as the class named by the member's repository id. Any other alias is a wide
            // string or a general value.
            case TCKind._tk_alias: {
                switch (tc.content_type().kind().value()) {
                case TCKind._tk_any: {
                    return Util.readAny(_stream);
                }
                case TCKind._tk_objref: {
                    Class clazz_ = RepIdFunctions.classFromRepId(member.id);
                    return _stream.read_Object(clazz_);
                }
                default: {
                    if (tc.content_type().kind().value() == TCKind._tk_wstring) {
                        return WStringValueHelper.read(_stream);
                    }
                    return _stream.read_value();
                }
                }
            }
            default: {
                throw new java.io.IOException("Invalid type");
            }
            }
        } catch (BadKind ex) {
            throw new java.io.IOException("Invalid type");
        }

    }

    /**
     * Same dispatch as the ValueMember variant, but object references use the local descriptor's
     * class.
     */
    private final Object readField(TypeCode tc, TypeDescriptor desc)
        throws java.io.IOException, java.lang.ClassNotFoundException {
        try {
            switch (tc.kind().value()) {
            // aggregate types
            case TCKind._tk_objref: {
                return _stream.read_Object(desc._clazz);
            }
            case TCKind._tk_value: {
                return _stream.read_value();
            }
            case TCKind._tk_abstract_interface: {
                return _stream.read_abstract_interface();
            }
            case TCKind._tk_value_box: {
                switch (tc.content_type().kind().value()) {
                case TCKind._tk_wstring: {
                    return WStringValueHelper.read(_stream);
                }
                default: {
                    return _stream.read_value();
                }
                }
            }
            case TCKind._tk_alias: {
                switch (tc.content_type().kind().value()) {
                case TCKind._tk_any: {
                    return Util.readAny(_stream);
                }
                case TCKind._tk_objref: {
                    return _stream.read_Object(desc._clazz);
                }
                default: {
                    if (tc.content_type().kind().value() == TCKind._tk_wstring) {
                        return WStringValueHelper.read(_stream);
                    }
                    return _stream.read_value();
                }
                }
            }
            default: {
                throw new java.io.IOException("Invalid type");
            }
            }
        } catch (BadKind ex) {
            throw new java.io.IOException("Invalid type");
        }

    }

    /**
     * Reads an array's length and elements into _instance; the descriptor must be marked as an
     * array.
     */
    final void readArray(int offset)
        throws java.io.InvalidClassException, 
                java.io.IOException, java.lang.ClassNotFoundException {

        if (!_desc._array) {
            throw new java.io.InvalidClassException(_desc._fullName
                    + " is not an array");
        }

        int length;
        // The length is unsigned on the wire. Values of 2^31 or more show up negative in a Java
        // int and are rejected; for example 0xFFFFFFFF reads as -1.
        length = _stream.read_ulong();
        if (length < 0) {
            throw new org.omg.CORBA.MARSHAL("Invalid array length [" + length + "]");
        }
        // On the broker's stream a length larger than available() is rejected before any
        // allocation. For example, a length of 1000000 with 100 octets left raises MARSHAL.
        if ((_stream instanceof com.mivotro.vbroker.CORBA.portable.InputStream)
                && (length > available())) {
            // every element occupies at least one octet of the stream
            throw new org.omg.CORBA.MARSHAL("Array length [" + length
                    + "] exceeds the remaining stream data");
        }

        try {
            // The array is sent as a sequence, so the element type is the
            // content type of the content type.
            TypeCode tc = _desc._typeCode.content_type().content_type();
            // Primitive element kinds are bulk-read into a new primitive array that is not put in
            // the indirection table.
            switch (tc.kind().value()) {
            case TCKind._tk_boolean:
                this._instance = new boolean[length];
                _stream.read_boolean_array((boolean[])_instance, 0, length);
                break;
            // wchar arrays follow the same capability check as single wchar fields.
            case TCKind._tk_wchar:
                boolean wchar;
                try {
                    CDRInputStream cin = (CDRInputStream)_stream;
                    wchar = cin.streamConfig().getCapabilities().isEnabled(Capabilities.CORRECT_RMI_IIOP_INTEROP_BEHAVIOUR);
                } catch (ClassCastException ex) {
                    wchar = true;
                }

                this._instance = new char[length];
                if (!wchar) {
                    _stream.read_char_array((char[])_instance, 0, length);
                } else {
                    _stream.read_wchar_array((char[])_instance, 0, length);
                }
                break;
            case TCKind._tk_char:
                this._instance = new char[length];
                _stream.read_char_array((char[])_instance, 0, length);
                break;
            case TCKind._tk_octet:
                this._instance = new byte[length];
                _stream.read_octet_array((byte[])_instance, 0, length);
                break;
            case TCKind._tk_double:
                this._instance = new double[length];
                _stream.read_double_array((double[])_instance, 0, length);
                break;
            case TCKind._tk_float:
                this._instance = new float[length];
                _stream.read_float_array((float[])_instance, 0, length);
                break;
            case TCKind._tk_short:
                this._instance = new short[length];
                _stream.read_short_array((short[])_instance, 0, length);
                break;
            case TCKind._tk_long:
                this._instance = new int[length];
                _stream.read_long_array((int[])_instance, 0, length);
                break;
            case TCKind._tk_longlong:
                this._instance = new long[length];
                _stream.read_longlong_array((long[])_instance, 0, length);
                break;
            // Object arrays are registered before their elements are read, so an element that
            // refers back to the array resolves to it.
            default:
                this._instance = (java.io.Serializable)Array.newInstance(_desc._componentType,
                        length);
                _indirectionTable.put(offset, this._instance);
                for (int i = 0; i < length; i++) {
                    Object o = null;
                    try {
                    // Each element is read with the component descriptor, and a back-reference is
                    // resolved in place.
                    o = readField(tc, _desc._componentDesc);
                } catch (IndirectionException e) {
                    o = resolveIndirection(e);
                }
                    Array.set(_instance, i, o);
                }
                break;
            }
        } catch (BadKind ex) {
            // This should never happen
            throw new IOException("Invalid type");
        }
    }

    final float readFloat() throws java.io.IOException {
        try {
            return _stream.read_float();
        } catch (org.omg.CORBA.MARSHAL ex) {
            throw new java.io.IOException(ex.getMessage());
        }

    }

    /**
     * Reads exactly buffer.length octets.
     */
    final void readFully(byte[] buffer) throws java.io.IOException {
        try {
            _stream.read_octet_array(buffer, 0, buffer.length);
        } catch (org.omg.CORBA.MARSHAL ex) {
            throw new java.io.IOException(ex.getMessage());
        }

    }

    final void readFully(byte[] buffer, int offset, int length)
            throws java.io.IOException {
        try {
            // The count is clamped to the room after offset. For example, a 10-byte buffer with
            // offset 6 and length 8 reads 4 octets.
            _stream.read_octet_array(buffer, offset, (buffer.length - offset < length ? buffer.length - offset
                    : length));
        } catch (org.omg.CORBA.MARSHAL ex) {
            throw new java.io.IOException(ex.getMessage());
        }
    }

    /**
     * readInt maps to a CORBA long (32 bits); readLong below maps to a CORBA long long (64 bits).
     */
    final int readInt() throws java.io.IOException {
        try {
            return _stream.read_long();
        } catch (org.omg.CORBA.MARSHAL ex) {
            throw new java.io.IOException(ex.getMessage());
        }

    }

    /**
     * Reads narrow characters until a newline, carriage return or NUL. The terminator is consumed
     * but not returned, so for "\r\n" the next call starts at the newline and returns an empty
     * string. MARSHAL is not translated here.
     */
    final String readLine() throws java.io.IOException {
        StringBuffer buffer = new StringBuffer();

        char curr = _stream.read_char();
        while (curr != '\n' && curr != '\r' && curr != '\0') {
            buffer.append(curr);
            curr = _stream.read_char();
        }

        return buffer.toString();
    }

    final long readLong() throws java.io.IOException {
        try {
            return _stream.read_longlong();
        } catch (org.omg.CORBA.MARSHAL ex) {
            throw new java.io.IOException(ex.getMessage());
        }

    }

    /**
     * Objects are read as abstract interfaces; a back-reference resolves through the indirection
     * table.
     */
    final Object readObject() 
        throws java.io.OptionalDataException,
                java.lang.ClassNotFoundException, java.io.IOException {
        Object obj = null;
        try {
            obj = _stream.read_abstract_interface();
        } catch (IndirectionException e) {
            obj = resolveIndirection(e);
        }
        return obj;
    }

    final short readShort() throws java.io.IOException {
        try {
            return _stream.read_short();
        } catch (org.omg.CORBA.MARSHAL ex) {
            throw new java.io.IOException(ex.getMessage());
        }

    }

    /**
     * Does nothing: there is no stream header to read.
     */
    final void readStreamHeader() 
        throws java.io.IOException, java.io.StreamCorruptedException {
    }

    /**
     * Strings are read as CORBA wide strings, not in the modified UTF-8 form that
     * ObjectInputStream uses.
     */
    final String readUTF() throws java.io.IOException {
        try {
            return _stream.read_wstring();
        } catch (org.omg.CORBA.MARSHAL ex) {
            if ((UtilImpl._logger != null) && 
                (UtilImpl._logger.isLoggingAllowed(VBLogLevel.ERR))) {
                UtilImpl._logger.err(null, "FieldReader.readUTF", null, ex);
            }
            throw new java.io.IOException(ex.getMessage());
        }

    }

    final int readUnsignedByte() throws java.io.IOException {
        try {
            return _stream.read_octet() & 0xFF;
        } catch (org.omg.CORBA.MARSHAL ex) {
            throw new java.io.IOException(ex.getMessage());
        }

    }

    /**
     * The mask keeps the result in 0..65535; a stored -1 returns 65535.
     */
    final int readUnsignedShort() throws java.io.IOException {
        try {
            return _stream.read_ushort() & 0xFFFF;
        } catch (org.omg.CORBA.MARSHAL ex) {
            throw new java.io.IOException(ex.getMessage());
        }

    }

    /**
     * Reads an object reference without narrowing it to any type.
     */
    final Object readIOR() throws java.io.IOException {
        try {
            return _stream.read_Object();
        } catch (org.omg.CORBA.MARSHAL ex) {
            throw new java.io.IOException(ex.getMessage());
        }
    }

    /**
     * Validation callbacks are accepted and then ignored.
     */
    final synchronized void registerValidation(
        java.io.ObjectInputValidation obj,
        int prio) throws NotActiveException,
            java.io.InvalidObjectException {
    }

    /**
     * The ObjectStreamClass argument is ignored. The class comes from a ClassDesc value in the
     * stream, and a null ClassDesc yields null.
     */
    final Class resolveClass(java.io.ObjectStreamClass desc)
        throws java.io.IOException, java.lang.ClassNotFoundException {

        if ((UtilImpl._logger != null) && 
            (UtilImpl._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {
            UtilImpl._logger.debug("resolveClass");
        }

        Class result = null;
        try {
            ClassDesc serialClazz = (ClassDesc)_stream.read_value();
            if (serialClazz != null) {
                // The class is loaded from the repository id and codebase stored in the ClassDesc.
                result = getClass(serialClazz);
                if ((UtilImpl._logger != null) && 
                    (UtilImpl._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {
                    UtilImpl._logger.debug(result.getName());
                }
            }

        } catch (org.omg.CORBA.MARSHAL ex) {
            if ((UtilImpl._logger != null) && 
                (UtilImpl._logger.isLoggingAllowed(VBLogLevel.ERR))) {
                UtilImpl._logger.err(null, "FieldReader.resolveClass", null, ex);
            }
            throw new java.io.IOException(ex.getMessage());
        }
        return result;
    }

    /**
     * Applies the readResolve method that the class's descriptor records and returns obj unchanged
     * when there is none. A static method receives obj as its argument; otherwise it is called on
     * obj.
     */
    final static Object resolveObject(Object obj) throws java.io.IOException {
        try {
            TypeDescriptor desc = TypeDescriptor.get(obj.getClass(), true);
            if (desc._readResolve == null) {
                return obj;
            } else {
                // Reflection and marshaling failures are logged and rethrown as IOException with
                // the cause's message.
                return desc._staticReadResolve
                        ? desc._readResolve.invoke(null, obj)
                        : desc._readResolve.invoke(obj);
            }
        } catch (org.omg.CORBA.MARSHAL ex) {
            if ((UtilImpl._logger != null) && 
                (UtilImpl._logger.isLoggingAllowed(VBLogLevel.ERR))) {
                UtilImpl._logger.err(null, "FieldReader.resolveObject: Marshal exception", null, ex);
            }
            throw new java.io.IOException(ex.getMessage());
        } catch (java.lang.reflect.InvocationTargetException ex) {
            if ((UtilImpl._logger != null) && 
                (UtilImpl._logger.isLoggingAllowed(VBLogLevel.ERR))) {
                UtilImpl._logger.err(null, "FieldReader.resolveObject: Invocation target exception", null, ex);
            }
            throw new java.io.IOException(ex.getMessage());
        } catch (java.lang.IllegalAccessException ex) {
            if ((UtilImpl._logger != null) && 
                (UtilImpl._logger.isLoggingAllowed(VBLogLevel.ERR))) {
                UtilImpl._logger.err(null, "FieldReader.resolveObject: Illegal access exception", null, ex);
            }
            throw new java.io.IOException(ex.getMessage());
        }

    }

    /**
     * Allocates count bytes and reads into them, so it always skips exactly count octets or fails.
     * A stream error becomes EOFException.
     */
    final int skipBytes(int count) throws java.io.IOException {
        try {
            byte junk[] = new byte[count];
            _stream.read_octet_array(junk, 0, count);
            return count;
        } catch (org.omg.CORBA.MARSHAL ex) {
            throw new java.io.EOFException();
        }

    }

    /**
     * Loads the class described by the repository id and codebase of the
     * given ClassDesc.
     */
    public static final Class getClass(ClassDesc classDesc) throws ClassNotFoundException {
        // The reflective handles for ClassDesc must be set up before its repository id and
        // codebase fields can be read.
        UtilImpl.initClassDesc();
        String repId = (String)_fieldAccess.getObject(UtilImpl._classDesc, classDesc, UtilImpl._repid);
        String codebase = (String)_fieldAccess.getObject(UtilImpl._classDesc, classDesc, UtilImpl._codebase);
        // The codebase sent in the ClassDesc is passed along as the location to load the class
        // from.
        return Util.loadClass(RepIdFunctions.fromRepId(repId), codebase, null);
    }

    /**
     * GetField view of the field values read into _data.
     */

    final class GetFieldImpl extends java.io.ObjectInputStream.GetField {

        // -1 means the field doesn't exist
        int getFieldIndex(String s) {
            // Looks up the field's index in the descriptor's name map and returns -1 for a name
            // the class lacks.
            Integer i = (Integer) _desc._fieldList.get(s);
            return i != null ? i.intValue() : -1;
        }

        /**
         * Returns null for an unknown index or an empty slot. A field of another type raises
         * IllegalArgumentException unless the descriptor has serialPersistentFields.
         */
        FieldDescriptor checkField(int i, Class targetT) 
            throws IllegalArgumentException {

            if (i == -1) {
                return null;
            }
            FieldDescriptor theField = _desc._fields[i];
            if (theField == null) {
                return null;
            }
            // With serialPersistentFields declared the type check is skipped, so the cast in get
            // decides.
            if ((targetT != null) && (theField._class != targetT)
                    && (!_desc._hasSerialPF)) {
                throw new IllegalArgumentException(
                        "field type incorrect[" + theField._name + "]");

            }
            return theField;
        }

        /**
         * Returns the ObjectStreamClass recorded in the descriptor.
         */
        public ObjectStreamClass getObjectStreamClass() {
            return _desc._oclazz;
        }

        /**
         * Reports true only for names the local class does not have; a known field counts as not
         * defaulted even if the sender omitted it.
         */
        public boolean defaulted(String name) 
            throws IOException, IllegalArgumentException {
            // checkField returns null for fields that don't exist
            return checkField(getFieldIndex(name), null) == null;

        }

        /**
         * Each primitive get returns defValue for an unknown name, otherwise unboxes _data at the
         * field's index. That slot must hold the matching wrapper, or the cast fails.
         */
        public boolean get(String name, boolean defValue)
            throws IOException, IllegalArgumentException {
            int i = getFieldIndex(name);
            if (checkField(i, Boolean.TYPE) == null) {
                return defValue;
            }
            return ((Boolean)_data[i]).booleanValue();
        }

        public char get(String name, char defValue) 
            throws IOException, IllegalArgumentException {
            int i = getFieldIndex(name);
            if (checkField(i, Character.TYPE) == null) {
                return defValue;
            }
            return ((Character)_data[i]).charValue();
        }

        public byte get(String name, byte defValue)
            throws IOException, IllegalArgumentException {
            int i = getFieldIndex(name);
            if (checkField(i, Byte.TYPE) == null) {
                return defValue;
            }
            return ((Byte)_data[i]).byteValue();

        }

        public short get(String name, short defValue) 
            throws IOException, IllegalArgumentException {
            int i = getFieldIndex(name);
            if (checkField(i, Short.TYPE) == null) {
                return defValue;
            }
            return ((Short)_data[i]).shortValue();
        }

        public int get(String name, int defValue) 
            throws IOException, IllegalArgumentException {
            int i = getFieldIndex(name);
            if (checkField(i, Integer.TYPE) == null) {
                return defValue;
            }
            return ((Integer)_data[i]).intValue();
        }

        public long get(String name, long defValue) 
            throws IOException, IllegalArgumentException {
            int i = getFieldIndex(name);
            if (checkField(i, Long.TYPE) == null) {
                return defValue;
            }
            return ((Long)_data[i]).longValue();
        }

        public float get(String name, float defValue)
            throws IOException, IllegalArgumentException {
            int i = getFieldIndex(name);
            if (checkField(i, Float.TYPE) == null) {
                return defValue;
            }
            return ((Float)_data[i]).floatValue();

        }

        public double get(String name, double defValue) 
            throws IOException, IllegalArgumentException {
            int i = getFieldIndex(name);
            if (checkField(i, Double.TYPE) == null) {
                return defValue;
            }
            return ((Double)_data[i]).doubleValue();
        }

        /**
         * When defValue is null and the name is known, the type check is skipped and the stored
         * value is returned. Otherwise checkField against Object.class chooses between defValue
         * and _data.
         */
        public Object get(String name, Object defValue)
            throws IOException, IllegalArgumentException {
            int i = getFieldIndex(name);
            if (((defValue != null) || (i == -1)) && (checkField(i, Object.class) == null)) {
                return defValue;
            }
            return _data[i];

        }
    }
}
