/*
 * Adapts a standard Portable Interceptors ServerRequestInterceptor to the server adapter
 * callbacks. preinvoke calls receive_request_service_contexts, receive_request calls
 * receive_request, and the reply and exception callbacks call send_reply, send_exception or
 * send_other. The closure state records the point reached: -1 while receiving service contexts,
 * then 5, 6, and 7, 8 or 9 for reply, exception and other. Once a sending point has run, or the
 * first point threw and left -1, the remaining sending points return without calling the
 * interceptor. A Portable Interceptors ForwardRequest is rethrown as a PortableServer
 * ForwardRequest.
 */
package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.InterceptorExt.ServerRequestInterceptorAdapter;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORB;
import org.omg.PortableServer.ForwardRequest;

public class ServerPIAdapterImpl implements ServerRequestInterceptorAdapter
{
  private org.omg.PortableInterceptor.ServerRequestInterceptor _interceptor = null;
  private ORB _orb;

  public ServerPIAdapterImpl(ORB orb,
    org.omg.PortableInterceptor.ServerRequestInterceptor interceptor)
  {
    _orb = orb;
    _interceptor = interceptor;
  }

  public void preinvoke(VBIServerRequestInfo ri)
    throws ForwardRequest
  {
    // Stays -1 if receive_request_service_contexts throws, so every later sending point returns
    // early.
    ri.state(-1);
    ri.opcode = 5;
    if(_interceptor == null)
      throw new INTERNAL();
    try
    {
      _interceptor.receive_request_service_contexts(ri);
    }
    catch (org.omg.PortableInterceptor.ForwardRequest ex)
    {
      ri.reply_status(org.omg.PortableInterceptor.LOCATION_FORWARD.value);
      ri.forward_reference(ex.forward);
      ForwardRequest freq = new ForwardRequest(ex.forward);
      throw freq;
    }
    ri.state(5);
  }

  public void receive_request(VBIServerRequestInfo ri)
    throws ForwardRequest
  {
    // Returns if receive_request already ran for this request.
    if(ri.state() == 6)
      return;

    ri.state(6);
    ri.opcode = 6;
    if(_interceptor == null)
      throw new INTERNAL();
    try
    {
      _interceptor.receive_request(ri);
    }
    catch (org.omg.PortableInterceptor.ForwardRequest ex)
    {
      ri.reply_status(org.omg.PortableInterceptor.LOCATION_FORWARD.value);
      ri.forward_reference(ex.forward);
      ForwardRequest freq = new ForwardRequest(ex.forward);
      throw freq;
    }
  }

  public void postinvoke_premarshal(VBIServerRequestInfo ri)
    throws ForwardRequest
  {
    if(_interceptor == null)
      throw new INTERNAL();

  }

  public void send_reply(VBIServerRequestInfo ri)
    throws ForwardRequest
  {
    if(_interceptor == null)
      throw new INTERNAL();

    int istate = ri.state();
    // A state of -1, 7, 8 or 9 means the first point threw or a sending point already ran.
    if(istate == -1 ||
       istate == 9 ||
       istate == 8 ||
       istate == 7)
      return;

    ri.state(7);
    ri.opcode = 7;
    ri.reply_status(org.omg.PortableInterceptor.SUCCESSFUL.value);
    try
    {
      _interceptor.send_reply(ri);
    }
    catch (RuntimeException ex)
    {
      throw ex;
    }
    catch (Exception ex)
    {
      if (ex instanceof org.omg.PortableInterceptor.ForwardRequest)
      {
        org.omg.PortableInterceptor.ForwardRequest freq = (org.omg.PortableInterceptor.ForwardRequest)ex;
        ri.reply_status(org.omg.PortableInterceptor.LOCATION_FORWARD.value);
        ri.forward_reference(freq.forward);
        ForwardRequest fr = new ForwardRequest(freq.forward);
        throw fr;
      }
    }

  }

  public void send_exception_or_other(VBIServerRequestInfo ri)
    throws ForwardRequest
  {
    if(_interceptor == null)
      throw new INTERNAL();

    // ignore impossible states
    int istate = ri.state();
    if(istate == -1 ||
       istate == 9 ||
       istate == 8 ||
       istate == 7)
      return;

    try
    {
      // No environment means no exception to report, so send_other runs with reply status UNKNOWN.
      if (ri.environment() == null)
      {
        ri.state(9);
        ri.opcode = 9;
        ri.reply_status(org.omg.PortableInterceptor.UNKNOWN.value);
        _interceptor.send_other(ri);
      }
      else
      {
        Exception ex = ri.environment().exception();
        // A ForwardRequest from the servant is reported through send_other as a location forward,
        // not as an exception.
        if (ex instanceof ForwardRequest)
        {
          ForwardRequest freq = (ForwardRequest)ex;
          ri.state(9);
          ri.opcode = 9;
          ri.sending_exception(freq);
          ri.reply_status(org.omg.PortableInterceptor.LOCATION_FORWARD.value);
          ri.forward_reference(freq.forward_reference);
          _interceptor.send_other(ri);
        }
        else
        {
          ri.opcode = 8;
          ri.state(8);
          ri.sending_exception(ex);

          // RuntimeException, which includes CORBA system exceptions, maps to SYSTEM_EXCEPTION,
          // and any other exception is treated as a user exception.
          if(ex instanceof RuntimeException)
            ri.reply_status(org.omg.PortableInterceptor.SYSTEM_EXCEPTION.value);
          else
            ri.reply_status(org.omg.PortableInterceptor.USER_EXCEPTION.value);
          _interceptor.send_exception(ri);
        }
      }

    }
    catch (org.omg.PortableInterceptor.ForwardRequest ex)
    {
      // Unlike the earlier catches, this rethrow sets neither the reply status nor the forward
      // reference.
      ForwardRequest freq = new ForwardRequest(ex.forward);
      throw freq;
    }
  }

  public void postinvoke_postmarshal(VBIServerRequestInfo ri)
  {
    if(_interceptor == null)
      throw new INTERNAL();

  }

  public void exception_in_chain(VBIServerRequestInfo ri)
    throws ForwardRequest
  {
    if(_interceptor == null)
      throw new INTERNAL();

    int istate = ri.state();
    if(istate == -1 ||
       istate == 9 ||
       istate == 8 ||
       istate == 7)
      return;

    // Every exception other than a servant ForwardRequest is reported as SYSTEM_EXCEPTION here,
    // whatever its type.
    Exception ex = ri.environment().exception();
    try
    {
      if (ex instanceof ForwardRequest)
      {
        ForwardRequest freq = (ForwardRequest)ex;
        ri.state(9);
        ri.opcode = 9;
        ri.sending_exception(freq);
        ri.reply_status(org.omg.PortableInterceptor.LOCATION_FORWARD.value);
        ri.forward_reference(freq.forward_reference);
        _interceptor.send_other(ri);
      }
      else
      {
        ri.opcode = 8;
        ri.state(8);
        ri.sending_exception(ex);
        ri.reply_status(org.omg.PortableInterceptor.SYSTEM_EXCEPTION.value);
        _interceptor.send_exception(ri);
      }
    }
    catch (org.omg.PortableInterceptor.ForwardRequest e)
    {
      ForwardRequest freq = new ForwardRequest(e.forward);
      throw freq;
    }
  }

  public void destroy()
  {
    _interceptor.destroy();
  }

}
