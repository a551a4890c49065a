/*
 * Streamable slot for one EstablishContext, leaving its stream format and TypeCode to
 * EstablishContextHelper.
 */
package org.omg.CSI;

public final class EstablishContextHolder implements org.omg.CORBA.portable.Streamable
{
  public EstablishContext value;

  public EstablishContextHolder() { }

  public EstablishContextHolder(EstablishContext initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    // A successful read replaces value, and the previous object is not reused.
    value = EstablishContextHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    EstablishContextHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return EstablishContextHelper.type();
  }
}
