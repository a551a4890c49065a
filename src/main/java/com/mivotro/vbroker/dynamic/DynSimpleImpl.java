/*
 * Holds the value of a DynAny whose type has no components, such as a primitive, string, Any,
 * TypeCode or object reference, in one of two fields: numeric, character, boolean and enum values
 * go into the long _number, with floats and doubles kept as their raw bit patterns, while strings,
 * Anys, TypeCodes, references, values and DynAnys go into _object. The constructor picks a
 * starting value by type kind. Most insert methods check that the object is not destroyed and that
 * its unaliased kind matches before storing, and the matching get methods repeat that check before
 * converting the field back. Having no components, it reports a count of zero and its cursor never
 * moves.
 */
package com.mivotro.vbroker.dynamic;

import com.mivotro.vbroker.CORBA.TCKind;

import java.io.Serializable;

import org.omg.CORBA.Any;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.DynamicAny.DynAny;
import org.omg.DynamicAny.DynAnyPackage.InvalidValue;
import org.omg.DynamicAny.DynAnyPackage.TypeMismatch;

/* package */
abstract class DynSimpleImpl extends DynAnyImpl {

    /* package */
    DynSimpleImpl(ORB orb, TypeCode type) {
        super(orb, type);
        // The switch reads the kind of the TypeCode as passed: numeric, boolean, character and
        // enum kinds start at zero, Any starts empty, TypeCode starts as the tk_null TypeCode,
        // references start null and strings start empty; any kind not listed ends in INTERNAL.
        switch (type.kind().value()) {
            case TCKind._tk_null:
            case TCKind._tk_void:
                break;
            case TCKind._tk_short:
            case TCKind._tk_long:
            case TCKind._tk_ushort:
            case TCKind._tk_ulong:
            case TCKind._tk_float:
            case TCKind._tk_double:
            case TCKind._tk_boolean:
            case TCKind._tk_char:
            case TCKind._tk_octet:
            case TCKind._tk_enum:
            case TCKind._tk_longlong:
            case TCKind._tk_ulonglong:
            case TCKind._tk_wchar:
                // Zero is also the bit pattern of 0.0f and 0.0, so float and double members start
                // at zero too.
                _number = 0L;
                break;
            case TCKind._tk_any:
                _object = _orb.create_any();
                break;
            case TCKind._tk_TypeCode:
                _object = _orb.get_primitive_tc(TCKind.tk_null);
                break;
            case TCKind._tk_objref:
            case TCKind._tk_local_interface:
                _object = null;
                break;
            case TCKind._tk_string:
            case TCKind._tk_wstring:
                _object = "";
                break;
            default:
                throw new INTERNAL("Can't handle " + type);
        }
    }

    /**
     * Destruction is tested before the kind, so a destroyed object reports OBJECT_NOT_EXIST even
     * when the kind is also wrong; the comparison uses the unaliased type.
     */
    private void checkSameKind(org.omg.CORBA.TCKind kind) throws TypeMismatch {
        if (_destroyed) throw new OBJECT_NOT_EXIST();
        if (unaliasedType().kind() != kind) throw new TypeMismatch();
    }

    /**
     * A bound of zero means the string is unbounded; otherwise a value longer than the bound, for
     * example 6 characters against a bound of 5, is rejected, and BadKind from length() is also
     * reported as InvalidValue.
     */
    private void checkStringBounds(String value) throws InvalidValue {
        try {
            int bound = unaliasedType().length();
            if (bound != 0 && value.length() > bound) throw new InvalidValue();
        } catch (BadKind e) {
            throw new InvalidValue();
        }
    }

    public void insert_boolean(boolean b) throws TypeMismatch, InvalidValue {
        checkSameKind(TCKind.tk_boolean);
        // Booleans are kept as 1 or 0; get_boolean treats any nonzero value as true.
        _number = b ? 1 : 0;
    }

    public void insert_octet(byte o) throws TypeMismatch, InvalidValue {
        checkSameKind(TCKind.tk_octet);
        _number = o;
    }

