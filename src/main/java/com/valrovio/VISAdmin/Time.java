/*
 * IDL struct holding a time value both as a number and as text, with field-wise equals and
 * hashCode so instances compare by value.
 */
package com.valrovio.VISAdmin;

import org.omg.CORBA.portable.IDLEntity;

public final class Time  implements IDLEntity
{
  private static final long serialVersionUID = 1L;
  
  /**
   * Holds an IDL unsigned long in a Java int, so values above 2147483647 appear negative in Java.
   */
  public int uLongTime;
  public String stringTime;
  
  public Time()
  {
    // Empty string rather than null, so a default instance has non-null text.
    stringTime = "";
  }
  
  public Time(int uLongTime,String stringTime)
  {
    this.uLongTime = uLongTime;
    this.stringTime = stringTime;
  }
  
  public String toString()
  {
    StringBuffer buf = new StringBuffer( "struct com.valrovio.VISAdmin.Time {");
    buf.append("\n");
    buf.append("int uLongTime=");
    buf.append(uLongTime);
    buf.append(",\n");
    buf.append("java.lang.String stringTime=");
    // Non-null text is wrapped in quotes; null is printed as the word null.
    buf.append((stringTime != null) ? '"' + stringTime + '"' : null);
    buf.append("\n");
    buf.append("}");
    return buf.toString();
  }
  
  public boolean equals(Object obj)
  {
    if( this == obj )
      return true;
    if(obj == null)
      return false;
    if (obj instanceof Time) {
      Time _Time = (Time)obj;
      
      boolean _uLongTimeTest = (this.uLongTime == _Time.uLongTime);
      if(!(_uLongTimeTest ))
        return false;
      
      
      // Two null strings count as equal, while one null and one non-null string do not.
      boolean _stringTimeTest = (this.stringTime == _Time.stringTime) || ((this.stringTime != null) && (_Time.stringTime != null) && this.stringTime.equals( _Time.stringTime ));
      if(!(_stringTimeTest ))
        return false;
      
      return true;
    }
    return false;
  }
  
  public int hashCode()
  {
    // Each field is folded in as result = 31 * result + fieldHash, with int wraparound. A null
    // stringTime is skipped instead of hashed, which keeps equal objects with null text on equal
    // hashes.
    int _result = -1748861070;
    _result = 31 * _result + uLongTime;
    if( stringTime != null )
      _result = 31 * _result + stringTime.hashCode();
    return _result;
  }
}
