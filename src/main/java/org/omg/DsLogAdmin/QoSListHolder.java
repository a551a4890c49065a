package org.omg.DsLogAdmin;

public final class QoSListHolder implements org.omg.CORBA.portable.Streamable
{
  public short[] value;

  public QoSListHolder() { }

  public QoSListHolder(short[] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = QoSListHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    QoSListHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return QoSListHelper.type();
  }
}
