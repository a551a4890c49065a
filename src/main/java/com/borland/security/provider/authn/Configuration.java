package com.borland.security.provider.authn;

import com.borland.security.LOG;
import com.borland.security.core.TargetInfo;
import com.borland.security.util.PropertySwapper;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StreamTokenizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.security.auth.login.AppConfigurationEntry;

/**
 * A JAAS Configuration read from a config file made up of realm statements,
 * each listing LoginModules with a control flag and optional options.
 *
 * Option values are substituted first from the name and path of the config
 * file and then from the system properties.
 */
public class Configuration extends javax.security.auth.login.Configuration {
    /**
     * This maps the application name to a list of modules for that given
     * application
     */
    HashMap                                   _logModules  = null;
    HashMap											_target_info = null;
    String                                    _fileName    = null;
    String									  _index = null;

    /**
     * Name and path of the config file, available for substitution in option
     * values
     */
    Properties								  _defaultProps = new Properties();

    /**
     * StreamTokenizer is used to parse the stream. It is a member to ease the
     * type problems with methods that need access to it.
     */
    StreamTokenizer                           _st;

    Configurations							  _parent = null;

    /**
     * The realm that addPBEConfiguration added; no file holds it, so a refresh keeps it.
     */
    String                                    _pbeRealm = null;

    public Configuration() {
        _logModules = new HashMap();
        _target_info = new HashMap();
    }

    public Configuration(String file) throws IOException {
    	this("", file);
    }

    public Configuration(String index, String file) throws IOException {
    	this();

        _index = index;

    	_fileName = file;

       	if(_fileName == null || _fileName.equals(""))
       		throw new FileNotFoundException("Config file for ["+ _index + "] name passed is null or empty");

       	// Store the name and path of the file for option substitution
       	File configFile = new File(_fileName);
       	// If the file is missing, no jaas.config properties are set; parse() then fails with
       	// FileNotFoundException.
       	if (configFile.exists()) {
       		String tmpPath = configFile.getCanonicalPath();
       		int lastIdx = tmpPath.lastIndexOf(File.separator);
       		if (lastIdx>=0) {
        		// For "/etc/app/jaas.conf" this gives name "jaas.conf" and path "/etc/app".
        		_defaultProps.setProperty ("jaas.config.name", tmpPath.substring(lastIdx+1));
        		_defaultProps.setProperty ("jaas.config.path", tmpPath.substring(0, lastIdx));
       		}
       	}

        parse();
    }

    public String toString() {
        return "Configuration["+ _index + "]: " + _fileName + _logModules.keySet();
    }

    public void setParent(Configurations parent) {
        _parent = parent;
    }

    /**
     * Returns the entries of the given realm, leaving out the
     * MechanismConfigurator entries, or null if the realm is unknown.
     */
    public AppConfigurationEntry[] getAppConfigurationEntry(String realm) {
        AppConfigurationEntry[] entries = (AppConfigurationEntry[]) _logModules.get(realm);

        if(entries == null) {
            return null;
        }

        ArrayList finalList = new ArrayList();

        for(int i = 0; i < entries.length; i++) {
            // MechanismConfigurator entries only feed the TargetInfo and are never handed to JAAS
            // as LoginModules.
            if(!entries[i].getLoginModuleName().equals("com.borland.security.spi.MechanismConfigurator"))
                finalList.add(new AppConfigurationEntry(entries[i].getLoginModuleName(),
                                                        entries[i].getControlFlag(),
                                                        entries[i].getOptions()));
        }

        // An unknown realm gives null, but a realm made only of configurator entries gives an
        // empty array.
        entries = (AppConfigurationEntry[]) finalList.toArray(new AppConfigurationEntry[finalList.size()]);

        return entries;
    }

