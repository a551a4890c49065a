/*
 * Calls NamingUtil's static to_name, to_string and to_url directly. Names split on "/" into
 * components and on "." into id and kind, with backslash escapes. Malformed names throw
 * InvalidName, bad addresses throw InvalidAddress, and URLs escape the name.
 */
package com.mivotro.vbroker.naming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextExtPackage.InvalidAddress;
import org.omg.CosNaming.NamingContextPackage.InvalidName;

/**
 * The stringified-name and URL rules that NSUtil, the contexts and corbaname rest on.
 */
public class NamingUtilTest {

  @Test
  public void stringifiedNamesRoundTripWithEscapes() throws Exception {
    // The escaped dot stays in the id: "a\.b.c" is id a.b with kind c, ".k" has an empty id and
    // kind k, and "x" has an empty kind.
    NameComponent[] n = NamingUtil.to_name("a\\.b.c/.k/x");
    assertEquals("a.b|c", n[0].id + "|" + n[0].kind);
    assertEquals("|k", n[1].id + "|" + n[1].kind);
    assertEquals("x|", n[2].id + "|" + n[2].kind);
    assertEquals("a\\.b.c/.k/x", NamingUtil.to_string(n));
    // A lone "." is one component with an empty id and an empty kind, and it prints back as ".".
    assertEquals(".", NamingUtil.to_string(NamingUtil.to_name(".")));
  }

  @Test
  public void malformedNamesAndAddressesAreRefused() throws Exception {
    for (String bad : new String[] {"", "a//b", "a.", "a/", "a.b.c"}) {
      try {
        NamingUtil.to_name(bad);
        fail(bad);
      } catch (InvalidName expected) {
      }
    }
    for (String bad : new String[] {"host", ":a..b", ":h:", "iiop:1.2@h:x"}) {
      try {
        NamingUtil.to_url(bad, "a");
        fail(bad);
      } catch (InvalidAddress expected) {
      }
    }
  }

  @Test
  public void urlsEscapeTheName() throws Exception {
    // The space becomes %20, while "/" and "." of the name stay as they are.
    assertEquals("corbaname:iiop:1.2@host.x:2809,:other#a%20b/c.d",
        NamingUtil.to_url("iiop:1.2@host.x:2809,:other", "a b/c.d"));
  }
}
