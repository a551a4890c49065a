package com.mivotro.vbroker.CORBA.portable;

/** 
 * <code>MethodPointer</code> is a combination 
 * of <code>interface_id</code> and <code>method_id</code>.
 *
 */

public final class MethodPointer {

  /**
   * Both fields are public and mutable. The no-arg constructor leaves both at 0.
   */
  public int interface_id;
  public int method_id;

  /** 
   * Default constructor for <code>MethodPointer</code>.
   */
  public MethodPointer () {
  }

  /**
   * Constructor for <code>MethodPointer</code>.
   */
  public MethodPointer (int interface_id, int method_id) {
     this.interface_id = interface_id;
     this.method_id = method_id;
  }

  /** 
   * @exclude 
   */
  public String toString() {
    return "MethodPointer[interface_id="+ interface_id +",method_id="+ method_id + "]";
  }

}
