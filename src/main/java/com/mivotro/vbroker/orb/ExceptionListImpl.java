/*
 * Keeps the TypeCodes of an exception list in a Vector in insertion order and turns out-of-range
 * index errors from item and remove into CORBA Bounds.
 */
package com.mivotro.vbroker.orb;

import java.util.Vector;

import org.omg.CORBA.Bounds;
import org.omg.CORBA.ExceptionList;
import org.omg.CORBA.TypeCode;

public class ExceptionListImpl extends ExceptionList {
  private Vector _list = new Vector();


  public int count() {
    return _list.size();
  }

  public void add(TypeCode tc) {
    _list.addElement(tc);
  }

  public TypeCode item(int index) throws Bounds {
    try {
      return (TypeCode) _list.elementAt(index);
    } catch (ArrayIndexOutOfBoundsException e) {
      throw new Bounds();
    }
  }

  /**
   * Removal shifts later entries down by one, so their indexes change.
   */
  public void remove(int index) throws Bounds {
    try {
      _list.removeElementAt(index);
    } catch (ArrayIndexOutOfBoundsException e) {
      throw new Bounds();
    }
  }
}
