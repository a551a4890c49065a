/*
 * Client proxy for the FriendlyTime time service; it extends the CosTime stub with a time()
 * operation that returns a TimeI reference. Setting the delegate builds a client object wrapper
 * once. After that, time() goes through that wrapper when one exists and calls _vis_time directly
 * when it does not. _vis_time makes the actual call. For a remote object it sends a marshalled
 * request; for a colocated object it calls the servant directly. It retries after a remarshal, or
 * while no servant is handed out.
 */
package org.omg.FriendlyTime;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

public class _TimeServiceStub extends org.omg.CosTime._TimeServiceStub implements org.omg.FriendlyTime.TimeService, org.omg.FriendlyTime.TimeServiceObjectWrapperOperations {
    private static final long serialVersionUID = 1L;
    public static final Class<?> _opsClass = org.omg.FriendlyTime.TimeServiceOperations.class;
    /**
     * Repository ids returned by _ids: the FriendlyTime interface first, then the CosTime
     * interface it extends.
     */
    private static String[] __ids = {
        "IDL:omg.org/FriendlyTime/TimeService:1.0",
        "IDL:omg.org/CosTime/TimeService:1.0"
    };
    public TimeServiceOperations _wrapper = null;
    /**
     * False means _wrap still has to build the wrapper; the boolean constructor sets it true, so
     * stubs made that way never get one.
     */
    boolean _inited;

    
@Override
public String[] _ids()
{
    return __ids;
}

    public _TimeServiceStub()
    {
        super(true);
        _inited = false;
    }

    public _TimeServiceStub(boolean signal)
    {
        _inited = true;
    }

    @Override
    public void _set_delegate(Delegate delegate)
    {
        super._set_delegate(delegate);
        // Wrapping waits until a delegate is set, and runs at most once because _wrap sets
        // _inited.
        _wrap();
    }

    private void _wrap()
    {
        if(!_inited)
        {
            _wrapper = org.omg.FriendlyTime.TimeServiceHelper.createClientObjectWrapper(this);
            super._wrapper = _wrapper;
            _inited = true;
        }
    }

    public org.omg.FriendlyTime.TimeI time()
    {
        if(_wrapper != null)
            return _wrapper.time();
        else
            return _vis_time();
    }

    public org.omg.FriendlyTime.TimeI _vis_time()
    {
        // Retries the remote call after a remarshal, and the local call until a servant is available
        do
        {
            // _is_local is checked again on every pass, so a retry may switch between the remote
            // and the colocated path.
            if(!_is_local())
            {
                org.omg.FriendlyTime.TimeI timeI = null;
                InputStream _is = null;
                try
                {
                    // Passing true asks for a reply; the reply stream is read as a TimeI reference
                    // and released in finally, even when reading fails.
                    org.omg.CORBA.portable.OutputStream _os = _request("time", true);
                    _is = _invoke(_os);
                    timeI = org.omg.FriendlyTime.TimeIHelper.read(_is);
                    return timeI;
                }
                catch(ApplicationException _ax)
                {
                    String _id = _ax.getId();
                    // time declares no user exceptions, so any user exception from the server is
                    // reported as UNKNOWN carrying its repository id.
                    throw new UNKNOWN((new StringBuilder()).append("Unexpected User Exception: ").append(_id).toString());
                }
                catch(RemarshalException remarshalexception) { }
                finally
                {
                    _releaseReply(_is);
                }
            }
            else
            {
                ServantObject _so = _servant_preinvoke("time", _opsClass);
                if(_so == null)
                    continue;
                // The servant is called through _vis_time. A ServantObjectExt is told whether the
                // call completed or threw before _servant_postinvoke releases it in finally.
                TimeServiceObjectWrapperOperations _self = (TimeServiceObjectWrapperOperations)_so.servant;
                try
                {
                    TimeI result = _self._vis_time();
                    if(_so instanceof ServantObjectExt) 
                        ((ServantObjectExt)_so).normalCompletion();
                    return result;
                }
                catch(RuntimeException exception)
                {
                    if(_so instanceof ServantObjectExt) 
                        ((ServantObjectExt)_so).exceptionalCompletion(exception);
                    throw exception;
                }
                catch(Error error)
                {
                    if(_so instanceof ServantObjectExt) 
                        ((ServantObjectExt)_so).exceptionalCompletion(error);
                    throw error;
                }
                finally
                {
                    _servant_postinvoke(_so);
                }
            }
        } while(true);
    }
}