    public void insert_char(char c) throws TypeMismatch, InvalidValue {
        checkSameKind(TCKind.tk_char);
        _number = c;
    }

    public void insert_short(short s) throws TypeMismatch, InvalidValue {
        checkSameKind(TCKind.tk_short);
        _number = s;
    }

    public void insert_ushort(short us) throws TypeMismatch, InvalidValue {
        checkSameKind(TCKind.tk_ushort);
        // The short is sign-extended, so an unsigned 65535 passed as -1 is stored as -1L, and
        // get_ushort casts it back to the same -1 short.
        _number = us;
    }

    public void insert_long(int i) throws TypeMismatch, InvalidValue {
        checkSameKind(TCKind.tk_long);
        _number = i;
    }

    public void insert_ulong(int ul) throws TypeMismatch, InvalidValue {
        checkSameKind(TCKind.tk_ulong);
        _number = ul;
    }

    public void insert_float(float f) throws TypeMismatch, InvalidValue {
        checkSameKind(TCKind.tk_float);
        // The float's bits are stored rather than its numeric value, so get_float restores it
        // exactly, including fractions and NaN payloads.
        _number = Float.floatToIntBits(f);
    }

    public void insert_double(double d) throws TypeMismatch, InvalidValue {
        checkSameKind(TCKind.tk_double);
        // As with floats, the raw 64 bits go into _number so get_double can rebuild the identical
        // double.
        _number = Double.doubleToLongBits(d);
    }

    public void insert_string(String s) throws TypeMismatch, InvalidValue {
        checkSameKind(TCKind.tk_string);
        // The bound check runs only after the kind check, so a wrong kind reports TypeMismatch
        // even for an overlong string.
        checkStringBounds(s);
        _object = s;
    }

    public void insert_reference(org.omg.CORBA.Object obj) throws TypeMismatch, InvalidValue {
        checkSameKind(TCKind.tk_objref);
        _object = obj;
    }

    public void insert_typecode(TypeCode tc) throws TypeMismatch, InvalidValue {
        checkSameKind(TCKind.tk_TypeCode);
        _object = tc;
    }

    public void insert_longlong(long l) throws TypeMismatch, InvalidValue {
        checkSameKind(TCKind.tk_longlong);
        _number = l;
    }

    public void insert_ulonglong(long ul) throws TypeMismatch, InvalidValue {
        checkSameKind(TCKind.tk_ulonglong);
        _number = ul;
    }

    public void insert_wchar(char c) throws TypeMismatch, InvalidValue {
        checkSameKind(TCKind.tk_wchar);
        _number = c;
    }

    public void insert_wstring(String s) throws TypeMismatch, InvalidValue {
        checkSameKind(TCKind.tk_wstring);
        checkStringBounds(s);
        _object = s;
    }

    public void insert_any(Any any) throws TypeMismatch, InvalidValue {
        checkSameKind(TCKind.tk_any);
        _object = any;
    }

    public void insert_dyn_any(DynAny da) throws TypeMismatch, InvalidValue {
        // The argument's unaliased kind must equal this object's own unaliased kind; the argument
        // must be a DynAnyImpl for the cast to succeed, and the DynAny object itself is then
        // stored.
        checkSameKind(((DynAnyImpl) da).unaliasedType().kind());
        _object = da;
    }

    public void insert_val(Serializable v) throws TypeMismatch, InvalidValue {
        // Both value and value box kinds are accepted here.
        if (unaliasedType().kind() != TCKind.tk_value && unaliasedType().kind() != TCKind.tk_value_box)
            throw new TypeMismatch();

        _object = v;
    }

    /**
     * Performs the same two checks as checkSameKind, ahead of each read.
     */
    private final void checkSameKind2(org.omg.CORBA.TCKind kind) throws TypeMismatch {
        if (_destroyed) throw new OBJECT_NOT_EXIST();
        if (unaliasedType().kind() != kind) throw new TypeMismatch();
    }

    public boolean get_boolean() throws TypeMismatch, InvalidValue {
        checkSameKind2(TCKind.tk_boolean);
        return _number != 0;
    }

