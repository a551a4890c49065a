/*
 * Puts the state of one RMI-IIOP value at a time onto a CORBA_2_3 OutputStream. init stores the
 * descriptor, value and stream and writes enums, strings and arrays whole; other values go on
 * through callWriteExternal, callWriteObject or writeFields. The methods after the marker comment
 * take the ObjectOutputStream calls of user code, through the stream Java2Factory builds from this
 * writer. callWriteObject sets _headerPending, and the first write, defaultWriteObject or
 * writeFields clears it and emits the custom header boolean.
 */
package com.mivotro.vbroker.rmi.CORBA;

import com.mivotro.vbroker.orb.CDROutputStream;
import com.mivotro.vbroker.orb.Capabilities;
import com.mivotro.vbroker.util.FieldDescriptor;
import com.mivotro.vbroker.util.TypeDescriptor;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.IOException;
import java.io.NotActiveException;
import java.io.Serializable;
import java.lang.reflect.Array;

import javax.rmi.CORBA.ClassDesc;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.WStringValueHelper;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * Writes the state of RMI-IIOP values to a CORBA output stream. It is the mirror of FieldReader:
 * every value, field and custom header is written in the form that FieldReader reads.
 */
public final class FieldWriter implements CustomFormat {

    /** The stream the values are written to. */
    OutputStream _stream;

    /**
     * The descriptor of the value being written; its flags, field table, field-name index and type
     * code drive every branch below.
     */
    TypeDescriptor _desc;

    /**
     * The value itself; for an array, this is the array object that writeArray reads with
     * java.lang.reflect.Array.
     */
    Serializable _instance;

    /** True while the boolean of a writeObject class's custom header is still to be written. */
    private boolean _headerPending = false;
    /**
     * Made by putFields with one slot per entry of _desc._fields and cleared by writeFields, so
     * null here means writeFields reads the instance's own fields.
     */
    private Object[] _putData = null; // the values of putFields, by field index

    /**
     * Shared by every writer: the factory lends the ObjectOutputStream given to user code, and the
     * accessor reads fields and runs writeObject.
     */
    private static Java2Factory _factory = Java2Factory.getFactory();
    private static FieldAccess _fieldAccess = Java2FieldAccess.singleton;

    /** Clears the writer for reuse by the pool. */
    final void release() {
        // Dropping the references frees the last stream and value. Resetting the flag and the put
        // data keeps an unfinished writeObject from affecting the next value.
        _stream = null;
        _desc = null;
        _instance = null;
        _headerPending = false;
        _putData = null;
    }

    /**
     * Starts writing obj. An enum, a string or an array is written whole here; other values are
     * written by callWriteExternal, callWriteObject or writeFields.
     */
    public final void init(TypeDescriptor desc, Object obj, OutputStream out) throws IOException {
        _desc = desc;
        _instance = (Serializable) obj;
        _stream = out;

        // Enum is tested first, so it wins over the string and array flags. The constant's name is
        // written as a boxed wstring value, while a String below goes as a bare wstring.
        if (_desc._enum) {
            WStringValueHelper.write(_stream, Java2FieldAccess.getEnumName(_instance));
        } else if (_desc._string) {
            _stream.write_wstring((String) obj);
        } else if (_desc._array) {
            writeArray();
        }
    }

    /**
     * Only the version octet comes before the external data; _headerPending stays false, so no
     * defaultWriteObject boolean is ever written for an Externalizable value.
     */
    final void callWriteExternal() throws IOException {
        _stream.write_octet((byte) 1); // custom format version
        java.io.ObjectOutputStream out = _factory.getOutputStream(this);
        try {
            ((java.io.Externalizable) _instance).writeExternal(out);
        } finally {
            returnStream(out);
        }
    }

    final void callWriteObject() throws IOException {
        _stream.write_octet((byte) 1); // custom format version
        // The flag is set after the version octet and before user code runs, so the first write,
        // defaultWriteObject or writeFields call decides the boolean.
        _headerPending = true;
        java.io.ObjectOutputStream out = _factory.getOutputStream(this);
        try {
            _fieldAccess.doWriteObject(out, _desc, _instance);
            // writeObject wrote nothing at all
            header(false);
        } finally {
            returnStream(out);
        }
    }

