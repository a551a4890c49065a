package com.borland.vbroker.ws;

import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

/**
 * The configuration WSResourceManager hands to the web service servlet it loads: the manager is
 * the servlet context, and the init parameters are the context's.
 */
class WSServletConfig implements ServletConfig {
    WSResourceManager _context;
    String _servletName;

    WSServletConfig(WSResourceManager context, String servletName) {
        _context = context;
        _servletName = servletName;
    }

    public String getInitParameter(String name) {
        return _context.getInitParameter(name);
    }

    /**
     * Always an empty enumeration, so parameters can only be read by name through
     * getInitParameter.
     */
    public Enumeration getInitParameterNames() {
        return new Vector().elements();
    }

    public ServletContext getServletContext() {
        return _context;
    }

    public String getServletName() {
        return _servletName;
    }
}
