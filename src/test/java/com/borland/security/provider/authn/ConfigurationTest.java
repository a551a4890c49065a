/*
 * Writes a login configuration to a temporary file, loads it through the Configuration constructor
 * and reads back what it built for each realm: login module entries with their control flags and
 * options, and the TargetInfo that a MechanismConfigurator line produces. Rewriting the file with
 * an unknown control flag makes the constructor throw an IOException that names the accepted
 * flags. A second test lists an LDAP login module before a configurator that names no adapter and
 * expects the DN adapter.
 */
package com.borland.security.provider.authn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.borland.security.core.TargetInfo;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import javax.security.auth.login.AppConfigurationEntry;
import org.junit.Test;

/**
 * The login configuration that Configuration's main reads from a file: realms, control flags,
 * options with the file's own path substituted, and the mechanism a MechanismConfigurator names.
 */
public class ConfigurationTest {

  @Test
  public void readsRealmsFromTheFile() throws Exception {
    // The canonical form of the directory is used so that dir + "/db" can be compared with the
    // path Configuration substitutes for ${jaas.config.path}.
    File dir = Files.createTempDirectory("jaas").toFile().getCanonicalFile();
    File file = new File(dir, "login.conf");
    Files.write(file.toPath(), Arrays.asList(
        "userdb {",
        "  com.borland.security.spi.MechanismConfigurator required mechanism=\"GSSUP\" adapter=\"DN\";",
        "  com.borland.security.provider.authn.BasicLoginModule sufficient",
        "    URL=\"jdbc:postgresql://localhost/vbtest\" Dir=\"${jaas.config.path}/db\";",
        "};"));
    Configuration config = new Configuration(file.getPath());

    AppConfigurationEntry[] entries = config.getAppConfigurationEntry("userdb");
    // Only the BasicLoginModule line becomes an entry; the MechanismConfigurator line shows up in
    // getTargetInfo instead.
    assertEquals(1, entries.length);
    assertEquals(AppConfigurationEntry.LoginModuleControlFlag.SUFFICIENT, entries[0].getControlFlag());
    // The option written as Dir is looked up as dir, and ${jaas.config.path} has been replaced by
    // the directory that holds the file.
    assertEquals(dir + "/db", entries[0].getOptions().get("dir"));
    TargetInfo info = (TargetInfo) config.getTargetInfo().get("userdb");
    assertEquals("GSSUP", info.mechanismName);
    assertEquals("DN", info.adapterName);
    assertTrue(config.prettyPrint().contains("Module name com.borland.security.provider.authn.BasicLoginModule"));
    // A realm missing from the file gives null, not an exception.
    assertNull(config.getAppConfigurationEntry("other"));

    Files.write(file.toPath(), Arrays.asList("broken { com.example.Module mandatory; };"));
    try {
      new Configuration(file.getPath());
      fail("unknown control flag");
    } catch (java.io.IOException expected) {
      assertTrue(expected.getMessage(), expected.getMessage().contains("Expecting (required|requisite|sufficient|optional)"));
    }
  }

  @Test
  public void aConfiguratorAfterAnLdapModuleKeepsTheDnAdapter() throws Exception {
    File file = File.createTempFile("login", ".conf");
    Files.write(file.toPath(), Arrays.asList(
        "ldap {",
        "  com.borland.security.provider.authn.LDAPLoginModule required;",
        "  com.borland.security.spi.MechanismConfigurator required mechanism=\"GSSUP\";",
        "};"));
    TargetInfo info = (TargetInfo) new Configuration(file.getPath()).getTargetInfo().get("ldap");
    assertEquals("GSSUP", info.mechanismName);
    assertEquals("DN", info.adapterName);
  }
}