    private void returnStream(java.io.ObjectOutputStream out) {
        try {
            // The cast to this package's ObjectOutputStream is inside the try as well, so a
            // failure there is only logged at debug level and does not replace an exception from
            // the write.
            _factory.returnObjectOutputStream((ObjectOutputStream) out);
        } catch (Exception ex) {
            if ((UtilImpl._logger != null) && (UtilImpl._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {
                UtilImpl._logger.debug("FieldWriter.returnStream", ex);
            }
        }
    }

    /**
     * Writes the boolean of the custom header the first time writeObject writes anything: true
     * when that is defaultWriteObject (or writeFields), false otherwise.
     */
    private void header(boolean calledDWO) {
        // Only the first call after callWriteObject writes anything; later calls, and calls made
        // outside writeObject, find the flag false and do nothing.
        if (_headerPending) {
            _headerPending = false;
            _stream.write_boolean(calledDWO);
        }
    }

    final void defaultWriteObject() throws IOException {
        // For example, writeObject calls writeInt, which emits false and clears the flag, and then
        // calls defaultWriteObject; for a _custom descriptor the test is now true and
        // NotActiveException is thrown. When _custom is false, this test never throws.
        if (!_headerPending && _desc._custom) {
            throw new NotActiveException("defaultWriteObject not called first in writeObject");
        }
        header(true);
        privateWriteFields();
    }

    /**
     * Writes the fields of the value: those given to putFields when writeObject used them,
     * otherwise the instance's own.
     */
    final void writeFields() throws IOException {
        // header(true) comes first, so both PutField.write and a direct writeFields call mark the
        // custom data as starting with default fields.
        header(true);
        if (_putData != null) {
            // Values follow _desc._fields order, as FieldReader reads them. A field that put never
            // set stays null, which writeField turns into 0, false or '\0' for primitives.
            for (int i = 0; i < _desc._fields.length; i++) {
                writeField(_desc._fields[i], _putData[i]);
            }
            _putData = null;
        } else {
            privateWriteFields();
        }
    }

    private void privateWriteFields() throws IOException {
        for (int i = 0; i < _desc._fields.length; i++) {
            FieldDescriptor field = _desc._fields[i];
            Object value;
            // Each primitive is read with its typed getter and boxed, so this path shares
            // writeField with the putFields path. For example, a tk_long field is read by
            // getInteger and boxed as Integer.
            switch (field._type.kind().value()) {
            case TCKind._tk_short:
                value = new Short(_fieldAccess.getShort(_desc, _instance, field));
                break;
            case TCKind._tk_long:
                value = new Integer(_fieldAccess.getInteger(_desc, _instance, field));
                break;
            case TCKind._tk_float:
                value = new Float(_fieldAccess.getFloat(_desc, _instance, field));
                break;
            case TCKind._tk_double:
                value = new Double(_fieldAccess.getDouble(_desc, _instance, field));
                break;
            case TCKind._tk_boolean:
                value = Boolean.valueOf(_fieldAccess.getBoolean(_desc, _instance, field));
                break;
            case TCKind._tk_char:
            case TCKind._tk_wchar:
                value = new Character(_fieldAccess.getChar(_desc, _instance, field));
                break;
            case TCKind._tk_octet:
                value = new Byte(_fieldAccess.getByte(_desc, _instance, field));
                break;
            case TCKind._tk_longlong:
                value = new Long(_fieldAccess.getLong(_desc, _instance, field));
                break;
            default:
                value = _fieldAccess.getObject(_desc, _instance, field);
            }
            writeField(field, value);
        }
    }

    /** Writes one field's value by its type, as FieldReader reads it. */
    private void writeField(FieldDescriptor field, Object value) throws IOException {
        TypeCode tc = field._type;
        // Each primitive case casts to the wrapper that privateWriteFields and PutFieldImpl.put
        // create for that kind; for example, put(name, 5) stores an Integer, which the tk_long
        // case unboxes.
        switch (tc.kind().value()) {
        case TCKind._tk_objref:
            Util.writeRemoteObject(_stream, value);
            break;
        case TCKind._tk_alias:
        case TCKind._tk_value_box:
            writeObjectField(tc, value);
            break;
        case TCKind._tk_value:
            _stream.write_value((Serializable) value);
            break;
        case TCKind._tk_abstract_interface:
            Util.writeAbstractObject(_stream, value);
            break;
        case TCKind._tk_short:
            // A null primitive value, such as a field that put left unset, is written as zero.
            _stream.write_short(value == null ? 0 : ((Short) value).shortValue());
            break;
        case TCKind._tk_long:
            _stream.write_long(value == null ? 0 : ((Integer) value).intValue());
            break;
        case TCKind._tk_float:
            _stream.write_float(value == null ? 0 : ((Float) value).floatValue());
            break;
        case TCKind._tk_double:
            _stream.write_double(value == null ? 0 : ((Double) value).doubleValue());
            break;
        case TCKind._tk_boolean:
            _stream.write_boolean(value != null && ((Boolean) value).booleanValue());
            break;
        case TCKind._tk_char:
            _stream.write_char(value == null ? '\0' : ((Character) value).charValue());
            break;
        case TCKind._tk_octet:
            _stream.write_octet(value == null ? 0 : ((Byte) value).byteValue());
            break;
        case TCKind._tk_longlong:
            _stream.write_longlong(value == null ? 0 : ((Long) value).longValue());
            break;
        case TCKind._tk_wchar:
            writeWchar(value == null ? '\0' : ((Character) value).charValue());
            break;
        default:
            throw new IOException("Invalid type");
        }
    }

    /** A wchar goes as a char when the peer does not take wide characters in values. */
    private boolean wcharEnabled() {
        try {
            // Asks the stream's capabilities whether correct RMI-IIOP interop behaviour is on. A
            // stream that is not a CDROutputStream cannot be asked, so the ClassCastException
            // branch keeps wchar.
            return ((CDROutputStream) _stream).streamConfig().getCapabilities().isEnabled(Capabilities.CORRECT_RMI_IIOP_INTEROP_BEHAVIOUR);
        } catch (ClassCastException ex) {
            return true;
        }
    }

    private void writeWchar(char c) {
        if (wcharEnabled()) {
            _stream.write_wchar(c);
        } else {
            _stream.write_char(c);
        }
    }

    /** A boxed or aliased field: the mirror of FieldReader.readField. */
    private void writeObjectField(TypeCode tc, Object value) throws IOException {
        try {
            // content_type gives the aliased type of an alias or the boxed type of a value box;
            // for example, a wstring content goes through WStringValueHelper as a boxed string
            // value.
            int content = tc.content_type().kind().value();
            if (content == TCKind._tk_wstring) {
                WStringValueHelper.write(_stream, (String) value);
            } else if (tc.kind().value() == TCKind._tk_alias && content == TCKind._tk_any) {
                Util.writeAny(_stream, value);
            } else if (tc.kind().value() == TCKind._tk_alias && content == TCKind._tk_objref) {
                Util.writeRemoteObject(_stream, value);
            } else {
                _stream.write_value((Serializable) value);
            }
        } catch (BadKind ex) {
            // content_type throws BadKind for a kind that has no content type, which is reported
            // as the same IOException as an unknown kind.
            throw new IOException("Invalid type");
        }
    }

    /** An array: its length, then its elements (primitive arrays as one block). */
    final void writeArray() throws IOException {
        int length = Array.getLength(_instance);
        // The length goes first even when it is zero, so an empty array is written as this ulong
        // alone.
        _stream.write_ulong(length);
        try {
            // Two content_type steps reach the element type. For example, for int[] the element
            // kind is tk_long and the whole array goes in one write_long_array.
            TypeCode tc = _desc._typeCode.content_type().content_type();
            switch (tc.kind().value()) {
            case TCKind._tk_boolean:
                _stream.write_boolean_array((boolean[]) _instance, 0, length);
                break;
            case TCKind._tk_wchar:
                if (wcharEnabled()) {
                    _stream.write_wchar_array((char[]) _instance, 0, length);
                } else {
                    _stream.write_char_array((char[]) _instance, 0, length);
                }
                break;
            case TCKind._tk_char:
                _stream.write_char_array((char[]) _instance, 0, length);
                break;
            case TCKind._tk_octet:
                _stream.write_octet_array((byte[]) _instance, 0, length);
                break;
            case TCKind._tk_double:
                _stream.write_double_array((double[]) _instance, 0, length);
                break;
            case TCKind._tk_float:
                _stream.write_float_array((float[]) _instance, 0, length);
                break;
            case TCKind._tk_short:
                _stream.write_short_array((short[]) _instance, 0, length);
                break;
            case TCKind._tk_long:
                _stream.write_long_array((int[]) _instance, 0, length);
                break;
            case TCKind._tk_longlong:
                _stream.write_longlong_array((long[]) _instance, 0, length);
                break;
            case TCKind._tk_objref:
                // Elements that are not primitive go one at a time through the same Util or stream
                // call that writeField uses for a single field of that kind.
                for (int i = 0; i < length; i++) {
                    Util.writeRemoteObject(_stream, Array.get(_instance, i));
                }
                break;
            case TCKind._tk_value:
                for (int i = 0; i < length; i++) {
                    _stream.write_value((Serializable) Array.get(_instance, i));
                }
                break;
            case TCKind._tk_abstract_interface:
                for (int i = 0; i < length; i++) {
                    Util.writeAbstractObject(_stream, Array.get(_instance, i));
                }
                break;
            default:
                for (int i = 0; i < length; i++) {
                    writeObjectField(tc, Array.get(_instance, i));
                }
            }
        } catch (BadKind ex) {
            throw new IOException("Invalid type");
        }
    }

    // --- the java.io.ObjectOutputStream calls of writeObject and writeExternal ---

    final void annotateClass(Class cl) throws IOException {
    }

    /**
     * This is a no-op, like drain and flush below: writes go straight to the CORBA stream, so
     * nothing is held here.
     */
    final void close() throws IOException {
    }

    final void drain() throws IOException {
    }

    final boolean enableReplaceObject(boolean enable) {
        return false;
    }

    final void flush() throws IOException {
    }

    final java.io.ObjectOutputStream.PutField putFields() throws IOException {
        // A second putFields call before writeFields keeps the same array, so earlier puts
        // survive; every call returns a new PutFieldImpl over that array.
        if (_putData == null) {
            _putData = new Object[_desc._fields.length];
        }
        return new PutFieldImpl();
    }

    /** ObjectOutputStream.reset: there is no per-stream object table to discard. */
    final void reset() throws IOException {
    }

    final void useProtocolVersion(int version) throws IOException {
    }

    final void write(int data) throws IOException {
        // Every data write starts with header(false), so custom data written before any default
        // fields is preceded by the boolean false.
        header(false);
        _stream.write_octet((byte) data);
    }

    final void write(byte[] buf) throws IOException {
        write(buf, 0, buf.length);
    }

    final void write(byte[] buf, int off, int len) throws IOException {
        header(false);
        _stream.write_octet_array(buf, off, len);
    }

    final void writeBoolean(boolean data) throws IOException {
        header(false);
        _stream.write_boolean(data);
    }

    final void writeByte(int data) throws IOException {
        header(false);
        _stream.write_octet((byte) data);
    }

    final void writeBytes(String data) throws IOException {
        header(false);
        // Only the low eight bits of each char are kept, as DataOutput.writeBytes specifies.
        for (int i = 0; i < data.length(); i++) {
            _stream.write_octet((byte) data.charAt(i));
        }
    }

    final void writeChar(int data) throws IOException {
        header(false);
        _stream.write_wchar((char) data);
    }

    final void writeChars(String data) throws IOException {
        header(false);
        for (int i = 0; i < data.length(); i++) {
            _stream.write_wchar(data.charAt(i));
        }
    }

    final void writeDouble(double data) throws IOException {
        header(false);
        _stream.write_double(data);
    }

    final void writeFloat(float data) throws IOException {
        header(false);
        _stream.write_float(data);
    }

    final void writeInt(int data) throws IOException {
        header(false);
        _stream.write_long(data);
    }

    final void writeLong(long data) throws IOException {
        header(false);
        _stream.write_longlong(data);
    }

    final void writeObject(Object data) throws IOException {
        header(false);
        // The object is written as an abstract interface, so either a remote reference or a value
        // may be given.
        Util.writeAbstractObject(_stream, data);
    }

    final void writeShort(int data) throws IOException {
        header(false);
        _stream.write_short((short) data);
    }

    final void writeStreamHeader() throws IOException {
    }

    final void writeUTF(String str) throws IOException {
        header(false);
        _stream.write_wstring(str);
    }

    final void writeIOR(Object data) throws IOException {
        header(false);
        _stream.write_Object((org.omg.CORBA.Object) data);
    }

    /** The object that writeReplace puts in obj's place, or obj itself. */
    final static Object replaceObject(Object obj) throws IOException {
        try {
            // A class whose descriptor has no writeReplace comes back unchanged. A static
            // writeReplace receives obj as its argument, and an instance one is called on obj.
            TypeDescriptor desc = TypeDescriptor.get(obj.getClass(), true);
            if (desc._writeReplace == null) {
                return obj;
            }
            return desc._staticWriteReplace
                    ? desc._writeReplace.invoke(null, obj)
                    : desc._writeReplace.invoke(obj);
        } catch (java.lang.reflect.InvocationTargetException ex) {
            throw new IOException(ex.getTargetException().toString());
        } catch (IllegalAccessException ex) {
            throw new IOException(ex.getMessage());
        }
    }

    /** The ClassDesc that a Class is written as: its repository id and codebase. */
    public static final ClassDesc getClassDesc(Class clazz) {
        // One ClassDesc per Class is cached in UtilImpl's map. A new one gets its repository id
        // and codebase fields through the accessor, using UtilImpl's descriptors.
        ClassDesc desc = (ClassDesc) UtilImpl.getClassToClassDescMap().get(clazz);
        if (desc == null) {
            desc = new ClassDesc();
            _fieldAccess.setObject(UtilImpl._classDesc, desc, UtilImpl._repid,
                                   Util.createValueHandler().getRMIRepositoryID(clazz));
            _fieldAccess.setObject(UtilImpl._classDesc, desc, UtilImpl._codebase,
                                   Util.getCodebase(clazz));
            synchronized (UtilImpl.class) {
                UtilImpl.getClassToClassDescMap().put(clazz, desc);
            }
        }
        return desc;
    }

    /**
     * The PutField of writeObject: it keeps the values by field index until writeFields writes
     * them.
     */
    final class PutFieldImpl extends java.io.ObjectOutputStream.PutField {

        private void set(String name, Object value) {
            // The index comes from _desc._fieldList; an unknown name throws
            // IllegalArgumentException, as PutField.put does for a name that is not a field.
            Integer i = (Integer) _desc._fieldList.get(name);
            if (i == null) {
                throw new IllegalArgumentException("no such field " + name);
            }
            _putData[i.intValue()] = value;
        }

        /**
         * Each put boxes its value to the wrapper that writeField casts to for the field's kind,
         * so the overload used must match the field's type.
         */
        public void put(String name, boolean value) { set(name, Boolean.valueOf(value)); }
        public void put(String name, byte value) { set(name, new Byte(value)); }
        public void put(String name, char value) { set(name, new Character(value)); }
        public void put(String name, short value) { set(name, new Short(value)); }
        public void put(String name, int value) { set(name, new Integer(value)); }
        public void put(String name, long value) { set(name, new Long(value)); }
        public void put(String name, float value) { set(name, new Float(value)); }
        public void put(String name, double value) { set(name, new Double(value)); }
        public void put(String name, Object value) { set(name, value); }

        public void write(java.io.ObjectOutput out) throws IOException {
            writeFields();
        }
    }
}
