/*
 * Models a fixed-point TypeCode described by a digit count and a scale. Both values take part in
 * equality and hashing. They are marshalled as two longs, digits first and then scale.
 */
package com.mivotro.vbroker.typecode;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;

import java.util.ArrayList;

import org.omg.CORBA.TypeCodePackage.BadKind;

public class FixedTypeCode extends SimpleTypeCode {
  protected short _digits;
  protected short _scale;

  protected FixedTypeCode(int kind) {
    super(kind);
  }

  public FixedTypeCode(int kind, short fixed_digits, short fixed_scale) {
    super(kind);

    _digits = fixed_digits;
    _scale = fixed_scale;
  }

  protected boolean isEqual(org.omg.CORBA.TypeCode typeCode, boolean strict)
    throws BadKind {
    if (!super.isEqual(typeCode, strict) ||
        (typeCode.fixed_digits() != _digits) ||
        (typeCode.fixed_scale() != _scale))
      return false;
    return true;
  }

  public short fixed_digits() throws BadKind {
    return _digits;
  }

  public short fixed_scale() throws BadKind {
    return _scale;
  }

  public int hashCode() {
    // The shorts are widened to int before the XOR; for example digits 5 and scale 2 fold 5 ^ 2 =
    // 7 into the parent hash.
    return super.hashCode() ^ _digits ^ _scale;
  }

  public void write(OutputStream os) {
    // Each short is written as a full long, and read() narrows each value back to short with a
    // cast.
    os.write_long(_digits);
    os.write_long(_scale);
  }

  public void read(InputStream is, ArrayList pending) {
    _digits = (short) is.read_long();
    _scale = (short) is.read_long();
  }

  public int type() {
    return TypeCode.FIXED;
  }

  public String toString() {
    return "fixed<" + _digits + "," + _scale + ">";
  }
}
