/*
 * Models named TypeCodes that hold an ordered list of members, each with a name and, except in the
 * names-only form, a type. The member arrays are filled either by the constructors, which validate
 * them, or by read(), which decodes the layout write() produces. After a build from StructMembers,
 * fixRecursion walks the member tree and binds recursive placeholders to the enclosing codes it
 * has recorded by nesting level and by repository id. isEqual, the member accessors, toString and
 * compaction all treat a null _memberTypes as a names-only container.
 */
package com.mivotro.vbroker.typecode;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.util.UnGuardedHashtable;

import java.util.ArrayList;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;

/**
 * The parent for named types having member count and
 * member names as their field.
 * In this class we implement the functions for the names
 * and member types of the named container types.
 *
 **/

public class NamedContainerTypeCode extends NamedTypeCode {
  /**
   * Number of members, equal to _memberNames.length once a constructor or read() has run.
   */
  protected int _count;
  protected String[] _memberNames;
  /**
   * Null for names-only containers, meaning the names-only constructor or a tk_enum read;
   * member_type then throws BadKind and isEqual skips the type comparison.
   */
  protected TypeCode[] _memberTypes;

  protected NamedContainerTypeCode(int kind) {
    super(kind);
  }

  protected NamedContainerTypeCode(int kind, String id, String name) {
    super(kind, id, name);
  }

  /**
   * Takes both arrays as given, without validation, and sets the count from the names array;
   * get_compact_typecode uses it.
   */
  private NamedContainerTypeCode(int kind, String id, String name, String[] memberNames,
                               TypeCode[] memberTypes) {
    super(kind, id, name);
    _count      = memberNames.length;
    _memberNames= memberNames;
    _memberTypes= memberTypes;
  }

  public NamedContainerTypeCode(int kind, String id, String name, StructMember[] members) {
    super(kind, id, name);

    // tk_except may have zero members; every other kind rejects an empty member list.
    if(_kind != TCKind._tk_except)
      validateCount(members.length);
    _count       = members.length;
    _memberNames = new String[_count];
    _memberTypes = new TypeCode[_count];
    for(int i = 0; i < _count; i++){
      validateNameAndType(members[i].name, members[i].type, i);
      _memberNames[i] = members[i].name;
      _memberTypes[i] = convertToMivotro(members[i].type);
    }
    // Runs only after every member is stored, so placeholders can reach this container; the walk
    // starts with an empty table at level 0, where this container is recorded.
    fixRecursion(this, new UnGuardedHashtable(), 0);
  }

  /**
   * In this names-only form _memberTypes stays null, and an empty list or any null name is
   * rejected with BAD_PARAM.
   */
  public NamedContainerTypeCode(int kind, String id, String name, String[] memberNames) {
    super(kind, id, name);

    validateCount(memberNames.length);
    _count       = memberNames.length;
    _memberNames = new String[_count];
    for(int i = 0; i < _count; i++){
      if(memberNames[i] == null)
	throw new BAD_PARAM("name of member " + i + " can not be null");
      else
	_memberNames[i] = memberNames[i];
    }
  }

