/*
 * Abstract CORBA valuetype carrying a transport code and a trustInTarget flag. It marshals both
 * fields in a fixed order, compares and hashes them by value, and reports its TypeCode through
 * ClientQoPConfigHelper.
 */
package com.borland.security.csiv2;

public abstract class ClientQoPConfig implements org.omg.CORBA.portable.StreamableValue
{
  public short transport;
  public boolean trustInTarget;

  public ClientQoPConfig ()
  {
  } // ctor

  private static final long serialVersionUID = 1;
  public String toString ()
  {
    StringBuffer buf = new StringBuffer("valuetype com.borland.security.csiv2.ClientQoPConfig {");

    buf.append("\n");
    buf.append("short transport=");
    buf.append(transport);
    buf.append(",\n");
    buf.append("boolean trustInTarget=");
    buf.append(trustInTarget);
    buf.append("\n");
    buf.append("}");
    return buf.toString();
  } // toString

  public boolean equals (Object obj)
  {
    if (this == obj) return true;
    else
    if (obj == null) return false;

    // An instance of any ClientQoPConfig subclass with the same two field values compares equal.
    if (obj instanceof ClientQoPConfig) {
      return equals2(obj);
    } else
    return false;
  }

  private boolean equals2 (Object obj)
  {
    ClientQoPConfig that = (ClientQoPConfig)obj;

    boolean result = true;
    result = (this.transport == that.transport);
    if (result) {
      result = (this.trustInTarget == that.trustInTarget);
    }

    return result;
  }

  public int hashCode ()
  {
    ClientQoPConfig _this = this;

    // The seed 138483661*31 is an int product that wraps; transport 2 with trustInTarget true
    // gives (seed*31 + 2)*31 + 1.
    int _hc = this.transport+138483661*31;
    _hc = (this.trustInTarget?1:0)+_hc*31;

    return _hc;
  } // hashCode

  public org.omg.CORBA.TypeCode _type()
  {
    return ClientQoPConfigHelper.type();
  }

  public void _read (org.omg.CORBA.portable.InputStream istream)
  {
    // _read and _write must keep the same order, a short followed by a boolean.
    transport = istream.read_short();
    trustInTarget = istream.read_boolean();
  }

  public void _write (org.omg.CORBA.portable.OutputStream ostream)
  {
    ostream.write_short(transport);
    ostream.write_boolean(trustInTarget);
  }

  /**
   * _truncatable_ids returns this shared static array itself, not a copy.
   */
  private static String[] _truncatable_ids = { "IDL:borland.com/csiv2/ClientQoPConfig:1.0" };

  public String[] _truncatable_ids()
  {
    return _truncatable_ids;
  }

} // class ClientQoPConfig
