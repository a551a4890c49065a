/*
 * Represents type codes that are identified by their kind alone, such as the primitive kinds held
 * in the TypeCode primitive table, so every accessor for names, members, bounds or contents throws
 * BadKind. Equality compares only kind values. equal compares strictly. equivalent first converts
 * the other type code into this package's classes and strips aliases from both sides before
 * comparing. The static unAlias helper follows content_type through alias layers, and the union
 * and value subclasses reuse it when they compare their inner types.
 */
package com.mivotro.vbroker.typecode;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;

import java.util.ArrayList;

import org.omg.CORBA.Any;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;

public class SimpleTypeCode extends TypeCode
{
  /**
   * Integer kind value in TCKind numbering; kind(), isEqual, hashCode and toString all read it.
   */
  protected int _kind ;
  
  /**
   * Protected, so instances come from the TypeCode primitive table or from subclasses.
   */
  protected SimpleTypeCode(int kind )
  {
    _kind = kind ;
  }

  public TCKind kind()
  {
    return com.mivotro.vbroker.CORBA.TCKind.from_int(_kind);
  }

  public String id() throws BadKind
  {
    throw new BadKind();
  }

  public String name() throws  BadKind
  {
    throw new BadKind();
  }

  /**
   * A simple type code has no names or ids to strip, so it is already its own compact form.
   */
  public org.omg.CORBA.TypeCode get_compact_typecode()
  {
    return this ;
  }

  /**
   * A BadKind raised while comparing counts as inequality instead of propagating to the caller.
   */
  public boolean equal(org.omg.CORBA.TypeCode obj)
  {
    try
    {
      return isEqual(obj, true);
    }
    catch(BadKind ex){return false;}
  }

  public boolean equivalent(org.omg.CORBA.TypeCode obj)
  {
    TypeCode tobj = convertToMivotro(obj);
    try
    {
      // Aliases are removed on both sides, so an alias of long is equivalent to long itself.
      TypeCode thistc = unAlias(this);
      TypeCode objtc = unAlias(tobj);

      return thistc.isEqual(objtc, false);
    }catch(BadKind ex){}
    return false;
  }

  public int member_count() throws BadKind
  {  throw new BadKind();    }

  public String member_name(int index) throws BadKind, Bounds
  {
    throw new BadKind();
  }

  public org.omg.CORBA.TypeCode member_type(int index) throws BadKind, Bounds
  {
    throw new BadKind();
  }

  public Any member_label(int index) throws BadKind, Bounds
  {
    throw new BadKind();
  }

  public org.omg.CORBA.TypeCode discriminator_type() throws BadKind{   throw new BadKind();  }
  public int default_index() throws BadKind{     throw new BadKind();  }
  public int length() throws BadKind{ throw new BadKind();  }
  public org.omg.CORBA.TypeCode content_type() throws BadKind{   throw new BadKind();  }

  public short fixed_digits() throws BadKind{    throw new BadKind();  }
  public short fixed_scale() throws BadKind{    throw new BadKind();  }
  public short member_visibility(int index) throws BadKind, Bounds { throw new BadKind(); }
  public short type_modifier() throws BadKind{    throw new BadKind();  }
  public org.omg.CORBA.TypeCode concrete_base_type() throws BadKind { throw new BadKind(); }

  /**
   * Only kind values are compared and strict changes nothing here; two separate long instances
   * compare equal.
   */
  protected boolean isEqual(org.omg.CORBA.TypeCode obj, boolean strict) throws BadKind
  {
    return (obj.kind().value() == _kind);
  }

  /**
   * Matches isEqual: equal kinds give equal hashes.
   */
  public int hashCode() { return _kind; }

  // --------------------- Streamable implementation --------------------------

  public void read(InputStream is, ArrayList records) {}
  /**
   * Both stream methods are no-ops, since this class holds nothing besides the kind.
   */
  public void write(OutputStream os) {} 

  // --------------------------------------------------------------------------
  public String toString() { return typeCodeName(_kind); }
  public int type() { return TypeCode.SIMPLE; }

  static final TypeCode unAlias(org.omg.CORBA.TypeCode tc)
  {
      // Loops until the kind is no longer alias, so nested aliases are all removed; the result is
      // cast to this package's TypeCode.
      while (tc.kind().value() == TCKind._tk_alias)
  	try {
  	    tc = tc.content_type();
  	} catch (BadKind e) {}
      return (TypeCode)tc;
  }
  
}
