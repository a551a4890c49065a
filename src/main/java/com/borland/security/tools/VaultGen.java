/*
 * Loads a vault file into a security context obtained from an ORB, applies one or more identity
 * commands to it, and writes the vault back when something changed. main passes the arguments to
 * parseArgs, which records the config and vault paths and picks a mode. init then builds the ORB,
 * resolves the shared context and reads any existing vault. processCommand, or the interactive
 * loop that calls it, runs each command, and genVault writes the file. All state is static:
 * _context, _vault, _config, _handler and _dirty are shared by every method, and setting a
 * different vault or config path drops _context so the next init rebuilds it.
 */
package com.borland.security.tools;

import com.borland.security.Wallet;
import com.borland.security.provider.authn.HostCallbackHandler;
import com.borland.security.shared.Context;
import com.borland.security.spi.NoCredentialsException;
import com.borland.security.spi.Target;
import com.mivotro.vbroker.util.DriverUsage;
import com.mivotro.vbroker.util.StringFunctions;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;

import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.ORB;

public class VaultGen
{
    /**
     * Every member is static, so no instance is ever created.
     */
    private VaultGen()
    {
    }
    
    /**
     * Option help goes to System.err, but the command list from commandUsage goes to System.out,
     * so the two can interleave differently when the streams are redirected. The driver's own
     * options are appended only when driverUsage is true, which happens for -driverusage.
     */
    private static void usage(boolean driverUsage)
    {
        System.err.println("Usage: VaultGen <driver options> [<VaultGen options>] [command]");
        
        System.err.println("where <VaultGen options> are:");

        System.err.println("  -?, -h, -help, -usage   Prints usage information");
        System.err.println("  -driverusage            Prints usage information, including driver options");
        System.err.println("  -config < file>          Name of JAAS configuration file");
        System.err.println("  -vault < file>           Name of the vault file to generate into");
        System.err.println("  -interactive            Interactive shell\n");
        commandUsage();
        if (driverUsage)
        {
           DriverUsage.printUsage("DriverUsage.rawOptions");
        }
    }

    /**
     * An auto-flushing PrintWriter over System.out is used. It is shared by the startup usage text
     * and by the interactive "h" and "help" commands.
     */
    private static void commandUsage()
    {
        PrintWriter pw = new PrintWriter (System.out, true);
        pw.println ("Command is one of the following:");
        pw.println ("User commands:");
        pw.println ("login <realm|formattedTarget>    Establish an identity in a given realm. This identity will");
        pw.println ("                                 be established when this vault is used for login during system startup");
        pw.println ("logout <realm|formattedTarget>   Logout of a given realm");
        pw.println ("runas <alias> <realm>            Configure a run-as alias with an identity in the given realm");
        pw.println ("removealias <alias>              Remove a configured run-as alias");
        pw.println ("realms                           List the available realms for this configuration");
        pw.println ("mechanisms                       List the available mechanisms");
        pw.println ("aliases                          List configured aliases");
        pw.println ("identities                       List configured identities");
        pw.println ("where formattedTarget represents either a");
        pw.println ("a target name of the form [mechanism name]#[mechanism specific target name]");
        pw.println ("See mechanism documentation for syntax of mechanism specific target name.");
    }
    
    /**
     * Every error message is prefixed with _toolName, so a failure reads as "vaultgen: ...".
     */
    private static void error(String msg)
    {
        System.err.println(_toolName + ": " + msg);
    }

    //---- Command support --------------------------------------------------------------------------------
    
    private static final String SPACE      = "                                ";
    /**
     * These syntax strings are padded to the same width and passed as the expected text to
     * numargs. A command with the wrong number of arguments then prints its correct form, e.g.
     * "Expected login <realm|formattedTarget>".
     */
    private static final String LOGIN      = "login <realm|formattedTarget>   ";
    private static final String LOGOUT     = "logout <realm|formattedTarget>  ";
    private static final String RUNAS      = "runas <alias> <realm>           ";
    private static final String RMRUNAS    = "removealias <alias>             ";
    private static final String REALMS     = "realms                          ";
    private static final String MECHS      = "mechanisms                      ";
    private static final String ALIASES    = "aliases                         ";
    private static final String IDENTITIES = "identities                      ";

