/*
 * Checks GssOid's DER encodings for GSSUP and Kerberos 5, and that getCanonical maps a parsed OID
 * to the shared constant instance or null when the OID is unknown.
 */
package com.borland.security.csiv2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.borland.security.util.DerInputStream;
import com.borland.security.util.ObjectIdentifier;
import org.junit.Test;

/** The GssOid self-test's encodings: the DER form of the mechanism OIDs, read back canonically. */
public class GssOidTest {

  @Test
  public void encodesAndReadsBackTheMechanismOids() throws Exception {
    // DER layout: tag 6 (OBJECT IDENTIFIER), then the content length (6 here, 9 for KRB5 below),
    // then the encoded arcs.
    assertArrayEquals(new byte[] {6, 6, 0x67, (byte) 0x81, 2, 1, 1, 1}, GssOid.GSSUP.getEncoded());
    assertArrayEquals(
        new byte[] {6, 9, 0x2a, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x12, 1, 2, 2},
        GssOid.KRB5.getEncoded());
    // Decoding the encoding and canonicalising it must give back the very same constant, not an
    // equal copy.
    assertSame(GssOid.KRB5, GssOid.getCanonical(new DerInputStream(GssOid.KRB5.getEncoded()).getOID()));
    assertSame(GssOid.GSS_C_NT_EXPORTED_NAME,
        GssOid.getCanonical(ObjectIdentifier.getObjectIdentifier("1.3.6.1.5.6.4")));
    // An OID with no matching constant yields null.
    assertNull(GssOid.getCanonical(ObjectIdentifier.getObjectIdentifier("1.2.3")));
  }
}
