/*
 * Streamable holder for a StorageException, used to pass it as an out or inout argument;
 * StorageExceptionHelper does its marshalling and type code.
 */
package com.mivotro.vbroker.ServerManager;

public final class StorageExceptionHolder implements org.omg.CORBA.portable.Streamable
{
  public StorageException value;

  public StorageExceptionHolder() { }

  public StorageExceptionHolder(StorageException initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    // Replaces value with a newly read exception.
    value = StorageExceptionHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    StorageExceptionHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return StorageExceptionHelper.type();
  }
}
