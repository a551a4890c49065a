/*
 * Serves as a CORBA servant that decodes the object id it was invoked on and relays the call
 * elsewhere, dispatching five operations by name in _invoke. For push_events, the object id names
 * a target POA and embedded object id, and the request body is a batch of records replayed onto
 * that target servant. Replay uses either one preinvoke for the whole batch (_invoke_requests,
 * when servant caching is on) or one preinvoke per record (_invoke_request). The pull operations
 * decode a target reference and an operation name, call the target's local pull_typed_event with a
 * callback delegated to a RequestHolder, and copy what that holder marshalled into the reply.
 * get_typed_consumer and get_typed_supplier return object references built from the same id
 * layout, and push_events parses its id through a static pool of at most 32 CDR input streams
 * shared by all instances.
 */
package com.borland.vbroker.notify;

import com.borland.vbroker.TypedCallback.PullEventHelper;
import com.borland.vbroker.TypedCallback.PullEventOperations;
import com.borland.vbroker.TypedCallback._PullEventStub;
import com.mivotro.vbroker.orb.CDRInputStream;
import com.mivotro.vbroker.orb.CDROutputStream;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.poa.ActivationRecord;
import com.mivotro.vbroker.poa.POAImpl;
import com.mivotro.vbroker.poa.ServerRequestImpl;
import com.mivotro.vbroker.util.UnGuardedStack;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.ServantObject;
import org.omg.PortableServer.Current;
import org.omg.PortableServer.CurrentHelper;
import org.omg.PortableServer.DynamicImplementation;
import org.omg.PortableServer.ForwardRequest;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAPackage.AdapterNonExistent;
import org.omg.PortableServer.Servant;

