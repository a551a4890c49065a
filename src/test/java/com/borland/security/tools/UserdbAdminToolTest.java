package com.borland.security.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivotro.security.passwordbe.IdentityRecord;
import com.mivotro.vbroker.util.UnGuardedHashtable;
import com.mivotro.vbroker.util.UnGuardedVector;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/**
 * The UserdbAdminTool job, run as its users start it, on MariaDB and on PostgreSQL: a user and a
 * group are added, listed, changed and removed, a legacy user file is migrated in (through
 * MigrateFiledbRDB) and then found, and a missing argument or an unknown user gets the tool's
 * message.
 */
public class UserdbAdminToolTest {

  @Test
  public void managesUsersAndGroupsOnMariaDB() throws Exception {
    run("jdbc:mariadb://localhost/vbtest");
  }

  @Test
  public void managesUsersAndGroupsOnPostgreSQL() throws Exception {
    run("jdbc:postgresql://localhost/vbtest");
  }

  private void run(String url) throws Exception {
    // The tool's own table names are shared by every run on this database: a lock held on this
    // connection keeps a second test run out until this one is done.
    try (Connection con = DriverManager.getConnection(url, "vbtest", "vbtest");
        Statement st = con.createStatement()) {
      // Both locks belong to the session, so closing the connection at the end of the try releases
      // them. GET_LOCK waits up to 600 seconds.
      st.execute(url.startsWith("jdbc:mariadb") ? "SELECT GET_LOCK('BESUserTable', 600)" : "SELECT pg_advisory_lock(7007)");
      // Dropping both tables makes every run start from an empty database.
      st.executeUpdate("DROP TABLE IF EXISTS BESUserTable");
      st.executeUpdate("DROP TABLE IF EXISTS BESUserGroupTable");
      runTool(url);
    }
  }

  private void runTool(String url) throws Exception {
    File dir = Files.createTempDirectory("userdb").toFile();
    // the configuration shipped beside the tool: drivers and password column types
    Files.copy(UserdbAdminTool.class.getResourceAsStream("userdbadmin.config"), new File(dir, "userdb.config").toPath());
    // migrate must be given this admin password.
    writeUserFile(new File(dir, "users.pdb"), "adminpw");
    Files.write(new File(dir, "commands").toPath(), Arrays.asList(
        "adduser alice secret staff", "addgroups admins", "joingroups alice admins",
        "listusers", "updateuser alice secret2", "test alice secret2", "leavegroups alice staff",
        "listusers", "removeuser alice", "removegroups admins staff", "listgroups"));

    String out = tool(dir, url, "batch", "commands");
    assertTrue(out, out.contains("alice: [ staff admins ]"));
    assertTrue(out, out.contains("User name and password authenticated."));
    // Nothing after the second listusers prints anything, since no groups are left, so the output
    // ends with its line.
    assertTrue(out, out.endsWith("alice: [ admins ]\n"));
    // With no users, listusers prints only the digest algorithm line.
    assertEquals("", tool(dir, url, "listusers").replace("Password digest algorithm is SHA1\n", ""));

    // A wrong admin password refuses the migration, yet the tool still exits with 0.
    assertTrue(tool(dir, url, "migrate", "users.pdb", "wrongpw").contains("Login incorrect"));
    tool(dir, url, "migrate", "users.pdb", "adminpw");
    assertTrue(tool(dir, url, "listusers").endsWith("carol: [ ops ]\n"));

    assertTrue(tool(dir, url, "test", "carol", "carolpw").contains("User name and password authenticated."));
    // An unknown user is reported in the output, not by a failing exit code.
    assertTrue(tool(dir, url, "test", "bob", "x").contains("Command test bob x failed: Query returned no results"));
    assertTrue(tool(dir, url, "adduser").contains("Expected adduser <user> <password> <group>*"));
    assertTrue(tool(dir, url, "adduser", "carol", "x").contains("User already in the Database"));
  }

  /** A filedb password file as the legacy store wrote it: admin digest, users, groups. */
  private static void writeUserFile(File file, String adminPassword) throws Exception {
    // "SHA" is SHA-1, the algorithm listusers reports. digest() resets the instance, so it is
    // reused for the admin digest.
    MessageDigest sha = MessageDigest.getInstance("SHA");
    UnGuardedHashtable users = new UnGuardedHashtable();
    users.put("carol", new IdentityRecord("carol", sha.digest("carolpw".getBytes())));
    UnGuardedVector members = new UnGuardedVector();
    members.addElement("carol");
    UnGuardedHashtable groups = new UnGuardedHashtable();
    groups.put("ops", members);
    try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
      // The reader expects this order: digest length as an int, the digest bytes, the user table,
      // then the group table.
      byte[] digest = sha.digest(adminPassword.getBytes());
      out.writeInt(digest.length);
      out.write(digest);
      out.writeObject(users);
      out.writeObject(groups);
    }
  }

  /**
   * Each command runs in a fresh JVM with this test's classpath, started in dir so the relative
   * file names resolve.
   */
  private static String tool(File dir, String url, String... command) throws Exception {
    List<String> args = new ArrayList<>(Arrays.asList(
        new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
        System.getProperty("java.class.path"), UserdbAdminTool.class.getName(),
        "-config", "userdb.config", "-user", "vbtest", "-password", "vbtest", "-db", url));
    args.addAll(Arrays.asList(command));
    Process p = new ProcessBuilder(args).directory(dir).redirectErrorStream(true).start();
    // All output is read before waitFor, so a child that fills its pipe cannot block.
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    // Refused commands also exit with 0. Their message is in the output.
    assertEquals(out, 0, p.waitFor());
    // SLF4J's own notices are dropped so the endsWith checks see only the tool's output.
    return out.replaceAll("(?m)^SLF4J: .*\n", "");
  }
}
