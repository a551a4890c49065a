/*
 * CORBA user exception with no data members. Its message is the repository id, followed by a space
 * and the reason when one is given.
 */
package com.valrovio.VISAdmin.SecurityPackage;

import org.omg.CORBA.UserException;

public final class InvalidPassword
  extends UserException
{
  private static final long serialVersionUID = 1L;

  public InvalidPassword()
  {
    super(InvalidPasswordHelper.id());
  }

  public InvalidPassword(String _reason)
  {
    super(InvalidPasswordHelper.id() + " " + _reason);
  }

@Override
public String toString()
{
  StringBuffer buffer = new StringBuffer();
  buffer.append("exception com.valrovio.VISAdmin.SecurityPackage.InvalidPassword {");
  buffer.append("}");

  return buffer.toString();
}
}