    /**
     * This method returns true even when no alias exists, so an empty list still counts as a
     * successful command and does not mark the vault dirty.
     */
    private static boolean doListAliases()
    {
        List aliases = listAliases();

        if (aliases == null || aliases.size() == 0)
        {
            System.out.println("There are no aliases configured.");
        }
        else
        {
            System.out.println("The following run-as aliases are configured:");
            // Each alias is resolved again through getAliasIdentity, which asks the context for
            // the run-as Subject and then for its principal name.
            for (String s : (List<String>)aliases)
            {
                System.out.println("- " + s + " is mapped to " + getAliasIdentity(s));
            }
        }
        return true;
    }

    /**
     * init must have run first. Otherwise inited throws BAD_INV_ORDER instead of returning an
     * empty list.
     */
    public static List listAliases()
    {
        inited();
        return _context.listRunAsIdentities();
    }

    /**
     * Two lookups are made: the run-as Subject stored under the alias, then the principal of that
     * Subject as reported by the identity services provider. The principal's name is returned.
     */
    public static String getAliasIdentity(String alias)
    {
        inited();
        Subject s = _context.getRunAsIdentity(alias);
        return _context.getProvider().getIdentityServicesProvider().getPrincipal(s).getName();
    }

    /**
     * Each configured target is listed with its principal. A target whose principal is null has
     * credentials that have not been authenticated yet. A NoCredentialsException on any target
     * stops the listing and returns false, so processCommand reports the whole command as failed.
     */
    private static boolean doListIdentities()
    {
        List targets = listIdentities();

        if (targets == null || targets.size() == 0)
        {
            System.out.println("There are no identities configured");
        }
        else
        {
            System.out.println("There following identities are configured:");
            
            for (Target t : (List<Target>)targets)
            {
                try
                {
                    Principal principal = getPrincipal(t);
                    if (principal == null)
                    {
                        System.out.println("- Unauthenticated credentials for target realm " + t.getName());
                    }
                    else
                    {
                        System.out.println("-[" + t + "] " + principal.getName());
                    }
                }
                catch (NoCredentialsException nce)
                {
                    if (_debug)
                    {
                        nce.printStackTrace();
                    }

                    error("Internal error : " + nce.getMessage());
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The Subject held for the target is resolved first, then its principal. This method uses
     * _context directly, so init must already have run.
     */
    public static Principal getPrincipal(Target t)
        throws NoCredentialsException
    {
        Subject s = _context.getProvider().getIdentityServicesProvider().getSubject(t);
        return _context.getProvider().getIdentityServicesProvider().getPrincipal(s);
    }

    /**
     * The targets come from the identity services provider, and doListIdentities feeds each one to
     * getPrincipal.
     */
    public static List listIdentities()
    {
        inited();
        return _context.getProvider().getIdentityServicesProvider().listAvailableTargets();
    }

    /**
     * The result stays false unless login returns normally. NO_PERMISSION is reported separately,
     * and every other exception is caught here as well, so processCommand only sees a false
     * result.
     */
    private static boolean doLogin(String target)
    {
        boolean result = false;

        try
        {
            login(target);
            System.out.println("Logged into realm " + target);
            result = true;
        }
        catch (NO_PERMISSION noperm)
        {
            error("Login failed with NO_PERMISSION: " + noperm.getMessage());
        }
        catch (Exception e)
        {
            error("Login failed with unknown exception " + e);
        }

        return result;
    }

    /**
     * The argument may be a realm name or a mechanism#target string. _dirty is set after a login
     * that did not throw, so genVault writes the new identity at exit.
     */
    public static void login(String s)
    {
        inited();
        _context.login(s);
        _dirty = true;
    }

    /**
     * Exceptions from logout are not caught here. They reach the catch in processCommand, which
     * reports the failure and returns ERROR.
     */
    private static boolean doLogout(String target)
    {
        boolean result = true;

        logout(target);
        System.out.println("Logged out of realm " + target);

        return result;
    }
    
    /**
     * Like login, a logout that returns normally marks the vault dirty so the removal is
     * persisted.
     */
    public static void logout(String s)
    {
        inited();
        _context.logout(s);
        _dirty = true;
    }

    /**
     * With no configured realms, a message is printed and true is returned. Nothing is added and
     * _dirty stays unchanged. Only NO_PERMISSION is handled here; any other failure propagates to
     * processCommand.
     */
    private static boolean doRunAs(String alias, String realm)
    {
        boolean result = false;
        
        try
        {
            List<String> realms = listRealms();
            if (realms.size() == 0)
            {
                System.out.println ("Cannot add run-as alias, as there are no configured realms");
                return true;
            }
            
            runAs(alias, realm);
            System.out.println("Added runas alias " + alias);
            result = true;
        }
        catch (NO_PERMISSION noperm)
        {
            error ("Authentication failed for alias " + alias + " with NO_PERMISSION :" + noperm.getMessage());
        }

        return result;
    }
    
    /**
     * The alias is registered against the realm, and authentication runs through the context's
     * callback handler. In main that handler is a HostCallbackHandler installed before init.
     */
    public static void runAs(String alias, String realm)
    {
        _context.getProvider().getIdentityServicesProvider().addRunAsIdentity(alias, realm, _context.getCallbackHandler());
        _dirty = true;
    }

    /**
     * This overload takes the credentials from the given Wallet, so no callback handler is passed.
     * Like the realm form, it marks the vault dirty.
     */
    public static void runAs(String alias, Wallet wallet)
    {
        _context.getProvider().getIdentityServicesProvider().addRunAsIdentity(alias, wallet);
        _dirty = true;
    }
    
    private static boolean doRmAlias(String alias)
    {
        removeAlias(alias);
        System.out.println("Removed runas alias " + alias);
        return true;
    }
    
    /**
     * _dirty is set even if the alias did not exist, so a removealias command always causes the
     * vault to be rewritten.
     */
    public static void removeAlias(String alias)
    {
        _context.removeRunAsIdentity(alias);
        _dirty = true;
    }
    
    /**
     * The header is printed only when the list is non-null and non-empty. The command succeeds in
     * both cases.
     */
    private static boolean doListRealms()
    {
        List realms = listRealms();

        if (realms == null || realms.size() == 0)
        {
            System.out.println("There are no realms available");
        }
        else
        {
            System.out.println("The following realms are available:");
            
            for (Iterator i = realms.iterator(); i.hasNext();)
            {
                System.out.println("- " + i.next());
            }
        }

        return true;
    }
    
    public static List listRealms()
    {
        return _context.getProvider().getIdentityServicesProvider().realms(); 
    }

    /**
     * The header is printed before the list is fetched, and each mechanism follows on its own "- "
     * line.
     */
    private static boolean doListMechanisms()
    {
        System.out.println("The following mechanisms are available:");

        List mechs = listMechanisms();
        for (Iterator i = mechs.iterator(); i.hasNext();)
        {
            System.out.println("- " + i.next());
        }

        return true;
    }
    
    public static List listMechanisms()
    {
        return _context.getProvider().getIdentityServicesProvider().mechanisms();
    }

    /**
     * Two lines are printed: the tokens actually received, joined by join, and the expected syntax
     * string.
     */
    private static void invalidCommand(ArrayList args, String expected)
    {
        error("Invalid command: Found: " + join(args));
        error("Expected " + expected);
    }

    /**
     * The count excludes the command word, because processCommand has already removed it. For
     * example, "login realmA" leaves ["realmA"], and size 1 matches num 1.
     */
    private static boolean numargs(ArrayList args, int num, String expected)
    {
        if (args.size() != num)
        {
            invalidCommand(args, expected);
            return false;
        }

        return true;
    }
    
    /**
     * Returns OK or ERROR. The arguments are cloned so that removing the command word does not
     * alter args, which is still joined in full for error messages.
     */
    private static int processCommand(ArrayList args)
    {
        ArrayList cmdargs = (ArrayList)args.clone();
        String command = null;
        boolean success = false;

        try
        {
            command = (String)cmdargs.remove(0);
            // The command is chosen in two steps: first by its lowercased first letter, then by a
            // case-insensitive full-name match. For example, "LOGOUT x" goes to case 'l', fails
            // the "login" test and matches "logout". An empty first word throws in charAt and ends
            // up in the catch below.
            switch (Character.toLowerCase(command.charAt(0)))
            {
                case 'a':
                    // When numargs fails, it has already printed the expected form. The "Invalid
                    // command" line is then added, followed by the generic error after the switch.
                    if (command.equalsIgnoreCase("aliases") && numargs(cmdargs, 0, ALIASES))
                    {
                        success = doListAliases();
                    }
                    else
                    {
                        error("Invalid command " + join(args));
                    }
                    break;

                // A word starting with h that is not "h" or "help" has no else branch. success
                // stays false, so only the generic error below is printed.
                case 'h':
                    if (command.equalsIgnoreCase("h") || command.equalsIgnoreCase("help"))
                    {
                        commandUsage();
                        success = true;
                    }
                    break;

                case 'i':
                    if (command.equalsIgnoreCase("identities") && numargs(cmdargs, 0, IDENTITIES))
                    {
                        success = doListIdentities();
                    }
                    else
                    {
                        error("Invalid command " + join(args));
                    }
                    break;

                case 'l':
                    if (command.equalsIgnoreCase("login") && numargs(cmdargs, 1, LOGIN))
                    {
                        success = doLogin((String)cmdargs.get(0));
                    }
                    else if (command.equalsIgnoreCase("logout") && numargs(cmdargs, 1, LOGOUT))
                    {
                        success = doLogout((String)cmdargs.get(0));
                    }
                    else
                    {
                        error("Invalid command " + join(args));
                    }
                    break;

                case 'm':
                    if (command.equalsIgnoreCase("mechanisms") && numargs(cmdargs, 0, MECHS))
                    {
                        success = doListMechanisms();
                    }
                    else
                    {
                        error("Invalid command " + join(args));
                    }
                    break;

                case 'r':
                    if (command.equalsIgnoreCase("runas") && numargs(cmdargs, 2, RUNAS))
                    {
                        success = doRunAs((String)cmdargs.get(0), (String)cmdargs.get(1));
                    }
                    else if(command.equalsIgnoreCase("removealias") && numargs(cmdargs, 1, RMRUNAS))
                    {
                        success = doRmAlias((String)cmdargs.get(0));
                    }
                    else if(command.equalsIgnoreCase("realms") && numargs(cmdargs, 0, REALMS))
                    {
                        success = doListRealms();
                    }
                    else
                    {
                        error("Invalid command " + join(args));
                    }
                    break;

                default:
                    error("Invalid command " + join(args));
                    success = false;
                    break;
            }
        }
        catch (Exception e)
        {
            if (_debug)
            {
                e.printStackTrace();
            }

            error ("Command " + join(args) + "failed: " + e.getMessage());
            return ERROR;
        }

        // Every false result, whether from a failed command or an unmatched name, adds the generic
        // line. An unknown command therefore produces two error lines.
        if (!success)
        {
            error ("Error processing command " + join(args));
            return ERROR;
        }
        else
        {
            return OK;
        }
    }

    /**
     * Lines are read from System.in until end of input or a trimmed, case-insensitive "quit". The
     * result of each processCommand call is ignored, so a failing command does not end the
     * session. OK is returned unless reading itself throws, and main then writes the vault if any
     * command dirtied it.
     */
    private static int interactive()
    {
        try
        {
            ArrayList args = new ArrayList();
            BufferedReader reader = new BufferedReader (new InputStreamReader(System.in));
            String line = null;

            System.out.println("Enter \"quit\" to quit.");
            System.out.print("> ");

            while ((line = reader.readLine()) != null && !line.trim().equalsIgnoreCase("quit"))
            {
                // The same list is reused for every line. It is cleared after each processed
                // command so the tokens of one line do not carry into the next.
                StringFunctions.split(args, line, " ");
                if (args.size() > 0)
                {
                    processCommand(args);
                    args.clear();
                }
                System.out.print("> ");
            }
        }
        catch (Exception e)
        {
            if (_debug)
            {
                e.printStackTrace();
            }
            error("Error reading command ");
            return ERROR;
        }

        return OK;
    }

    /**
     * Each token is followed by a space, so ["login","x"] becomes "login x " with a trailing
     * space. That trailing space is what separates the command from "failed" in the exception
     * message of processCommand.
     */
    private static String join(ArrayList args)
    {
        StringBuffer sb = new StringBuffer();
        for (Iterator i = args.iterator(); i.hasNext();)
        {
            sb.append(i.next());
            sb.append(' ');
        }

        return sb.toString();
    }


    //---- Generic helpers --------------------------------------------------------------------------
    
    private static int badOption(String opt)
    {
        // The option is reported unknown and the usage text is printed without driver options.
        // ERROR is returned, which main hands directly to System.exit.
        System.err.println("Unrecognized option: " + opt);
        usage(false);
        return ERROR;
    }
    
    /**
     * A null opt means the option was the last argument. Otherwise opt is the next token, which
     * began with a dash instead of a value.
     */
    private static int missingValue(String opt, String expected)
    {
        System.err.print("  " + expected);
        if (opt == null)
        {
            System.err.println(", found no more arguments");
        }
        else
        {
            System.err.println(", found : " + opt);
        }
        
        usage(false);
        return ERROR;
    }

    /**
     * Options are scanned until the first word not starting with a dash, and that word and every
     * later one become the command. The return value is ONECOMMAND, INTERACTIVE, or OK/ERROR. OK
     * means help was printed and the tool should exit normally. If both -interactive and a command
     * word are given, the command word resets the result to ONECOMMAND.
     */
    private static int parseArgs(String args[], ArrayList cmdargs)
    {
        int result = OK;
        if ((args == null) || (args.length == 0))
        {
            usage(false);
            return ERROR;
        }

        for (int i = 0; i < args.length; i++)
        {
            if ((args[i].charAt(0) != '-'))
            {
                // this is the command
                for (int j = i; j < args.length; j++)
                {
                    cmdargs.add(args[j]);
                }
                
                result = ONECOMMAND;
                break;
            } // (args[i].charAt(0) != '-')
            else
            {
                // The option is matched by its second character and then by its full name,
                // ignoring case, so "-Vault" is accepted as well as "-vault".
                switch (args[i].charAt(1))
                {
                    case 'c':
                        if (args[i].equalsIgnoreCase("-config"))
                        {
                            if (i == (args.length -1))
                            {
                                return missingValue(null, "Expecting config file name");
                            }
                            
                            // The pre-increment consumes the value as well as the option. A value
                            // that starts with '-' is rejected, so a config path cannot begin with
                            // a dash.
                            if (args[++i].charAt(0) == '-')
                            {
                                return missingValue(args[i], "Expecting config file name");
                            }

                            setConfig(args[i]);
                        }
                        else
                        {
                            return badOption(args[i]);
                        }
                        break;
    
                    case 'd':
                        if (args[i].equalsIgnoreCase("-driverusage"))
                        {
                            usage(true);
                            return OK;
                        }
                        else
                        {
                            return badOption(args[i]);
                        }
    
                    case '?':
                        if (args[i].equalsIgnoreCase("-?"))
                        {
                            usage(false);
                            return OK;
                        }
                        else
                        {
                            return badOption(args[i]);
                        }
    
                    case 'u':
                        if (args[i].equalsIgnoreCase("-usage"))
                        {
                            usage(false);
                            return OK;
                        }
                        else
                        {
                            return badOption(args[i]);
                        }
    
                    case 'h':
                        if (args[i].equalsIgnoreCase("-help") ||
                            args[i].equalsIgnoreCase("-h"))
                        {
                            usage(false);
                            return OK;
                        }
                        else
                        {
                            return badOption(args[i]);
                        }
    
                    case 'v':
                        if (args[i].equalsIgnoreCase("-vault"))
                        {
                            if (i == (args.length -1))
                            {
                                return missingValue(null, "Expecting vault file name");
                            }
    
                            // The vault path follows the same rule as -config: it must be present
                            // and must not start with a dash.
                            if (args[++i].charAt(0) == '-')
                            {
                                return missingValue(args[i], "Expecting vault file name");
                            }
                            
                            setVaultFile(args[i]);
                        }
                        else
                        {
                            return badOption(args[i]);
                        }
                        break;
                        
                    case 'i':
                        if (args[i].equalsIgnoreCase("-interactive"))
                        {
                            result = INTERACTIVE;
                            // This break leaves only the switch, so options after -interactive are
                            // still parsed.
                            break;
                        } 
                        else
                        {
                            return badOption(args[i]);
                        }
    
                    default:
                        return badOption(args[i]);
                } // switch (args[i].charAt(1))
            } // if ((args[i].charAt(0) != '-') else
        } // for

        // The vault path is required in every mode, because init reads from it and genVault writes
        // to it.
        if (_vault == null)
        {
            error("Missing required option -vault");
            result = ERROR;
        }

        // OK at this point means the arguments were all options with no command and no
        // -interactive, which is treated as an error.
        if (result == OK)
        {
            error("No command ");
            result = ERROR;
        }

        return result;
    }
    
    /**
     * Setting the same path again keeps the existing context. A different path clears _context, so
     * the next init builds a new ORB context with the new JAAS configuration.
     */
    public static void setConfig(String config)
    {
        if (_config == null)
        {
            _config = config;
        }
        else if (!_config.equals(config))
        {
            // the tool instance is initied with a different config, reinit
            _config = config;
            _context = null;
        }
    }
    
    /**
     * The handler is stored for a later init and also pushed into a context that already exists,
     * so either call order leaves the context using it.
     */
    public static void setCallbackHandler(CallbackHandler handler)
    {
        _handler = handler;
        if (_context != null)
        {
            _context.setCallbackHandler(handler);
        }
    }
    
    /**
     * As with setConfig, a changed path clears _context. init then reloads from the new vault file
     * instead of keeping identities from the old one.
     */
    public static void setVaultFile(String vault)
    {
        if (_vault == null)
        {
            _vault = vault; 
        }
        else if (!_vault.equals(vault))
        {
            // the tool instance is initied for a different vault, reinit
            _vault = vault;
            _context = null;
        }
    }

    /**
     * Nothing happens if a context already exists, so repeated calls are cheap until a setter
     * clears it. The ORB is started with security enabled but startup login disabled, plus the
     * JAAS config path when one is set. Then the shared context is resolved, the handler installed
     * and the existing vault loaded.
     */
    public static void init()
        throws IOException
    {
        if (_context != null) return;

        if (_vault == null)
        {
            throw new IllegalStateException("Init called before vault or config file paths have been set");
        }

        // An empty argument array is used, so the ORB takes these settings only from props and not
        // from the tool's command line.
        String args[] = new String[0];
        Properties props = new Properties();
        props.put("vbroker.security.disable", "false");
        props.put("vbroker.security.login", "false");
    
        if (_config != null && _config.length() > 0)
        {
            props.put("vbroker.security.authentication.config", _config);
        }
    
        ORB orb = ORB.init(args, props);
        try 
        {
            // A missing "VBSharedSecurityContext" reference is rethrown as a RuntimeException.
            // Callers of init therefore see either IOException or an unchecked error.
            _context = (Context)orb.resolve_initial_references ("VBSharedSecurityContext");
            _context.setCallbackHandler(_handler);
        } 
        catch (org.omg.CORBA.ORBPackage.InvalidName ex) 
        {
            if (_debug)
            {
                ex.printStackTrace();
            }

            throw new RuntimeException("Error initializing " + ex);
        }

        // The vault is read only after _context is assigned, so identities already stored in the
        // file are present before any command runs.
        readVault();
    }
    
    /**
     * A vault file that does not exist yet is ignored. The tool starts from an empty vault, and
     * genVault later creates the file.
     */
    private static void readVault()
        throws FileNotFoundException, IOException
    {
        FileInputStream fis = null;

        try
        {
            fis = new FileInputStream (_vault);
            _context.getProvider().getIdentityServicesProvider().loadVault(fis, null, true);
            fis.close();
        }
        catch (FileNotFoundException ignore)
        {
        }
    }
    
    /**
     * The file is written only when a login, logout, runas or removealias call marked the state
     * dirty, so listing commands leave it untouched. FileOutputStream truncates an existing file
     * before the context writes the new vault into it.
     */
    public static void genVault()
        throws IOException
    {
         if (_dirty)
         {
             System.out.println ("Generating Vault to " + _vault);
             FileOutputStream fos = new FileOutputStream (_vault);
             _context.generateVault(fos, null);
             fos.close();
         }
    }
    
    /**
     * This guard is called by the listing, login and logout entry points. It turns use before init
     * into a BAD_INV_ORDER instead of a null dereference.
     */
    private static void inited()
    {
        if (_context == null)
        {
           throw new BAD_INV_ORDER("Attempt to invoke commands on vaultgen before initialization");
        }
    }
    
    /**
     * Flow: read the debug flag, install the host callback handler, parse the arguments, then
     * either run commands and save, or exit with the parse result. Any Throwable prints a stack
     * trace and exits with ERROR.
     */
    public static void main(String args[])
    {
        try
        {
            // Boolean.getBoolean reads the system property, so debug output is on only when the
            // JVM is started with -Ddebug=true.
            _debug = Boolean.getBoolean("debug");
            // The handler is installed before parseArgs and init, so init can pass it into the
            // newly resolved context.
            setCallbackHandler(new HostCallbackHandler());
            
            ArrayList cmdargs = new ArrayList();
            int mode = parseArgs(args, cmdargs);
            switch (mode)
            {
                case INTERACTIVE:
                case ONECOMMAND:
                {
                    init();
                    int result = -1;
                    if (mode == ONECOMMAND)
                    {
                        result = processCommand(cmdargs);
                    }
                    else
                    {
                        result = interactive();
                    }
                    
                    // The vault is saved only on success. A failed single command exits with ERROR
                    // without writing, even if it had already set _dirty. An interactive session
                    // returns OK unless input reading failed.
                    if (result == OK)
                    {
                        genVault();
                    }
                    else
                    {
                        System.exit(ERROR);
                    }
                    break;
                }
                default:
                {
                    // OK from a help option exits with status 0, and ERROR from a bad or missing
                    // option exits with 1.
                    System.exit(mode);
                }
            }
        }
        catch (Throwable t)
        {
            System.err.println("Internal error : " + t.getMessage());
            t.printStackTrace();
            System.exit(ERROR);
        }
    }
   
    /**
     * When null, no JAAS configuration property is passed to the ORB in init.
     */
    private static String _config = null;
    /**
     * This flag is set by every mutating command and is never cleared, so one successful change in
     * an interactive session is enough to rewrite the vault at exit.
     */
    private static boolean _dirty = false;
    /**
     * This single path is both read by readVault and overwritten by genVault.
     */
    private static String _vault = null;
    private static CallbackHandler _handler;
    private static String _batchFile;
    /**
     * This value is prepended to every message printed by error.
     */
    private static String _toolName = "vaultgen";
    /**
     * Null until init resolves it, and reset to null by setConfig or setVaultFile when a path
     * changes.
     */
    private static Context _context;
    private static boolean _debug;

    /**
     * OK and ERROR double as process exit codes. INTERACTIVE and ONECOMMAND are only modes
     * returned by parseArgs.
     */
    private static final int OK = 0;
    private static final int ERROR = 1;
    private static final int INTERACTIVE = 2;
    private static final int ONECOMMAND = 3;
}
