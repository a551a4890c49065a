/*
 * Answers GET requests with file bytes taken from loaders that init builds from the class path
 * entries and the root, class_root and doc_root parameters. It takes PUT requests carrying a
 * URLNaming registration header and writes their bodies to files under the web root. POST returns
 * an empty HTML page. Init parameters switch each method on or off, and the mime.* parameters fill
 * the table that GET reads content types from.
 */
package com.mivotro.vbroker.HIOP.servlets;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/*
 * Servlet that serves files from the class path and the configured
 * roots via GET, and stores URLNaming registrations sent via PUT.
 */

public class ORBServlet extends HttpServlet {

  /**
   * Loaders keyed by path, so adding the same path again does not create a second loader.
   */
  Hashtable _loaders;
  ServletConfig _config;
  /**
   * Set once in init. A method whose flag is false is answered with 403.
   */
  boolean _GET, _PUT, _POST;
  /**
   * Maps an extension, dot included, to a content type. The ".*" entry is the fallback.
   */
  Properties _mimes;

  final static boolean _debug = false;

  public void init(ServletConfig config) {
    _loaders = new Hashtable();
    _config = config;
    // GET and PUT are on unless configured otherwise. POST is off.
    _GET = getBoolean("GET", true);
    _PUT = getBoolean("PUT", true);
    _POST = getBoolean("POST", false);

    StringTokenizer st =
      new StringTokenizer(
        System.getProperty("java.class.path"), File.pathSeparator);
    while (st.hasMoreTokens()) {
      addLoader(st.nextToken());
    }
    //just in case they set the properties explicitly
    addLoader(getInitParameter("root"));
    addLoader(getInitParameter("class_root"));
    addLoader(getInitParameter("doc_root"));
    
    _mimes = new Properties();
    Enumeration e = getInitParameterNames();
    while (e.hasMoreElements()) {
      String p = (String)e.nextElement();
      if (p.startsWith("mime.")){
        // substring(4) keeps the dot, so "mime.html" becomes ".html" and "mime.*" becomes ".*",
        // which matches what getContentType looks up.
        _mimes.put(p.substring(4), getInitParameter(p));
      }
    }
  }

  private boolean getBoolean(String p, boolean dflt) {
    String s = getInitParameter(p);
    if (s==null || s.equals(""))
      return dflt;
    // Any value other than "true", in any case, gives false rather than the default.
    return new Boolean(s).booleanValue();
  }

  public ServletConfig getServletConfig() {
    return _config;
  }

  public void addLoader(String path) {
    if (path == null || path.equals("")) {
      return;
    }
    File file = new File(path);
    if (file.exists()) {
      // "." and ".." stay relative. Other paths are made absolute so one directory reached by two
      // spellings maps to one key.
      if (!path.equals(".") && !path.equals("..")) {
        path = file.getAbsolutePath();
      }
      if (_loaders.get(path) == null) {
        try {
          if (file.isDirectory()) {
            _loaders.put(path, new PathFileLoader(path));
          } else {
            _loaders.put(path, new ZipFileLoader(path));
          }
        } catch (Exception e) {
          // A loader that fails to build is logged and skipped, so init still completes.
          _config.getServletContext().log(e, "ORBServlet");
        }
      }
    }
  }

  public void doPost(HttpServletRequest req, HttpServletResponse resp) throws
    ServletException, IOException {
    if (!_POST) {
      resp.sendError(HttpServletResponse.SC_FORBIDDEN);
      return;
    }

    System.out.print(req);

    byte[] content = "<html></html>".getBytes();
    resp.setContentLength(content.length);
    resp.getOutputStream().write(content);
    resp.setContentType("text/html");

    System.out.print(resp);
    System.out.println("------");
  }
  
