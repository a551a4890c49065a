/*
 * Runs a deferred DII request on its own thread, calling invoke_internal because send_deferred
 * already changed the request state, and storing any SystemException in the request's Environment
 * instead of letting it escape run.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.util.LoggingNDC;
import com.mivotro.vbroker.util.RepIdFunctions;

import org.omg.CORBA.Request;
import org.omg.CORBA.SystemException;

final class RequestThread
    extends Thread
{
    private Request _request;
    RequestThread(Request req)
    {
        _request = req;
    }
    public void run()
    {
        LoggingNDC.push("RequestThread_"+getName());
        try {
            ((RequestImpl)_request).invoke_internal();
        }
        catch (SystemException ex) {
            _request.env().exception(ex);
        }
        finally {
            LoggingNDC.remove();
            RepIdFunctions.removeClassLoader(Thread.currentThread());
            _request = null;
        }
    }
}
