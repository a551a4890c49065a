/*
 * Client stub for AccessPolicyManager, where each operation loops until it returns or throws. The
 * remote path marshals the arguments into a request, invokes it and unmarshals the reply. The
 * local path obtains the servant through _servant_preinvoke and calls it directly. If the servant
 * is not typed as AccessPolicyManager, it is driven through its InvokeHandler with in-memory
 * streams instead. A RemarshalException or a null ServantObject restarts the loop.
 */
package com.borland.security.csiv2;

import com.mivotro.vbroker.CORBA.portable.ObjectImpl;
import com.mivotro.vbroker.orb.VBResponseHandler;

import org.omg.CORBA.NO_RESPONSE;
import org.omg.CORBA.OctetSequenceHelper;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.PortableServer.ObjectIdHelper;
import org.omg.PortableServer.Servant;
import org.omg.PortableServer.ServantHelper;

public class _AccessPolicyManagerStub extends ObjectImpl implements com.borland.security.csiv2.AccessPolicyManager {
  private static final long serialVersionUID = 1L;
  /**
   * Passed to _servant_preinvoke as the expected operations interface of a colocated servant.
   */
  public static final Class<?> _opsClass = com.borland.security.csiv2.AccessPolicyManager.class;

  public _AccessPolicyManagerStub() {
  }

  public String[] _ids() {
    return __ids;
  }

  private static String[] __ids = { "IDL:borland.com/csiv2/AccessPolicyManager:1.0" };