  public void doGet(HttpServletRequest req, HttpServletResponse resp) throws
    ServletException, IOException {

    if (!_GET) {
      resp.sendError(HttpServletResponse.SC_FORBIDDEN);
      return;
    }
    
    String file = req.getServletPath();
         
    try {
      securityCheck(file);
    
      byte[] b = null;
    
      // The loop stops at the first loader that returns bytes. Hashtable order is not defined, so
      // if the file exists in two roots, which one is served is not fixed.
      for (Enumeration e = _loaders.elements(); e.hasMoreElements() && b==null; b = ((FileLoader)e.nextElement()).getFileBytes(file));
    
      if (b != null) {
        resp.setContentType(getContentType(file,b));
        resp.setContentLength(b.length);
        resp.getOutputStream().write(b);
      } else {
        resp.sendError(HttpServletResponse.SC_NOT_FOUND);
      }
    } catch (SecurityException e) {
      resp.sendError(HttpServletResponse.SC_FORBIDDEN);
    }
  }
  
  String getContentType(String file, byte[] b){
    String contentType = null;
    
    int extdot = file.lastIndexOf('.');
    if (extdot != -1) {
      // For "/a/b.html", extdot points at ".html". A path with no dot, or an unmapped extension,
      // falls back to ".*", and the result is null if that is also unset.
      contentType = _mimes.getProperty(file.substring(extdot));
    }
    if (contentType==null){
      contentType = _mimes.getProperty(".*");
    }
    return contentType;
  }
    
  public void doPut(HttpServletRequest req, HttpServletResponse resp) throws
    ServletException, IOException {

    if (!_PUT) {
      resp.sendError(HttpServletResponse.SC_FORBIDDEN);
      return;
    }
    
    int len = req.getContentLength();

    // A negative length means the client sent none, so the body size cannot be allocated.
    if (len < 0) {
      resp.sendError(HttpServletResponse.SC_LENGTH_REQUIRED);
      return;
    }
        
    String vsgn = req.getHeader("VSGN");
    // The header must match this exact string. Any other PUT gets 403 with a message.
    if (vsgn == null || !vsgn.equals("URLNaming/register/1.0")) {
      resp.sendError(HttpServletResponse.SC_FORBIDDEN, 
        "Only URLNaming request is accepted");
      return;
    } 
    
    // Bodies with any of these content headers are refused with 501 instead of being stored
    // unprocessed.
    if (req.getHeader("Content-Base") != null ||
      req.getHeader("Content-Encoding") != null ||
      req.getHeader("Content-Language") != null ||
      req.getHeader("Content-Location") != null ||
      req.getHeader("Content-MD5") != null ||
      req.getHeader("Content-Range") != null) {
      
      resp.sendError(HttpServletResponse.SC_NOT_IMPLEMENTED);
      return;
    }
    
    // real path is basically implementation specific,
    //  ok for file-based implementation
    String file = req.getRealPath(req.getServletPath());
    
    try {
      securityCheck(file);
      // links followed, the file must stay under the web root
      if (!new File(file).getCanonicalFile().toPath().startsWith(
        new File(req.getRealPath("/")).getCanonicalPath())) {
        throw new SecurityException("outside the web root");
      }
      
      InputStream is = req.getInputStream();
      // A very large declared length can throw OutOfMemoryError here, which is answered with 413.
      byte[] b = new byte[len];
      // a single read may return only part of the body
      int off = 0;
      while (off < len) {
        int n = is.read(b, off, len - off);
        if (n < 0) {
          throw new IOException("request body shorter than declared length");
        }
        off += n;
      }
      OutputStream os = new FileOutputStream(file);
      os.write(b);
      os.close();
    } catch (IOException ioe) {
      // Read and write failures, including a short body, are all reported to the client as 403.
      resp.sendError(HttpServletResponse.SC_FORBIDDEN);
      return;
    } catch (OutOfMemoryError ooe) {
      resp.sendError(HttpServletResponse.SC_REQUEST_ENTITY_TOO_LARGE);
      return;
    } catch (SecurityException e) {
      resp.sendError(HttpServletResponse.SC_FORBIDDEN);
      return;
    }
  }


  void securityCheck(String file) throws SecurityException {
    //make sure they are not trying to violate security
    if (file.indexOf("..") != -1) {
      throw new SecurityException("trying to go to parent directory");
    }
  }
}