public final class SubjectHandlerServantImpl extends Servant
    implements PSAConstants, InvokeHandler
{
  private ORB _orb;
  private Current _poa_current;
  /**
   * True unless the property vbroker.psa.handler.cacheServant is set to false; the double negation
   * below keeps that mapping. It selects between the batch path and the per-record path in
   * _push_events.
   */
  private boolean _cache_servant;

  // little pool for cdr input streams - in order to minimize memory allocations
  private static UnGuardedStack isPool = new UnGuardedStack(32);

  /**
   * The unlocked empty() check skips locking when the pool is empty, and the second check inside
   * the lock covers another thread taking the last stream in between. A pooled stream is
   * re-pointed at object_id with resetPreallocated; otherwise a new stream is created from the
   * ORB.
   */
  private InputStream getInputStream(byte[] object_id) {
    Object isObj = null;
    if (!isPool.empty()) {
      synchronized(isPool) {
        if (!isPool.empty()) {
          isObj = isPool.pop();
        }
      }
      if (isObj != null) {
        return ((CDRInputStream)isObj).resetPreallocated(object_id);
      }
    }
    return _orb.create_input_stream(object_id);
  }

  /**
   * Same double-checked pattern as getInputStream: a stream is kept only while the pool holds
   * fewer than 32, and any extra stream is simply not retained.
   */
  private void returnInputStream(InputStream is) {
    if (isPool.size() < 32) {
      synchronized(isPool) {
        if (isPool.size() < 32) {
          isPool.push(is);
        }
      }
    }
  }

  public SubjectHandlerServantImpl(org.omg.CORBA.ORB orb) {
    _orb = (ORB)orb;
    // cache property for activation record retrieval
    boolean useServantLocatorMode = !_orb.getPropertyManager().getBoolean("vbroker.psa.handler.cacheServant", true);
    _cache_servant = !useServantLocatorMode;

    try {
      // POACurrent is resolved once here; the pull and get operations read the current object id
      // and POA from it. Any failure is logged and turned into INTERNAL, so no instance exists
      // without it.
      _poa_current = CurrentHelper.narrow(_orb.resolve_initial_references("POACurrent"));
    } catch(Exception e) {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
        LOG._logger.err(null, null, null, e);
      throw new INTERNAL(e.toString());
    }
  }

  public OutputStream _invoke(String method_name, InputStream isin,
			      ResponseHandler rh)
  {
    // pull_typed_event and try_pull_typed_event share one handler that differs only in the
    // blocking flag; any other name raises BAD_OPERATION.
    if (method_name.equals("push_events")) {
      return _push_events(isin, rh);
    } else if (method_name.equals("pull_typed_event")) {
      return _pull_typed_event(isin, rh, true);
    } else if (method_name.equals("try_pull_typed_event")) {
      return _pull_typed_event(isin, rh, false);
    } else if (method_name.equals("get_typed_consumer")) {
      return _get_typed_consumer(isin, rh);
    } else if (method_name.equals("get_typed_supplier")) {
      return _get_typed_supplier(isin, rh);
    }
    throw new BAD_OPERATION();
  }

  /**
   * A path name of "/" selects the root POA; any other name is searched from the root with waiting
   * allowed. Each successful call must later be paired with _postinvoke on the same thread_info,
   * which reads the activation record left there. A missing adapter becomes INTERNAL, while
   * ForwardRequest passes through unchanged.
   */
  private Servant _preinvoke(String pn, byte[] object_id, String method_name, ServerThreadInfo thread_info) throws ForwardRequest {
    try {
      ActivationRecord ar = null;
      POAImpl poa = null;
      if (pn.equals("/")) {
        poa = (POAImpl)_orb.adapterManager().rootPOA();
      } else {
        POAImpl root = (POAImpl)_orb.adapterManager().rootPOA();
        final boolean can_wait = true;
        poa = root.find_recursive_POA(pn, can_wait);
      }

      ar = poa.get_activation_record(object_id);
      poa.preinvoke(ar, method_name, thread_info);

      return ar.servant;
    } catch(AdapterNonExistent e) {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
        LOG._logger.err(null, null, null, e);
      throw new INTERNAL();
    } catch(ForwardRequest fr) { throw fr; }
  }

  private void _postinvoke(ServerThreadInfo thread_info)
  {
    ActivationRecord ar = thread_info.getAR();
    POAImpl poa = ar.poa;
    poa.postinvoke(thread_info);
  }

  private void _invoke_requests(String pn, byte[] object_id,
                               int num_invoke_requests, CDRInputStream is,
                               ServerThreadInfo thread_info,
                               ResponseHandler rh) throws Exception {

    // One preinvoke covers the whole batch, and the same servant receives every record.
    Servant servant = _preinvoke(pn, object_id, "_invoke_requests", thread_info);

    boolean old_byte_order=is.byteOrder();

    String operation = new String("");

    InvokeHandler invoker = null;
    // wrap with ServerRequestImpl if needed
    if (servant instanceof InvokeHandler) {
      invoker = (InvokeHandler)servant;
    } else if (servant instanceof DynamicImplementation) {
      invoker = new ServerRequestImpl((DynamicImplementation)servant);
    } else {
      // A servant that is neither an InvokeHandler nor a DynamicImplementation ends the preinvoke
      // and returns without reading any record of the batch.
      _postinvoke(thread_info);
      return;
    }
    try {
    // Each record holds an operation string (empty means reuse the previous name), a boolean, a
    // service-context length with that many bytes skipped, and an octet-buffer length followed by
    // the payload. For example, records named "push" then "" are both dispatched as "push".
    for(; num_invoke_requests > 0; --num_invoke_requests) {

      String new_op = is.read_string();
      if (new_op.length() > 0) operation = new_op;
      boolean	_reponse_expected = is.read_boolean();
      int _service_context_len = is.read_long();
      // skip service context for now
      if (_service_context_len > 0) {
        is.offset(is.offset() + _service_context_len);
      }
      int _octet_buf_len = is.read_long();
      // detect end of octet buffer
      int octet_buf_end_offset = is.offset() + _octet_buf_len;

      // The record's boolean is set as the stream's byte order while its payload is dispatched,
      // and the batch's order is set back afterwards.
      is.byteOrder(_reponse_expected);
      try {
        // The end offset is computed before dispatch so that the stream can be moved to the next
        // record whatever amount the servant actually read.
        invoker._invoke(operation, is, rh);
      } catch(Exception e) {
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
          LOG._logger.err(null, null, null, e);
        }
        // A failing record stops the loop, so later records are not dispatched; the finally block
        // still postinvokes exactly once.
        break;
      }
      is.byteOrder(old_byte_order);
      // reposition input stream to the end of the octet buffer
      is.offset(octet_buf_end_offset);

    } // end for() 
    } finally {
      _postinvoke(thread_info);
    }
  }
  
  private OutputStream _invoke_request(String pn, byte[] object_id, String operation,
                                       InputStream is, int length, 
                                       ServerThreadInfo thread_info,
                                       ResponseHandler rh) throws ForwardRequest {

    boolean preinvoked = false;
    try {
      Servant servant;
      try {
        servant = _preinvoke(pn, object_id, operation, thread_info);
        preinvoked = true;
      } catch(ForwardRequest fr) { throw fr; }

      InvokeHandler invoker = null;
      // wrap with ServerRequestImpl if needed
      if (servant instanceof InvokeHandler) {
        invoker = (InvokeHandler)servant;
      } else if (servant instanceof DynamicImplementation) {
        invoker = new ServerRequestImpl((DynamicImplementation)servant);
      } else {
        // This UNKNOWN, like the INTERNAL for an empty operation name, is caught below, logged,
        // and turned into a null return rather than propagated.
        throw new UNKNOWN();
      }
      if (operation.length() == 0) throw new INTERNAL();
      return invoker._invoke(operation, is, rh);
    } catch(Exception e) {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
        LOG._logger.err(null, null, null, e);
    } finally {
      // Postinvoke runs whenever preinvoke succeeded, even when dispatch failed. Errors are logged
      // and null is returned instead of a reply.
      if (preinvoked) _postinvoke(thread_info);
    }
    return null;
  }

  private OutputStream _push_events(InputStream isin, ResponseHandler rh) {
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
      LOG._logger.debug("_push_events:");

    try {
      ServerThreadInfo threadInfo = ServerThreadInfo.instance(_orb);
      // The id used is the one of the activation record this call arrived on.
      byte[] object_id = threadInfo.getAR().object_id;
      // At least 10 bytes are required, starting with 'V','B','I'. After that prefix come a
      // byte-order boolean, a type that must be 2, the target POA name, and a length-prefixed
      // target object id.
      if (object_id.length < 10 ||
          object_id[0] != (byte)'V' ||
          object_id[1] != (byte)'B' ||
          object_id[2] != (byte)'I') {
        throw new OBJECT_NOT_EXIST();
      }

      CDRInputStream oid_is = 
        (CDRInputStream)getInputStream(object_id);
      oid_is.skip(3); // already checked
      boolean oid_byte_order = oid_is.read_boolean();
      oid_is.byteOrder(oid_byte_order);
      int oid_type = oid_is.read_long();
      if (oid_type != 2) {
        throw new BAD_OPERATION();
      }
      String pn = oid_is.read_string();
      int len = oid_is.read_long();
      // The embedded id cannot be longer than the id that contains it, which bounds the allocation
      // below.
      if (len < 0 || len > object_id.length) {
        throw new OBJECT_NOT_EXIST();
      }
      byte[] oid = new byte[len];
      oid_is.read_octet_array(oid, 0, len);

      CDRInputStream request_is =
        (CDRInputStream)isin;
      // Saved so that each record's temporary byte order can be undone before the next record is
      // read.
      boolean is_byte_order = request_is.byteOrder();

      int num_invoke_requests = request_is.read_long();
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
        LOG._logger.debug(" "+num_invoke_requests+" events");

      // In caching mode the whole batch goes to _invoke_requests; its exceptions are logged only,
      // and null is returned because no reply is written.
      if (_cache_servant) {
        try {
          _invoke_requests(pn, oid, num_invoke_requests, request_is, threadInfo, rh);
        } catch(Exception e) {
          if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
            LOG._logger.err(null, null, null, e);
        }
        returnInputStream(oid_is);
        return null;
      }
      
      String operation = null;
      // Without caching, each record gets its own preinvoke and postinvoke through
      // _invoke_request, and each reply it returns is discarded.
      for (;num_invoke_requests > 0;) {
      
        String new_op = request_is.read_string();
        operation = new_op.length() > 0 ? new_op : operation;
        boolean	_reponse_expected = request_is.read_boolean();
        int _service_context_len = request_is.read_long();
        // skip service context for now
        if (_service_context_len > 0) {
          request_is.offset(request_is.offset() + _service_context_len);
        }
        int _octet_buf_len = request_is.read_long();
        // detect end of octet buffer
        int octet_buf_end_offset = request_is.offset() + _octet_buf_len;

        request_is.byteOrder(_reponse_expected);

        _invoke_request(pn, oid, new_op.length() > 0 ? new_op : operation, request_is, _octet_buf_len, threadInfo, rh);
        --num_invoke_requests;
        request_is.byteOrder(is_byte_order);
        // The stream is repositioned only if more records follow; after the last record it stays
        // wherever dispatch left it.
        if (num_invoke_requests > 0) {
          // reposition input stream to the end of the octet buffer
          request_is.offset(octet_buf_end_offset);
        }
      } // end for() 
      returnInputStream(oid_is);
    } catch(Exception e) {
      // Any failure here, such as a bad id layout or a parse error, is logged and reported as
      // INTERNAL.
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
        LOG._logger.err(null, null, null, e);
      throw new INTERNAL();
    }

    return null;
  }

  /* pull_typed_event and try_pull_typed_event */
  public OutputStream _pull_typed_event(InputStream isin,
                                        ResponseHandler rh,
                                        boolean blockingPull) {
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
      LOG._logger.debug("_pull_typed_event()");
    OutputStream osrep = null;
    try {
      // get the oid from POA Current
      byte[] oid = _poa_current.get_object_id();
      // At least 20 bytes with the 'V','B','I' prefix are required. The type must be 1, followed
      // by the target reference, the forwarded operation name and an int.
      if (oid.length < 20 ||
          oid[0] != (byte)'V' ||
          oid[1] != (byte)'B' ||
          oid[2] != (byte)'I') {
        throw new OBJECT_NOT_EXIST();
      }
      // parse oid
      CDRInputStream oid_is = 
        (CDRInputStream)_orb.create_input_stream(oid);
      oid_is.offset(oid_is.offset() + 3);
      boolean oid_byte_order = oid_is.read_boolean();
      oid_is.byteOrder(oid_byte_order);
      int oid_type = oid_is.read_long();
      if (oid_type != 1) {
        throw new BAD_OPERATION();
      }
      // get target object reference
      org.omg.CORBA.Object target_obj = oid_is.read_Object();
      // get forwarded operation name
      String op_name = oid_is.read_string();
      
      int do_reply = oid_is.read_long();
      
      oid_is.destroy();
      oid_is = null;

      ObjectImpl target_obj_imp = (ObjectImpl)target_obj;
      ServantObject servant_obj = null;
      PullEventOperations target_servant = null;

      // This fetches the target's local servant for the PullEvent operations. Every path below
      // calls _servant_postinvoke on it exactly once.
      servant_obj = target_obj_imp._servant_preinvoke("pull_typed_event", _PullEventStub._opsClass);
      
      target_servant = (PullEventOperations)servant_obj.servant;
      if (target_servant == null) {
        if (servant_obj != null) target_obj_imp._servant_postinvoke(servant_obj);
        throw new BAD_OPERATION();
      }

      // request holder that implements _TypedCallback
      CDROutputStream reqH_os = new com.mivotro.vbroker.GIOP.OutputStream(_orb, (short)258);
      reqH_os.byteOrder(((CDRInputStream)isin).byteOrder());
      int end_msg_header_offset = reqH_os.offset();
      RequestHolder reqH;
      reqH = new RequestHolder(_orb, op_name, reqH_os);

      // The target servant gets callback_obj. Because its delegate is reqH, whatever the servant
      // invokes on it is handled by reqH, whose invoked() and operation() are read afterwards.
      ObjectImpl callback_obj = new com.mivotro.vbroker.orb.ObjectImpl();
      callback_obj._set_delegate(reqH);
      try {
        target_servant.pull_typed_event(callback_obj, blockingPull);
        target_obj_imp._servant_postinvoke(servant_obj);
      } catch (Exception e) {
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
          LOG._logger.err(null, null, null, e);
        // get out of write/send cycle of the TypedCallback
        target_obj_imp._servant_postinvoke(servant_obj);
        // An exception is rethrown, and so becomes INTERNAL, only if the callback was never
        // invoked; once invoked, the reply is built anyway.
        if (!reqH.invoked()) throw e;
        // ignore if somebody throws if already invoked
      }
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
        LOG._logger.debug("_TypedCallback invoked(): "+reqH.invoked());

      CDROutputStream os = (CDROutputStream)rh.createReply();
      // write invoke() flag back to try pull CORBA client
      if (!blockingPull) os.write_boolean(reqH.invoked());
      if (reqH.invoked()) {
        // request holder was invoked, so a reply can be written

        // write name for correct dispatching in ClientRequestImpl
        os.write_string(reqH.operation());
        // nothing written beyond the GIOP header
        if (reqH_os.offset() == end_msg_header_offset) {
          os.write_long(0);
        } else {

          // correct alignment for next write_long()
          int op_name_end = os.offset();
          // align on 4byte boundary for encapuslation length
          if (op_name_end%4 != 0) {
            // Worked example: the string ends at offset 22, so 22 % 4 = 2 and the offset moves to
            // 24. est_payload_offset is then 28, and 28 % 8 = 4 gives skip_align_bytes = (8 - 4) %
            // 8 = 4. The long 4 is written at 24–27, then 4 bytes are skipped, so the payload
            // starts at offset 32.
            os.offset(op_name_end + 4 - op_name_end%4);
          }
          // first, estimate offset when payload is written
          // 4byte encapsulation length + payload size
          int est_payload_offset = os.offset() + 4;
          int align = 8;
          // will payload be 8byte aligned ??
          int rmndr = est_payload_offset%8;
          // rmndr = 0 means alignment of 0
          // rmndr = 4 means alignment of 4
          int skip_align_bytes = (align - rmndr)%align;
          /* align to range of [0|4] */
          os.write_long(skip_align_bytes);
          // The long just written carries the pad count (0 or 4), not the payload length.
          os.offset(os.offset() + skip_align_bytes);
        
          // The payload is copied from the holder's stream at the 8-byte aligned offset.
          byte[] payload = reqH_os.toByteArray();

          if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
              LOG._logger.debug("request holder payload size = "+payload.length);

          os.write_octet_array(payload, 0, payload.length);

        }
      } else {
        // no data to be marshaled
        os.write_string("_noop");
        os.write_long(0); // NO operation content
        // nothing more to marshal
      }
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
          LOG._logger.debug("reply payload size = "+os.offset());
      osrep = os;
      // The holder's stream is destroyed only after its bytes have been copied into the reply.
      reqH_os.destroy();
      reqH_os = null;
      reqH = null;
    } catch(Exception e) {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
        LOG._logger.err(null, null, null, e);
      throw new INTERNAL(e.toString());
    }
    return osrep;
  }
  
  /* get_typed_consumer */
  public OutputStream _get_typed_consumer(InputStream isin,
                                          ResponseHandler rh) {
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
          LOG._logger.debug("_get_typed_consumer entered");
    OutputStream osrep = null;
    try {
      // get the oid from POA Current
      byte[] oid = _poa_current.get_object_id();
      // Uses the same prefix rule as the pull path, but the type must be 0; the id holds a
      // reference followed by two ints.
      if (oid.length < 20 ||
          oid[0] != (byte)'V' ||
          oid[1] != (byte)'B' ||
          oid[2] != (byte)'I') {
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
          LOG._logger.err(null, "Invalid oid. Throwing OBJECT_NOT_EXIST");
        throw new OBJECT_NOT_EXIST();
      }
      // parse oid
      CDRInputStream oid_is = 
        (CDRInputStream)_orb.create_input_stream(oid);
      oid_is.skip(3);
      boolean oid_byte_order = oid_is.read_boolean();
      oid_is.byteOrder(oid_byte_order);
      int oid_type = oid_is.read_long();
      if (oid_type != 0) {
        throw new BAD_OPERATION();
      }
      org.omg.CORBA.Object typed_subject = oid_is.read_Object();
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
        LOG._logger.debug("unmarshaled typed_subject: "+
                          _orb.object_to_string(typed_subject));
      
      int oid_len = oid_is.read_long();
      int do_reply = oid_is.read_long();
      OutputStream os = rh.createReply();
      // The reply is the reference decoded from the object id itself.
      os.write_Object(typed_subject);
    
      osrep = os;
    } catch(Exception e) {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
        LOG._logger.err(null, null, null, e);
      throw new INTERNAL(e.toString());
    }
    return osrep;
  }

  /* get_typed_supplier */
  public OutputStream _get_typed_supplier(InputStream isin,
                                          ResponseHandler rh) {
    OutputStream osrep = null;
    try {
      POA poa = _poa_current.get_POA();
      // get the oid from POA Current
      byte[] oid = _poa_current.get_object_id();
      if (oid.length < 20 ||
          oid[0] != (byte)'V' ||
          oid[1] != (byte)'B' ||
          oid[2] != (byte)'I') {
        throw new OBJECT_NOT_EXIST();
      }
      // parse oid
      CDRInputStream oid_is = 
        (CDRInputStream)_orb.create_input_stream(oid);
      oid_is.skip(3);
      boolean oid_byte_order = oid_is.read_boolean();
      oid_is.byteOrder(oid_byte_order);
      int oid_type = oid_is.read_long();
      // Uses the same type-1 layout as _pull_typed_event. The returned reference reuses this exact
      // object id in the current POA under the PullEvent repository id, so that calls on it arrive
      // with an id that the pull handler can parse.
      if (oid_type != 1) {
        throw new BAD_OPERATION();
      }
      org.omg.CORBA.Object target_obj = oid_is.read_Object();
      // skip forwarded operation name
      String op_name = oid_is.read_string();
      
      int do_reply = oid_is.read_long();
      
      org.omg.CORBA.Object reference = poa.create_reference_with_id(oid, PullEventHelper.id());
      OutputStream os = rh.createReply();
      os.write_Object(reference);
    
      osrep = os;
    } catch(Exception e) {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
        LOG._logger.err(null, null, null, e);
      throw new INTERNAL(e.toString());
    }
    return osrep;
  }

  /**
   * Answers true for every repository id, so narrowing this servant to any interface succeeds.
   */
  @Override
  public boolean _is_a(String repositoryId) {
    return true;
  }

  @Override
  public String[] _all_interfaces(POA poa, byte[] oid) {
    return null;
  }
}
