/*
 * Builds the plain content of an old vault with an ObjectOutputStream, enciphers it with
 * VaultGenerator under a password and reads it back through VaultMigrator.readVault, once with
 * that password and once with a wrong one.
 */
package com.borland.security.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.borland.security.core.VaultGenerator;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import org.junit.Test;

/**
 * VaultMigrator's reading of an old vault: the enciphered entries come back as login callback
 * handlers, one per user or keystore; a wrong password reads nothing.
 */
public class VaultMigratorTest {

  @Test
  public void readsTheIdentitiesOfAnOldVault() throws Exception {
    ByteArrayOutputStream clear = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(clear)) {
      // A single byte 2 comes first, and two identity records follow: a user record with name,
      // password length, password chars and realm, and a keystore record with alias, a zero
      // length, file name and another zero.
      out.write(2);
      out.writeInt(VaultMigrator.auth_UP);
      out.writeObject("alice");
      out.writeInt(2);
      out.writeChars("pw");
      out.writeObject("userdb");
      out.writeInt(VaultMigrator.auth_PK);
      out.writeObject("server");
      out.writeInt(0);
      out.writeObject("keys.jks");
      out.writeInt(0);
    }
    ByteArrayOutputStream vault = new ByteArrayOutputStream();
    new VaultGenerator().vaultEncrypt("vaultpw".getBytes(), clear.toByteArray(), vault);

    ArrayList ids = VaultMigrator.readVault(new ByteArrayInputStream(vault.toByteArray()), "vaultpw".getBytes(), null);
    // A user identity prints as user@realm and a keystore identity as (file,alias).
    assertEquals("[alice@userdb, (keys.jks,server)]", ids.toString());
    // With the wrong password readVault returns null rather than an empty list.
    assertNull(VaultMigrator.readVault(new ByteArrayInputStream(vault.toByteArray()), "wrong".getBytes(), null));
  }
}