  /**
   * Sends the servant, an object id and an octet sequence, and returns the ObjectAccessPolicy
   * decoded from the reply.
   */
  public com.borland.security.csiv2.ObjectAccessPolicy getAccessPolicy(Servant servant, byte[] octet_sequence, byte[] octet_sequence0) {
    int _repeat;
    while(true) {
      if (!_is_local()) {
        _repeat = 0;
        InputStream _is = null;
        OutputStream os = null;
        try {
          // The true argument marks the request as expecting a response.
          OutputStream _os = _request("getAccessPolicy", true);
                  // The arguments must be written in this order, because the receiving side
                  // unmarshals them in the same sequence.
                  ServantHelper.write(_os, servant);
                  ObjectIdHelper.write(_os, octet_sequence);
                  OctetSequenceHelper.write(_os, octet_sequence0);
                  _is = _invoke(_os);
          return ObjectAccessPolicyHelper.read(_is);
        } catch(ApplicationException ex) {
          String _id = ex.getId();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        } catch (NO_RESPONSE no_rsp) {
          // A NO_RESPONSE with this particular minor code makes the call return null; any other
          // minor code is rethrown.
          if (no_rsp.minor == 1330446435) {
            return null;
          } else {
            throw no_rsp;
          }
        } catch(RemarshalException _rx) {
          // Retries the whole call; the finally block releases the reply before the loop restarts.
          continue;
        } finally {
          _releaseReply(_is);
        }
      } else {
        _repeat = 0;
        ServantObject _so = _servant_preinvoke("getAccessPolicy", _opsClass);
        // A null ServantObject sends the loop round again, where _is_local may now choose the
        // remote path.
        if (_so == null) {
          continue;
        }
        com.borland.security.csiv2.AccessPolicyManager _servant = null;
        try {
          _servant = (com.borland.security.csiv2.AccessPolicyManager)_so.servant;
        } catch (ClassCastException e) {
          // Check if we can handle ServantObjectExt
          InputStream _is = null;
          OutputStream os = null;
          try {
            OutputStream _os = _orb().create_output_stream();
            // The response handler is backed by two fresh output streams, and the servant writes
            // its reply through it.
            VBResponseHandler _rh = VBResponseHandler.getResponseHandler(_orb().create_output_stream(), _orb().create_output_stream());
            ServantHelper.write(_os, servant);
            ObjectIdHelper.write(_os, octet_sequence);
            OctetSequenceHelper.write(_os, octet_sequence0);
            // The servant's reply output stream is turned into an input stream so the result can
            // be decoded like a remote reply.
            _is = ((InvokeHandler)_so.servant)._invoke("getAccessPolicy", _os.create_input_stream(), _rh).create_input_stream();
            ObjectAccessPolicy result = ObjectAccessPolicyHelper.read(_is);
            // ServantObjectExt is told whether the call completed normally or with which
            // exception, before _servant_postinvoke runs.
            if(_so instanceof ServantObjectExt) ((ServantObjectExt)_so).normalCompletion();
            return result;
          } catch (RuntimeException ex) {
            if(_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion(ex);
            throw ex;
          } catch (Error ex) {
            if(_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion(ex);
            throw ex;
          } finally {
            // _servant_postinvoke always runs in the finally block, pairing every successful
            // _servant_preinvoke.
            _servant_postinvoke(_so);
            _releaseReply(_is);
          }
        }
        try {
          ObjectAccessPolicy result = _servant.getAccessPolicy(servant, octet_sequence, octet_sequence0);
          if(_so instanceof ServantObjectExt) ((ServantObjectExt)_so).normalCompletion();
          return result;
        } catch (RuntimeException ex) {
          if(_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion(ex);
          throw ex;
        } catch (Error ex) {
          if(_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion(ex);
          throw ex;
        } finally {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Reads the domain attribute through the operation name "_get_domain", using the same remote and
   * local paths as getAccessPolicy.
   */
  public java.lang.String domain() {
    int _repeat;
    while(true) {
      if (!_is_local()) {
        _repeat = 0;
        InputStream _is = null;
        OutputStream os = null;
        try {
          OutputStream _os = _request("_get_domain", true);
                  _is = _invoke(_os);
          return _is.read_string();
        } catch(ApplicationException ex) {
          String _id = ex.getId();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        } catch (NO_RESPONSE no_rsp) {
          if (no_rsp.minor == 1330446435) {
            return null;
          } else {
            throw no_rsp;
          }
        } catch(RemarshalException _rx) {
          continue;
        } finally {
          _releaseReply(_is);
        }
      } else {
        _repeat = 0;
        ServantObject _so = _servant_preinvoke("_get_domain", _opsClass);
        if (_so == null) {
          continue;
        }
        com.borland.security.csiv2.AccessPolicyManager _servant = null;
        try {
          _servant = (com.borland.security.csiv2.AccessPolicyManager)_so.servant;
        } catch (ClassCastException e) {
          // Check if we can handle ServantObjectExt
          InputStream _is = null;
          OutputStream os = null;
          try {
            OutputStream _os = _orb().create_output_stream();
            VBResponseHandler _rh = VBResponseHandler.getResponseHandler(_orb().create_output_stream(), _orb().create_output_stream());
            // The attribute getter takes no arguments, so the request stream passed to the servant
            // is empty.
            _is = ((InvokeHandler)_so.servant)._invoke("_get_domain", _os.create_input_stream(), _rh).create_input_stream();
            java.lang.String result = _is.read_string();
            if(_so instanceof ServantObjectExt) ((ServantObjectExt)_so).normalCompletion();
            return result;
          } catch (RuntimeException ex) {
            if(_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion(ex);
            throw ex;
          } catch (Error ex) {
            if(_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion(ex);
            throw ex;
          } finally {
            _servant_postinvoke(_so);
            _releaseReply(_is);
          }
        }
        try {
          java.lang.String result = _servant.domain();
          if(_so instanceof ServantObjectExt) ((ServantObjectExt)_so).normalCompletion();
          return result;
        } catch (RuntimeException ex) {
          if(_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion(ex);
          throw ex;
        } catch (Error ex) {
          if(_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion(ex);
          throw ex;
        } finally {
          _servant_postinvoke(_so);
        }
      }
    }
  }

}
