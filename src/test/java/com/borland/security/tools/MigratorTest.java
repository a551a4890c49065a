package com.borland.security.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/**
 * The Migrator job as its users start it: a 5.1 property file and its login configuration are
 * migrated; the obsolete Client entry goes, the System entry becomes a realm of its own, and the
 * new property file points at the new configuration and names the realm.
 */
public class MigratorTest {

  @Test
  public void migratesPropertiesAndLoginConfiguration() throws Exception {
    File dir = Files.createTempDirectory("migrator").toFile();
    Files.write(new File(dir, "old.properties").toPath(), Arrays.asList(
        "vbroker.security.disable=false", "vbroker.security.authentication.config=old.conf"));
    Files.write(new File(dir, "old.conf").toPath(), Arrays.asList(
        "System {",
        "  com.borland.security.provider.authn.BasicLoginModule required",
        "    DRIVER=\"org.postgresql.Driver\" realm=\"userdb\";",
        "};",
        "Client { com.borland.security.provider.authn.BasicLoginModule required; };"));

    // -prop names a file relative to -wdir. Results are written beside the inputs with a .new
    // suffix.
    Migrator.main(new String[] {"-prop", "old.properties", "-wdir", dir.getPath()});

    List<String> props = Files.readAllLines(new File(dir, "old.properties.new").toPath());
    // The new property file points at the new configuration by its full path inside -wdir.
    assertTrue(props.toString(), props.contains(
        "vbroker.security.authentication.config=" + new File(dir, "old.conf") + ".new"));
    // The realm line is appended last, with its value taken from the System entry's realm option.
    assertEquals("vbroker.security.login.realms=userdb", props.get(props.size() - 1));
    String conf = new String(Files.readAllBytes(new File(dir, "old.conf.new").toPath()));
    assertTrue(conf, conf.trim().startsWith("userdb {"));
    // Option keys come out lowercased, so DRIVER becomes driver.
    assertTrue(conf, conf.contains("driver=\"org.postgresql.Driver\""));
    // The realm option, the Client entry and the System name are all gone.
    assertFalse(conf, conf.contains("realm=") || conf.contains("Client") || conf.contains("System"));
  }
}
