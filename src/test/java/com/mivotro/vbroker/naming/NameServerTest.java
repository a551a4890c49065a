/*
 * Each test runs the name server (ExtFactory) as a separate JVM through startServer. startServer
 * writes the store settings to ns.properties in a temporary directory, pins the listener to one
 * free port, and waits for the root IOR on the server's output. nsutil runs NSUtil as a new
 * process for each command and returns its merged output, which the tests compare as text.
 * stopServers destroys every launched process after each test. Tests that restart a server call it
 * themselves and clear the list so the next start is tracked alone. JDBC tests use a unique
 * factory name and drop the tables holding it afterwards. JNDI tests use a random context name in
 * the shared LDAP tree.
 */
package com.mivotro.vbroker.naming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mivotro.vbroker.CosNamingExt.ExtendedNamingContextFactory;
import com.mivotro.vbroker.CosNamingExt.ExtendedNamingContextFactoryHelper;
import com.mivotro.vbroker.URLNaming.Resolver;
import com.mivotro.vbroker.URLNaming.ResolverHelper;
import com.sun.net.httpserver.HttpServer;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import javax.naming.Context;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import org.junit.After;
import org.junit.Test;
import org.omg.CORBA.ORB;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;

/**
 * The name server (naming.ExtFactory) started as its users start it and driven with NSUtil, on the
 * in-memory, JDBC (MariaDB, PostgreSQL), JNDI (LDAP on localhost) and DataStore stores and with
 * propagated binding (implicit round-robin clusters), and found by a client through the naming
 * and URL naming loaders.
 */
public class NameServerTest {

  /** The JNDI store's settings for the LDAP server on localhost. */
  private static final String JNDI_STORE = "vbroker.naming.jndiInitialFactory=com.sun.jndi.ldap.LdapCtxFactory\n"
      + "vbroker.naming.jndiProviderURL=ldap://127.0.0.1:389/dc=vbtest,dc=local\n"
      + "vbroker.naming.jndiAuthentication=simple\n"
      + "vbroker.naming.loginName=cn=admin,dc=vbtest,dc=local\nvbroker.naming.loginPwd=vbtest\n";

  /**
   * Processes in start order; the shutdown test relies on its server being servers.get(0).
   */
  private final List<Process> servers = new ArrayList<Process>();
  /**
   * Set by the first startServer in a test and kept for every later start, so a restarted server
   * uses the same directory and the same port.
   */
  private File dir;
  private int port;

  /** the test LDAP server as its admin, at the entry BASE above the suffix */
  private static DirContext ldap(String base) throws Exception {
    // base is placed before the suffix, so it must be empty or end in a comma. For example,
    // ldap("") opens dc=vbtest,dc=local itself, and ldap("binding=NameSpaceRoot,cn=NameSpace,")
    // opens an entry below it.
    Hashtable<String, String> env = new Hashtable<String, String>();
    env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
    env.put(Context.PROVIDER_URL, "ldap://127.0.0.1:389/" + base + "dc=vbtest,dc=local");
    env.put(Context.SECURITY_PRINCIPAL, "cn=admin,dc=vbtest,dc=local");
    env.put(Context.SECURITY_CREDENTIALS, "vbtest");
    return new InitialDirContext(env);
  }

