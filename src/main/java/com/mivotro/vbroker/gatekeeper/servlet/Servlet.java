/*
 * Exposes the gatekeeper as an HTTP servlet. init creates a GateKeeperServlet and calls start and
 * then run; any failure becomes an UnavailableException. doPost hands each POST to dispatch, and
 * destroy shuts the gatekeeper down.
 */
package com.mivotro.vbroker.gatekeeper.servlet;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.SystemException;

public class Servlet extends HttpServlet {
  GateKeeperServlet _gatekeeper;

  public void init(ServletConfig config) throws ServletException {
    super.init(config);
    try {
      _gatekeeper = new GateKeeperServlet(config);
      _gatekeeper.start();
      _gatekeeper.run();
    } catch (Exception ex) {
      throw new UnavailableException(this, ex.toString());
    }
  }

  protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      try {
        _gatekeeper.dispatch(request, response);
      } catch (MARSHAL marshal) {
          // MARSHAL means the request could not be decoded, so the client gets a 400 response; it
          // must be caught before its superclass SystemException.
          response.sendError(HttpServletResponse.SC_BAD_REQUEST, marshal.toString());
      } catch (SystemException se) {
          // Any other CORBA system exception is reported to the container as a servlet failure.
          throw new ServletException("SystemException : " + se.toString());
      }
  }

  public void destroy() {
    _gatekeeper.shutdown(false);
  }
}
