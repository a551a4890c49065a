package org.omg.DsLogAdmin;

/**
 * One record of a log: its id, the time it was logged, its attributes and its content.
 */
public final class LogRecord implements org.omg.CORBA.portable.IDLEntity
{
  private static final long serialVersionUID = 1L;

  /**
   * id and time are IDL unsigned long long held in signed Java longs.
   */
  public long id;
  public long time;
  public NVPair[] attr_list;
  public org.omg.CORBA.Any info;

  /**
   * Leaves attr_list and info null. attr_list must be set before writing, since NVListHelper.write
   * reads its length.
   */
  public LogRecord ()
  {
  }

  public LogRecord (long _id, long _time, NVPair[] _attr_list, org.omg.CORBA.Any _info)
  {
    id = _id;
    time = _time;
    attr_list = _attr_list;
    info = _info;
  }
}
