/*
 * Server-side skeleton for SequencePullConsumer that an implementation extends. The ORB calls
 * _invoke with an operation name, which is looked up in _methods. The lookup dispatches either to
 * this class's static _invoke or to NotifyPublishPOA's for the inherited offer_change. _this
 * narrows the servant's own reference through SequencePullConsumerHelper.
 */
package org.omg.CosNotifyComm;

public abstract class SequencePullConsumerPOA extends org.omg.PortableServer.Servant
   implements org.omg.CORBA.portable.InvokeHandler, SequencePullConsumerOperations
{
   public SequencePullConsumer _this()
   {
      return SequencePullConsumerHelper.narrow(
      super._this_object());
   }

   public SequencePullConsumer _this(org.omg.CORBA.ORB orb)
   {
      return SequencePullConsumerHelper.narrow(
      super._this_object(orb));
   }

   private static final String[] __ids ={
      "IDL:omg.org/CosNotifyComm/SequencePullConsumer:1.0",
      "IDL:omg.org/CosNotifyComm/NotifyPublish:1.0"
   };


   /**
    * Returns the same shared array on every call, ignoring both the POA and the object ID.
    */
   public String[] _all_interfaces
      (org.omg.PortableServer.POA poa, byte[] obj_id)
   {
      return __ids;
   }

   /**
    * Maps each operation name to a pair of group and index. Group 0 is handled here and group 1 by
    * NotifyPublishPOA, and the index picks the case in that class's switch. For example,
    * offer_change maps to {1,0} and goes to NotifyPublishPOA case 0.
    */
   private static java.util.Dictionary<String,Object> _methods = new java.util.Hashtable<String,Object>();
   static {
      _methods.put("disconnect_sequence_pull_consumer", new int[]{0,0});
      _methods.put("offer_change", new int[]{1,0});
   }
   public org.omg.CORBA.portable.OutputStream _invoke
   (final String operator, final org.omg.CORBA.portable.InputStream istream,
   final org.omg.CORBA.portable.ResponseHandler rh)
   {
      int[] methodInfo = (int[])_methods.get(operator);
      // An operation name missing from the table yields BAD_OPERATION before anything is read from
      // the request stream.
      if ( methodInfo == null )
         throw new org.omg.CORBA.BAD_OPERATION();
      org.omg.CORBA.portable.OutputStream ostream = null;
      switch ( methodInfo[0] ) {
         case 0:
            ostream = _invoke(this, methodInfo[1], istream, rh);
            break;
         case 1:
            ostream = org.omg.CosNotifyComm.NotifyPublishPOA._invoke(this, methodInfo[1], istream, rh);
            break;
         default:
            throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
      }
      return ostream;
   }

   /**
    * Static so that a servant of a derived interface can hand its SequencePullConsumer operations
    * to this switch.
    */
   public static org.omg.CORBA.portable.OutputStream _invoke
   (SequencePullConsumerOperations target, int methodIndex,
   org.omg.CORBA.portable.InputStream istream, org.omg.CORBA.portable.ResponseHandler rh)
   {
      org.omg.CORBA.portable.OutputStream ostream = null;
      switch ( methodIndex ) {
         case 0: // disconnect_sequence_pull_consumer
            target.disconnect_sequence_pull_consumer();
            // The reply is created only after the call returns. The operation has no arguments and
            // no results, so the reply body is empty.
            ostream = rh.createReply();
            break;

         default:
            throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
      }
      return ostream;
   }
}
