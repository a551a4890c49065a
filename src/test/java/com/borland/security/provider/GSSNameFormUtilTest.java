/*
 * Escapes a name with a backslash before each backslash and each '@', round-trips it through
 * unescape, and decodes scoped name bytes into a user and a target, with a default target when no
 * '@' appears.
 */
package com.borland.security.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The GSSNameFormUtil self-test's cases: escaping, and scoped names split at the first '@'. */
public class GSSNameFormUtilTest {

  @Test
  public void escapesAndSplitsScopedNames() throws Exception {
    String name = "this\\t@e\\@st";
    // Each backslash is doubled and each '@' gets a backslash: the name this\t@e\@st escapes to
    // this\\t\@e\\\@st.
    assertEquals("this\\\\t\\@e\\\\\\@st", GSSNameFormUtil.escape(name));
    assertEquals(name, GSSNameFormUtil.unescape(GSSNameFormUtil.escape(name)));

    UserPrincipal decoded = GSSNameFormUtil.decode("a@b\\@c".getBytes("UTF-8"), new GSSUPTarget("default"));
    assertEquals("a", decoded.getUserName());
    assertEquals("b@c", decoded.getTarget().getName());
    assertEquals("default", GSSNameFormUtil.decode("a".getBytes("UTF-8"), new GSSUPTarget("default")).getTarget().getName());
    // Without a default target, decode gives a two-element array whose second element is null when
    // the name has no scope.
    assertArrayEquals(new String[] {"user", null}, GSSNameFormUtil.decode("user".getBytes("UTF-8")));
    try {
      GSSNameFormUtil.decode("a@b@c".getBytes("UTF-8"));
      fail("two unescaped @s");
    } catch (IllegalArgumentException expected) {
    }
  }
}
