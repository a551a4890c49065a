/*
 * Wraps a Role as an element. finish and hashCode defer to that role, and equality holds against
 * the same Role or another RoleRef wrapping it. write prints the role's name.
 */
package com.borland.security.provider.authz;

import java.io.IOException;
import java.io.PrintWriter;

public class RoleRef extends Element {

  public RoleRef(Role role) {
    _role = role;
  }

  void finish() throws IllegalRuleException { _role.finish(); }
  public int hashCode() { return _role.hashCode(); }
  public boolean equals(Object obj) {
    if (obj instanceof Role) {
      return _role.equals(obj);
    }
    if (obj instanceof RoleRef) {
      return _role.equals(((RoleRef)obj)._role);
    }
    return false;
  }
  public void write(PrintWriter writer) throws IOException {
    super.write(writer);
    writer.println("  ROLE = " + _role._name);
  }
  public Role _role;
}
