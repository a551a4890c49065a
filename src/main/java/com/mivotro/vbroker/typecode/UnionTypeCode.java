/*
 * Union type code. Besides the names and types kept by NamedContainerTypeCode, it holds a
 * discriminator type, one label per member and the index of the default member. The public
 * constructor copies and converts UnionMember data, marking as default the member whose label is
 * an octet. read and write stream the same fields in one fixed order, and the default member's
 * label travels as a single octet. Equality adds the default index, the labels and the
 * discriminator to the inherited checks.
 */
package com.mivotro.vbroker.typecode;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.util.UnGuardedHashtable;

import java.util.ArrayList;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;
import org.omg.CORBA.UnionMember;

public class UnionTypeCode extends NamedContainerTypeCode 
{
    /**
     * -1 means no default member; it stays so unless a member has an octet label or the stream
     * supplies an index.
     */
    protected int  _defaultIndex = -1 ;
    /**
     * Parallel to _memberNames and _memberTypes: entry i is the label of member i.
     */
    protected Any[] _memberLabels ; 
    protected TypeCode _discriminatorType;
    
    /**
     * Kind-only constructor used by create_tc and get_compact_typecode; the fields are set
     * afterwards.
     */
    protected UnionTypeCode(int kind)
    {
	super(kind);
    }
    
    public UnionTypeCode(int kind, String id, String name, 
			  org.omg.CORBA.TypeCode discriminator_type, UnionMember[] members)
    {
	super(kind, id, name);
	// validate discrimtype
	if(discriminator_type == null) {
	    throw new BAD_PARAM("Discriminator Type can not be null");
	}
	// validate members
	validateCount(members.length);
	// All three arrays are sized from the member count, so index i addresses the same member in
	// each.
	_count = members.length ; 
	_discriminatorType = convertToMivotro(discriminator_type);
	_memberNames = new String[_count] ;
	_memberTypes = new TypeCode[_count]; 
	_memberLabels = new Any[_count];
	for(int i = 0 ; i < _count ; i++) {
	    validateNameAndType(members[i].name, members[i].type, i);
	    if(members[i].label == null)
		throw new BAD_PARAM("label of member " + i +  " can not be null");
	    _memberNames[i] = members[i].name;
	    _memberTypes[i] = convertToMivotro(members[i].type);
	    // an octet label marks the default member
	    if(members[i].label.type().kind() == TCKind.tk_octet) _defaultIndex = i;
	    _memberLabels[i] = members[i].label; 
	}
	// Runs only after every member array is filled.
	fixRecursion(this, new UnGuardedHashtable(), 0);
    }

   
    /**
     * Names are blanked or compacted, while the id, labels, default index and count are kept; the
     * labels array is shared with the copy, not cloned.
     */
    public org.omg.CORBA.TypeCode get_compact_typecode()
    {
        UnionTypeCode tc = new UnionTypeCode(_kind);
        tc._id = _id;
        tc._name = "";
        tc._memberNames = compactMemberNames();
        tc._memberTypes = compactMemberTypes();
        tc._count = _count;
        tc._defaultIndex = _defaultIndex;
        tc._memberLabels =  _memberLabels;
        tc._discriminatorType = (TypeCode)_discriminatorType.get_compact_typecode();
        return tc;
    }
    
    /**
     * Default index and labels are checked before the discriminator; when strict is false both
     * discriminators are unaliased, so a long discriminator matches an alias of long.
     */
    protected boolean isEqual(org.omg.CORBA.TypeCode param, boolean strict) throws BadKind  {
	if(super.isEqual(param, strict) && 
	   param.default_index() == _defaultIndex &&
	   areMemberLabelsEqual(param))
	{
	    if(strict) return _discriminatorType.isEqual(param.discriminator_type(), strict);
	    else return unAlias(_discriminatorType).isEqual(unAlias(param.discriminator_type()), strict);
	} 
	else return false ;
    }

    public Any member_label(int index) throws BadKind, Bounds {
	// A negative index, -1 included, or one past the end turns into Bounds.
	try {
	    return _memberLabels[index];
	} catch(IndexOutOfBoundsException ex) {
	    throw new Bounds();
	}
    }

    public org.omg.CORBA.TypeCode discriminator_type() throws BadKind {    return _discriminatorType; } 
    
    public int default_index() throws BadKind  {      return _defaultIndex;    }
    
    /**
     * Walks this union's member count; if the other union has fewer members, its member_label
     * throws Bounds and the result is false.
     */
    private boolean areMemberLabelsEqual(org.omg.CORBA.TypeCode obj) throws BadKind  {
	try
	{
	    for(int i = 0; i < _count; i++) 
		if(!obj.member_label(i).equal(_memberLabels[i]))  return false;
	    return true;
	}
	catch(Bounds ex){}
	return false;
    }

    public int hashCode() { return super.hashCode() ^ _defaultIndex ^ _discriminatorType.hashCode(); }


    // Streamable methods

    public void write(OutputStream out) {
	// Field order must match read: id, name, discriminator, default index, count, then label, name
	// and type for each member.
	out.write_string(_id);
	out.write_string(_name);
	out.write_TypeCode(_discriminatorType);
	out.write_long(_defaultIndex);
	out.write_long(_count);
	for(int i = 0; i< _count; i++) {
	    // The default member's label is written as a single zero octet, whatever label is stored
	    // for it.
	    if(i == _defaultIndex) out.write_octet((byte)0); 
	    else _memberLabels[i].write_value(out);
	    out.write_string(_memberNames[i]);
	    out.write_TypeCode(_memberTypes[i]);
	}
    }

    public void read(InputStream in, ArrayList records) {

	_id = in.read_string();
	_name = in .read_string();
	_discriminatorType = in.ReadTypeCodeInternal(records);
	// The default index is read before the members so the loop knows which label is a raw octet,
	// and the discriminator is read first so the other labels can be decoded with it.
	_defaultIndex = in.read_long();
	_count = in.read_long();
	// A negative count is rejected before any member is read.
	if(_count < 0) throw new MARSHAL("Invalid member count " + _count);

	ArrayList names = new ArrayList();
	ArrayList types = new ArrayList();
	ArrayList labels = new ArrayList();
	
	for(int i = 0; i < _count; i++) {
	    Any label = in.orb().create_any();
	    if(i == _defaultIndex) {
	       label.insert_octet(in.read_octet());
	    } else {
		label.read_value(in, _discriminatorType);
	    }
	    labels.add(label);
	    names.add(in.read_string());
	    types.add(in.ReadTypeCodeInternal(records));
	}

	// Per-member lists are turned into arrays only after all members are read.
	_memberNames = (String[])names.toArray(new String[names.size()]);
	_memberTypes = (TypeCode[])types.toArray(new TypeCode[types.size()]);
	_memberLabels = (Any[])labels.toArray(new Any[labels.size()]);
    }

    public int type() { return TypeCode.UNION; }
}
