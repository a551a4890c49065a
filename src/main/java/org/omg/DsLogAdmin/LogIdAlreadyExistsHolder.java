/*
 * Streamable wrapper for LogIdAlreadyExists; LogIdAlreadyExistsHelper.insert places one in an Any,
 * and _read replaces value with a freshly built exception or lets MARSHAL propagate on a wrong id.
 */
package org.omg.DsLogAdmin;

public final class LogIdAlreadyExistsHolder implements org.omg.CORBA.portable.Streamable
{
  public LogIdAlreadyExists value;

  public LogIdAlreadyExistsHolder() { }

  public LogIdAlreadyExistsHolder(LogIdAlreadyExists initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = LogIdAlreadyExistsHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    LogIdAlreadyExistsHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return LogIdAlreadyExistsHelper.type();
  }
}
