package com.mivotro.vbroker.HIOP;

import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.StringFunctions;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;

/**
 * Resource manager for HTTP servlet container. Each HTTP server configured is
 * backed by a HTTP resource manager that manages the HTTP servlets and other
 * initial parameters. The HTTP servlet container can use this resource manager
 * to load the servlets based on the HTTP request target name.
 */

public class HttpResourceManager implements ServletContext {

    /**
     * ORB runtime for using orb property manger that manages properties of an ORB
     */
    ORB _orb;

    /**
     * public document root directory for this resource, default is the current
     * directory and it can be changed through setRoot()
     */
    String _root;

    /**
     * list of servlets for this resource
     */
    Dictionary _servlets;

    /**
     * property manager
     */
    PropertyManager _pm;

    /**
     * Prefix for every property key this manager reads, as in prefix + "root".
     */
    String _prefix;

    protected LoggerObserverImpl _observer;

    static final String MIME_HIOP = "application/x-hiop";

    static final String MIME_REVERSE_HIOP = "application/x-reverse-hiop";

    /**
     * SSL PLUGIN
     */
    static final String MIME_SSL_PLUGIN = "application/x-www-form-urlencoded";

    /**
     * Leaves every field null; setServletList and getServlet need the ORB-backed constructor.
     */
    public HttpResourceManager() {

    }

    /**
     * Constructs a resource manager backed by an ORB.
     *
     * @param orb    a VB ORB runtime object
     * @param prefix property prefix
     */
    public HttpResourceManager(ORB orb, String prefix) {
        _orb = orb;
        // Maps a servlet name to its Class until first use, then to the initialized Servlet
        // instance.
        _servlets = new Hashtable();

        // a mechanism to identify each HTTP resource manager
        _prefix = prefix;

        // property manager that the observable is attached to
        _pm = _orb.getPropertyManager();

        // registering observable for defined properties
        _pm.registerObserver(this, _prefix + "root");
        _pm.registerObserver(this, _prefix + "servletList");
        _observer = _orb.getRegistry().getConnectionLoggerObserverInstance();
    }

    public String getRoot() {
        return _root;
    }

    /**
     * Sets the HTTP document root directory if the given is valid.
     *
     * @param root HTTP document root directory
     */
    public void setRoot(String root) {
        // A missing path or one that isn't a directory falls back to the current directory.
        File dir = new File(root);
        if (!dir.isDirectory())
            root = "." + File.separator;
        // A trailing separator is guaranteed so translateDocPath can append relative parts
        // directly.
        if (!root.endsWith(File.separator))
            root += File.separator;
        _root = root;
    }

    /**
     * Notifies that the servlet list has been changed. HTTP servlet container
     * must react to this change by performing the corresponding actions. This
     * must be implemented if using an observable property manager.
     *
     */
    public void setServletList(String list) {
        // Comma-separated names; a name already present is skipped, so listing it again neither
        // reloads nor reinitializes it.
        String[] servlets = StringFunctions.toStringArray(list, ",");
        if (servlets != null) {
            for (int i = 0; i < servlets.length; i++) {
                String name = servlets[i];
                if (null == _servlets.get(name)) {
                    // loading servlets
                    String basekey = _prefix + "servlet." + name;
                    try {
                        // The class name comes from prefix + "servlet." + name + ".class".
                        Class servletClass = Class.forName(_pm
                                .getString(basekey + ".class"));
                        _servlets.put(name, servletClass);

                        // load at start up if preload flag set
                        if (_pm.getBoolean(basekey + ".load")) {
                            // Preloading instantiates and initializes the servlet now instead of
                            // on its first request.
                            getServlet(name);
                        }
                    } catch (ClassNotFoundException e) {
                        // A failing name is logged and the remaining names are still processed.
                        log(e, name);
                    } catch (ServletException e) {
                        log(e, name);
                    }
                }
            }
        }
    }

    public String getServletList() {
        StringBuffer list = new StringBuffer();
        Enumeration e = _servlets.elements();
        while (e.hasMoreElements()) {
            list.append(e.nextElement().getClass().getName());
            list.append(", ");
        }
        return list.toString();
    }

    /**
     * Returns the value of an attribute with the given name. Only the attribute
     * named as the prefix concatenated with "root" is known; it holds the
     * document root directory.
     *
     * @return the document root for that name, otherwise null
     */
    public Object getAttribute(final String name) {
        if (name != null && name.equals(_prefix + "root"))
            return _root;
        return null;
    }

    /**
     * Returns the content MIEM type for the given URI
     *
     * @param uri resource URI
     * @return the content MIME type
     */
    public String getMimeType(final String uri) {
        return null;
    }

    /**
     * Returns the real path of the given virtual path for a servlet when is
     * needed to perform an operation as on a file
     *
     * @param path the path name to translate
     * @return the real path name
     */
    public String getRealPath(final String path) {
        // Null passes through; otherwise null also comes back when the path would leave the
        // document root.
        return (path != null ? translateDocPath(path) : path);
    }

