/*
 * Holds three per-request values as a mutable struct: whether a reply is expected, the request id
 * and the response flags byte. It has field-by-field equals and hashCode and a multi-line
 * toString.
 */
package com.mivotro.vbroker.interceptor;

import org.omg.CORBA.portable.IDLEntity;

public final class RequestInfo implements IDLEntity
{
  private static final long serialVersionUID = 1L;
  public boolean response_expected;
  public int request_id;
  public byte response_flags;

  /**
   * Leaves the fields at false, 0 and 0, and req_info in VBIServerRequestInfo fills only the first
   * two.
   */
  public RequestInfo() { }

  public RequestInfo(
    boolean response_expected, 
    int request_id, 
    byte response_flags
  )
  {
    this.response_expected = response_expected;
    this.request_id = request_id;
    this.response_flags = response_flags;
  }

  public String toString()
  {
    StringBuffer str = new StringBuffer("struct com.mivotro.vbroker.interceptor.RequestInfo {");
    str.append("\n");
    str.append("boolean response_expected=");
    str.append(response_expected);
    str.append(",\n");
    str.append("int request_id=");
    str.append(request_id);
    str.append(",\n");
    str.append("byte response_flags=");
    str.append(response_flags);
    str.append("\n");
    str.append("}");
    return str.toString();
  }

  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;

    if (obj == null)
      return false;

    if (obj instanceof RequestInfo) {
      RequestInfo info = (RequestInfo)obj;
      boolean ret_code = true;
      // Fields are compared in declaration order, and the method returns at the first mismatch.
      ret_code = response_expected == info.response_expected;
      if (!ret_code)
        return false;
      else
      {
        ret_code = request_id == info.request_id;
        if (!ret_code)
          return false;
        else
        {
          ret_code = response_flags == info.response_flags;
        }
      }
      return ret_code;
    }

    return false;
  }

  public int hashCode()
  {
    final int epsilon = 31;
    int ret_code = -1424413650;
    // Folds the fields in the same order as equals with multiplier 31, so equal structs hash
    // alike. A true flag adds 1, and the byte is sign-extended before it is added.
    ret_code = epsilon * ret_code + (response_expected ? 1 : 0);
    ret_code = epsilon * ret_code + request_id;
    ret_code = epsilon * ret_code + response_flags;
    return ret_code;
  }

}
