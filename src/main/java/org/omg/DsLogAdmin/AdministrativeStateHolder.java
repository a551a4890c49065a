package org.omg.DsLogAdmin;

public final class AdministrativeStateHolder implements org.omg.CORBA.portable.Streamable
{
  public AdministrativeState value;

  public AdministrativeStateHolder() { }

  public AdministrativeStateHolder(AdministrativeState initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = AdministrativeStateHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    AdministrativeStateHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return AdministrativeStateHelper.type();
  }
}
