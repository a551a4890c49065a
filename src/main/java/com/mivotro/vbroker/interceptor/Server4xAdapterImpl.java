/*
 * Adapts an older-style ServerRequestInterceptor to the server adapter callbacks, turning them
 * into its preinvoke, postinvoke_premarshal, postinvoke_postmarshal and exception_occurred calls.
 * Progress is kept in the state of the current entry of the request's closure chain. Because of
 * that, postinvoke_premarshal runs once whether it is reached directly or through
 * send_exception_or_other, and exception_occurred is skipped after marshalling. Local requests
 * never reach the interceptor, and streams are passed only when the ORB's fragment size is 0.
 */
package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.ServiceContextListHolder;
import com.mivotro.vbroker.InterceptorExt.ServerRequestInterceptorAdapter;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORB;
import org.omg.PortableServer.ForwardRequest;

public class Server4xAdapterImpl implements ServerRequestInterceptorAdapter
{
  /**
   * Values written to the closure state; UNKNOWN matches the 0 that every new InternalClosureChain
   * entry starts with.
   */
  static final int UNKNOWN = 0;
  static final int PREINVOKE = 1;
  static final int POSTINVOKE_PREMARSHAL = 2;
  static final int POSTINVOKE_POSTMARSHAL = 3;
  static final int EXCEPTION_OCCURRED = 4;
  private ORB _orb;

  private ServerRequestInterceptor _interceptor = null;

  public Server4xAdapterImpl(ORB orb,
    ServerRequestInterceptor interceptor)
  {
    _orb = orb;
    _interceptor = interceptor;
  }

  public void preinvoke(VBIServerRequestInfo ri)
    throws ForwardRequest
  {
    // Set before the null and local checks, so a local request is also marked PREINVOKE.
    ri.state(Server4xAdapterImpl.PREINVOKE);
    if(_interceptor == null)
      throw new INTERNAL();
    if(ri.is_local())
      return;

    ServiceContext ctx[] = ri.request_service_context_list();
    ClosureChain chain = (ClosureChain)ri.closure().object;
    // The chain sits in the request closure's object, and its current index picks the entry passed
    // to the interceptor.
    ExtendedClosure closure = (ExtendedClosure)chain.closures[chain.index];

    // the input stream is only passed on when fragmentation is off

    InputStream input = null;
    if (((com.mivotro.vbroker.orb.ORB)_orb).propertyHandler().getFragmentSize() == 0)
      input = ri.input_stream();

    try
    {
      _interceptor.preinvoke(ri.stub(), ri.operation(), ctx, input, closure);
    }
    catch (ForwardRequestException ex)
    {
      ForwardRequest freq = new ForwardRequest(ex.forward_reference);
      throw freq;
    }

  }

  public void receive_request(VBIServerRequestInfo ri)
    throws ForwardRequest
  {
    if(_interceptor == null)
      throw new INTERNAL();

  }

  public void postinvoke_premarshal(VBIServerRequestInfo ri)
    throws ForwardRequest
  {
    if(_interceptor == null)
      throw new INTERNAL();

    if(ri.is_local())
      return;

    // Returns if send_exception_or_other already ran postinvoke_premarshal for this request.
    if(ri.state() == POSTINVOKE_PREMARSHAL)
      return;

    ri.state(POSTINVOKE_PREMARSHAL);

    ServiceContextListHolder ctx_holder = new ServiceContextListHolder(ri.reply_service_context_list());
    ClosureChain chain = (ClosureChain)ri.closure().object;
    ExtendedClosure closure = (ExtendedClosure)chain.closures[chain.index];

    _interceptor.postinvoke_premarshal(ri.stub(), ctx_holder,
        ri.environment(), closure);
    // Merges what the interceptor left in the holder into the reply, skipping contexts already
    // present.
    ri.addReplyServiceContext(ctx_holder.value,false);
  }

  public void send_reply(VBIServerRequestInfo ri)
    throws ForwardRequest
  {
    if(_interceptor == null)
      throw new INTERNAL();
  }

  public void send_exception_or_other(VBIServerRequestInfo ri)
    throws ForwardRequest
  {
    if(_interceptor == null)
      throw new INTERNAL();
    if(ri.is_local())
      return;
    if(ri.state() == POSTINVOKE_PREMARSHAL)
      return;

    ServiceContextListHolder ctx_holder = new ServiceContextListHolder(ri.reply_service_context_list());
    ClosureChain chain = (ClosureChain)ri.closure().object;
    ExtendedClosure closure = (ExtendedClosure)chain.closures[chain.index];

    // Set before the call so that a later postinvoke_premarshal for the same request returns
    // early.
    ri.state(POSTINVOKE_PREMARSHAL);
    _interceptor.postinvoke_premarshal(ri.stub(), ctx_holder,
        ri.environment(), closure);

    // the reply service contexts are merged here as well
    ri.addReplyServiceContext(ctx_holder.value,false);
  }

  public void postinvoke_postmarshal(VBIServerRequestInfo ri)
  {
    // Set first, so once postinvoke_postmarshal starts, exception_in_chain no longer calls
    // exception_occurred.
    ri.state(POSTINVOKE_POSTMARSHAL);

    if(_interceptor == null)
      throw new INTERNAL();

    if(ri.is_local())
      return;

    ClosureChain chain = (ClosureChain)ri.closure().object;
    ExtendedClosure closure = (ExtendedClosure)chain.closures[chain.index];

    // the output stream is only passed on when fragmentation is off

    OutputStream output = null;
    if (((com.mivotro.vbroker.orb.ORB)_orb).propertyHandler().getFragmentSize() == 0)
      output = ri.output_stream();

    _interceptor.postinvoke_postmarshal(ri.stub(), output, closure);



  }

  public void exception_in_chain(VBIServerRequestInfo ri)
    throws ForwardRequest
  {
    if(_interceptor == null)
      throw new INTERNAL();
    if(ri.is_local())
      return;

    int state = ri.state();
    // No exception_occurred call after one already ran, after marshalling, or while the state is
    // still UNKNOWN.
    if(state == EXCEPTION_OCCURRED || state == POSTINVOKE_POSTMARSHAL || state == UNKNOWN)
    {
      // do nothing
    }
    else
    {
      ri.state(EXCEPTION_OCCURRED);
      ClosureChain chain = (ClosureChain)ri.closure().object;
      ExtendedClosure closure = (ExtendedClosure)chain.closures[chain.index];

      _interceptor.exception_occurred(ri.stub(), ri.environment(), closure);
    }
  }

  public void destroy()
  {
  }

}
