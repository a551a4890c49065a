/*
 * Models a TypeCode that carries both a length and a nested content type, adding the content type
 * to its length-only parent. Equality, hashing, compaction, printing and marshalling each combine
 * the parent's length handling with the content type. write() and read() keep one wire order,
 * content type first and then length.
 */
package com.mivotro.vbroker.typecode;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;

import java.util.ArrayList;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.TypeCodePackage.BadKind;

/**
 * The parent for bound types having content type as their field.
 *
 **/

public class BoundContentTypeCode extends BoundTypeCode {
  protected TypeCode _contentType;

  /**
   * Leaves _contentType null so that a subclass can set it later, as RecursiveSequenceTypeCode
   * does through setContentType.
   */
  protected BoundContentTypeCode(int kind) {
    super(kind);
  }

  public BoundContentTypeCode(int kind, int length, org.omg.CORBA.TypeCode contentType) {
    super(kind, length);

    if (contentType == null)
      throw new BAD_PARAM("Content Type can not be null");

    // Stored in this package's TypeCode form so that isEqual and get_compact_typecode can be
    // called on it directly.
    _contentType =
      convertToMivotro(contentType);
  }

  protected boolean isEqual(org.omg.CORBA.TypeCode typeCode, boolean strict)
    throws BadKind {
    // The parent checks kind and length first; only then are the content types compared, as they
    // stand in strict mode and after unAlias on both sides otherwise.
    if (super.isEqual(typeCode, strict))
      if (strict)
        return _contentType.isEqual(typeCode.content_type(), strict);
      else
        return unAlias(_contentType).isEqual(unAlias(typeCode.content_type()),
                                             strict);
    else
      return false;
  }

  public org.omg.CORBA.TypeCode get_compact_typecode() {
    return new BoundContentTypeCode(_kind, _length,
                                    _contentType.get_compact_typecode());
  }

  public org.omg.CORBA.TypeCode content_type() throws BadKind {
    return _contentType;
  }

  public int hashCode() {
    return super.hashCode() ^ _contentType.hashCode();
  }

  /**
   * The content type goes before the length, and read() consumes them in that same order.
   */
  public void write(OutputStream os) {
    os.write_TypeCode(_contentType);
    os.write_long(_length);
  }

  public void read(InputStream is, ArrayList pending) {
    _contentType = is.ReadTypeCodeInternal(pending);
    _length = is.read_long();
  }

  public int type() {
    return TypeCode.BOUND_CONTENT;
  }

  public String toString() {
    return super.toString() + "<" + _contentType + ">";
  }
}
