/*
 * Server-side skeleton for TypedEventChannelFactory. _invoke looks the operation name up in
 * _methods. The factory inherits no other interface, so each of the three entries has index 0 and
 * goes to the static _invoke, which unmarshals the arguments, calls the servant and builds the
 * reply.
 */
package org.omg.CosTypedNotifyChannelAdmin;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CosNotification.Property;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class TypedEventChannelFactoryPOA extends Servant implements InvokeHandler, TypedEventChannelFactoryOperations {
public TypedEventChannelFactory _this() {
    return TypedEventChannelFactoryHelper.narrow(super._this_object());
  }

public TypedEventChannelFactory _this(ORB orb) {
    return TypedEventChannelFactoryHelper.narrow(super._this_object(orb));
  }

  /**
   * Only the factory's own repository id is listed.
   */
  @Override
public String[] _all_interfaces(POA poa, byte[] objectId) {
    return __ids;
  }

  public OutputStream _invoke(String method, InputStream input, ResponseHandler handler) {
    int[] findings = _methods.get(method);
    // Unknown names raise BAD_OPERATION without a minor code; an index other than 0 raises minor
    // 2, completed-no.
    if (findings == null) {
      throw new BAD_OPERATION();
    }
    switch(findings[0]) {
      case 0:
        return TypedEventChannelFactoryPOA._invoke(this, findings[1], input, handler);
      default:
        throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
    }
  }

  public static OutputStream _invoke(TypedEventChannelFactoryOperations target, int num, InputStream input, ResponseHandler handler) {
    org.omg.CORBA.portable.OutputStream out = null;
    switch(num) {
      case 0:
        try {
          // The two property sequences are read in the order they were marshalled and passed to
          // the servant in that order.
          Property[] arg0_in = org.omg.CosNotification.PropertySeqHelper.read(input);
          Property[] arg1_in = org.omg.CosNotification.PropertySeqHelper.read(input);
          // Receives the new channel's id, which is written to the reply after the channel
          // reference.
          IntHolder id = new IntHolder();
          TypedEventChannel _result = target.create_typed_channel(arg0_in, arg1_in, id);
          out = handler.createReply();
          TypedEventChannelHelper.write(out, _result);
          out.write_long(id.value);
        } catch (org.omg.CosNotification.UnsupportedQoS ex) {
          out = handler.createExceptionReply();
          org.omg.CosNotification.UnsupportedQoSHelper.write(out, ex);
        } catch (org.omg.CosNotification.UnsupportedAdmin ex) {
          out = handler.createExceptionReply();
          org.omg.CosNotification.UnsupportedAdminHelper.write(out, ex);
        }
        break;
      case 1:
        // This operation takes no arguments and no user exception is caught, so there is no try
        // block; the ids go out as a channel id sequence.
        int[] _result = target.get_all_typed_channels();
        out = handler.createReply();
        org.omg.CosNotifyChannelAdmin.ChannelIDSeqHelper.write(out, _result);
        break;
      case 2:
        try {
          // The channel id is read as a CORBA long; an id with no channel leads to a
          // ChannelNotFound exception reply.
          int arg0_in = input.read_long();
          TypedEventChannel _result2 = target.get_typed_event_channel(arg0_in);
          out = handler.createReply();
          TypedEventChannelHelper.write(out, _result2);
        } catch (org.omg.CosNotifyChannelAdmin.ChannelNotFound ex) {
          out = handler.createExceptionReply();
          org.omg.CosNotifyChannelAdmin.ChannelNotFoundHelper.write(out, ex);
        }
        break;
      default:
        throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
    }
    return out;
  }

  private static String[] __ids = {"IDL:omg.org/CosTypedNotifyChannelAdmin/TypedEventChannelFactory:1.0"};

  private static Dictionary<String, int[]> _methods = new Hashtable<String, int[]>();
  static {
    _methods.put("create_typed_channel", new int[]{0,0});
    _methods.put("get_all_typed_channels", new int[]{0,1});
    _methods.put("get_typed_event_channel", new int[]{0,2});
  }
}