    /**
     * Adds the backward compatible login module as the required module of
     * the given realm if the realm has no configuration yet.
     */
    public void addPBEConfiguration(String lookupName) {
        // Does nothing if the realm exists. _parent must have been set through setParent, or this
        // throws NullPointerException.
        if(!_logModules.containsKey(lookupName)) {
            AppConfigurationEntry ents = new AppConfigurationEntry("com.borland.security.provider.authn.BackCompatLoginModule",
                                                                   AppConfigurationEntry.LoginModuleControlFlag.REQUIRED,
                                                                   new HashMap());

            addAppConfiguration(lookupName, new AppConfigurationEntry[] { ents });
            _pbeRealm = lookupName;

            _parent.addApplication(lookupName, this);
        }
    }

    /**
     * This returns all the app names contained in this config
     *
     * @return set
     */
    public Set getAllAppNames() {
        return _logModules.keySet();
    }

    /**
     * Parses the config file again and lets the parent reload the realms.
     */
    public void refresh() {

        // A copy of the realm names read before; the realms are read again so removed ones go
        // away, as removeAppConfiguration does, while the password back-end realm stays.
        Set currentApps = new HashSet(_logModules.keySet());
        Object pbe = _logModules.get(_pbeRealm);
        _logModules.clear();
        if (pbe != null)
            _logModules.put(_pbeRealm, pbe);
        try {
            parse();
        }
        catch(Exception failed) {
        	// A parse failure leaves the realms read before the error in place, and the parent
        	// still reloads.
        	failed.printStackTrace();
        }
        // Needs _parent set through setParent.
        _parent.reload(currentApps, this);
    }

    public void addAppConfiguration(String lookupName, AppConfigurationEntry[] entries) {
        if(entries != null) {
              TargetInfo ti = new TargetInfo();
              ti.realm = lookupName;
              boolean seenConfigurator = false;

              //Work out the mechanism and adapter of the realm from its entries
              for(int i = 0; i < entries.length; i++) {
                  //A MechanismConfigurator names the mechanism and adapter for
                  //the other modules of the realm
                  if(entries[i].getLoginModuleName().equals("com.borland.security.spi.MechanismConfigurator")) {
                      // A MechanismConfigurator cannot be the only entry; at least one real
                      // LoginModule must sit alongside it.
                      if(entries.length < 2)
                          throw new IllegalArgumentException("Realm "+ lookupName +
                              " has no configured LoginModules in "+ _fileName + " for ["+ _index + "]");

                      // A second MechanismConfigurator is rejected, so one realm cannot name two
                      // mechanisms.
                      if (seenConfigurator)
                          throw new IllegalArgumentException("Duplicate MechanismConfigurator in realm "+
                              lookupName + " in "+ _fileName + " for ["+ _index + "]");
                      seenConfigurator = true;

                      Map opts = entries[i].getOptions();
                      ti.mechanismName = (String)opts.get("mechanism");
                      String adapter = (String)opts.get("adapter");
                      if (!"DN".equals(ti.adapterName) || ((adapter != null) && !adapter.equals("GSSUP")))
                          ti.adapterName = adapter;
                  }
                  else if ( entries[i].getLoginModuleName().equals("com.borland.security.provider.authn.LDAPLoginModule") ||
                            entries[i].getLoginModuleName().equals("com.borland.security.provider.authn.ADLoginModule") ) {
                      // An LDAP or AD module forces the DN adapter unless a configurator named a
                      // non-GSSUP adapter; a configurator listed after it keeps DN unless it names a
                      // non-GSSUP adapter.
                      if ((null == ti.adapterName) || (ti.adapterName.equals("GSSUP"))) {
                          ti.adapterName = "DN";
                      }
                  }
              }

              //No mechanism found, assume LoginModules are for GSSUP but
              //don't specify the adapter
              if(ti.mechanismName == null) {
                  // The adapter is left null here; only the mechanism gets a default.
                  ti.mechanismName = "GSSUP";
              }

              // A realm already present, from this file or an earlier call, is replaced, not
              // merged.
              _target_info.put(lookupName, ti);
              _logModules.put(lookupName, entries);
          }
    }

    public Map getTargetInfo() {
        return _target_info;
    }

