/*
 * Command-line tool that rewrites a security property file, and optionally its JAAS configuration
 * file, into a newer layout, prompting through a JAAS callback handler for passwords and role
 * names. main parses the options, builds the Migrator, installs the handler and vault password,
 * then calls migrate. migrate reads the property file twice: the first pass collects
 * authentication domains and login realms, and the second builds the output lines while
 * recognising vault, configuration, run-as and trust properties. It then folds in the result of
 * migrateConfig, generates vaults through VaultMigrator or VaultGen, and writes output only when
 * something changed, either in place or to files with a .new suffix.
 */
package com.borland.security.tools;

import com.borland.security.provider.IdentityWallet;
import com.borland.security.provider.authn.Configuration;
import com.borland.security.provider.authn.DataCollection;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.login.AppConfigurationEntry;

/**
 *  Migrates a VisiBroker Security property file
 * from 5.1 to 5.2 format.
 */
public class Migrator {
  private String _propertyFile;
  /**
   * May start null and be filled in by migrate from the authentication-config property.
   */
  private String _configFile;
  /**
   * Supplies the passwords and names for every interactive prompt; set through setCBH before
   * migrate runs.
   */
  private CallbackHandler _cbh;
  /**
   * Base directory that isValid falls back to for file names that do not exist as given.
   */
  private String _workingDir;
  /**
   * When true, output replaces the input files; otherwise it goes to the same names with .new
   * appended.
   */
  private boolean _ow;

  public Migrator(String proFile, String configF, String wdir, boolean ow) {
    System.out.println();
    System.out.println("Borland Security Migrator Version 1.0");
    System.out.println("Migrates from 5.1 to 5.2");
    System.out.println("Copyright 2002-2003.");
    System.out.println("All rights reserved");
    System.out.println();

    // The directory is checked and stored before isValid is called, because isValid uses it as a
    // fallback.
    if (! new File(wdir).isDirectory())
      throw new IllegalArgumentException
        ("Invalid Directory " + wdir);

    _workingDir = wdir;

    _propertyFile = isValid(proFile);
    // A null config file is allowed and stays null; migrate may pick one up later from the
    // properties.
    _configFile = configF != null ? isValid(configF) : configF;
    _ow = ow;
  }

  public void setCBH(CallbackHandler cbh) {
    _cbh = cbh;
  }

  /**
   * Returns the name unchanged if it names an existing file, else the name prefixed with the
   * working directory: sec.props with /opt becomes /opt/sec.props. Throws IllegalArgumentException
   * if neither path exists.
   */
  private String isValid(String fname) {
    if (! new File(fname).isFile()) {
      fname = _workingDir + '/' + fname;

      if (! new File(fname).isFile())
        throw new IllegalArgumentException
          ("Invalid Property file " + fname);
    }

    return fname;
  }

  public static void usage() {
    System.out.println("Borland Security Migrator Version 1.0");

    System.out.println(
  "Usage : configMigrator -prop <property file> [-config <config file>]");
    System.out.println(
  "                [-wdir <working directory>][-ow]");
    System.out.println(
  "                [-vpwd <vault file password>][-cbh <call back handler>]");
    System.out.println("Where :");
    System.out.println(
      "      wdir    - Working directory w.r.t which files are accessed");
    System.out.println("      prop    - Visibroker property file");
    System.out.println(
      "      config  - JAAS configuration file to migrate");
    System.out.println(
      "      ow      - overwrite changed files, default is not to overwrite.");
    System.out.println(
      "      cbh     - specify JAAS Callback Handler");
    System.out.println(
      "      vpwd    - Vault file password, if any");

    System.out.println(" ");
    System.out.println("unless -ow option is specified,");
    System.out.println(
      "output will be stored in <property file>.new and <config file>.new files");
    System.out.println(
      "If no vault property is provided and runas properties are found a new file");
    System.out.println(
      "runas_vault will be created and will be referred to from the properties.");
  }

  public static void error(String err) {
    System.out.println("Error: " + err);
  }

