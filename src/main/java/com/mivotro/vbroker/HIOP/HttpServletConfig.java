package com.mivotro.vbroker.HIOP;

import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

/**
 * HTTP servlet configuration implementation backed by the initial
 * properties. This class is not public and can't be instantiated by
 * users
 */
class HttpServletConfig implements ServletConfig {
    ServletContext _context;
    Properties _props;

    /**
     * The properties object is kept as given, not copied, so later changes to it show through.
     */
    HttpServletConfig(ServletContext context, Properties props) {
        _context = context;
        _props = props;
    }

    /**
     * Gets a servlet initialization parameter
     *
     * @param name name of the parameter
     */
    public String getInitParameter(final String name) {
        return _props.getProperty(name);
    }

    /**
     * Returns the names of the initialisation parameters
     *
     * @return the enumeration of parameter names
     */
    public Enumeration getInitParameterNames() {
        // keys() lists only entries set directly, not defaults that getProperty would still find.
        return _props.keys();
    }

    /**
     * Return the servlet context.
     */
    public ServletContext getServletContext() {
        return _context;
    }

    /**
     * Return the servlet name.
     */
    public String getServletName() {
        // Always null.
        return null;
    }

}
