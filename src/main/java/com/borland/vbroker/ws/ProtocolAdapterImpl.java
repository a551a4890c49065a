/*
 * HTTP requests on web-service connections are answered here: a request for "/" gets an empty
 * reply, and every other path goes to the servlet that the shared WSResourceManager returns for
 * the name "axis". Servlet failures become a 500 response, and a missing servlet a 404.
 */
package com.borland.vbroker.ws;

import com.mivotro.vbroker.HIOP.HttpRequest;
import com.mivotro.vbroker.HIOP.HttpResponse;
import com.mivotro.vbroker.HIOP.MalformedRequestException;
import com.mivotro.vbroker.IOP.Constants;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.TcpConnectionInfo;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Protocol adapter that dispatches HTTP requests to the web service servlet.
 */
public class ProtocolAdapterImpl
    extends com.mivotro.vbroker.HIOP.ProtocolAdapterImpl
    implements ProtocolAdapter, Constants
{
    /**
     * Name handed to the resource manager, which looks up the servlet class under its prefix +
     * "servlet.axis.class".
     */
    final String _DEFAULT_SERVLET = "axis";
    WSResourceManager _resMgr;

    public ProtocolAdapterImpl (ORB orb, ServerEngine se)
    {
        super(orb, se);
    }

    public ProtocolAdapterImpl(ORB orb, TcpConnectionInfo conn,
                               WSResourceManager resMgr, ServerEngine se)
    {
        // The same manager goes to the superclass and is kept here for servlet lookup.
        super(orb, conn, resMgr, se);
        _resMgr = resMgr;
    }

    protected void dispatchHTTP(HttpRequest request, HttpResponse response,
                                com.mivotro.vbroker.orb.ThreadLocal t)
        throws ServletException, IOException, MalformedRequestException
    {
        String uri = request.getRequestURI();
        String method = request.getMethod();

        // the root URI gets an empty response
        if (uri.equals("/")) {
            // Only GET gets an explicit zero length; other methods on "/" return with nothing set.
            if( method.equalsIgnoreCase("GET") ) {
                response.setContentLength(0);
            }
            return;
        }

        // The first request causes the manager to create and initialise the servlet.
        Servlet servlet = _resMgr.getServlet(_DEFAULT_SERVLET);

        if (_orb._logger!=null && _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            _orb._logger.debug("HTTP request is dispatched to "+servlet);

        if (servlet != null) {
            try {
                servlet.service(request, response);
            }
            catch (Exception ex) {
                // Exceptions from the servlet are logged and answered with 500 rather than
                // propagated to the connection.
                if (_orb._logger!=null && _orb._logger.isLoggingAllowed(VBLogLevel.ERR))
                    _orb._logger.err(null, null, null, ex);

                response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
        }
        else {
            // Reached when the servlet class could not be created.
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
        }
    }

}