  @After
  public void stopServers() {
    // Each process is destroyed before waitFor, so an interrupt during one wait still leaves the
    // later processes destroyed. The interrupt flag is restored rather than swallowed.
    for (Process p : servers)
      try {
        p.destroy();
        p.waitFor();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
  }

  @Test
  public void nsutilBindsResolvesListsAndUnbindsInMemory() throws Exception {
    // The returned root is the IOR the server printed. The tests bind that same IOR as their
    // object, so no other server is needed.
    String root = startServer("vbroker.naming.backingStoreType=InMemory\n", "NameService");
    nsutil(root, "bind_new_context", "shop");
    nsutil(root, "bind", "shop/a.obj", root);
    nsutil(root, "bind", "shop/b", root);
    assertTrue(nsutil(root, "resolve", "shop/a.obj").startsWith("IOR:"));
    String list = nsutil(root, "list", "shop");
    // Passing list as the message shows the full NSUtil output when a check fails. The dotted name
    // must come back whole.
    assertTrue(list, list.contains("Object : a.obj") && list.contains("Object : b"));
    nsutil(root, "unbind", "shop/a.obj");
    // Exact text: the error names only the last component, not the path.
    assertEquals("resolve: a.obj not found\n", nsutil(root, "resolve", "shop/a.obj"));
    // Exact list format, including the leading blank line.
    assertEquals("\nBindings in shop\nObject : b\n", nsutil(root, "list", "shop"));
  }

  @Test
  public void nsutilShutdownGetsItsReplyAndEndsTheServer() throws Exception {
    String root = startServer("vbroker.naming.backingStoreType=InMemory\n", "NameService");
    // shutdown is sent to the factory's corbaloc address on the same port, not to the root. Empty
    // output means NSUtil printed nothing, and the server process must then exit within 30
    // seconds.
    assertEquals("", nsutil(root, "shutdown", "corbaloc::127.0.0.1:" + port + "/VisiNamingContextFactory"));
    assertTrue(servers.get(0).waitFor(30, TimeUnit.SECONDS));
  }

  @Test
  public void jdbcStoreKeepsBindingsAcrossRestart() throws Exception {
    // Both stores run the same steps in turn. A failure on the first ends the test before the
    // second is tried.
    String[][] stores = {
        {"org.mariadb.jdbc.Driver", "jdbc:mariadb://localhost/vbtest"},
        {"org.postgresql.Driver", "jdbc:postgresql://localhost/vbtest"}};
    for (String[] store : stores) {
      // For example, nanoTime 1234567890123 gives 1234567890123 % 100000000 = 67890123, so the
      // factory is "T67890123". A name that differs per run keeps earlier tables out, and
      // dropTables later matches this string.
      String factory = "T" + Long.toString(System.nanoTime() % 100000000L);
      String config = "vbroker.naming.backingStoreType=JDBC\nvbroker.naming.jdbcDriver=" + store[0]
          + "\nvbroker.naming.url=" + store[1]
          + "\nvbroker.naming.loginName=vbtest\nvbroker.naming.loginPwd=vbtest\n";
      try {
        String root = startServer(config, factory);
        nsutil(root, "bind_new_context", "kept");
        nsutil(root, "bind", "kept/x", root);
        // Stopping and clearing between the two starts means the resolve at 356 can only succeed
        // from what the first server stored.
        stopServers();
        servers.clear();
        root = startServer(config, factory);
        assertTrue(store[1], nsutil(root, "resolve", "kept/x").startsWith("IOR:"));
        assertEquals("resolve: y not found\n", nsutil(root, "resolve", "kept/y"));
      } finally {
        stopServers();
        servers.clear();
        dropTables(store[1], factory);
      }
    }
  }

  @Test
  public void jdbcClusterIsNotMadeWhenItsCriterionCannotBeStored() throws Exception {
    String factory = "T" + Long.toString(System.nanoTime() % 100000000L);
    String url = "jdbc:mariadb://localhost/vbtest";
    try {
      startServer("vbroker.naming.backingStoreType=JDBC\nvbroker.naming.jdbcDriver=org.mariadb.jdbc.Driver\n"
          + "vbroker.naming.url=" + url + "\nvbroker.naming.loginName=vbtest\nvbroker.naming.loginPwd=vbtest\n", factory);
      try (Connection con = DriverManager.getConnection(url, "vbtest", "vbtest");
          Statement st = con.createStatement()) {
        // After the server has created its tables, this adds a NOT NULL column with no default to
        // the cluster table, so a row without it cannot be stored. create_cluster must then return
        // null rather than a cluster.
        st.executeUpdate("ALTER TABLE vbins_" + factory + "_cluster_tbl ADD COLUMN OWNER INT NOT NULL");
      }
      Properties props = new Properties();
      // No agent runs in these tests, so the client ORB turns the locator off and reaches the
      // factory directly by corbaloc at the server's port.
      props.put("vbroker.agent.enableLocator", "false");
      ORB orb = ORB.init(new String[0], props);
      try {
        assertNull(ExtendedNamingContextFactoryHelper.narrow(orb.string_to_object("corbaloc::127.0.0.1:" + port
            + "/VisiNamingContextFactory")).get_cluster_manager().create_cluster("RoundRobin"));
      } finally {
        orb.shutdown(false);
      }
    } finally {
      stopServers();
      servers.clear();
      dropTables(url, factory);
    }
  }

  @Test
  public void jndiAndDataStoreStoresBindAndResolve() throws Exception {
    String[] configs = {
        "vbroker.naming.backingStoreType=JNDI\n" + JNDI_STORE,
        "vbroker.naming.backingStoreType=Dx\nvbroker.naming.url=naming.jds\n"
            + "vbroker.naming.loginName=vbtest\nvbroker.naming.loginPwd=vbtest\n"};
    for (String config : configs) {
      // A new context name per store keeps this run apart from earlier entries in the shared LDAP
      // tree.
      String ctx = "c" + Long.toString(System.nanoTime() % 100000000L);
      String root = startServer(config, "NameService");
      nsutil(root, "bind_new_context", ctx);
      nsutil(root, "bind", ctx + "/x", root);
      stopServers();
      servers.clear();
      root = startServer(config, "NameService");
      assertTrue(config, nsutil(root, "resolve", ctx + "/x").startsWith("IOR:"));
      nsutil(root, "unbind", ctx + "/x");
      // After unbind, resolve prints an error that starts with "resolve: x" instead of an IOR.
      assertTrue(config, nsutil(root, "resolve", ctx + "/x").startsWith("resolve: x"));
      stopServers();
      servers.clear();
    }
  }

  @Test
  public void jndiRebindWithoutKindReplacesCachedBinding() throws Exception {
    // cacheOn=1 lets the resolve at 422 go through the cache. The rebind at 424 gives no kind, and
    // 425 requires the exact new IOR, not the cached one.
    String root = startServer("vbroker.naming.backingStoreType=JNDI\nvbroker.naming.cacheOn=1\n" + JNDI_STORE,
        "NameService");
    String ctx = "c" + Long.toString(System.nanoTime() % 100000000L);
    nsutil(root, "bind_new_context", ctx);
    nsutil(root, "bind", ctx + "/x", root);
    assertEquals(root + "\n", nsutil(root, "resolve", ctx + "/x"));
    // new_context prints the new context's IOR; trim drops the newline.
    String other = nsutil(root, "new_context").trim();
    nsutil(root, "rebind", ctx + "/x", other);
    assertEquals(other + "\n", nsutil(root, "resolve", ctx + "/x"));
  }

  @Test
  public void jndiCleanupMovesADeletedContextOnceAndClearsItsMark() throws Exception {
    // adminPwd is the password that remove_stale_contexts is later called with.
    String root = startServer("vbroker.naming.backingStoreType=JNDI\nvbroker.naming.adminPwd=admin\n" + JNDI_STORE,
        "NameService");
    String ctx = "c" + Long.toString(System.nanoTime() % 100000000L);
    nsutil(root, "bind_new_context", ctx);
    nsutil(root, "bind", ctx + "/x", root);
    DirContext ldap = ldap("binding=NameSpaceRoot,cn=NameSpace,");
    SearchControls sub = new SearchControls();
    sub.setSearchScope(SearchControls.SUBTREE_SCOPE);
    // Finds the entry whose nameid is the context name and takes its linkref. The filter then
    // matches the entry whose ctxindex equals that value, and 439 marks that entry deleted=1
    // directly in LDAP.
    String filter = "(ctxindex=" + ldap.search("", "(nameid=" + ctx + ")", sub).next().getAttributes().get("linkref").get() + ")";
    ldap.modifyAttributes(ldap.search("", filter, sub).next().getName(), DirContext.REPLACE_ATTRIBUTE,
        new BasicAttributes("deleted", "1"));
    Properties props = new Properties();
    props.put("vbroker.agent.enableLocator", "false");
    ORB orb = ORB.init(new String[0], props);
    try {
      ExtendedNamingContextFactoryHelper.narrow(
          orb.string_to_object("corbaloc::127.0.0.1:" + port + "/VisiNamingContextFactory")).remove_stale_contexts("admin");
    } finally {
      orb.shutdown(false);
    }
    // The same entry, found again by ctxindex, must have deleted back at 0 and nameid set to
    // VisiNamingNULL. The binding must still resolve through the server afterwards.
    Attributes moved = ldap.search("", filter, sub).next().getAttributes();
    assertEquals("0", moved.get("deleted").get());
    assertEquals("VisiNamingNULL", moved.get("nameid").get());
    assertTrue(nsutil(root, "resolve", ctx + "/x").startsWith("IOR:"));
  }

  @Test
  public void jndiContextsAreNotMadeWithoutTheCounter() throws Exception {
    String root = startServer("vbroker.naming.backingStoreType=JNDI\n" + JNDI_STORE, "NameService");
    String ctx = "c" + Long.toString(System.nanoTime() % 100000000L);
    DirContext ldap = ldap("");
    // The counter's attributes are copied before deletion so the finally block can recreate the
    // same entry for later tests.
    Attributes counter = ldap.getAttributes("cn=counter,cn=lookup");
    ldap.destroySubcontext("cn=counter,cn=lookup");
    try {
      nsutil(root, "bind_new_context", ctx + "a");
      nsutil(root, "bind_new_context", ctx + "b");
      nsutil(root, "bind", ctx + "a/x", root);
      // With the counter gone, x bound under the first new context must not be resolvable under
      // the second.
      assertTrue(!nsutil(root, "resolve", ctx + "b/x").startsWith("IOR:"));
    } finally {
      ldap.createSubcontext("cn=counter,cn=lookup", counter);
    }
  }

  @Test
  public void listAllRootsLeavesOutBoundContexts() throws Exception {
    String root = startServer("vbroker.naming.backingStoreType=Dx\nvbroker.naming.url=naming.jds\n"
        + "vbroker.naming.loginName=vbtest\nvbroker.naming.loginPwd=vbtest\nvbroker.naming.adminPwd=admin\n", "NameService");
    nsutil(root, "bind_new_context", "a");
    String child = nsutil(root, "new_context").trim();
    // The two new_context calls make two unnamed contexts, and the second one binds the first as
    // "child". With "a" bound in the root, the roots left are the server's root and the context
    // made here; the bound child is not counted, hence 2.
    nsutil(nsutil(root, "new_context").trim(), "bind_context", "child", child);
    Properties props = new Properties();
    props.put("vbroker.agent.enableLocator", "false");
    ORB orb = ORB.init(new String[0], props);
    try {
      ExtendedNamingContextFactory factory = ExtendedNamingContextFactoryHelper.narrow(
          orb.string_to_object("corbaloc::127.0.0.1:" + port + "/VisiNamingContextFactory"));
      assertEquals(2, factory.list_all_roots("admin").length);
    } finally {
      orb.shutdown(false);
    }
  }

  @Test
  public void propagatedBindingMakesRoundRobinCluster() throws Exception {
    // With propBindOn=1, binding "svc" twice adds a second member instead of failing. The two
    // corbaloc addresses on port 1 are never contacted; they only need to differ.
    String root = startServer("vbroker.naming.backingStoreType=InMemory\nvbroker.naming.propBindOn=1\n", "NameService");
    nsutil(root, "bind", "svc", "corbaloc::127.0.0.1:1/one");
    nsutil(root, "bind", "svc", "corbaloc::127.0.0.1:1/two");
    String first = nsutil(root, "resolve", "svc");
    String second = nsutil(root, "resolve", "svc");
    assertTrue(first, first.startsWith("IOR:") && second.startsWith("IOR:"));
    assertTrue(first, !first.equals(second));
    // The first two resolves differ and the third equals the first, so the rotation over the two
    // members wraps after two.
    assertEquals(first, nsutil(root, "resolve", "svc"));
  }

  @Test
  public void clientFindsServerThroughLoaders() throws Exception {
    String root = startServer("vbroker.naming.backingStoreType=InMemory\n", "NameService");
    nsutil(root, "bind_new_context", "dir");
    nsutil(root, "bind", "dir/svc", root);

    Properties props = new Properties();
    props.put("vbroker.agent.enableLocator", "false");
    // Loads both Init classes into the client ORB. They supply NameService from the SVCnameIOR
    // property and the URLNamingResolver initial reference.
    props.put("vbroker.orb.dynamicLibs", Init.class.getName() + "," + com.mivotro.vbroker.URLNaming.Init.class.getName());
    props.put("SVCnameIOR", root);
    ORB orb = ORB.init(new String[0], props);
    try {
      NamingContextExt nc = NamingContextExtHelper.narrow(orb.resolve_initial_references("NameService"));
      assertTrue(nc.resolve(new NameComponent[] {new NameComponent("dir", ""), new NameComponent("svc", "")}) != null);
      org.omg.CORBA.Object svc = orb.string_to_object("corbaname::127.0.0.1:" + port + "#dir/svc");
      // dir/svc was bound to the root IOR, so the corbaname lookup must return the same reference
      // as nc.
      assertEquals(orb.object_to_string(nc), orb.object_to_string(svc));
      Resolver urls = ResolverHelper.narrow(orb.resolve_initial_references("URLNamingResolver"));
      // Reads ns.ior from the server's working directory as a file: URL.
      org.omg.CORBA.Object byUrl = urls.locate(new File(dir, "ns.ior").toURI().toString());
      assertEquals(orb.object_to_string(nc), orb.object_to_string(byUrl));
      // a reply without a length, sent in two parts
      HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      http.createContext("/ns", exchange -> {
        // A length of 0 makes the server send the body chunked, with no Content-Length. The body
        // is then written as the first 100 characters, a flush, a 300 ms pause and the rest, so
        // locate must read to the end of the stream.
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream body = exchange.getResponseBody()) {
          body.write(root.substring(0, 100).getBytes(StandardCharsets.ISO_8859_1));
          body.flush();
          Thread.sleep(300);
          body.write(root.substring(100).getBytes(StandardCharsets.ISO_8859_1));
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
      });
      http.start();
      try {
        byUrl = urls.locate("http://127.0.0.1:" + http.getAddress().getPort() + "/ns");
        assertEquals(orb.object_to_string(nc), orb.object_to_string(byUrl));
      } finally {
        http.stop(0);
      }
    } finally {
      orb.shutdown(false);
    }
  }

  /** Starts ExtFactory with the config given, on a free local port, and returns its root IOR. */
  private String startServer(String config, String factory) throws Exception {
    if (dir == null) {
      dir = Files.createTempDirectory("naming").toFile();
      // The socket is closed at once so the port is free when the server binds it.
      try (ServerSocket s = new ServerSocket(0)) {
        port = s.getLocalPort();
      }
    }
    File cfg = new File(dir, "ns.properties");
    // The host and port lines are appended to config, so every config string must end in a
    // newline, as each caller's does.
    Files.write(cfg.toPath(), (config + "vbroker.se.iiop_tp.host=127.0.0.1\n"
        + "vbroker.se.iiop_tp.scm.iiop_tp.listener.port=" + port + "\n").getBytes(StandardCharsets.ISO_8859_1));
    // The factory name is the last argument. Stderr is merged into stdout so the failure message
    // at 566 includes everything the server printed.
    Process p = java(ExtFactory.class, "-config", cfg.getPath(), factory).redirectErrorStream(true).start();
    servers.add(p);
    BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.ISO_8859_1));
    StringBuilder seen = new StringBuilder();
    // Reads lines until the first one starting with IOR:. If the server exits first, readLine
    // returns null and the collected lines go into the AssertionError.
    for (String line; (line = out.readLine()) != null; seen.append(line).append('\n'))
      if (line.startsWith("IOR:"))
        return line;
    throw new AssertionError("name server did not start: " + seen);
  }

  private String nsutil(String root, String... command) throws Exception {
    // -ORBInitRef makes NSUtil read its names relative to root; the command and its arguments
    // follow.
    List<String> args = new ArrayList<String>(Arrays.asList("-ORBInitRef", "NameService=" + root));
    args.addAll(Arrays.asList(command));
    Process p = java(NSUtil.class, args.toArray(new String[0]))
        .redirectErrorStream(true).start();
    // readAllBytes returns only when NSUtil closes its output, usually on exit; waitFor then reaps
    // the process.
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
    p.waitFor();
    return out;
  }

  private ProcessBuilder java(Class<?> main, String... args) {
    // Runs the same java binary and classpath as the test JVM. The locator is turned off by system
    // property in every child, since no agent is started here.
    List<String> cmd = new ArrayList<String>(Arrays.asList(
        new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-cp", System.getProperty("java.class.path"), "-Dvbroker.agent.enableLocator=false", main.getName()));
    cmd.addAll(Arrays.asList(args));
    return new ProcessBuilder(cmd).directory(dir);
  }

  private static void dropTables(String url, String factory) throws Exception {
    try (Connection con = DriverManager.getConnection(url, "vbtest", "vbtest");
        Statement st = con.createStatement()) {
      List<String> tables = new ArrayList<String>();
      // Table names are collected first and the result set is closed before any DROP runs. The
      // match ignores case, because a database may report the names in a different case than the
      // factory string.
      try (ResultSet rs = con.getMetaData().getTables(null, null, "%", new String[] {"TABLE"})) {
        while (rs.next())
          if (rs.getString("TABLE_NAME").toLowerCase().contains(factory.toLowerCase()))
            tables.add(rs.getString("TABLE_NAME"));
      }
      for (String t : tables)
        st.executeUpdate("DROP TABLE " + t);
    }
  }
}
