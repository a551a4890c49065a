/*
 * Streamable container for a CompleteEstablishContext, for places where a parameter or Any needs a
 * mutable slot. Reading, writing and the TypeCode all delegate to CompleteEstablishContextHelper.
 */
package org.omg.CSI;

public final class CompleteEstablishContextHolder implements org.omg.CORBA.portable.Streamable
{
  public CompleteEstablishContext value;

  public CompleteEstablishContextHolder() { }

  public CompleteEstablishContextHolder(CompleteEstablishContext initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    // Overwrites value with the decoded struct.
    value = CompleteEstablishContextHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    CompleteEstablishContextHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return CompleteEstablishContextHelper.type();
  }
}
