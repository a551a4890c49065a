/*
 * Holds one enum value as the ordinal of its member and converts between that ordinal, the member
 * name and a CORBA Any. The ordinal is cached against the enum's member count and validated on
 * every set, so only ordinals from 0 to count minus 1 are stored. The wire form is a single long
 * written and read through ORB streams. An enum has no components, so component navigation reports
 * TypeMismatch and a count of 0.
 */
package com.mivotro.vbroker.dynamic;

import org.omg.CORBA.Any;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InconsistentTypeCode;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.DynamicAny.DynAny;
import org.omg.DynamicAny.DynAnyPackage.InvalidValue;
import org.omg.DynamicAny.DynAnyPackage.TypeMismatch;
import org.omg.DynamicAny.DynEnum;

final class DynEnumImpl
    extends
        DynSimpleImpl
    implements
        DynEnum
{

    DynEnumImpl(ORB orb, TypeCode type)
	throws InconsistentTypeCode
    {
        super(orb, type);
	try {
	    // The member count is read once and used for every range check. Any failure to read it,
	    // for example on a type that is not an enum, turns into InconsistentTypeCode.
	    _member_count = unaliasedType().member_count();
	} catch (Exception ex) {
	    throw new InconsistentTypeCode();
	}
    }

    private int _member_count; // Cached member count of the enum type.

    private static final String _ids[] = {
	"IDL:omg.org/DynamicAny/DynEnum:1.0",
	"IDL:omg.org/DynamicAny/DynAny:1.0"
    };

    public String[] _ids()
    {
	return _ids;
    }

    public void
	from_any(org.omg.CORBA.Any any) throws TypeMismatch, InvalidValue
    {
 	if (_destroyed)
	    throw new OBJECT_NOT_EXIST();
	assertSameType(any.type());
        InputStream i = any.create_input_stream();
        // The encoded enum is a single long ordinal; set_as_ulong rejects any ordinal outside the
        // members with InvalidValue.
        set_as_ulong(i.read_long());
    }

    public Any to_any()
    {
        if (_destroyed)
            throw new OBJECT_NOT_EXIST();
        OutputStream o = _orb.create_output_stream();
        // Writes the ordinal as a long, which is the same layout from_any reads back.
        o.write_long(get_as_ulong());
        Any any = _orb.create_any();
        InputStream i = o.create_input_stream();
        any.read_value(i, type());
        ((com.mivotro.vbroker.CORBA.portable.OutputStream)o).destroy();
        ((com.mivotro.vbroker.CORBA.portable.InputStream)i).destroy();
        return any;
    }

    // Enum-specific

    public void
	set_as_string(java.lang.String value) throws InvalidValue
    {
	if (_destroyed)
	    throw new OBJECT_NOT_EXIST();
	try {
	    // Linear search in declaration order, taking the first member whose name matches. For
	    // example, with members RED and GREEN, "GREEN" stores ordinal 1.
	    for (int i = 0; i < _member_count; i++) {
		if (unaliasedType().member_name(i).equals(value)) {
		    set_as_ulong(i);
		    return;
		}
	    }
	} catch (Exception ex) {
	    throw new INTERNAL(ex.toString());
	}
	throw new InvalidValue("Invalid enum member: " + value);
    }

    public java.lang.String get_as_string()
    {
	if (_destroyed)
	    throw new OBJECT_NOT_EXIST();
	try {
	    // The stored ordinal is always within range, so the lookup can only fail on an
	    // inconsistent type, which is reported as INTERNAL.
	    return unaliasedType().member_name(get_as_ulong());
	} catch (Exception ex) {
	    throw new INTERNAL(ex.toString());
	}
    }

    public void set_as_ulong(int value) throws InvalidValue
    {
	if (_destroyed)
	    throw new OBJECT_NOT_EXIST();
	// With 3 members the valid ordinals are 0, 1 and 2; anything else raises InvalidValue and
	// keeps the old value.
	if (value >= 0 && value < _member_count)
	    _number = value;
	else
	    throw new InvalidValue("Invalid enum member: " + value);
    }

    public int get_as_ulong()
    {
	if (_destroyed)
	    throw new OBJECT_NOT_EXIST();
	// The ordinal lives in the inherited _number field and is narrowed back to int here.
	return (int)_number;
    }

    // DynAny-like

    public boolean
    equal(DynAny that)
    {
 	if (_destroyed)
	    throw new OBJECT_NOT_EXIST();
        // The other value's own kind must be tk_enum, its type must equal this one and it must be
        // a DynEnumImpl; only then are the ordinals compared.
        if (that.type().kind() != TCKind.tk_enum)
            return false;
	if (!this.type().equals(that.type()))
	    return false;
        if (!(that instanceof DynEnumImpl))
	    return false;
        return this.get_as_ulong() == ((DynEnumImpl)that).get_as_ulong();
    }

    public DynAny
    current_component() throws TypeMismatch
    {
        // An enum has no components to navigate.
        throw new TypeMismatch();
    }

    public int component_count()
    {
 	if (_destroyed)
	    throw new OBJECT_NOT_EXIST();
        return 0;
    }

}