  /**
   * Walks the tree depth first. pending maps an Integer nesting level to the container or value
   * recorded at that depth, and an id string to that code. Each code is recorded before its
   * members are visited so that placeholders below can find it. A BadKind ends only the current
   * call, because each recursive call catches its own.
   */
  protected void fixRecursion(TypeCode typecode, UnGuardedHashtable pending,int level) {
    TypeCode tp = null;
    try {
      switch(typecode.type()) {
      case RECURSIVE:
        // A placeholder whose id matches a recorded code gets that code as its delegate; an
        // unmatched one stays unbound and throws BAD_INV_ORDER when used.
        tp = (TypeCode) pending.get(((RecursiveTypeCode) typecode).id());
      if(tp != null)
        ((RecursiveTypeCode) typecode).setDelegate(tp);
      break;

      case NAMED_CONTENT:
      case BOUND_CONTENT:
        // Content wrappers pass the same level down, so sequence offsets count only container and
        // value nesting.
        fixRecursion((TypeCode)typecode.content_type(), pending,level);
      break;

      case RECURSIVE_SEQUENCE:
      {
        // The offset counts levels upward. For example, a recursive sequence that is a direct
        // member of this container is visited at level 1, and offset 1 looks up level 0, this
        // container. The container found is wrapped in a RecursiveTypeCode that carries its id.
        NamedContainerTypeCode container = (NamedContainerTypeCode) pending.get(new Integer(level-((RecursiveSequenceTypeCode) typecode).offset));
        if(container != null)
          ((RecursiveSequenceTypeCode) typecode).setContentType(new RecursiveTypeCode(container._id, container));
      }
      break;

      case NAMED_CONTAINER:
      case UNION:
      {
        NamedContainerTypeCode container = (NamedContainerTypeCode) typecode;
        // Containers without member types, such as tk_enum, are not recorded and are not descended
        // into.
        if (container._memberTypes != null) {
          pending.put(new Integer(level), typecode);
          pending.put(typecode.id(), typecode);
          for (int i = 0; i < container._count; ++i)
            fixRecursion(container._memberTypes[i],pending,level+1);
        }
      }
      break;
      case VALUE:
      {
        ValueTypeCode value = (ValueTypeCode) typecode;
        // A value type is walked only if it has members or a concrete base whose type() is not SIMPLE.
        if (value._count > 0 || value._concreteBaseType.type() != SIMPLE) {
          pending.put(new Integer(level), typecode);
          pending.put (typecode.id(), typecode);
          fixRecursion(value._concreteBaseType,pending,level+1);
          for (int i = 0; i < value._count; ++i)
            fixRecursion(value._memberTypes[i],pending,level+1);
        }
      }
      break;
      }
    }
    catch(BadKind bad) {
    }
  }

  protected boolean isEqual(org.omg.CORBA.TypeCode typeCode, boolean strict)
    throws BadKind {
	
      // The parent checks the named fields; the member counts must also match before members are
      // compared by index.
      if(!super.isEqual(typeCode, strict) ||
         (typeCode.member_count() != _count))
	  return false;

      // Member names count only in strict mode, so a loose comparison ignores them.
      if (strict && ! areMemberNamesEqual(typeCode))
	  return false;

      // A names-only container is equal once the count, and in strict mode the names, match.
      if(_memberTypes == null)
          return true;

      try{
          boolean isEq;
              for(int i = 0; i < _count; i++){
                  if(strict)
                      isEq =  _memberTypes[i].isEqual(typeCode.member_type(i),strict);
                  else
                      isEq =  unAlias(_memberTypes[i]).isEqual(unAlias(typeCode.member_type(i)), strict);
                  if( !isEq)return false;
              }
      }catch(Bounds e){
          // A Bounds from the other code's member_type is treated as inequality rather than passed
          // on.
          return false;
      }
      return true;
  }

  /**
   * The compact form keeps the kind and id, blanks the name and every member name, and compacts
   * the member types.
   */
  public org.omg.CORBA.TypeCode get_compact_typecode() {
    return new NamedContainerTypeCode(_kind, _id, "",
                                      compactMemberNames(),
                                      compactMemberTypes());
  }

  public int member_count() throws BadKind {
    return _count;
  }

  public String member_name(int index) throws BadKind, Bounds {
    boundsCheck(index);
    return _memberNames[index];
  }

  public org.omg.CORBA.TypeCode member_type(int index)
    throws BadKind, Bounds {
      // A missing types array raises BadKind, and this check comes before the index check.
      if(_memberTypes == null)
	  throw new BadKind();
      boundsCheck(index);
      return _memberTypes[index];
  }

  /**
   * Compares names position by position, relying on the caller having already matched the counts;
   * a Bounds from the other side yields false.
   */
  private boolean areMemberNamesEqual(org.omg.CORBA.TypeCode typeCode) throws BadKind {
      try {
	  for (int i=0; i<_count;i++) {
	      if (! typeCode.member_name(i).equals(_memberNames[i]))
		  return false;
	  }
      } catch (Bounds b) {
	  return false;
      }
      return true;
  }