    /**
     * Removes the realm of the given name; aliases are not supported.
     */
    public void removeAppConfiguration(String realmName) {
        // Only the module list is removed; the TargetInfo of the realm stays in _target_info.
        _logModules.remove(realmName);
    }

    private void parse() throws FileNotFoundException, IOException {
        // The no-arg constructor leaves _fileName null, so an empty configuration parses nothing.
        if( _fileName == null) {
            return;
        }

        BufferedReader buf = new BufferedReader(new FileReader(_fileName));
        _st = new StreamTokenizer(buf);

        /**
         * Set up st. Identifiers are made of printable nonwhitespace characters
         * other than quotes, braces, ';', '=' and '/'. Identifiers can be
         * quoted substrings also.
         */
        _st.resetSyntax();
        // Every control character up to and including space is whitespace.
        _st.whitespaceChars(0, ' ');

        /** interpret "//" and C-style comments */
        _st.slashSlashComments(true);
        _st.slashStarComments(true);

        /** These delimit literal strings to be placed in an identifier */
        /** If a token includes whitespace it MUST use quotes. */
        _st.quoteChar('\"');
        _st.quoteChar('\'');

        /** These are used to set ordinary chars */
        /** Open brace , */
        _st.ordinaryChar('{');
        /** Close brace , */
        _st.ordinaryChar('}');
        /** semicolon , */
        _st.ordinaryChar(';');
        /** equals , */
        _st.ordinaryChar('=');

        /** now set the identifiers */
        _st.wordChars('!', '!');
        /** Cover # $ % & */
        _st.wordChars('#', '&');
        /** Cover ( ) * + , - . */
        _st.wordChars('(', '.');
        /** Cover 0-9 and : */
        _st.wordChars('0', ':');
        _st.wordChars('<', '<');
        /** > through Z */
        _st.wordChars('>', 'Z');
        _st.wordChars('[', '[');
        /** ] through z */
        _st.wordChars(']', 'z');
        // '"', '\'', '/', ';', '=', '{' and '}' are left out of the word ranges, as they are
        // quote, comment or punctuation characters.
        _st.wordChars('|', '|');
        _st.wordChars('~', '~');

        /** Parse setup done. Start the parse */
        while(realm())
            ;

        /** parse completed. Clean up then return to caller. */
        _st = null;
        // The reader is not closed if a parse error is thrown.
        buf.close();
    }

    private String location() {
        return _fileName +"["+ _index + "]" +":"+ _st.lineno() + ":";
    }

    private void lit(char c) throws IOException {
        int type = _st.nextToken();
        switch (type) {
        case StreamTokenizer.TT_EOF :
            throw new EOFException(location() + " Expecting " + c + ", got end-of-file");
        case StreamTokenizer.TT_WORD :
            throw new IOException(location() + " Expecting " + c + ", got " + _st.sval);
        default :
            // A quoted string also reaches here, with ttype as the quote character, so a quoted
            // brace or semicolon is rejected.
            if ((char) _st.ttype != c)
                throw new IOException(location() + " Expecting " + c + ", got " + (char) _st.ttype);
            return;
        }
    }

    private void openbrace() throws IOException {
        lit('{');
    }

    private void semi() throws IOException {
        lit(';');
    }

    private void closebrace() throws IOException {
        lit('}');
    }

    private void equals() throws IOException {
        lit('=');
    }

    private boolean eof() throws IOException {
        if (_st.nextToken() == StreamTokenizer.TT_EOF)
            /** end of file, the eof token is consumed */
            return true;
        // Puts the token back so the caller reads it again.
        _st.pushBack();
        return false;
    }

    // Returns an option value, a word or a quoted string.
    private String value() throws IOException {
        switch (_st.nextToken()) {
        default :
            throw new IOException(location() + " Expecting option value , got " + (char) _st.ttype);
        case StreamTokenizer.TT_EOF :
            throw new EOFException(location() + " Expecting option value , got end-of-file");
        case StreamTokenizer.TT_WORD :
        // Quoted values can hold whitespace and delimiter characters that a bare word cannot.
        case '\"' :
        case '\'' :
            return _st.sval;
        }
    }

