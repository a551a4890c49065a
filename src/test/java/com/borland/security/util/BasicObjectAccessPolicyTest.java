/*
 * Builds a BasicObjectAccessPolicy from one property set of required roles and one of run-as
 * roles, both keyed by operation name, and checks the lookups.
 */
package com.borland.security.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Properties;
import org.junit.Test;
import org.omg.CORBA.BAD_OPERATION;

/** The BasicObjectAccessPolicy self-test's rules: role lists, "none", the "all" fallback. */
public class BasicObjectAccessPolicyTest {

  @Test
  public void mapsOperationsToRoles() {
    Properties required = new Properties();
    required.setProperty("op2", "r1 r2 r1");
    required.setProperty("op4", "NoNe");
    required.setProperty("op5", "r1 none r2");
    Properties runas = new Properties();
    runas.setProperty("op5", "first second");
    runas.setProperty("all", "everyone");
    BasicObjectAccessPolicy policy = new BasicObjectAccessPolicy(required, runas);

    // Duplicates are dropped and the order of first appearance kept: r1 r2 r1 gives r1, r2.
    assertArrayEquals(new String[] {"r1", "r2"}, policy.getRequiredRoles("op2"));
    // The word none, in any letter case, alone or among other roles, means no roles are required
    // and comes back as null.
    assertNull(policy.getRequiredRoles("op4"));
    assertNull(policy.getRequiredRoles("op5"));
    // Only the first of the listed run-as roles is returned; op6 has no entry and falls back to
    // the all entry.
    assertEquals("first", policy.getRunAsRole("op5"));
    assertEquals("everyone", policy.getRunAsRole("op6"));
    try {
      // The required set has no all entry, so an operation without a rule raises BAD_OPERATION
      // instead of falling back.
      policy.getRequiredRoles("op6");
      fail("op6 has no rule and there is no 'all'");
    } catch (BAD_OPERATION expected) {
      assertEquals("No operation named op6", expected.getMessage());
    }
  }
}
