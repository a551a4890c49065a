/*
 * Runs the gatekeeper inside a servlet container. start merges default property files with the
 * servlet's init parameters and starts the gatekeeper. run then accepts a protocol adapter from
 * the ORB's "ServletListener" initial reference, and dispatch passes each HTTP request and
 * response to that adapter. The calls must come in that order, because dispatch uses the adapter
 * that only run sets. Log output goes to the servlet context log.
 */
package com.mivotro.vbroker.gatekeeper.servlet;

import com.mivotro.vbroker.HIOP.ProtocolAdapterImpl;
import com.mivotro.vbroker.HIOP.servlets.ServletListener;
import com.mivotro.vbroker.gatekeeper.GateKeeper;
import com.mivotro.vbroker.orb.ServerThreadInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.omg.CORBA.INITIALIZE;

public class GateKeeperServlet extends GateKeeper {
  /**
   * Key for where the gatekeeper's reference is stored; start points it into the web application's
   * root directory when it is unset, empty or the bare default name.
   */
  private final String _iorLocProp = "vbroker.gatekeeper.referenceStore";
  ServletConfig _config;
  ProtocolAdapterImpl _adapter;

  public GateKeeperServlet(ServletConfig config) {
    _me = "Gatekeeper Servlet";
    _config = config;
  }

  public void start() throws Exception
  {
    println(new Date() + ": Starting " + _me + " ... ");
    Properties props = new Properties();
    try {
      InputStream input;
      // The superclass package's gatekeeper.properties loads first and this package's file second,
      // so keys in the second file override the first.
      input = getClass().getSuperclass().getResourceAsStream("gatekeeper.properties");
      props.load(input);
      input.close();

      input = getClass().getResourceAsStream("gatekeeper.properties");
      props.load(input);
      input.close();

    } catch (IOException ex) {
      throw new INITIALIZE("Unable to load default properties.");
    } catch (NullPointerException ex) {
      throw new INITIALIZE("Unable to load default properties.");
    }

    // Init parameters are applied after both files, so any parameter overrides a file default with
    // the same name.
    Enumeration params = _config.getInitParameterNames();
    while (params.hasMoreElements()) {
      String key = (String) params.nextElement();
      props.put(key, _config.getInitParameter(key));
    }

    // For example, a value of "gatekeeper.ior" becomes getRealPath("/") followed by
    // "gatekeeper.ior".
    if (props.getProperty(_iorLocProp) == null ||
      props.getProperty(_iorLocProp).equals("gatekeeper.ior") ||
      props.getProperty(_iorLocProp).equals("")) {
      props.setProperty(_iorLocProp,
        _config.getServletContext().getRealPath("/") + "gatekeeper.ior");
    }

    start(null, props);
  }

  public void run() throws Exception
  {
      _adapter = (ProtocolAdapterImpl)
        ((ServletListener)_orb.resolve_initial_references("ServletListener"))
        .accept();

  }

  public void dispatch(HttpServletRequest request, HttpServletResponse response) throws IOException
  {
    ServerThreadInfo sti = ServerThreadInfo.instance(_orb);
    _adapter.dispatchHIOP(request, response, sti);
  }

  /**
   * Output is suppressed entirely when _quiet is set.
   */
  protected void println(String what) {
    if (!_quiet)
      _config.getServletContext().log(what);
  }
}