  /**
   * Mixes in only the member count, not member names or types.
   */
  public int hashCode() {
    return super.hashCode() ^ _count;
  }

  public void write(OutputStream os) {
    // The layout is id, name and count, then for each member its name followed by its type, with
    // the types left out for tk_enum.
    os.write_string(_id);
    os.write_string(_name);
    os.write_long(_count);
    // tk_enum writes member names only; other kinds write each name followed by its type, and
    // read() follows the same layout.
    if(_kind == TCKind._tk_enum)
      for (int i = 0; i < _count; i++)
         os.write_string( _memberNames[i]);
    else{
         for (int i = 0; i < _count; i++) {
            os.write_string( _memberNames[i]);
            os.write_TypeCode( _memberTypes[i]);
        }
    }
  }

  public void read(InputStream is, ArrayList pending) {
    _id = is.read_string();
    _name = is.read_string();
    _count = is.read_long();
    // A negative count from the stream is rejected with MARSHAL before any member is read.
    if (_count < 0)
      throw new MARSHAL("Invalid member count " + _count);
    ArrayList names = new ArrayList();
    // Reset here so that a tk_enum read ends in the names-only state even if this object held
    // types before.
    _memberTypes = null;
    if(_kind == TCKind._tk_enum) {
      for (int i = 0; i < _count; i++)
        names.add(is.read_string());
    }
    else{
      ArrayList types = new ArrayList();
      for (int i = 0; i < _count; i++) {
        names.add(is.read_string());
        // The same pending list is handed to every nested read.
        types.add(is.ReadTypeCodeInternal(pending));
      }
      _memberTypes = (TypeCode[]) types.toArray(new TypeCode[types.size()]);
    }
    _memberNames = (String[]) names.toArray(new String[names.size()]);
  }

  public int type() {
    return TypeCode.NAMED_CONTAINER;
  }

  public String toString() {
    // For example, a container with id X and name S and members long a, short b prints its kind
    // name, then "X S{", then the member types and names, ending in "}".
    String result = typeCodeName(_kind) + " " + _id + " " + _name + "{";
    for (int i = 0; i < _count; i++) {
      if (_memberTypes != null)
        result += _memberTypes[i] + " ";
      result += _memberNames[i];
      if (i != _count - 1)
        result += ",";
    }
    return result + "}";
  }

  protected String[] compactMemberNames() {
    // Holds one empty string per member, keeping the count and positions.
    String[] compactMemberNames = new String[_count];
    for(int i = 0; i < _count; i++)
      compactMemberNames[i] = "";
    return compactMemberNames;
  }

  protected TypeCode[] compactMemberTypes() {
    if(_memberTypes == null)
      return null;

    TypeCode[] compactMemberTypes = new TypeCode[_count];
    for(int i = 0; i < _count; i++){
      // Recursive placeholders are kept as they are, because compacting them reaches the delegate
      // container and could lead back into this method.
      if( !(_memberTypes[i] instanceof RecursiveTypeCode) &&
          !(_memberTypes[i] instanceof RecursiveSequenceTypeCode))
        compactMemberTypes[i] =
          (TypeCode)_memberTypes[i].get_compact_typecode();
      else
        compactMemberTypes[i] = _memberTypes[i];
    }
    return compactMemberTypes;
  }

  protected void validateNameAndType(String name, org.omg.CORBA.TypeCode type, int position){
    if(name == null)
      throw new BAD_PARAM("name of member " + position + " can not be null");
    else if(type == null)
      throw new BAD_PARAM("type of member " + position + " can not be null");
  }

  protected void validateCount(int count){
    // Only zero is rejected here, since callers pass array lengths, which cannot be negative.
    if(count == 0)
      throw new BAD_PARAM("The containers can not have 0 members");
  }

  protected void  boundsCheck(int index) throws Bounds {
    // Valid indices run from 0 to _count - 1; for example, with 3 members both -1 and 3 throw
    // Bounds.
    if ((index >= _count) || (index < 0))
      throw new Bounds();
  }
}
