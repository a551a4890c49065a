/*
 * Models a named TypeCode that wraps a single content type, with tk_alias treated specially.
 * Equality combines the parent's id and name checks with a comparison of the content types.
 * Marshalling writes the id, the name and then the content type, and read() consumes them in that
 * order. For tk_alias, equivalence is decided wholly by the aliased type.
 */
package com.mivotro.vbroker.typecode;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;

import java.util.ArrayList;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCodePackage.BadKind;

/**
 * The parent for named types having content type as
 * their field.
 *
 **/

public class NamedContentTypeCode extends NamedTypeCode {
  protected TypeCode      _contentType;

  protected NamedContentTypeCode(int kind) {
    super(kind);
  }

  public NamedContentTypeCode(int kind, String id, String name,
			      org.omg.CORBA.TypeCode contentType) {
    super(kind, id, name);

    // Only the content type is checked here; the parent constructor already rejects a null id or
    // name.
    if (contentType == null)
      throw new BAD_PARAM("Content Type can not be null");

    _contentType = convertToMivotro(contentType);

  }

  protected boolean isEqual(org.omg.CORBA.TypeCode typeCode, boolean strict)
    throws BadKind {
    // Content types are compared only after the named fields match, as they stand in strict mode
    // and after unAlias on both sides otherwise.
    if (super.isEqual(typeCode, strict))
      if (strict)
	return _contentType.isEqual(typeCode.content_type(),strict);
      else
	return unAlias(_contentType).isEqual(unAlias(typeCode.content_type()), strict);
    else
      return false;
  }

  public boolean equivalent(org.omg.CORBA.TypeCode typecode){
      // tk_alias compares by its content type, so it is equivalent to whatever type it stands for.
      if(_kind == TCKind._tk_alias)
          return _contentType.equivalent(typecode);
      return super.equivalent(typecode);
  }


  public org.omg.CORBA.TypeCode get_compact_typecode() {
    // The copy keeps the kind and id, blanks the name, and compacts the content type in turn.
    return new NamedContentTypeCode(_kind, _id, "",
                             _contentType.get_compact_typecode());
  }

  public org.omg.CORBA.TypeCode content_type() throws BadKind {
    return _contentType;
  }

  public int hashCode() {
    // The hash covers the parent's fields as well as the content type's hash.
    return super.hashCode() ^ _contentType.hashCode();
  }

  public void write(OutputStream os) {
    // The id and name are written here rather than through super.write, so NamedTypeCode's
    // null-object name substitution does not apply to these codes.
    os.write_string(_id);
    os.write_string(_name);

      os.write_TypeCode(_contentType);
  }

  public void read(InputStream is, ArrayList pending) {
    _id = is.read_string();
    _name = is.read_string();

    _contentType = is.ReadTypeCodeInternal(pending);
  }

  public int type() {
    return TypeCode.NAMED_CONTENT;
  }

  public String toString() {
    return super.toString() + "<" + _contentType + ">";
  }
}