    public byte get_octet() throws TypeMismatch, InvalidValue {
        checkSameKind2(TCKind.tk_octet);
        return (byte) _number;
    }

    public char get_char() throws TypeMismatch, InvalidValue {
        checkSameKind2(TCKind.tk_char);
        return (char) _number;
    }

    public short get_short() throws TypeMismatch, InvalidValue {
        checkSameKind2(TCKind.tk_short);
        return (short) _number;
    }

    public short get_ushort() throws TypeMismatch, InvalidValue {
        checkSameKind2(TCKind.tk_ushort);
        // The cast keeps the low 16 bits, recovering the short that insert_ushort stored.
        return (short) _number;
    }

    public int get_long() throws TypeMismatch, InvalidValue {
        checkSameKind2(TCKind.tk_long);
        return (int) _number;
    }

    public int get_ulong() throws TypeMismatch, InvalidValue {
        checkSameKind2(TCKind.tk_ulong);
        return (int) _number;
    }

    public float get_float() throws TypeMismatch, InvalidValue {
        checkSameKind2(TCKind.tk_float);
        // The cast keeps the low 32 bits, which is where insert_float placed the float's bit
        // pattern.
        return Float.intBitsToFloat((int) _number);
    }

    public double get_double() throws TypeMismatch, InvalidValue {
        checkSameKind2(TCKind.tk_double);
        return Double.longBitsToDouble(_number);
    }

    public String get_string() throws TypeMismatch, InvalidValue {
        checkSameKind2(TCKind.tk_string);
        return (String) _object;
    }

    public org.omg.CORBA.Object get_reference() throws TypeMismatch, InvalidValue {
        checkSameKind2(TCKind.tk_objref);
        return (org.omg.CORBA.Object) _object;
    }

    public TypeCode get_typecode() throws TypeMismatch, InvalidValue {
        checkSameKind2(TCKind.tk_TypeCode);
        return (TypeCode) _object;
    }

    public long get_longlong() throws TypeMismatch, InvalidValue {
        checkSameKind2(TCKind.tk_longlong);
        return _number;
    }

    public long get_ulonglong() throws TypeMismatch, InvalidValue {
        checkSameKind2(TCKind.tk_ulonglong);
        return _number;
    }

    public char get_wchar() throws TypeMismatch, InvalidValue {
        checkSameKind2(TCKind.tk_wchar);
        return (char) _number;
    }

    public String get_wstring() throws TypeMismatch, InvalidValue {
        checkSameKind2(TCKind.tk_wstring);
        return (String) _object;
    }

    public Any get_any() throws TypeMismatch, InvalidValue {
        checkSameKind2(TCKind.tk_any);
        return (Any) _object;
    }

    public DynAny get_dyn_any() throws TypeMismatch, InvalidValue {
        // Only a value stored through insert_dyn_any can be returned; anything else is a mismatch.
        if (_destroyed) throw new OBJECT_NOT_EXIST();
        if (!(_object instanceof DynAny)) throw new TypeMismatch();
        return (DynAny) _object;
    }

    public java.io.Serializable get_val() throws TypeMismatch, InvalidValue {
        checkSameKind2(TCKind.tk_value);
        return (java.io.Serializable) _object;
    }

    public DynAny current_component() throws TypeMismatch {
        // There is never a component to return, so this throws in every case.
        throw new TypeMismatch();
    }

    public int component_count() {
        if (_destroyed) throw new OBJECT_NOT_EXIST();
        // With zero components, next and seek below always answer false and rewind only checks
        // destruction.
        return 0;
    }

    public boolean next() {
        if (_destroyed) throw new OBJECT_NOT_EXIST();
        return false;
    }

    public boolean seek(int index) {
        if (_destroyed) throw new OBJECT_NOT_EXIST();
        return false;
    }

    public void rewind() {
        if (_destroyed) throw new OBJECT_NOT_EXIST();
    }

    /**
     * Starts at zero for the numeric kinds; floats and doubles are held as their bit patterns.
     */
    protected long _number;
    /**
     * Starts as an empty string, an empty Any, the tk_null TypeCode or null, depending on kind.
     */
    protected Object _object;
}
