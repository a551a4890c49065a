/*
 * A user exception with no fields, declared by the universal_time operations. Its message is the
 * repository id, plus a space and the reason when one is given.
 */
package org.omg.CosTime;

final public class TimeUnavailable
    extends org.omg.CORBA.UserException
{

  public TimeUnavailable () {
    super (TimeUnavailableHelper.id ());
  }

  public TimeUnavailable (String _reason) {
    super (TimeUnavailableHelper.id () + ' ' + _reason);
  }

  public String toString () {
    StringBuffer buffer = new StringBuffer ("exception org.omg.CosTime.TimeUnavailable {");
    buffer.append ("}");
    return buffer.toString ();
  }
  private static final long serialVersionUID = 1L;

}