    /**
     * Returns the HTTP server information
     *
     * @return the server information contained in the string object
     */
    public String getServerInfo() {
        return "VisiBroker";
    }

    public Servlet getServlet(String name) throws ServletException {
        // Accepts "name", "/name" and the same with surrounding blanks.
        name = name.trim();
        if (name.startsWith("/"))
            name = name.substring(1);

        // Unknown names fall back to the servlet registered as "orb"; null when there is none.
        Object servlet = _servlets.get(name);
        if (servlet == null) {
            // fall back to the default "orb" servlet
            name = "orb";
            if ((servlet = _servlets.get(name)) == null)
                return null;
        }

        // First use of a Class entry: instantiate, init, and replace the entry with the instance
        // so later calls reuse it.
        if (servlet instanceof Class) {
            try {
                Servlet obj = (Servlet) ((Class) servlet).newInstance();
                Properties props = new Properties();
                String basekey = _prefix + "servlet." + name;
                // The +1 skips the dot after the base key: "p.servlet.orb.debug" under base key
                // "p.servlet.orb" becomes "debug".
                int offset = basekey.length() + 1;
                Enumeration keys = _pm.propertyNames(basekey);
                while (keys.hasMoreElements()) {
                    String key = (String) keys.nextElement();
                    props.put(key.substring(offset), _pm.getString(key));
                }
                if (name.equals("orb")) {
                    // get virtual root and mime types from property manager.
                    // in the format of "vbroker.http.mime.ext=MIME"
                    props.put("root", _root);
                    Enumeration keys2 = _pm.propertyNames("vbroker.http.mime.");
                    while (keys2.hasMoreElements()) {
                        String key = (String) keys2.nextElement();
                        // 13 is the length of "vbroker.http.", so "vbroker.http.mime.ext" is
                        // stored as "mime.ext".
                        props.put(key.substring(13), _pm.getString(key));
                    }
                }
                obj.init(new HttpServletConfig(this, props));
                _servlets.put(name, obj);
                return obj;
            } catch (Exception e) {
                // On any failure the Class entry stays in place, so the next request tries again.
                log(e, "");
                return null;
            }
        }
        return (Servlet) servlet;
    }

    /**
     * Returns an enumeration of servlet names included in this resource manager.
     * If there is no servlet loaded, an empty enumeration is returned.
     *
     * @return a list of servlet names
     */
    public Enumeration getServletNames() {
        // Includes names whose servlets are not instantiated yet.
        return _servlets.keys();
    }

    /**
     * Returns an enumeration of available loaded servlets for this resource.
     * If there is no servlet loaded, an empty enumeration is returned.
     *
     * @return a list of Servlet objects
     */
    public Enumeration getServlets() {
        // Only instantiated servlets are listed; Class entries not yet loaded are left out, unlike
        // in getServletNames.
        Vector list = new Vector();
        Enumeration keys = _servlets.keys();
        while (keys.hasMoreElements()) {
            Object servlet = _servlets.get(keys.nextElement());
            if (servlet instanceof Servlet)
                list.addElement(servlet);
        }
        return list.elements();
    }

    /**
     * Writes an exception messag to the servlet log file
     *
     * @param e    Exception object
     * @param path message to be written to the log
     */
    public void log(final Exception e, String path) {
        // The stack trace goes to standard error; the message is logged only when a logger exists
        // and allows ERR.
        e.printStackTrace();
        log(path);
    }

    /**
     * Writes the given message string to the servlet log file
     *
     * @param msg Message string to be written to the servlet log file
     */
    public void log(final String msg) {
        if (_observer != null && _observer._logger != null) {
            if (_observer._logger.isLoggingAllowed(VBLogLevel.ERR)) {
                _observer._logger.err(
                        HttpResourceManager.class.getSimpleName(), msg);
            }
        }
    }

    /**
     * Maps a logical HTTP path name to a physical path name below the
     * document root directory.
     *
     * @param uri HTTP request logical path name
     * @return physical path name, or null if it would lie outside the
     *         document root directory
     */
    String translateDocPath(final String uri) {
        StringBuffer path = new StringBuffer(_root);
        // Drops one leading slash and maps each '/' to the platform separator: root "docs/" and
        // "/a/b.html" give "docs/a/b.html" on a Unix system.
        for (int i = (uri.startsWith("/") ? 1 : 0); i < uri.length(); i++) {
            if (uri.charAt(i) == '/')
                path.append(File.separator);
            else
                path.append(uri.charAt(i));
        }
        String result = path.toString();
        try {
            // Both sides are made absolute and normalized, so ".." segments are resolved before
            // the prefix check and "/../x" is rejected.
            Path base = Paths.get(_root).toAbsolutePath().normalize();
            Path target = Paths.get(result).toAbsolutePath().normalize();
            if (!target.startsWith(base))
                return null;
        } catch (InvalidPathException e) {
            // A path the file system can't represent also yields null.
            return null;
        }
        return result;
    }