    private String identifier(String what) throws IOException {
        switch (_st.nextToken()) {
        default :
            throw new IOException(location() + " Expecting " + what + ", got " + (char) _st.ttype);
        case StreamTokenizer.TT_EOF :
            throw new EOFException(location() + " Expecting " + what + ", got end-of-file");
        case StreamTokenizer.TT_WORD :
            return _st.sval;
        }
    }

    private boolean realm() throws IOException {
        if (eof())
            return false;

        String realmName = identifier("<realmname>");
        openbrace();
        ArrayList list = new ArrayList();
        AppConfigurationEntry ent = entry();
        if(ent == null) {
        	throw new IOException(location() + " Realm "+ realmName +" has no entries");
        }
        
        // Every parsed entry is added before looking for '}'; a token that is not '}' is pushed
        // back and read as the start of another module entry.
        while(true) {
            list.add(ent);
        	try {
            	closebrace();
            	break;
            }
            catch(EOFException eof) {
            	// EOF is rethrown rather than pushed back, since the tokenizer cannot step back
            	// over end of input and a realm without '}' is an error.
            	throw eof;
            } //For an eof, we cant skip past it
            catch(IOException ie) {
            	//It wasnt a closebrace so we may have another entry so push back the token
                //and read a new module
            	_st.pushBack();
                ent = entry();
                // entry() never returns null in this class, so this break runs only if that
                // changes; the loop otherwise ends only at the closing brace.
                if(ent == null) {
                	break;
                }
            }
        }

        //Consume the semicolon after the brace
        semi();

        // Realm checks in addAppConfiguration throw IllegalArgumentException; it is rewrapped as
        // IOException so the message carries the file, index and line.
        try {
        	addAppConfiguration(realmName, (AppConfigurationEntry[])list.toArray(new AppConfigurationEntry[list.size()]));
        } catch(IllegalArgumentException iae) {
            throw new IOException(location() + " " + iae.getMessage());
        }

        // A realm statement that ends the file stops the loop here, so parse() does not call
        // realm() again.
        if (eof())
            return false;

        return true;
    }

    /**
     * Parses one entry: module name, control flag and optional options,
     * terminated by a semicolon.
     */
    private AppConfigurationEntry entry() throws IOException {
        String name = module();

		AppConfigurationEntry.LoginModuleControlFlag controlFlag = flag();

        HashMap opts = new HashMap();

        try {
            /** The options are optional */
            semi();
        }
        catch(IOException ie) {
        	// The token that was not ';' is the first option name, so it is pushed back before
        	// options() reads it.
        	_st.pushBack();
            options(opts);
            semi();
        }

        return new AppConfigurationEntry(name, controlFlag, opts);
    }

    private String module() throws IOException {
        return identifier("LoginModule name");
    }

    private AppConfigurationEntry.LoginModuleControlFlag flag() throws IOException {
        // Flags are case-insensitive; an empty quoted flag cannot reach charAt(0), because
        // identifier() accepts only unquoted words.
        String flag = identifier("(required|requisite|sufficient|optional)").toLowerCase(Locale.ENGLISH);

        switch (flag.charAt(0)) {
            case 'r' :
                if (flag.equalsIgnoreCase("required")) {
                    return AppConfigurationEntry.LoginModuleControlFlag.REQUIRED;
                }
                if (flag.equalsIgnoreCase("requisite")) {
                    return AppConfigurationEntry.LoginModuleControlFlag.REQUISITE;
                }
                break;
            case 's' :
                if (flag.equalsIgnoreCase("sufficient")) {
                    return AppConfigurationEntry.LoginModuleControlFlag.SUFFICIENT;
                }
                break;
            case 'o' :
                if (flag.equalsIgnoreCase("optional")) {
                    return AppConfigurationEntry.LoginModuleControlFlag.OPTIONAL;
                }
                break;
        }

        throw new IOException(location() + " Expecting "
                                         + "(required|requisite|sufficient|optional) "
                                         + " but found " + flag);
    }

