/*
 * Models a TypeCode identified by a repository id and a name. In strict mode equality needs both
 * to match, while loose mode accepts matching ids or an empty id on either side. setNullObject
 * changes only the name that write() emits; equality, hashing and name() still use the stored
 * name.
 */
package com.mivotro.vbroker.typecode;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;

import java.util.ArrayList;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.TypeCodePackage.BadKind;

/**
 * The parent for named types.
 *
 **/

public class NamedTypeCode extends SimpleTypeCode {
  protected String _id;
  protected String _name;
  private boolean _nullObject;
  /**
   * The id and name stay null until read() fills them, so read() must come before hashCode or
   * isEqual.
   */
  protected NamedTypeCode(int kind){
     super(kind);
  }

  public NamedTypeCode(int kind, String id, String name) {
    super(kind);

    if (id == null || name == null)
      throw new BAD_PARAM("id or name can not be null");

    _id = id;
    _name = name;
  }

  protected boolean isEqual(org.omg.CORBA.TypeCode typeCode, boolean strict)
    throws BadKind {
    if (super.isEqual(typeCode, strict))
       if (strict){
          // In strict mode both the id and the name must match exactly.
          if(typeCode.id().equals(_id) && typeCode.name().equals(_name))
	     return true;
       }else{
          // In loose mode names are ignored and an empty id on either side matches any id; for
          // example "" against "IDL:A:1.0" is equal, while two different non-empty ids are not.
          if (typeCode.id().equals("") || _id.equals("") || typeCode.id().equals(_id))
	     return true;
       }
    return false;
  }

  public org.omg.CORBA.TypeCode get_compact_typecode() {
    return new NamedTypeCode(_kind, _id, "");
  }

  public String id() throws BadKind {
    return _id;
  }

  public String name() throws BadKind {
    return _name;
  }

  public int hashCode() {
    return super.hashCode() ^ _id.hashCode() ^ _name.hashCode();
  }

  public void write(OutputStream os) {
    os.write_string(_id);
    // When flagged, an empty string is written in place of the name, so a code read back from this
    // output has an empty name, while _name itself is kept.
    if (_nullObject)
      os.write_string("");
    else
      os.write_string(_name);
  }

  public void read(InputStream is, ArrayList pending) {
    _id = is.read_string();
    _name = is.read_string();
  }

  public int type() {
    return TypeCode.NAMED;
  }

  public String toString() {
    return typeCodeName(_kind) + "(id=" + _id + " name=" + _name + ")";
  }

  public void setNullObject(boolean value) {
    _nullObject = value;
  }
}