    public String getVisiResource(String arg0) {
        return arg0;
    }

    @Override
    public void log(String arg0, Throwable arg1) {

    }

    @Override
    public String getInitParameter(String arg0) {
        return null;
    }

    @Override
    public Enumeration getInitParameterNames() {
        return null;
    }

    @Override
    public Enumeration getAttributeNames() {
        return null;
    }

    @Override
    public void setAttribute(String arg0, Object arg1) {

    }

    @Override
    public void removeAttribute(String arg0) {

    }

    @Override
    public ServletContext getContext(String arg0) {
        return null;
    }

    @Override
    public int getMajorVersion() {
        // Reports servlet API version 2.1.
        return 2;
    }

    @Override
    public int getMinorVersion() {
        return 1;
    }

    @Override
    public String getServletContextName() {
        return null;
    }

    @Override
    public Set getResourcePaths(String arg0) {
        return null;
    }

    @Override
    public URL getResource(String arg0) throws MalformedURLException {
        return null;
    }

    @Override
    public InputStream getResourceAsStream(String arg0) {
        return null;
    }

    @Override
    public RequestDispatcher getRequestDispatcher(String arg0) {
        return null;
    }

    @Override
    public RequestDispatcher getNamedDispatcher(String arg0) {
        return null;
    }

    public String getContextPath() {
        return "";
    }

    public int getEffectiveMajorVersion() {
        return getMajorVersion();
    }

    public int getEffectiveMinorVersion() {
        return getMinorVersion();
    }

    public String getVirtualServerName() {
        return getServerInfo();
    }

    public ClassLoader getClassLoader() {
        return getClass().getClassLoader();
    }

    public boolean setInitParameter(String name, String value) {
        return false;
    }

    public void declareRoles(String... roles) {
        throw new UnsupportedOperationException();
    }

    public javax.servlet.ServletRegistration.Dynamic addServlet(String name, String className) {
        throw new UnsupportedOperationException();
    }

    public javax.servlet.ServletRegistration.Dynamic addServlet(String name, Servlet servlet) {
        throw new UnsupportedOperationException();
    }

    public javax.servlet.ServletRegistration.Dynamic addServlet(String name, Class<? extends Servlet> c) {
        throw new UnsupportedOperationException();
    }

    public <T extends Servlet> T createServlet(Class<T> c) {
        throw new UnsupportedOperationException();
    }

    public javax.servlet.ServletRegistration getServletRegistration(String name) {
        return null;
    }

    public java.util.Map<String, ? extends javax.servlet.ServletRegistration> getServletRegistrations() {
        return new Hashtable<String, javax.servlet.ServletRegistration>();
    }

    public javax.servlet.FilterRegistration.Dynamic addFilter(String name, String className) {
        throw new UnsupportedOperationException();
    }

    public javax.servlet.FilterRegistration.Dynamic addFilter(String name, javax.servlet.Filter filter) {
        throw new UnsupportedOperationException();
    }

    public javax.servlet.FilterRegistration.Dynamic addFilter(String name, Class<? extends javax.servlet.Filter> c) {
        throw new UnsupportedOperationException();
    }

    public <T extends javax.servlet.Filter> T createFilter(Class<T> c) {
        throw new UnsupportedOperationException();
    }

    public javax.servlet.FilterRegistration getFilterRegistration(String name) {
        return null;
    }

    public java.util.Map<String, ? extends javax.servlet.FilterRegistration> getFilterRegistrations() {
        return new Hashtable<String, javax.servlet.FilterRegistration>();
    }

    public javax.servlet.SessionCookieConfig getSessionCookieConfig() {
        return null;
    }

    public void setSessionTrackingModes(Set<javax.servlet.SessionTrackingMode> modes) {
        throw new UnsupportedOperationException();
    }

    public Set<javax.servlet.SessionTrackingMode> getDefaultSessionTrackingModes() {
        return java.util.Collections.emptySet();
    }

    public Set<javax.servlet.SessionTrackingMode> getEffectiveSessionTrackingModes() {
        return java.util.Collections.emptySet();
    }

    public void addListener(String className) {
        throw new UnsupportedOperationException();
    }

    public <T extends java.util.EventListener> void addListener(T listener) {
        throw new UnsupportedOperationException();
    }

    public void addListener(Class<? extends java.util.EventListener> c) {
        throw new UnsupportedOperationException();
    }

    public <T extends java.util.EventListener> T createListener(Class<T> c) {
        throw new UnsupportedOperationException();
    }

    public javax.servlet.descriptor.JspConfigDescriptor getJspConfigDescriptor() {
        return null;
    }

}
