/*
 * Server-side skeleton for SequencePullSupplier. The ORB passes an operation name to _invoke,
 * which looks it up in _methods and routes group 0 to the static _invoke here and group 1 to
 * NotifySubscribePOA. The static _invoke reads arguments from the request, calls the
 * implementation and marshals results or a Disconnected exception into the reply. _this narrows
 * the servant's reference with SequencePullSupplierHelper.
 */
package org.omg.CosNotifyComm;

public abstract class SequencePullSupplierPOA extends org.omg.PortableServer.Servant
   implements org.omg.CORBA.portable.InvokeHandler, SequencePullSupplierOperations
{
   public SequencePullSupplier _this()
   {
      return SequencePullSupplierHelper.narrow(
      super._this_object());
   }

   public SequencePullSupplier _this(org.omg.CORBA.ORB orb)
   {
      return SequencePullSupplierHelper.narrow(
      super._this_object(orb));
   }

   private static final String[] __ids ={
      "IDL:omg.org/CosNotifyComm/SequencePullSupplier:1.0",
      "IDL:omg.org/CosNotifyComm/NotifySubscribe:1.0"
   };


   /**
    * Returns the same shared array on every call, whatever POA or object ID is passed.
    */
   public String[] _all_interfaces
      (org.omg.PortableServer.POA poa, byte[] obj_id)
   {
      return __ids;
   }

   /**
    * pull_structured_events, try_pull_structured_events and disconnect_sequence_pull_supplier map
    * to cases 0 to 2 of the static _invoke. subscription_change is forwarded to NotifySubscribePOA
    * case 0.
    */
   private static java.util.Dictionary<String,Object> _methods = new java.util.Hashtable<String,Object>();
   static {
      _methods.put("pull_structured_events", new int[]{0,0});
      _methods.put("try_pull_structured_events", new int[]{0,1});
      _methods.put("disconnect_sequence_pull_supplier", new int[]{0,2});
      _methods.put("subscription_change", new int[]{1,0});
   }
   public org.omg.CORBA.portable.OutputStream _invoke
   (final String operator, final org.omg.CORBA.portable.InputStream istream,
   final org.omg.CORBA.portable.ResponseHandler rh)
   {
      int[] methodInfo = (int[])_methods.get(operator);
      // An unknown operation name raises BAD_OPERATION before the request stream is touched.
      if ( methodInfo == null )
         throw new org.omg.CORBA.BAD_OPERATION();
      org.omg.CORBA.portable.OutputStream ostream = null;
      switch ( methodInfo[0] ) {
         case 0:
            ostream = _invoke(this, methodInfo[1], istream, rh);
            break;
         case 1:
            ostream = org.omg.CosNotifyComm.NotifySubscribePOA._invoke(this, methodInfo[1], istream, rh);
            break;
         default:
            throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
      }
      return ostream;
   }

   public static org.omg.CORBA.portable.OutputStream _invoke
   (SequencePullSupplierOperations target, int methodIndex,
   org.omg.CORBA.portable.InputStream istream, org.omg.CORBA.portable.ResponseHandler rh)
   {
      org.omg.CORBA.portable.OutputStream ostream = null;
      switch ( methodIndex ) {
         case 0:  // pull_structured_events
            try
            {
               // Arguments are read before the target runs, and max_number is passed on unchanged,
               // so any limit on its value is left to the implementation.
               int max_number = istream.read_long();
               org.omg.CosNotification.StructuredEvent[] notifications = target.pull_structured_events(max_number);
               // The normal reply is created only after the target returns. A Disconnected thrown
               // by the target therefore leads to an exception reply, written by
               // DisconnectedHelper, instead of a half-written normal reply.
               ostream = rh.createReply();
               org.omg.CosNotification.EventBatchHelper.write(ostream, notifications);
            }
            catch ( org.omg.CosEventComm.Disconnected __ex )
            {
               ostream = rh.createExceptionReply();
               org.omg.CosEventComm.DisconnectedHelper.write(ostream, __ex);
            }
            break;
         case 1: // try_pull_structured_events
            try
            {
               int max_number = istream.read_long();
               // The holder receives the out parameter. Its value is written after the event
               // batch, so the reply body is the batch followed by one boolean.
               org.omg.CORBA.BooleanHolder has_event = new org.omg.CORBA.BooleanHolder();
               org.omg.CosNotification.StructuredEvent[] events = target.try_pull_structured_events(max_number,has_event);
               ostream = rh.createReply();
               org.omg.CosNotification.EventBatchHelper.write(ostream, events);
               ostream.write_boolean(has_event.value);
            }
            catch ( org.omg.CosEventComm.Disconnected __ex )
            {
               ostream = rh.createExceptionReply();
               org.omg.CosEventComm.DisconnectedHelper.write(ostream, __ex);
            }
            break;
         case 2: // disconnect_sequence_pull_supplier
            // Takes no arguments and returns nothing, so an empty reply follows the call.
            target.disconnect_sequence_pull_supplier();
            ostream = rh.createReply();
            break;

         default:
            throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
      }
      return ostream;
   }
}
