/*
 * A minimal servlet context holds one servlet and the settings read under a connection-manager
 * property prefix. getServlet creates the servlet on first use: setServlet reads the class name
 * from prefix + "servlet." + name + ".class", instantiates it by reflection and initialises it
 * with a WSServletConfig that refers back to this manager. Attributes live in a map seeded with
 * the ORB, and two root names are answered from fields. setRoot keeps both the raw root value and
 * a directory path, which getRealPath uses to map request paths onto files. Most other context
 * queries return null.
 */
package com.borland.vbroker.ws;

import com.mivotro.vbroker.HIOP.HttpResourceManager;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;

public class WSResourceManager extends HttpResourceManager
{
    ORB _orb;
    PropertyManager _pm;
    /**
     * The one servlet; every name passed to getServlet resolves to it.
     */
    Servlet _servlet;
    String _prefix;
    /**
     * Filesystem directory, always ending with File.separator once setRoot has run.
     */
    String _root;
    /**
     * The root value exactly as given to setRoot.
     */
    String _urlRoot;
    HashMap _attributes = new HashMap();

    public WSResourceManager (ORB orb, String scm)
    {
        _orb = orb;
        _prefix = scm;
        _pm = _orb.getPropertyManager();
        _pm.registerObserver(this, _prefix+"root");
        _pm.registerObserver(this, _prefix+"servlet");
        _attributes.put("ORB", _orb);
    }

    public String getRoot ()
    {
        return _root;
    }

    public void setRoot (String root)
    {
        _urlRoot = root;
        if (!(new File(root)).isDirectory()) {
            root = "."+File.separator;
        }
        if (!root.endsWith(File.separator)) {
            root = root+File.separator;
        }
        _root = root;
    }

    public void setServlet (String servletName)
    {
        String servletProp = _prefix+"servlet."+servletName;
        try {
            // Class name and instance come from properties and reflection, so the servlet class
            // needs a public no-argument constructor.
            _servlet = (Servlet)
                Class.forName(_pm.getString(servletProp+".class")).newInstance();
            _servlet.init(new WSServletConfig(this, servletName));
        } catch (InstantiationException ie) {
            log(ie, servletName);
        } catch (IllegalAccessException ilae) {
            log(ilae, servletName);
        } catch (ClassNotFoundException cnfe) {
            log(cnfe, servletName);
        } catch (ServletException se) {
            log(se, servletName);
        }
    }

    public String getServlet ()
    {
        if (_servlet == null) {
            return null;
        }
        else {
            return _servlet.getServletConfig().getServletName();
        }
    }

    public String getServletContextName ()
    {
        return null;
    }

    public ServletContext getContext (java.lang.String uripath)
    {
        // The same context is returned for every uripath.
        return (ServletContext) this;
    }

    public int getMajorVersion ()
    {
        // Together with getMinorVersion this reports Servlet API 2.4.
        return 2;
    }

    public int getMinorVersion ()
    {
        return 4;
    }

    public String getMimeType (String file)
    {
        return null;
    }

    public java.util.Set getResourcePaths(java.lang.String path)
    {
        return null;
    }

    public java.net.URL getResource(java.lang.String path)
        throws java.net.MalformedURLException
    {
        return null;
    }

    public InputStream getResourceAsStream (String path)
    {
        return null;
    }

    public RequestDispatcher getRequestDispatcher(java.lang.String uripath)
    {
        return null;
    }

    public RequestDispatcher getNamedDispatcher(java.lang.String name)
    {
        return null;
    }

    public String getRealPath (String path)
    {
        if (path!=null) {
            return translateDocPath(path);
        }
        else return path;
    }

    public String getServerInfo ()
    {
        return "VisiBrokerWebService";
    }

    public String getInitParameter(java.lang.String name)
    {
        // Only the axis services path has a value.
        if ("axis.servicesPath".equals(name)) {
            return "/axis/";
        }
        else return null;
    }

    public java.util.Enumeration getInitParameterNames()
    {
        return null;
    }

    public Object getAttribute(String name)
    {
        if (name != null) {
            // The prefixed name gives the filesystem root, plain "root" gives the raw value, and
            // other names come from the map.
            if (name.equals(_prefix+"root")) {
                return _root;
            }
            else if (name.equals("root")) {
                return _urlRoot;
            }
            return _attributes.get(name);
        }
        else return null;
    }

    public java.util.Enumeration getAttributeNames()
    {
        // A snapshot of map keys; the two root names answered by getAttribute are not listed.
        return (new Vector(_attributes.keySet())).elements();
    }

    public void setAttribute(java.lang.String name, java.lang.Object o)
    {
        _attributes.put(name, o);
    }

    public void removeAttribute(java.lang.String str) {
    }

    public java.util.Enumeration getServletNames()
    {
        return null;
    }

    public java.util.Enumeration getServlets ()
    {
        if (_servlet == null) {
            return null;
        }
        else {
            Vector vec = new Vector();
            vec.addElement(_servlet);
            return vec.elements();
        }
    }

    public void log (Exception exc, String servletName)
    {
        if (_orb._logger!=null && _orb._logger.isLoggingAllowed(VBLogLevel.ERR))
            _orb._logger.err(null, servletName, null, exc);
    }
    
    /**
     * The name is used only on the first call; later calls return the cached servlet whatever name
     * is passed.
     */
    public Servlet getServlet(String name) throws ServletException
    {
        if (_servlet==null) {
            setServlet(name);
        }
        return _servlet;
    }
    
    public void log(String str)
    {
        if (_orb._logger!=null && _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            _orb._logger.err(null, str);
    }
    
    public void log (String msg, Throwable exc)
    {
    }
    
    /**
     * The leading "/" is dropped and each remaining "/" becomes File.separator; with root
     * "/srv/ws/" the path "/a/b.wsdl" gives "/srv/ws/a/b.wsdl", and with root "C:\ws\" it gives
     * "C:\ws\a\b.wsdl".
     */
    String translateDocPath (String str) {
        StringBuffer buf = new StringBuffer(_root);
        String separator = "/";
        for (int i=str.startsWith(separator)? 1 : 0; i<str.length(); i++) {
            if (str.charAt(i) == separator.charAt(0)) {
                buf.append(File.separator);
            }
            else {
                buf.append(str.charAt(i));
            }
        }
        return buf.toString();
    }
}
