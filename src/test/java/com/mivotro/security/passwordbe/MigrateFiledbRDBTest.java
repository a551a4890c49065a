/*
 * Writes a legacy user file with one user, one group and an admin password digest, runs the
 * migration tool on it in a separate JVM against a local PostgreSQL database, then reads the
 * database back through the user database admin. The tables are dropped first and the work runs
 * under an advisory lock held on a separate connection.
 */
package com.mivotro.security.passwordbe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.borland.security.tools.UserdbAdmin;
import com.mivotro.vbroker.util.UnGuardedHashtable;
import com.mivotro.vbroker.util.UnGuardedVector;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import org.junit.Test;

/**
 * The MigrateFiledbRDB job as its users start it: a legacy user file is moved into a PostgreSQL
 * database, where the user database tool then finds the user, its group and its password.
 */
public class MigrateFiledbRDBTest {
  private static final String URL = "jdbc:postgresql://localhost/vbtest";

  @Test
  public void movesTheUserFileIntoTheDatabase() throws Exception {
    // The same lock as UserdbAdminToolTest's keeps other runs off the shared tables meanwhile.
    try (Connection lock = DriverManager.getConnection(URL, "vbtest", "vbtest");
        Statement st = lock.createStatement()) {
      // The advisory lock belongs to this connection's session, so it lasts through migrate() and
      // is released when the try block closes the connection.
      st.execute("SELECT pg_advisory_lock(7007)");
      // Dropping both tables first makes the tool create them fresh, so leftovers from an earlier
      // run cannot change the listing.
      st.executeUpdate("DROP TABLE IF EXISTS BESUserTable");
      st.executeUpdate("DROP TABLE IF EXISTS BESUserGroupTable");
      migrate();
    }
  }

  private void migrate() throws Exception {
    File dir = Files.createTempDirectory("filedb").toFile();
    File users = new File(dir, "users.pdb");
    MessageDigest sha = MessageDigest.getInstance("SHA");
    UnGuardedHashtable store = new UnGuardedHashtable();
    store.put("carol", new IdentityRecord("carol", sha.digest("carolpw".getBytes())));
    UnGuardedVector members = new UnGuardedVector();
    members.addElement("carol");
    UnGuardedHashtable groups = new UnGuardedHashtable();
    groups.put("ops", members);
    // Layout: length and bytes of the admin password's SHA digest, then the user table keyed by
    // name, then the group table mapping each group to a vector of member names.
    try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(users))) {
      byte[] digest = sha.digest("adminpw".getBytes());
      out.writeInt(digest.length);
      out.write(digest);
      out.writeObject(store);
      out.writeObject(groups);
    }

    // The -D settings follow the class name, so the tool receives them as program arguments, not
    // as system properties.
    Process p = new ProcessBuilder(
        new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
        System.getProperty("java.class.path"), MigrateFiledbRDB.class.getName(),
        "-DDBURL=" + URL, "-DDBUSER=vbtest", "-DDBPASSWORD=vbtest", "-DDBDRIVER=org.postgresql.Driver",
        "-DFILEDBFILENAME=" + users.getPath(), "-DFILEDBPASSWORD=adminpw", "-DDBPASSWORDTYPE=bytea")
        .directory(dir).redirectErrorStream(true).start();
    p.getOutputStream().close();
    // Reading all output before waitFor keeps the child from blocking on a full pipe; the output
    // is the failure message if the exit code is not 0.
    String out = new String(p.getInputStream().readAllBytes());
    assertEquals(out, 0, p.waitFor());

    try (Connection con = DriverManager.getConnection(URL, "vbtest", "vbtest")) {
      UserdbAdmin admin = new UserdbAdmin(con);
      assertEquals(Arrays.asList("carol: [ ops ]"), admin.listusers());
      assertTrue(admin.test("carol", "carolpw"));
    }
  }
}
