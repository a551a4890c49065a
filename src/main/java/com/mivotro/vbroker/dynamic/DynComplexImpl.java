/*
 * Represents a constructed CORBA value as an ordered list of component DynAny objects and a
 * current position within that list. from_any encodes the incoming Any into an ORB stream and
 * reads it back one component at a time, each by that component's own type. to_any writes every
 * component's value into one stream and reads the result back as a single Any of this object's
 * type. Subclasses adjust the encoding through the before_read and before_write hooks. Typed
 * insert and get calls are forwarded to whichever component the position selects, and next, seek
 * and rewind move that position.
 */
package com.mivotro.vbroker.dynamic;

import com.mivotro.vbroker.util.UnGuardedVector;

import java.io.Serializable;
import java.util.Enumeration;

import org.omg.CORBA.Any;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.DynamicAny.DynAny;
import org.omg.DynamicAny.DynAnyPackage.InvalidValue;
import org.omg.DynamicAny.DynAnyPackage.TypeMismatch;

abstract class DynComplexImpl
    extends
        DynAnyImpl
{

    DynComplexImpl(ORB orb, TypeCode type)
    {
        super(orb, type);
    }

    /**
     * Position of the current component; -1 means there is none, and it starts at 0.
     */
    private int _index = 0;
    /**
     * Components in encoding order; from_any and to_any walk them front to back, so this order
     * must match the wire layout of the type.
     */
    private UnGuardedVector _vector = new UnGuardedVector();

    /**
     * Called after the value has been put into a stream and before any component is read, so a
     * subclass can consume leading data such as a length and resize the components first.
     */
    protected void before_read(InputStream istream) { } // Template-method

    /**
     * Called before any component is written, so a subclass can emit leading data that from_any's
     * before_read will expect.
     */
    protected void before_write(OutputStream ostream) { } // Template-method

    /**
     * from_any calls this after each member and ignores the result.
     */
    protected boolean verify_member() { return false; } // Template-method

    /**
     * Reports an out-of-range index as false instead of throwing.
     */
    protected boolean replace_component_at(int index, DynAny dynAny)
    {
        try {
            _vector.setElementAt(dynAny, index);
            return true;
        } catch (ArrayIndexOutOfBoundsException ex) {
            return false;
        }
    }

    public void
	from_any(org.omg.CORBA.Any any) throws TypeMismatch, InvalidValue
    {
        if (_destroyed)
            throw new org.omg.CORBA.OBJECT_NOT_EXIST();
        // The type is checked before any stream is created, so a mismatched Any fails with
        // TypeMismatch and leaves the components untouched.
        assertSameType(any.type());
        OutputStream o = _orb.create_output_stream();
        // Writing the value out and reading it back gives a stream that the loop below can consume
        // member by member.
        any.write_value(o);
        InputStream i = o.create_input_stream();
        before_read(i);
        // One Any is reused for every member; each read_value overwrites it before that member
        // copies it with from_any.
        Any elem = _orb.create_any();
        for (Enumeration e = _vector.elements(); e.hasMoreElements(); ) {
            DynAny dynAny = (DynAny)e.nextElement();
            // Each read consumes exactly one value of the component's type, so the number and
            // types of components must already match the encoding when the loop starts.
            elem.read_value(i, dynAny.type());
            dynAny.from_any(elem);

            verify_member();
        }
        ((com.mivotro.vbroker.CORBA.portable.OutputStream)o).destroy();
        ((com.mivotro.vbroker.CORBA.portable.InputStream)i).destroy();
    }

    public Any to_any()
    {
        if (_destroyed)
            throw new OBJECT_NOT_EXIST();
        OutputStream o = _orb.create_output_stream();
        before_write(o);
        for (Enumeration e = _vector.elements(); e.hasMoreElements(); )
            ((DynAny)e.nextElement()).to_any().write_value(o);
        Any any = _orb.create_any();
        InputStream i = o.create_input_stream();
        // Reading the concatenated member encodings back with this object's type yields one Any
        // that holds the whole constructed value.
        any.read_value(i, type());
        ((com.mivotro.vbroker.CORBA.portable.OutputStream)o).destroy();
        ((com.mivotro.vbroker.CORBA.portable.InputStream)i).destroy();
        return any;
    }

    public void
    insert_boolean(boolean value) throws TypeMismatch, InvalidValue
    {
        // All typed inserts and gets delegate to the component at the current position; type
        // checking and TypeMismatch come from that component.
        current_component().insert_boolean(value);
    }

    public void insert_octet(byte value) throws TypeMismatch, InvalidValue
    {
        current_component().insert_octet(value);
    }

    public void insert_char (char value) throws TypeMismatch, InvalidValue 
    {
        current_component().insert_char(value);
    }

    public void insert_short(short value) throws TypeMismatch, InvalidValue
    {
        current_component().insert_short(value);
    }

    public void insert_ushort(short value) throws TypeMismatch, InvalidValue
    {
        current_component().insert_ushort(value);
    }

    public void insert_long(int value) throws TypeMismatch, InvalidValue
    {
        current_component().insert_long(value);
    }

    public void insert_ulong(int value) throws TypeMismatch, InvalidValue
    {
        current_component().insert_ulong(value);
    }

    public void insert_float(float value) throws TypeMismatch, InvalidValue
    {
        current_component().insert_float(value);
    }

    public void insert_double(double value) throws TypeMismatch, InvalidValue
    {
        current_component().insert_double(value);
    }

    public void insert_string(String value) throws TypeMismatch, InvalidValue
    {
        current_component().insert_string(value);
    }

    public void insert_reference(org.omg.CORBA.Object value) throws TypeMismatch, InvalidValue
    {
        current_component().insert_reference(value);
    }

    public void insert_typecode(TypeCode value) throws TypeMismatch, InvalidValue
    {
        current_component().insert_typecode(value);
    }

    public void insert_longlong(long value) throws TypeMismatch, InvalidValue
    {
        current_component().insert_longlong(value);
    }

    public void insert_ulonglong(long value) throws TypeMismatch, InvalidValue
    {
        current_component().insert_ulonglong(value);
    }

    public void insert_wchar(char value) throws TypeMismatch, InvalidValue
    {
        current_component().insert_wchar(value);
    }

    public void insert_wstring(String value) throws TypeMismatch, InvalidValue
    {
        current_component().insert_wstring(value);
    }

    public void insert_any(Any value) throws TypeMismatch, InvalidValue
    {
        current_component().insert_any(value);
    }

    public void insert_dyn_any(DynAny value) throws TypeMismatch, InvalidValue
    {
        // The current component takes over the given value through assign.
        current_component().assign(value);
    }

    public void insert_val(Serializable value) throws TypeMismatch, InvalidValue
    {
        current_component().insert_val(value);
    }

    public boolean get_boolean() throws TypeMismatch, InvalidValue
    {
        return current_component().get_boolean();
    }

    public byte get_octet() throws TypeMismatch, InvalidValue
    {
        return current_component().get_octet();
    }

    public char get_char() throws TypeMismatch, InvalidValue 
    {
        return current_component().get_char();
    }

    public short get_short() throws TypeMismatch, InvalidValue
    {
        return current_component().get_short();
    }

    public short get_ushort() throws TypeMismatch, InvalidValue
    {
        return current_component().get_ushort();
    }

    public int get_long() throws TypeMismatch, InvalidValue
    {
        return current_component().get_long();
    }

    public int get_ulong() throws TypeMismatch, InvalidValue
    {
        return current_component().get_ulong();
    }

    public float get_float() throws TypeMismatch, InvalidValue
    {
        return current_component().get_float();
    }

    public double get_double() throws TypeMismatch, InvalidValue
    {
        return current_component().get_double();
    }

    public String get_string() throws TypeMismatch, InvalidValue
    {
        return current_component().get_string();
    }

    public org.omg.CORBA.Object get_reference() throws TypeMismatch, InvalidValue
    {
        return current_component().get_reference();
    }

    public TypeCode get_typecode() throws TypeMismatch, InvalidValue
    {
        return current_component().get_typecode();
    }

    public long get_longlong() throws TypeMismatch, InvalidValue
    {
        return current_component().get_longlong();
    }

    public long get_ulonglong() throws TypeMismatch, InvalidValue
    {
        return current_component().get_ulonglong();
    }

    public char get_wchar() throws TypeMismatch, InvalidValue
    {
        return current_component().get_wchar();
    }

    public String get_wstring() throws TypeMismatch, InvalidValue
    {
        return current_component().get_wstring();
    }

    public Any get_any() throws TypeMismatch, InvalidValue
    {
        return current_component().get_any();
    }

    public DynAny get_dyn_any() throws TypeMismatch, InvalidValue
    {
        // The live component is returned, so changes made through it show up in this value.
        return current_component();
    }

    public Serializable get_val() throws TypeMismatch, InvalidValue
    {
        return current_component().get_val();
    }

    // DynComplex methods.

    protected int index()
    {
        return _index;
    }

    protected void setIndex(int index)
    {
        // No range check is made here; subclasses use -1 for "no current component".
        _index = index;
    }

    protected UnGuardedVector components()
    {
        return _vector;
    }

    protected void addComponent(DynAny component)
    {
        // Appends at the end without moving the current position.
        _vector.addElement(component);
    }

    protected DynAny getComponent(int index)
    {
        // If the lookup throws ArrayIndexOutOfBoundsException at index -1, the result is null. Any
        // other out-of-range index becomes INTERNAL.
        try {
            return (DynAny)_vector.elementAt(index);
        } catch (ArrayIndexOutOfBoundsException ex) {
            // There is a boundry condition when _vector.size() == 0.
            if (index == -1)
                return null;
            throw new INTERNAL(ex.toString());
        }
    }

    // DynAny methods.

    public DynAny
    current_component() throws TypeMismatch
    {
        if (_destroyed)
            throw new OBJECT_NOT_EXIST();
        return getComponent(index());
    }

    public boolean
    next()
    {
        if (_destroyed)
            throw new OBJECT_NOT_EXIST();
        // Example with 3 components: from position 2 the index becomes 3, which is not below 3, so
        // the position is set to -1 and false is returned. From -1 the increment gives 0, which
        // moves back to the first component.
        if (++_index < _vector.size())
            return true;
        _index =-1;
        return false;
    }

    public boolean
    seek(int index)
    {
        if (_destroyed)
            throw new OBJECT_NOT_EXIST();
        // Example with 3 components: seek(2) succeeds, while seek(3) or seek(-5) leaves the
        // position at -1 and returns false.
        if (index >= 0 && index < _vector.size()) {
            _index = index;
            return true;
        }
        _index = -1;
        return false;
    }

    public void
    rewind()
    {
        if (_destroyed)
            throw new OBJECT_NOT_EXIST();
        // Sets the position to 0 without checking how many components exist.
        _index = 0;
    }

    public boolean
    equal(DynAny that)
    {
        if (_destroyed)
            throw new OBJECT_NOT_EXIST();
        if (this == that)
            return true;
        // Types are compared first, so the component counts below belong to the same type.
        if (!this.type().equal(that.type()))
            return false;
        try {
            if (this.component_count() != that.component_count())
                return false;
            if (this.component_count() == 0)
                return true;
            // components are compared from the first, wherever the two positions stand
            int thisIndex = _index;
            // Both positions are saved because the walk below uses rewind and next, and callers
            // must find their positions unchanged afterwards.
            int thatIndex = (that instanceof DynComplexImpl) ? ((DynComplexImpl)that).index() : -1;
            try {
                this.rewind();
                that.rewind();
                do {
                    if (!this.current_component().equal(that.current_component()))
                        return false;
                } while (this.next() && that.next());
                return true;
            } finally {
                // A DynAny that is not a DynComplexImpl cannot have its position restored and
                // stays where the loop left it.
                _index = thisIndex;
                if (that instanceof DynComplexImpl)
                    ((DynComplexImpl)that).setIndex(thatIndex);
            }
        } catch (TypeMismatch ex) {
            // can't happen; type has already been verified.
            return false;
        }
    }

    public int component_count()
    {
        if (_destroyed)
            throw new OBJECT_NOT_EXIST();
        return _vector.size();
    }

}