  public static void main(String[] argv) {
    //validate arguments
    if (argv.length == 0) {
      usage();
      return;
    }

    String prop = null;
    String config = null;
    String wDir = System.getProperty("user.dir");
    String cbh_class = DEFAULT_CBH;
    boolean ow = false;
    String vpwd = null;

    int i;
    // Options match case-insensitively and unknown arguments are skipped silently. A missing value
    // after -prop or -config ends the run, while a missing value after -wdir, -cbh or -vpwd only
    // prints a warning and keeps the default.
    for (i = 0; i < argv.length; ++i) {
      if (argv[i].equalsIgnoreCase("-prop")) {
        if (i == argv.length - 1) {
          error("No property file specified");
          return;
        }
        prop = argv[++i];
      }
      else if (argv[i].equalsIgnoreCase("-config")) {
        if (i == argv.length - 1) {
          error("No Config file specified");
          return;
        }
        config = argv[++i];
      }
      else if (argv[i].equalsIgnoreCase("-wdir")) {
        if (i == argv.length - 1) {
          error("No Working directory specified...ignored");
        }
        else
          wDir = argv[++i];
      }

      else if (argv[i].equalsIgnoreCase("-ow")) {
        ow = true;
      }
      else if (argv[i].equalsIgnoreCase("-cbh")) {
        if (i == argv.length - 1) {
          error("No Callback handler specified.. using default");
        }
        else
          cbh_class = argv[++i];
      }
      else if (argv[i].equalsIgnoreCase("-vpwd")) {
        if (i == argv.length - 1) {
          error("No Password specified.. using null");
        }
        else
          vpwd = argv[++i];
      }
    }

    // Any exception from construction or migration, such as an invalid file or directory, is
    // printed rather than rethrown.
    try {
      Migrator jam = new Migrator(prop, config, wDir, ow);

      CallbackHandler cbh = null;
      if (cbh_class != null) {
        try {
          // The handler class is loaded by name and must have a public no-argument constructor;
          // any failure ends the run before migration starts.
          Class clz = Class.forName(cbh_class);

          cbh = (CallbackHandler)clz.newInstance();
        }
        catch (Exception ex) {
          error("Could not load Callback Handler. Check your classpath");
          ex.printStackTrace();
          return;
        }
      }
      jam.setCBH(cbh);
      jam.setVaultPassword(vpwd);
      jam.migrate();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void migrate() throws FileNotFoundException, IOException {
    // First pass: every line is kept verbatim in props, and the authDomains and login.realms
    // values are split on commas into domainSet and realmSet for later checking and merging.
    BufferedReader bit = new BufferedReader(new FileReader(_propertyFile));
    ArrayList props = new ArrayList();
    // Load the entire properties file into memory
    String line = bit.readLine();
    Set domainSet = new HashSet();
    Set realmSet = new HashSet();

    while (line != null) {
      props.add(line);
      if (! line.startsWith("#")) {
        line = line.trim();
        if (! line.equals("")) {
          int index = line.indexOf("=");

          if (index >= 0) {
            String key = line.substring(0, index).trim();
            String value = line.substring(index + 1).trim();

            if (key.equalsIgnoreCase(AUTH_DOMAINS_PROP)) {
              System.out.println("Available domains are ..." + value);
              // For authDomains=d1,d2 the set becomes {d1, d2}.
              StringTokenizer st = new StringTokenizer(value, ",");
              while (st.hasMoreTokens()) {
                String domain = st.nextToken();

                domainSet.add(domain);
              }
            }
            else if (key.equalsIgnoreCase(LOGIN_PROP)) {
              System.out.println("Found *new* login property!!");

              StringTokenizer st = new StringTokenizer(value, ",");
              while (st.hasMoreTokens()) {
                String realm = st.nextToken();

                realmSet.add(realm);
              }
            }
          }
        }
      }

      line = bit.readLine();
    }
    bit.close();

    // Second pass: each entry of props, rewritten or not, is copied to outputLines.
    ArrayList outputLines = new ArrayList();
    ArrayList vprops = null;
    ArrayList runasprops = new ArrayList();
    Map runasWallets = new HashMap(); // our runas wallets
    // Path of the vault file named by the login property, suffixed .new when not overwriting. A
    // null value sends run-as identities to a new runas_vault instead.
    String vf = null;
    // Acts as a changed flag: it becomes 1 once any line is rewritten or a vault or configuration
    // is produced, and the property file is written only then.
    int count = 0;

    // Holds the original authentication-config line so it can later be found, removed or replaced
    // in outputLines by its value.
    String authnConfig = null;

    Iterator it = props.iterator();
    while (it.hasNext()) {
      line = (String)it.next();
      String key, value;
      String line1 = line.trim();

      int index = line1.indexOf("=");

      if (! line1.startsWith("#") &&
          ! line1.equals("") &&
          index >= 0) {

        key = line1.substring(0, index).trim();
        value = line1.substring(index + 1).trim();

        // A login property whose value is not true or false is read as a vault file path. Its
        // records are loaded and the line is replaced by a vault property pointing at the file
        // that will be generated.
        if (key.equals(SECURE_LOGIN_PROP)) {
          if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")) {
            //ignore
          }
          else {
            String fname = isValid(value);

            vf = fname;
            vprops = processVaultProp(fname);
            if (vprops != null) {
              if (! _ow)
                vf = vf + ".new";
              line = VAULT_PROP + "=" + vf;
            }
            count = 1;
          }
        }
        else if (key.equals(AUTHN_CONFIG_PROP)) {
          // An explicit -config option takes precedence over the file named in the properties.
          if (_configFile == null) {
            String fname = isValid(value);
            _configFile = fname;
          }
          authnConfig = line;
        }
        else if (key.indexOf(".runas.") > 0) {
          if (value.equalsIgnoreCase("use-caller-identity") ||
              value.equalsIgnoreCase("use_caller_identity")) {
            // OK to have this property
          }
          else
            runasprops.add(line);
        }
        else if (key.startsWith(TRUST_PROP) &&
                 key.indexOf(".all") < 0) {

          String t = processTrustProp(value, domainSet);
          if (! t.equals(value)) {
            count = 1;
            line = key + "=" + t;
          }
        }
      }

      if (line != null)
        outputLines.add(line);
    }

    // migrateConfig may append the new login.realms lines to outputLines itself.
    int configResult = migrateConfig(_configFile, outputLines, realmSet);

    if (configResult != CONFIG_NO_OP) {
      count = 1;
      // An emptied configuration is not written, so the property pointing at it is dropped.
      if (configResult == CONFIG_EMPTY) {
        if (authnConfig != null)
          outputLines.remove(authnConfig); //remove it
      }
      else {
        if (! _ow) {
          if (authnConfig != null) {
            // The new line keeps the original position. It is inserted at index, the old line now
            // shifted to index+1 is removed, and then the comment and a blank line are inserted
            // above, giving blank, comment, property.
            int index = outputLines.indexOf(authnConfig);
            outputLines.add(index, AUTHN_CONFIG_PROP + "=" + _configFile + ".new");
            outputLines.remove(index + 1);
            outputLines.add(index, "# Pointing to new configuration " + _configFile + ".new");
            outputLines.add(index, "");
          }
          else {
            outputLines.add("");
            outputLines.add(
              "# Pointing to new configuration " + _configFile + ".new");
            outputLines.add(AUTHN_CONFIG_PROP + "=" + _configFile + ".new");
          }
        }
      }
    }

    if (vprops != null && _configFile == null) {
      error("A config file must be specified for procesing vault property");
    }
    boolean error = false;
    if (vprops != null && _configFile != null) {
      // Regenerates the vault from the records read by processVaultProp, using the configuration
      // file, the callback handler and the vault password.
      if (! VaultMigrator.createVault(vf, _configFile, _cbh, vprops, null,
                                      _pwd)) {
        System.out.println("******** Vault Generation failed ********");
        error = true;
      }
    }

    if (! runasprops.isEmpty()) {
      // With no vault in the properties, run-as identities go into their own runas_vault;
      // otherwise they are added to the existing vault.
      if (vf == null) {
        Map runasPropsMap = new HashMap();
        processRunAsProp(runasprops, runasWallets, runasPropsMap, outputLines);

        if (! runasWallets.isEmpty()) {
          count = 1;
          if (! VaultMigrator.createVault("runas_vault", _configFile, _cbh,
                                          null, runasWallets, _pwd)) {
            System.out.println("******** RunAS Vault Generation failed ********");
            error = true;
          }
          else {
            // The rewritten run-as lines for the stored aliases are removed from the output before
            // the vault property is appended.
            it = runasWallets.keySet().iterator();
            while (it.hasNext()) {
              String alias = (String)it.next();
              String ln = (String)runasPropsMap.get(alias);
              outputLines.remove(ln);
            }
            outputLines.add("");
            outputLines.add(
              "# RUN-AS identities are stored in runas_vault.");
            outputLines.add(
              "# This property loads the runas_vault.");
            outputLines.add(VAULT_PROP + "=runas_vault");
          }
        }
      }
      else
        processRunAsPropWithVault(runasprops, vf, outputLines);
    }

    // Writes outputLines, including any lines migrateConfig appended. Because append is false, the
    // target file is truncated first.
    if (count == 1) { // ok, write out the file
      System.out.println();
      System.out.println("Generating property file " +
                         ((_ow) ? _propertyFile : (_propertyFile + ".new")));
      System.out.println();

      PrintWriter f = new PrintWriter(
        new FileWriter(((_ow) ? _propertyFile : (_propertyFile + ".new")),
                       false),
        true);
      it = outputLines.iterator();
      while (it.hasNext()) {
        line = (String)it.next();
        f.println(line);
      }
      f.close();
    }

    // Errors take precedence in the summary, so a partial write still reports the errors.
    if (error) {
      System.out.println("Partial migration complete. There were some errors..");
    }
    else if (count == 1) {
      System.out.println(
        "Done Migration. Check the result of migration before using the files ");
    }
    else {
      System.out.println("Nothing to migrate");
    }
  }

  /**
   * Vault password as UTF-8 bytes; it stays null when no -vpwd is given.
   */
  private byte[] _pwd = null;
  public void setVaultPassword(String pwd) {
    if (pwd != null) {
      try {
        _pwd = pwd.getBytes("UTF-8");
      }
      catch (Exception ex) {

      }
    }
  }

  /**
   * Sets all of VaultGen's static settings before init, then adds each run-as identity that is not
   * already an alias in the vault and regenerates the vault. Returns true if at least one identity
   * was added.
   */
  private boolean processRunAsPropWithVault(ArrayList runasProp,
                                            String vaultFile,
                                            ArrayList outputLines) throws IOException {
    boolean count = false;
    VaultGen.setVaultFile(vaultFile);
    VaultGen.setCallbackHandler(_cbh);
    VaultGen.setConfig(_configFile);

    VaultGen.init();
    List aliases = VaultGen.listAliases();

    Iterator it1 = null;
    it1 = runasProp.iterator(); //list of all finds
    while (it1.hasNext()) {
      String line = (String)it1.next();
      String line1 = line.trim();

      int index = line1.indexOf("=");
      // key holds the text after '=', the property value, and that text is what is compared with
      // the vault's existing aliases.
      String key = line1.substring(index + 1).trim();

      if (aliases.contains(key))
        continue; //already added

      String[] arrAlias = new String[1];
      String[] arrLine = new String[1];
      IdentityWallet wallet = processRunAsEntry(line, arrAlias, arrLine,
                                                outputLines);

      try {
        if (wallet != null) {
          VaultGen.runAs(arrAlias[0], wallet);

          count = true;
        }
      }
      catch (Exception e) {
        System.out.println("Exception " + e.getMessage());
        System.out.println("unable to add Run-As alias " + arrAlias[0]);
        // On failure, the rewritten line recorded by processRunAsEntry is dropped from the output.
        outputLines.remove(arrLine[0]);
      }
    } // end of while loop

    VaultGen.genVault();
    return count;
  }

  /**
   * Parses one run-as line. For a user@realm value it prompts for the password, rewrites the line
   * in outputLines to point at an alias, and returns a wallet. arrAlias and arrLine are
   * one-element out-parameters that receive the alias and the new line. Example:
   * vbroker.security.domain.d1.runas.admin=bob@r1 gives domain d1, role admin, alias bob_r1 and
   * the line vbroker.security.domain.d1.runas.admin=bob_r1.
   */
  private IdentityWallet processRunAsEntry(String line, String[] arrAlias,
                                           String[] arrLine, ArrayList
                                           outputLines) {
    String line1 = line.trim();

    int index = line1.indexOf("=");
    String key = line1.substring(0, index).trim();
    String value = line1.substring(index + 1).trim();

    int runasIndex = key.indexOf(".runas.");

    // Returns null, leaving the line untouched, when the key is not a domain run-as key.
    if (runasIndex <= 0 || key.indexOf("vbroker.security.domain") < 0)
      return null;

    // The domain is the text between .domain. (8 characters) and .runas.; the role is the text
    // after .runas. (7 characters).
    String domain = key.substring(key.indexOf(".domain." ) + 8,
                                  runasIndex);
    String role = key.substring(runasIndex + 7);

    System.out.println("Found runas property for domain " + domain);
    System.out.println("user " + value + " is configured to be in Run-AS role " +
                       role);

    IdentityWallet wallet = null;
    index = value.indexOf('@');
    if (index < 0) {
      if (value.equalsIgnoreCase("use-caller-identity")) {
        System.out.println("RunAS use-caller-identity OK");
      }
      else
        System.out.println(value + " not supported." +
                           "Only <user>@<realm> format supported at this time ");

      return null;
    }

    // A failed password prompt skips the entry by returning null.
    char[] pwd;
    try {
      pwd = DataCollection.getPassword("Enter Password for user " + value,
                                       _cbh, false);
    }
    catch (Exception ex) {
      ex.printStackTrace();
      return null;
    }

    String user = value.substring(0, index);
    String realm = value.substring(index + 1);

    arrAlias[0] = user + '_' + realm; //form alias

    // The line is found by equality with its original text. It is replaced in place by inserting
    // at index and then removing the shifted original at index+1.
    index = outputLines.indexOf(line);
    arrLine[0] = key + "="+arrAlias[0];

    //overwrite line
    outputLines.add(index, arrLine[0]);
    outputLines.remove(index + 1);

    wallet = new IdentityWallet(user, pwd, realm);

    return wallet;
  }

  /**
   * Collects one wallet per convertible run-as line, keyed by alias, and the rewritten line for
   * each alias so migrate can remove those lines later.
   */
  private void processRunAsProp(ArrayList runasProp, Map runasWallets,
                                Map runasPropsMap, ArrayList outputLines) {
    Iterator it = null;
    it = runasProp.iterator(); //list of all finds
    while (it.hasNext()) {
      String line = (String)it.next();

      String[] arrAlias = new String[1];
      String[] arrLine = new String[1];
      IdentityWallet wallet = processRunAsEntry(line, arrAlias, arrLine,
                                                outputLines);

      if (wallet != null) {
        runasWallets.put(arrAlias[0], wallet);
        runasPropsMap.put(arrAlias[0], arrLine[0]);
      }
    } // end of while loop
  }

  /**
   * Reads the whole vault file using the configured password, which may be null.
   */
  private ArrayList processVaultProp(String value) throws FileNotFoundException {
    FileInputStream fis = new FileInputStream(value);
    ArrayList propList = VaultMigrator.readVault(fis, _pwd, null);
    return propList;
  }

  /**
   * Returns the value unchanged when it has no '@' after its first character and no '=' after its
   * first character. Otherwise it prompts for a role or role@domain. A domain missing from a
   * non-empty domainSet gets one re-prompt; if the domain is still invalid, the original value is
   * returned so the caller sees no change.
   */
  private String processTrustProp(String value, Set domainSet) {
    int index = value.indexOf('@');

    // Principal-style values only produce diagnostics here and then fall through to the prompt
    // below.
    if (index > 0) { //looks like a principal.. validate the domain
      String domain = getDomain(value);
      if (domain == null)
        System.out.println("May be Principal " + value + " is invalid...still proceeding..");
      else if (domainSet.contains(domain))
        System.out.println("Looks like " + value + "is a valid assertion" +
                           "...still proceeding..");
    }
    else if (value.indexOf('=') <= 0) // not a user based assertion, keep it
      return value;

    System.out.println(
      "Reconfiguring user based trust Assertion to role based one.");
    String name = getName("Enter role@domain or role for user " + value);

    String domain = getDomain(name);

    // An empty domainSet turns off domain checking, and a reply without a domain is accepted as
    // given.
    if (domain != null && ! domainSet.isEmpty() && ! domainSet.contains(domain)) {
      System.out.println("Invalid domain " + domain);
      System.out.println("Available domains are " + domainSet);

      name = getName("Re-Enter role@domain or role for user " + value);

      domain = getDomain(name);
      if (domain == null)
        return name;

      if (! domainSet.isEmpty() && ! domainSet.contains(domain)) {
        System.out.println("Invalid domain " + domain);
        System.out.println("Trust initialization will fail..");
        System.out.println("For proper initialization remove " + value +
                           " from trust assertion list");
        return value; // give up we keep complaining about invalid domain
      }
    }
    System.out.println("Trusting " + name);
    return name;

  }

  public String getDomain(String role) {
    int index = role.indexOf('@');
    if (index > 0 && index < role.length() - 1) {
      return role.substring(index + 1);
    }
    return null;
  }

  /**
   * Prompts with a single NameCallback; any exception from the handler yields null.
   */
  private String getName(String prompt) {
    Callback[] cbs = new Callback[1];

    cbs[0] = new NameCallback(prompt);

    try {
      _cbh.handle(cbs);
    }
    catch (Exception ex) {
      return null;
    }

    return ((NameCallback)cbs[0]).getName();
  }

  /**
   * Drops the Client application, turns each System entry into a realm name, merges realms already
   * listed in the properties, appends a login.realms property to props and writes the
   * configuration. Returns CONFIG_NO_OP when there is no file or no System application,
   * CONFIG_EMPTY when no applications remain, and CONFIG_DONE otherwise.
   */
  private int migrateConfig(String fname, ArrayList props, Set realmSet) throws
    IOException {
    if (fname == null)
      return CONFIG_NO_OP;

    boolean realmsModified = false;
    Configuration jaas = new Configuration(fname);
    AppConfigurationEntry[] list = null;

    list = jaas.getAppConfigurationEntry("Client");
    if (list != null) {
      System.out.println("Removing obsolete 'Client' configuration");
      jaas.removeAppConfiguration("Client");
    }

    // Checked right after Client is removed and before System is looked up.
    if (jaas.getAllAppNames().isEmpty()) {
      System.out.println("Configuration is empty now. Configuration output will not be written");
      return CONFIG_EMPTY;
    }

    list = jaas.getAppConfigurationEntry("System");
    if (list == null)
      return CONFIG_NO_OP;

    jaas.removeAppConfiguration("System");

    ArrayList realmList = new ArrayList();
    System.out.println(
      "Found 'System' configuration. The System configuration is obsolete.");
    System.out.println("Processing 'System' configuration");

    // Each System entry maps to one realm name. A realm with its own application is used as is,
    // and a ClientSideDataCollection entry becomes GSSUP#realm. Any other entry with a realm is
    // copied, minus its realm option, into a new application named after the realm. A
    // CertLoginModule entry without a realm becomes Certificate#ALL, and all other entries are
    // skipped.
    for (int i = 0; i < list.length; ++i) {
      AppConfigurationEntry ace = list[i];
      String realm = (String)ace.getOptions().get("realm");

      boolean certLoginModule = false;
      certLoginModule = ace.getLoginModuleName().equalsIgnoreCase(
        "com.borland.security.provider.authn.CertLoginModule");
      if (realm != null) {
        AppConfigurationEntry[] ace1 = jaas.getAppConfigurationEntry(realm);
        if (ace1 != null) {
          System.out.println(
            "Found valid realm in Configuration for " + realm +
            ", adding to login");
          realmList.add(realm);
        }
        else if (ace.getLoginModuleName().equalsIgnoreCase(
          "com.borland.security.provider.authn.ClientSideDataCollection")) { //re configure it

          System.out.println("Reconfiguring com.borland.security.provider.authn.ClientSideDataCollection" +
                             " for " + realm);

          realmList.add("GSSUP#" + realm);
        }
        else {
          System.out.println("Adding realm " + realm);

          //remove realm option
          Map options = new HashMap(ace.getOptions());
          options.remove("realm");

          AppConfigurationEntry[] ace2 = null;

          AppConfigurationEntry entry = new AppConfigurationEntry(ace.getLoginModuleName(),
                                           ace.getControlFlag(),
                                           options);
          ace2 = new AppConfigurationEntry[1];
          ace2[0] = entry;

          jaas.addAppConfiguration(realm, ace2);

          realmList.add(realm);
        }
      }
      else if (certLoginModule) {
        System.out.println("Reconfiguring com.borland.security.provider.authn.CertLoginModule");
        realmList.add("Certificate#ALL");
      }
      else
        System.err.println("Entry for LoginModule " +
                           ace.getLoginModuleName() +
                           "has no specified realm, ignoring");
    }

    // Realms from the existing login.realms property are appended after the System-derived ones,
    // skipping duplicates. Entries r1 and a certificate module plus realmSet {r2} give
    // r1,Certificate#ALL,r2.
    Iterator it = realmSet.iterator();
    while (it.hasNext()) {
      String realm = (String)it.next();
      if (! realmList.contains(realm)) {
        realmsModified = true;
        realmList.add(realm);
      }
    }

    // Joins the names with commas and no trailing separator.
    StringBuffer sb = new StringBuffer();
    it = realmList.iterator();
    while (it.hasNext()) {
      sb.append(it.next());
      if (it.hasNext())
        sb.append(",");
    }

    // Add the realms property
    props.add("");
    props.add("# This property corresponds to your ");
    props.add("# previously existing 'System' JAAS Configuration entry");
    if (realmsModified)
      props.add("#and other realms previously configured");

    props.add(LOGIN_PROP + '=' + sb.toString());

    // Checked again because removing System may have left no applications; the realms property has
    // already been appended by this point.
    if (jaas.getAllAppNames().isEmpty()) {
      System.out.println("Configuration is empty now. Configuration output will not be written");
      return CONFIG_EMPTY;
    }

    System.out.println();
    System.out.println("Generating configuration file... " +
                       ((_ow) ? (_configFile) : (_configFile + ".new")));
    System.out.println();

    PrintWriter writer = new PrintWriter(new FileWriter(
      ((_ow) ? (_configFile) : (_configFile + ".new"))));

    jaas.write(writer);
    writer.close();

    return CONFIG_DONE;
  }

  /**
   * Return codes of migrateConfig; migrate treats any value other than CONFIG_NO_OP as a change.
   */
  private static final int CONFIG_DONE = 0;
  private static final int CONFIG_NO_OP = 1;
  private static final int CONFIG_EMPTY = 2;

  /**
   * Matched with exact equals in the second pass, so it never matches the longer login.realms key.
   */
  private static final String SECURE_LOGIN_PROP = "vbroker.security.login";
  private static final String AUTHN_CONFIG_PROP =
    "vbroker.security.authentication.config";
  private static final String VAULT_PROP = "vbroker.security.vault";
  /**
   * Prefix of trust-assertion keys; the trailing dot is part of the match.
   */
  private static final String TRUST_PROP = "vbroker.security.assertions.trust.";
  private static final String AUTH_DOMAINS_PROP =
    "vbroker.security.authDomains";
  private static final String DEFAULT_CBH =
    "com.borland.security.provider.authn.HostCallbackHandler";
  private static final String LOGIN_PROP = "vbroker.security.login.realms";
}
