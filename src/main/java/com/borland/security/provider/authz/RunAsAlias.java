/*
 * Holds a run-as alias as an element; finish does nothing and write adds a RUNAS line after the
 * base element output.
 */
package com.borland.security.provider.authz;

import java.io.IOException;
import java.io.PrintWriter;

public class RunAsAlias extends Element {

  public RunAsAlias(String alias) {
    _alias = alias;
  }

  void finish() throws IllegalRuleException { ; }
  public void write(PrintWriter writer) throws IOException {
    super.write(writer);
    writer.println("  RUNAS = " + _alias);
  }
  public String _alias;
}