    private void options(Map opts) throws IOException {
        /** System properties are used for variable substitutions */
        Properties props = System.getProperties();

        String option, value;

        /** Option Identifier = Option Value, repeated until a ';' follows */
        while (true) {
            // Option names are lowercased, so "Realm" and "realm" become one key and the later
            // value wins.
            option = identifier("option identifier or ';'").toLowerCase(Locale.ENGLISH);
            equals();
            value = value();

            /** Substitute from the file location properties, then the system properties */
            opts.put(option, PropertySwapper.replace(props, PropertySwapper.replace(_defaultProps, value)));

            try {
                semi();
            } catch (IOException iochew) {
                /** no trailing ; so another option follows */
                continue;
            } finally {
                // Each path runs pushBack: after a ';' it pushes the ';' back for entry() to
                // consume; after a failed semi() it pushes back the token, which the next
                // identifier() reads as the next option name.
                _st.pushBack(); /** all break paths leave the ; to be consumed */
            }
            break; /** got the statement terminator, we're done. */
        }
    }

    /**
     * Returns a readable listing of the realms with their entries and
     * target info.
     *
     * @return a string containing a pretty-printed copy of the configuration
     */
	public String prettyPrint() {
		StringBuffer sb = new StringBuffer();

		Iterator realms = getAllAppNames().iterator();
        while (realms.hasNext()) {
        	String realm = (String) realms.next();
        	sb.append(" Realm " + realm + "\n");
        	AppConfigurationEntry []entries = getAppConfigurationEntry(realm);
        	TargetInfo ti = (TargetInfo)_target_info.get(realm);

        	if (entries != null) {
            	for (int i = 0; i < entries.length; i++) {
            		AppConfigurationEntry entry = entries[i];
            		sb.append("\t Module name " + entry.getLoginModuleName() +"\n");
					sb.append("\t Flag " + entry.getControlFlag().toString() +"\n");
            		sb.append("\t Options " + entry.getOptions().toString());
            		sb.append("\n");

            		// The target info is printed again for each entry of the realm.
            		sb.append("MechanismName =" + ti.mechanismName + "\n");
            		sb.append("AdapterName =" + ti.adapterName + "\n");
            	}
            	sb.append("\n");
            }
        }

		return sb.toString();
	}

	/**
	 * This method serializes this Configuration to the PrintWriter specified.
	 *
	 * @param pw the PrintWriter to which this Configuration should be
	 *           serialized
	 */
    public void write(PrintWriter pw) {
		pw.println();
		Iterator realms = getAllAppNames().iterator();
        while (realms.hasNext()) {
            String realm = (String) realms.next();
            pw.println(realm + " {");

	        AppConfigurationEntry[] entries =
		       	(AppConfigurationEntry[])_logModules.get(realm);

			if (entries != null) {
				for (int i = 0; i < entries.length; i++) {
					AppConfigurationEntry entry = entries[i];
	            	if (entry == null)
	                	continue;

					pw.print("    " + entry.getLoginModuleName() + " ");
					// The flag is printed bare and option values are quoted, so write() output can
					// be read again by parse().
					if (entry.getControlFlag().equals(AppConfigurationEntry.LoginModuleControlFlag.REQUIRED))
						pw.print("required");
					else if (entry.getControlFlag().equals(AppConfigurationEntry.LoginModuleControlFlag.REQUISITE))
						pw.print("requisite");
					else if (entry.getControlFlag().equals(AppConfigurationEntry.LoginModuleControlFlag.SUFFICIENT))
						pw.print("sufficient");
					else if (entry.getControlFlag().equals(AppConfigurationEntry.LoginModuleControlFlag.OPTIONAL))
						pw.print("optional");

					final Map options = entry.getOptions();
					if (options.size() > 0)
						pw.println();

					Iterator opts = options.entrySet().iterator();
					while (opts.hasNext()) {
						Map.Entry me = (Map.Entry)opts.next();
						pw.print("        " + me.getKey() + "=" +
								 "\"" + me.getValue() + "\"");

						if (opts.hasNext())
							pw.println();
					}
					pw.println(";");
				}
			}
            pw.println("};");
            pw.println();
        }
    }

