/*
 * Stands in for a bounded sequence whose element type is an enclosing container, identified by how
 * many levels up that container sits. Its content type stays null until
 * NamedContainerTypeCode.fixRecursion calls setContentType. Until then isEqual,
 * get_compact_typecode, content_type, hashCode and write throw BAD_INV_ORDER.
 */
package com.mivotro.vbroker.typecode;

import com.mivotro.vbroker.CORBA.portable.OutputStream;

import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.TypeCodePackage.BadKind;

public class RecursiveSequenceTypeCode extends BoundContentTypeCode {
  /**
   * Number of levels above this sequence at which the element's container sits; 1 means the
   * nearest enclosing one.
   */
  int offset;

  public RecursiveSequenceTypeCode(int maxLen, int offset) {
    super(19);
    _length = maxLen;
    this.offset = offset;
  }

  /**
   * Called by fixRecursion with a RecursiveTypeCode that wraps the enclosing container.
   */
  public void setContentType(TypeCode contentType) {
    _contentType = contentType;
  }

  private final static String EXCEPTION_DETAIL =
    "Operation invoked before embedding the recursive TypeCode";

  private void checkContentType() {
    if(_contentType == null)
      throw new BAD_INV_ORDER(EXCEPTION_DETAIL);
  }

  protected boolean isEqual(org.omg.CORBA.TypeCode typeCode, boolean strict)
    throws BadKind {
    checkContentType();
    return super.isEqual(typeCode, strict);
  }

  public org.omg.CORBA.TypeCode get_compact_typecode() {
    checkContentType();
    return super.get_compact_typecode();
  }

  public org.omg.CORBA.TypeCode content_type() throws BadKind {
    checkContentType();
    return _contentType;
  }

  public int hashCode() {
    checkContentType();
    return super.hashCode();
  }

  public void write(OutputStream os) {
    checkContentType();
    super.write(os);
  }

  public int type() {
    return TypeCode.RECURSIVE_SEQUENCE;
  }

  public String toString() {
    // Prints only the length and offset, not the content type, so it works before embedding and
    // does not follow the cycle.
    return "recur_sequence[" + _length + "]" + "<offset=" + offset +
      ">";
  }
}
