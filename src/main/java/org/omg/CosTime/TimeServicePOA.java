/*
 * Base class for TimeService servants. _invoke maps the operation name to a case, unmarshals the
 * arguments, calls the matching _vis_ method and writes either the result or a TimeUnavailable
 * exception into the reply. Each _vis_ method sets up the server wrapper chain on first use. It
 * then calls through that chain, or calls the subclass's own operation when the chain is just this
 * servant.
 */
package org.omg.CosTime;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

abstract public class TimeServicePOA extends Servant
    implements InvokeHandler, TimeServiceObjectWrapperOperations
{
  /**
   * Null means no wrapper chain, so calls go straight to this servant's operations; _inited
   * records that the chain has already been worked out.
   */
  private TimeServiceOperations _wrapper;
  private boolean _inited = false;


  public TimeService _this () {
    return TimeServiceHelper.narrow (super._this_object ());
  }

  public TimeService _this (ORB orb) {
    return TimeServiceHelper.narrow (super._this_object (orb));
  }

  public String[] _all_interfaces (POA poa, byte[] object_id) {
    return __ids;
  }

  private void _wrap () {
    if (!_inited) {
      // Runs once per servant. When the chain comes back as this servant, null is stored so later
      // calls avoid routing through themselves.
      _wrapper = TimeServiceHelper.createServerObjectWrapper (this);
      if (_wrapper == this)
         _wrapper = null;
      _inited = true;
    }
  }

  /**
   * Maps each operation name to a pair: the first value selects the interface, and only 0 is used;
   * the second selects the case in the static _invoke. For example, "new_interval" maps to {0, 4}.
   */
  static private java.util.Dictionary _methods = new java.util.Hashtable ();
    static {
      _methods.put ("universal_time", new int[] {0, 0});
      _methods.put ("secure_universal_time", new int[] {0, 1});
      _methods.put ("new_universal_time", new int[] {0, 2});
      _methods.put ("uto_from_utc", new int[] {0, 3});
      _methods.put ("new_interval", new int[] {0, 4});
  }

  public org.omg.CORBA.portable.OutputStream _invoke (String method,
                                                      org.omg.CORBA.portable.InputStream in,
                                                      org.omg.CORBA.portable.ResponseHandler handler)
  {
    int index[] = (int[]) _methods.get (method);
    // Unknown operation names fail with BAD_OPERATION before any argument is read.
    if (index == null)
      throw new BAD_OPERATION ();
    switch (index[0]) {
      case 0: return _invoke (this, index[1], in, handler);
      default: throw new BAD_OPERATION (2,
                                        CompletionStatus.COMPLETED_NO);
    }
  }

  /**
   * The reply is created only after the target returns. In cases 0 and 1, a TimeUnavailable
   * becomes an exception reply holding its repository id. Cases 2 to 4 catch nothing, so any
   * exception passes to the caller. Arguments are read in signature order.
   */
  public static org.omg.CORBA.portable.OutputStream _invoke (TimeServiceObjectWrapperOperations target,
                                                             int method,
                                                             org.omg.CORBA.portable.InputStream in,
                                                             org.omg.CORBA.portable.ResponseHandler handler)
  {
    org.omg.CORBA.portable.OutputStream out = null;
    switch (method) {
      case 0:
        try {
          org.omg.CosTime.UTO _result;
          _result = target._vis_universal_time ();
          out = handler.createReply ();
          UTOHelper.write (out, _result);
        } catch (org.omg.CosTime.TimeUnavailable ex) {
          out = handler.createExceptionReply ();
          org.omg.CosTime.TimeUnavailableHelper.write (out, ex);
        }
        break;
      case 1:
        try {
          org.omg.CosTime.UTO _result;
          _result = target._vis_secure_universal_time ();
          out = handler.createReply ();
          UTOHelper.write (out, _result);
        } catch (org.omg.CosTime.TimeUnavailable ex) {
          out = handler.createExceptionReply ();
          org.omg.CosTime.TimeUnavailableHelper.write (out, ex);
        }
        break;
      case 2: {
        // Unsigned 64-bit values are held in Java long, so anything above Long.MAX_VALUE shows up
        // as negative.
        long _arg0=in.read_ulonglong ();
        long _arg1=in.read_ulonglong ();
        short _arg2=in.read_short ();

        {
          org.omg.CosTime.UTO _result;
          _result = target._vis_new_universal_time (_arg0, _arg1, _arg2);
          out = handler.createReply ();
          UTOHelper.write (out, _result);
        }
        break;
      }
      case 3: {
        org.omg.TimeBase.UtcT _arg0=org.omg.TimeBase.UtcTHelper.read (in);

        {
          org.omg.CosTime.UTO _result;
          _result = target._vis_uto_from_utc (_arg0);
          out = handler.createReply ();
          UTOHelper.write (out, _result);
        }
        break;
      }
      case 4: {
        long _arg0=in.read_ulonglong ();
        long _arg1=in.read_ulonglong ();

        {
          org.omg.CosTime.TIO _result;
          _result = target._vis_new_interval (_arg0, _arg1);
          out = handler.createReply ();
          TIOHelper.write (out, _result);
        }
        break;
      }
      default:
        throw new BAD_OPERATION (2,
                                 CompletionStatus.COMPLETED_NO);
    }
    return out;
  }

  /**
   * The only repository id that _all_interfaces reports, whatever POA or object id is passed.
   */
  private static String[] __ids = {
    "IDL:omg.org/CosTime/TimeService:1.0",
  };

  /**
   * Every _vis_ method follows this pattern: make sure the chain is set up, then use the local
   * operation when _wrapper is null or the chain otherwise, passing the arguments through
   * unchanged.
   */
  public TIO _vis_new_interval (long begin_time, long end_time) {
    if (!_inited)
       _wrap ();
    if (_wrapper == null)
       return new_interval (begin_time, end_time);
    return _wrapper.new_interval (begin_time, end_time);
  }



  public UTO _vis_uto_from_utc (org.omg.TimeBase.UtcT utc_time) {
    if (!_inited)
       _wrap ();
    if (_wrapper == null)
       return uto_from_utc (utc_time);
    return _wrapper.uto_from_utc (utc_time);
  }



  public UTO _vis_new_universal_time (long time, long inaccuracy, short tdf) {
    if (!_inited)
       _wrap ();
    if (_wrapper == null)
       return new_universal_time (time, inaccuracy, tdf);
    return _wrapper.new_universal_time (time, inaccuracy, tdf);
  }



  public UTO _vis_secure_universal_time () throws TimeUnavailable {
    if (!_inited)
       _wrap ();
    if (_wrapper == null)
       return secure_universal_time ();
    return _wrapper.secure_universal_time ();
  }



  public UTO _vis_universal_time () throws TimeUnavailable {
    if (!_inited)
       _wrap ();
    if (_wrapper == null)
       return universal_time ();
    return _wrapper.universal_time ();
  }



}