	public static void main(String [] args) {
		try {
			// With -Dmigrate set, args[0] is the properties file and args[1] the config file;
			// otherwise args[0] is the config file.
			if(System.getProperty("migrate", null) != null)
				migrate(args[0], args[1]);
			else {
				Configuration config = new Configuration(args[0]);
				if (LOG._logger!=null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) LOG._logger.debug(config.prettyPrint());
			}
		}
		catch(Exception e) {
			if (LOG._logger!=null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) LOG._logger.debug("Exception", e);
		}
	}

	public static void migrate(String props_file, String file) throws IOException {
		Configuration config = new Configuration("migrate", file);
		//The 'Client' configuration is obsolete
		if(config.getAppConfigurationEntry("Client") != null) {
            if (LOG._logger!=null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) LOG._logger.info(null,"Removing obsolete 'Client' configuration");
            config.removeAppConfiguration("Client");
        }

		AppConfigurationEntry [] ents = config.getAppConfigurationEntry("System");
		if(ents == null)
			return;

		config.removeAppConfiguration("System");

        ArrayList realmNames = new ArrayList();

        if (LOG._logger!=null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) LOG._logger.info(null,"Found 'System' configuration. The System configuration is obsolete.");

		if (LOG._logger!=null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) LOG._logger.info(null,"Processing 'System' configuration");

		for(int i = 0; i < ents.length; i++) {

			AppConfigurationEntry ent = ents[i];
            String realm = (String)ent.getOptions().get("realm");
			if(realm == null) {
  				if (LOG._logger!=null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) LOG._logger.err(null,"Entry for LoginModule "+ ent.getLoginModuleName()+
		           		"has no specified realm, ignoring");
                continue;
			}

            // A System entry whose realm already has its own statement is only listed, not copied.
            if(config.getAppConfigurationEntry(realm) != null) {
				if (LOG._logger!=null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) LOG._logger.info(null, "Found valid realm in Configuration for "+
						realm + ", adding to login");
                realmNames.add(realm);
                continue;
			}

			if (ent.getLoginModuleName().equalsIgnoreCase("com.borland.security.provider.authn.ClientSideDataCollection")) {
       			//Refer to the realm through GSSUP credential collection
				if (LOG._logger!=null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) LOG._logger.info(null,"Adding credential collection for "+ realm);
				// A ClientSideDataCollection entry is not copied as a realm; it is only listed as
				// "GSSUP#" plus the realm.
				realmNames.add("GSSUP#"+ realm);
			}
			else {
            	if (LOG._logger!=null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) LOG._logger.info(null,"Adding realm "+ realm);
                realmNames.add(realm);

                Map options = new HashMap(ent.getOptions());
                // The realm option was only needed to route the entry, so the new single-entry
                // realm does not get it.
                options.remove("realm");
				ent = new AppConfigurationEntry(ent.getLoginModuleName(), ent.getControlFlag(), options);
				config.addAppConfiguration(realm, new AppConfigurationEntry[] {ent});
			}
        }

		StringBuffer sb = new StringBuffer();
        for (Iterator i = realmNames.iterator(); i.hasNext();) {
			sb.append(i.next());
            if (i.hasNext())
				sb.append(",");
        }

		// Appends to the properties file, so running migrate twice adds the property twice.
		PrintWriter pw = new PrintWriter(new FileWriter(props_file, true), true);
		// ... then fix properties file...
		pw.println("");
		pw.println("#Borland Migrator addition: this property corresponds to your ");
		pw.println("#previously existing 'System' JAAS Configuration entry");
		pw.println("vbroker.security.login.realms=" + sb.toString());
		pw.close();

		//... and finally, serialize the Configuration without the System entry
		pw = new PrintWriter(new FileWriter(file));
		config.write(pw);
		pw.close();

		if (LOG._logger!=null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) LOG._logger.info(null,"Migration complete");
	}
}
