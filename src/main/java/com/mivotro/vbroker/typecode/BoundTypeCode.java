/*
 * Models a TypeCode whose only field beyond its kind is an integer length. The length joins the
 * parent's equality test and hash, is marshalled as a single long, and is printed as name[length].
 */
package com.mivotro.vbroker.typecode;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;

import java.util.ArrayList;

import org.omg.CORBA.TypeCodePackage.BadKind;

/**
 * The parent for bound types having just length as their field.
 *
 **/

public class BoundTypeCode extends SimpleTypeCode {
  protected int _length;

  /**
   * Leaves _length at 0 until read() fills it from a stream.
   */
  protected BoundTypeCode(int kind) {
    super(kind);
  }

  public BoundTypeCode(int kind, int length) {
    super(kind);

    _length = length;
  }

  protected boolean isEqual(org.omg.CORBA.TypeCode typeCode, boolean strict)
    throws BadKind {
    // A parent mismatch or a differing length makes the codes unequal; the strict flag is passed
    // through unchanged.
    if (!super.isEqual(typeCode, strict) || typeCode.length() != _length)
      return false;
    return true;
  }

  public int length() throws BadKind {
    return _length;
  }

  public int hashCode() {
    return super.hashCode() ^ _length;
  }

  public void write(OutputStream os) {
    os.write_long(_length);
  }

  public void read(InputStream is, ArrayList pending) {
    _length = is.read_long();
  }

  public int type() {
    return TypeCode.BOUND;
  }

  public String toString() {
    // For example, a kind whose name is "string" with length 10 prints as string[10].
    return typeCodeName(_kind) + "[" + _length + "]";
  }
}
