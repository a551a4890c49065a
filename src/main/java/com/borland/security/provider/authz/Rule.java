/*
 * Holds assertions that a caller's attribute map must all satisfy. add and remove edit a working
 * list; finish copies that list into an array and validates it. equals, matches, write and
 * assertions read only that array, so finish must run first, and later edits are not seen until
 * finish runs again.
 */
package com.borland.security.provider.authz;

import com.borland.security.LOG;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

/**
* A rule contains a collection of assertions
*/
public class Rule extends Element implements Comparable {

  private ArrayList _assertions = new ArrayList();
  /**
   * When set, the caller may carry attributes beyond those asserted, and write prefixes the rule
   * with an asterisk.
   */
  private boolean _star = false;

  /**
  * A Rule is equal to another Rule if all its assertions are equal,
  * compared in the same order.
  */

  public boolean equals(Object obj) {
    if (!(obj instanceof Rule)) return false;
    Rule r = (Rule) obj;
    Assertion [] a2 = r.assertions();
    // Compares the finished arrays position by position, so the same assertions in another order
    // are not equal.
    if (a2.length != _assertionArray.length) { return false; }
    for (int i = 0; i < _assertionArray.length; i++) {
      if (!_assertionArray[i].equals(a2[i])) { return false; }
    }
    return true;
  }

  public void add(Assertion assertion) { _assertions.add(assertion); }
  public void remove(Assertion assertion) { _assertions.remove(assertion); }

  public int compareTo(Object obj) {
    if (!(obj instanceof Rule))
      throw new ClassCastException();
    Rule r = (Rule) obj;
    // Rules with more assertions sort first: 3 against 2 returns -1. This side counts the working
    // list, the other side its array.
    if (_assertions.size() > r.assertions().length) return -1;
    if (_assertions.size() < r.assertions().length) return 1;
    return 0;
  }

  private void validate() throws IllegalRuleException {
    if (_assertionArray == null) return;
    for (int i = 0; i < _assertionArray.length; i++) {
      for (int j = i+1; j < _assertionArray.length; j++) {
        Assertion a1 = _assertionArray[i];
        Assertion a2 = _assertionArray[j];
        
        // Check conflicting value
        if (a1._attr.equals(a2._attr) && a1._value.equals(a2._value) &&
            (a1 instanceof NotAssertion || a2 instanceof NotAssertion)) {
          // The same attribute and value with one side negated can never hold, e.g. role=admin
          // together with role!=admin.
          throw new IllegalRuleException(a1._attr + "=" + a1._value + " contradicts " +
                                         a1._attr + "!=" + a1._value);
        }
        
        // Check multiple values for the same field
        if (a1._attr.equals(a2._attr) && (!a1._value.equals(a2._value)) &&
            !(a1 instanceof NotAssertion) && !(a2 instanceof NotAssertion)) {
          // Two positive assertions on one attribute with different values are refused. Repeated
          // identical positives and several negated values pass both checks.
          throw new IllegalRuleException("Multiple values " + a1._value + "," +
                                         a2._value + " are not allowed for " +
                                         a1._attr);
        }
      }
    }
  }

  public void finish() throws IllegalRuleException {
    _assertionArray = (Assertion[])_assertions.toArray(new Assertion [_assertions.size()]);
    // Runs after the copy because it reads the array; if it throws, the array is already replaced.
    validate();
  }

  public boolean matches(Map attrib) {
    if (attrib == null) { return false; }
    String dn = null;

    // Copies the map so that removing dn leaves the caller's map unchanged; values are still read
    // from the original map below.
    HashMap cloneMap = new HashMap(attrib);
    Set dnValues = (Set)cloneMap.remove("dn");
    if (dnValues != null && dnValues.size() > 0) {
      // Only the first element the set's iterator yields is used as the DN.
      dn = (String)dnValues.iterator().next();
    }

    // A rule with a single DN assertion is decided by comparing the DN alone.
    if (_assertionArray.length == 1 && _assertionArray[0]._attr.equalsIgnoreCase("dn")) {
      if (dn == null) { return false; }
      // Compares the names' canonical forms rather than the raw strings.
      X500Principal p1 = new X500Principal(dn);
      X500Principal p2 = new X500Principal(_assertionArray[0]._value);
      return p1.equals(p2);
    }

    Set entrySet = cloneMap.entrySet();
    // Without a star the caller must have exactly as many non-DN attributes as the rule has
    // non-DN assertions. For example, two assertions against three attributes fails.
    if (!_star && nonDnAssertionCount() != entrySet.size()) {
      return false;
    }

    for (int i = 0; i < _assertionArray.length; i++) {
      Assertion assertion = _assertionArray[i];
      // Keys in the caller's map must be lower case to be found.
      String sub = assertion._attr.toLowerCase();

      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
        LOG._logger.debug("Attrib: " + sub);
      // Reads the original map, so a dn assertion in a longer rule still finds its value.
      Object val = attrib.get(sub);
      if (val == null) {
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
          LOG._logger.debug("No value " + sub);
        return false;
      }
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
        LOG._logger.debug("Found Attribute val: " + val);

      boolean result = false;

      // A value that is neither a Set nor a String leaves result false and fails the rule.
      if (val instanceof Set) result = assertion.matches((Set)val);
      else if (val instanceof String) result = assertion.matches((String) val);

      if (!result) {
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
          LOG._logger.debug("Failed " + val);
        return false;
      }
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
        LOG._logger.debug("Matched " + val);
    }
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
      LOG._logger.debug("Successful match");
    return true;
  }

  public boolean star() { return _star; }
  public void star(boolean v) { _star = v; }

  public void write(PrintWriter writer) throws IOException {
    if (_assertionArray.length == 0) { return; }
    super.write(writer);
    writer.print("  ");
    if (_star) {
      writer.print("*");
      // Parentheses wrap only two or more assertions: one prints as *A, two as *(A, B).
      if (_assertionArray.length > 1) { writer.print("("); }
    }
    for (int i = 0; i < _assertionArray.length; i++) {
      writer.print(_assertionArray[i].toString());
      if (i != _assertionArray.length - 1) { writer.print(", "); }
    }
    if (_star && _assertionArray.length > 1) { writer.print(")"); }
    writer.println("");
  }

  public Assertion[] assertions() { return _assertionArray; }

  private int nonDnAssertionCount() {
    int n = 0;
    for (int i = 0; i < _assertionArray.length; i++) {
      if (!_assertionArray[i]._attr.equalsIgnoreCase("dn")) { n++; }
    }
    return n;
  }

  private Assertion[] _assertionArray;
}
