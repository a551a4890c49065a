/*
 * Value type code. To the named container data it adds a type modifier, a concrete base type and a
 * visibility for each member. The public constructor copies ValueMember data and converts the
 * member and base types into this package's classes. read and write move the same fields in
 * matching order. Equality extends the inherited check with the modifier, the visibilities and the
 * base type.
 */
package com.mivotro.vbroker.typecode;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.util.UnGuardedHashtable;

import java.util.ArrayList;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;
import org.omg.CORBA.ValueMember;

public class ValueTypeCode extends NamedContainerTypeCode 
{
    /**
     * Parallel to _memberNames and _memberTypes, one visibility per member.
     */
    protected short[] _memberVisibility;
    protected short _typeModifier;
    protected TypeCode _concreteBaseType ;

    protected ValueTypeCode(int kind)
    {
	super(kind);
    }

    public ValueTypeCode(int kind, String id, String name, short typeModifier, org.omg.CORBA.TypeCode concreteBaseType,
                           ValueMember[] members)
    {
	super(kind, id, name);

	_typeModifier = typeModifier;
	// A null base becomes a new simple type code of kind 0, the kind in slot 0 of the primitive
	// table, so this constructor never leaves _concreteBaseType null.
	if(concreteBaseType == null) _concreteBaseType = new SimpleTypeCode(0);
	else _concreteBaseType = convertToMivotro(concreteBaseType);

	_count = members.length ; 
	_memberNames = new String[_count] ;
	_memberTypes = new TypeCode[_count] ;
	_memberVisibility = new short[_count];
	for(int i = 0 ; i < _count ; i++) 
	{
	    validateNameAndType(members[i].name, members[i].type, i);
	    _memberNames[i] = members[i].name;
	    _memberTypes[i] = convertToMivotro(members[i].type);
	    _memberVisibility[i] = members[i].access; 
	}
	// Runs only after every member array is filled.
	fixRecursion(this, new UnGuardedHashtable(), 0);
    }

    protected boolean isEqual(org.omg.CORBA.TypeCode param, boolean strict) throws BadKind  {
	// Modifier and visibilities are checked before the base type; when strict is false both base
	// types are unaliased first.
	if(super.isEqual(param, strict) && 
	   param.type_modifier() == _typeModifier &&
	   areMemberVisibilityEqual(param))
	{
	    if(strict) return _concreteBaseType.isEqual(param.concrete_base_type(), strict);
	    else return unAlias(_concreteBaseType).isEqual(unAlias(param.concrete_base_type()), strict);
	} 
	else return false ;
    }

   public short member_visibility(int index) throws BadKind, Bounds { 
	// The range is checked explicitly here, so -1 or _count both throw Bounds.
	if(index >= _count || index < 0 ) throw new Bounds();
	else return _memberVisibility[index];
    }

    public  short type_modifier() throws BadKind { return _typeModifier; } 
    public  org.omg.CORBA.TypeCode concrete_base_type() throws BadKind { return _concreteBaseType; } 
 
    /**
     * Names are blanked or compacted; the visibility array is shared with the copy and the base
     * type is compacted.
     */
    public org.omg.CORBA.TypeCode get_compact_typecode()
     {
            ValueTypeCode tc = new ValueTypeCode(_kind);
            tc._id = _id;
            tc._name = "";
            tc._memberNames = compactMemberNames();
            tc._memberTypes = compactMemberTypes();
            tc._count = _count;
            tc._memberVisibility = _memberVisibility;
            tc._typeModifier = _typeModifier;
            tc._concreteBaseType = (TypeCode)_concreteBaseType.get_compact_typecode();
            return tc;
   }
    public int hashCode() { return super.hashCode() ^ _typeModifier ^ _concreteBaseType.hashCode(); }

    // Streamable methods

    public void write(OutputStream out) {
	// Order must match read: id, name, modifier, base type, count, then name, type and visibility
	// for each member.
	out.write_string(_id);
	out.write_string(_name);
	out.write_short(_typeModifier);
	out.write_TypeCode(_concreteBaseType);
	out.write_long(_count);
	for(int i = 0; i< _count; i++) {
	    out.write_string(_memberNames[i]);
	    out.write_TypeCode(_memberTypes[i]);
	    out.write_short(_memberVisibility[i]);
	}
    }

    public void read(InputStream in, ArrayList records) {

	_id = in.read_string();
	_name = in .read_string();
	_typeModifier = in.read_short();
	_concreteBaseType = in.ReadTypeCodeInternal(records);
	_count = in.read_long();
	// A negative count is rejected before any member is read.
	if(_count < 0) throw new MARSHAL("Invalid member count " + _count);

	ArrayList names = new ArrayList();
	ArrayList types = new ArrayList();
	ArrayList visibility = new ArrayList();
	for(int i = 0; i < _count; i++) {
	    names.add(in.read_string());
	    types.add(in.ReadTypeCodeInternal(records));
	    // Visibilities are boxed into the list here and unboxed into the array below.
	    visibility.add(new Short(in.read_short()));
	}

	_memberNames = (String[])names.toArray(new String[names.size()]);
	_memberTypes = (TypeCode[])types.toArray(new TypeCode[types.size()]);
	_memberVisibility = new short[visibility.size()];
	for(int i = 0; i < _memberVisibility.length; i++) {
	    _memberVisibility[i] = ((Short)visibility.get(i)).shortValue();
	}
    }

    /**
     * If the other value has fewer members, member_visibility throws Bounds and the result is
     * false.
     */
    private boolean areMemberVisibilityEqual(org.omg.CORBA.TypeCode obj) throws BadKind  {
	try
	{
	    for(int i = 0; i < _count; i++) if(obj.member_visibility(i) != _memberVisibility[i]) return false;
	    return true;
	}
	catch(Bounds ex){}
	return false;
    }

    public int type() { return TypeCode.VALUE; }
}
