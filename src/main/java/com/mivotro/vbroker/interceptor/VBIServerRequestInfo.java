/*
 * Extends the Portable Interceptors server request info with the per-request data the server
 * adapters use. That data includes a closure whose chain carries interceptor state, the
 * Environment holding any exception, the target stub, the message streams, a response handler, and
 * local and skip flags. state() and state(int) read and write the state of the chain entry at the
 * chain's current index, not of the closure kept here. Setters for reply status, sending exception
 * and forward reference fill the inherited standard fields. addReplyServiceContext merges
 * interceptor-supplied reply contexts without duplicates.
 */
package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.CORBA.portable.ResponseHandler;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.InterceptorExt.ServerRequestInterceptorAdapter;
import com.mivotro.vbroker.PortableInterceptor.ServerRequestInfoImpl;
import com.mivotro.vbroker.ProtocolEngine.RequestMessage;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.poa.POAImpl;
import com.mivotro.vbroker.util.ServiceContextList;

import org.omg.CORBA.Any;
import org.omg.CORBA.Environment;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ServantObject;
import org.omg.PortableServer.ServantLocatorOperations;

public final class VBIServerRequestInfo extends ServerRequestInfoImpl
{
	// additional server-side states

	int _state = 0;
	/**
	 * Must be an InternalExtendedClosure whose object is an InternalClosureChain, since state()
	 * and state(int) cast to both types.
	 */
	InternalExtendedClosure _closure = null;
	Environment _environment = null;
  ServerRequestInterceptorAdapter _adapters = null;
  boolean poa_context = true;
  org.omg.CORBA.Object _stub = null;
  OutputStream _output_stream = null;
  InputStream _input_stream = null;
	ResponseHandler _handler = null;
  /**
   * When true, Server4xAdapterImpl returns before calling its interceptor, while
   * ServerPIAdapterImpl does not read it.
   */
  boolean _local = false;
  boolean _skip = false;
  ServantObject _so = null;
  ServantLocatorOperations _sl = null;

  boolean isExceptionInReceiveRequestChain = false;


	public VBIServerRequestInfo(ORB orb, String operation, ServerThreadInfo info)
  {
    super(operation, info);
		_orb = orb;
	}


	public VBIServerRequestInfo(ORB orb, RequestMessage request, ServerThreadInfo info)
	{
    super(request, info);
    _orb = orb;
	}

	public ServerThreadInfo thread_info()
  {
		return(this.info);
	}

	public RequestMessage request_message()
  {
		return(this.request);
	}

  /**
   * Builds a new struct on each call. With no request message it keeps false and 0, and
   * response_flags is never filled here.
   */
  public RequestInfo req_info() {

    RequestInfo ri = new RequestInfo();

    if (this.request != null) {
      ri.request_id = this.request.requestId();
      ri.response_expected = this.request.responseExpected();
    }

    return ri;
  }

  /**
   * Returns an empty array instead of null, so adapters can hand the list straight to
   * interceptors.
   */
  public ServiceContext[] request_service_context_list()
  {
    if (this.request_SC == null)
    {
      return new ServiceContext[0];
    }

    return this.request_SC.toArray();
  }

  public ServiceContext[] reply_service_context_list()
  {
    if (this.reply_SC == null)
    {
      return new ServiceContext[0];
    }

    return this.reply_SC.toArray();
  }

   public int state()
  {
    // With no closure set this throws NullPointerException, and a chain of another type throws
    // ClassCastException.
    InternalClosureChain chain = (InternalClosureChain)this._closure.object;
    InternalExtendedClosure closure = (InternalExtendedClosure)chain.closures[chain.index];
    return closure.state;
  }

  public void state(int state)
  {
    InternalClosureChain chain = (InternalClosureChain)this._closure.object;
    InternalExtendedClosure closure = (InternalExtendedClosure)chain.closures[chain.index];
    closure.state = state;
  }

	public Closure closure()
  {
		return(this._closure);
  }

	public void closure(Closure closure)
  {
		// Any closure that is not an InternalExtendedClosure throws ClassCastException here, so a
		// stored closure always has that type.
		this._closure = (InternalExtendedClosure)closure;
  }

	public Environment environment()
  {
		return(this._environment);
  }

	public void environment(Environment environment)
  {
		this._environment = environment;
  }

   public org.omg.CORBA.Object stub()
  {
    return(this._stub);
  }

  public void stub(org.omg.CORBA.Object object)
  {
    this._stub = object;
  }

  public OutputStream output_stream()
  {
    return(this._output_stream);
  }

  public void output_stream(OutputStream os)
  {
    this._output_stream = os;
  }

  public InputStream input_stream()
  {
    return(this._input_stream);
  }

  public void input_stream(InputStream is)
  {
    this._input_stream = is;
  }

  public void reply_status(short status)
  {
    this.reply_status = status;
  }

  public void sending_exception(Exception exception)
  {
    // Setting the Exception clears any Any form set before, but setting the Any does not clear the
    // Exception.
    this.sending_exception = exception;
    this.sending_exception_any = null;
  }

  public void sending_exception(Any any)
  {
    this.sending_exception_any = any;
  }

  public void forward_reference(org.omg.CORBA.Object ref)
  {
    this.forward_reference = ref;
  }

  public org.omg.CORBA.Object forwardReference()
  {
    return this.forward_reference;
  }

  public boolean poa_context()
  {
    return(this.poa_context);
  }

  public void poa_context(boolean context)
  {
    this.poa_context = context;
  }

  public void is_local(boolean value)
  {
    this._local = value;
  }

  public boolean is_local()
  {
    return this._local;
  }

  public void skip(boolean skip)
  {
    this._skip = skip;
  }

  public boolean skip()
  {
    return this._skip;
  }

  public ServantObject servantObject()
  {
    return this._so;
  }

  public void servantObject(ServantObject so)
  {
    this._so = so;
  }

  public void servantLocator(ServantLocatorOperations sl)
  {
    this._sl = sl;
  }

  public void postinvoke()
  {
    if (_sl != null)
    {
      // After getAR(), when a record is present, the flag is set before the call. This means the
      // locator's postinvoke runs at most once for that record, even if it throws.
      this.getAR();
      if (ar != null && !ar.postinvoke_called)
      {
        ar.postinvoke_called = true;
        _sl.postinvoke(ar.object_id, ar.poa, info.getOperation(), info.getCookie(), ar.servant);
      }
    }
  }

  public ServerRequestInterceptorAdapter getAdapters()
  {
    return this._adapters;
  }

  public void setAdapters(ServerRequestInterceptorAdapter adapters)
  {
    this._adapters = adapters;
  }

	public ResponseHandler handler()
  {
		return(this._handler);
	}

	public void handler(ResponseHandler handler)
  {
		this._handler = handler;
	}

  public void poa(POAImpl poa)
  {
    this._poa = poa;
  }

  public void addReplyServiceContext(ServiceContext[] sc, boolean sending)
  {
    // contexts already in the reply list are skipped
    if (reply_SC == null)
      reply_SC = new ServiceContextList();

    // Each entry is checked against the list as it grows, so repeats inside sc are also skipped:
    // list [A] with sc [A, B, B] ends as [A, B].
    for(int x=0;x<sc.length;x++)
    {
      if (reply_SC.indexOf(sc[x])==-1)
        reply_SC.add(sc[x]);
    }
  }

}
