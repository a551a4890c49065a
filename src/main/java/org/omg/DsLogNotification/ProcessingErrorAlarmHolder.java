/*
 * Streamable holder for a ProcessingErrorAlarm: callers set the public value before a write or
 * read it after a call, and every stream and type-code step goes to ProcessingErrorAlarmHelper.
 */
package org.omg.DsLogNotification;

public final class ProcessingErrorAlarmHolder implements org.omg.CORBA.portable.Streamable
{
  public ProcessingErrorAlarm value;

  public ProcessingErrorAlarmHolder() { }

  public ProcessingErrorAlarmHolder(ProcessingErrorAlarm initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = ProcessingErrorAlarmHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    ProcessingErrorAlarmHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return ProcessingErrorAlarmHelper.type();
  }
}
