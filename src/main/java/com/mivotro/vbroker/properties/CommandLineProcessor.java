/*
 * Builds the ORB's configuration layers from command-line options, JVM system properties, applet
 * parameters and an optional storage file or URL. Each set goes to a PropertyManager under a fixed
 * layer name. Old-style ORB keys pass through migrate, which renames them to vbroker keys, inverts
 * negated flags and drops names it does not know. getPropOrderingValue checks a colon-separated
 * ordering string and fills the manager's precedence array, and setPrecedenceList then reorders
 * the manager's layer list to match. The lookup tables that migrate uses are shared static state,
 * built on first use under the class lock.
 */
package com.mivotro.vbroker.properties;

import com.mivotro.vbroker.util.J2MERefactor;

import java.applet.Applet;
import java.io.File;
import java.io.FileInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.omg.CORBA.INITIALIZE;

final public class CommandLineProcessor {

    /**
     * Maps old ORB option names to their vbroker property names; null until migrate first runs.
     */
    static Hashtable _table = null;
    /**
     * Old names whose boolean meaning is inverted by the new name.
     */
    static Vector _negationTable = null;
    /** @invisible */
    public static final String STORAGE_OPTION = "ORBpropStorage";
    /**
     * These are the five tokens accepted in an ordering string; setPrecedenceList maps each one to
     * a layer name.
     */
    public static final String cmdProps = "CMD_PROPS";
    public static final String sysProps = "SYS_PROPS";
    public static final String fileProps = "FILE_PROPS";
    public static final String orbProps = "ORB_PROPS";
    public static final String defProps = "DEF_PROPS";

    public static void process(PropertyManager mgr, String[] args) {
        // Command Line Name-Value Pairs
        Properties cmdProps = new Properties();
        if (args != null) {
            // Stops one short of the end so every matched option has a value. A match consumes two
            // entries: args[i++] is the option, args[i] is its value, and the loop's i++ then
            // moves past the value. Example: -ORBagentPort 14000 becomes vbroker.agent.port=14000,
            // while -vbroker.orb.debug true keeps the key vbroker.orb.debug. Unmatched entries
            // advance by one.
            for (int i=0; i<args.length-1; i++) {
                if (args[i].startsWith("-OA") || args[i].startsWith("-vbroker.")) {
                    cmdProps.put(args[i++].substring(1), args[i]);
                }
                else if (args[i].startsWith("-ORB")) {
                    migrate(cmdProps, args[i++].substring(1), args[i]);
                }
            }
        }
        // Layers are handed over in the order Command Line, System, File.
        mgr.addProperties(cmdProps, "Command Line");

        // System Properties
        Properties sysProps = new Properties();
        try {
            // If access is denied to the whole set or to a single key, the error is ignored and
            // whatever was read is kept.
            for (Enumeration e=System.getProperties().propertyNames(); e.hasMoreElements(); ) {
                try {
                    String key = (String)e.nextElement();
                    String value = System.getProperty(key);
                    // ORB-prefixed system properties are migrated, so unknown ones are dropped;
                    // all others are copied unchanged.
                    if (key.startsWith("ORB"))
                        migrate(sysProps, key, value);
                    else
                        sysProps.put(key, value);
                }
                catch (SecurityException ex) {}
            }
        }
        catch (SecurityException ex) {}

	String gk = sysProps.getProperty("vbroker.orb.gatekeeper.ior");
	// A gatekeeper IOR other than the literal "null" turns on alwaysProxy. It also becomes the
	// locator IOR when that is unset, "null" or empty.
	if (gk != null && !gk.equals("null") ) {
	    String loc = sysProps.getProperty("vbroker.locator.ior");
	    if ((loc == null) || loc.equals("null") || loc.equals(""))
            	sysProps.put("vbroker.locator.ior",gk);
	    sysProps.put("vbroker.orb.alwaysProxy","true");
	}
        mgr.addProperties(sysProps, "System");

        // File
        Properties fileProps = new Properties();
        // Registers an empty File layer; addPropStorage later adds to the same name.
        mgr.addProperties(fileProps, "File");
    }

    /**
     * This method adds properties from a given storage property file
     */
    public static void addPropStorage(PropertyManager pm) {
	// The file name comes from the ORBpropStorage setting, so the earlier layers must already be
	// added. With no setting, nothing is loaded.
	String fname = pm.getString(STORAGE_OPTION,null);
	if (fname!=null) {
	    Properties p=new Properties();
	    try {
		// Any failure to open, read or add the file is reported as INITIALIZE naming the file.
		p.load(new FileInputStream(new File(fname)));
		trimPropertyValues(p);
		pm.addProperties(p,"File");
	    }
	    catch (Exception e) {
		throw new INITIALIZE(e.toString()+": Unable to load file "+fname);
	    }
	}
    }

    public static void getPropOrderingValue(String property_ordering, PropertyManager mgr_ref) {
        String property = property_ordering;
        int count_cmdProp = 0;
        int count_sysProp = 0;
        int count_URL = 0;
        int count_ORBInit = 0;
        int count_default = 0;
        // if the ordering is the standard one, precedence_flag stays false
        int token_Count = 0;
        String standard_property_value = "CMD_PROPS:SYS_PROPS:FILE_PROPS:ORB_PROPS:DEF_PROPS";
        // The standard order is compared as one whole string and leaves the flag false. Any other
        // string sets the flag before checking, and raiseException clears it on failure.
        if (property.equals(standard_property_value))
            mgr_ref.precedence_flag = false;
        else {
            mgr_ref.precedence_flag = true;
            StringTokenizer str_tok = new StringTokenizer(property, ":");
            // StringTokenizer skips empty tokens, so "A::B" counts as two tokens. Exactly five are
            // required.
            token_Count = str_tok.countTokens();
            if (token_Count != 5) {
                raiseException(mgr_ref);
            } else {
                int index = 0;
                while (str_tok.hasMoreElements()) {
                    // Tokens are stored before they are validated below. No trimming is done, so "
                    // CMD_PROPS" is rejected.
                    mgr_ref.precedence[index++] = str_tok.nextToken();
                }
            }

            // With exactly five slots, rejecting unknown tokens and repeats forces each of the
            // five names to appear once. Example:
            // SYS_PROPS:CMD_PROPS:FILE_PROPS:ORB_PROPS:DEF_PROPS passes, with
            // precedence[0]=SYS_PROPS.
            for (int i = 0; i < 5; i++) {
                if (mgr_ref.precedence[i].equals(cmdProps)) {
                    count_cmdProp++;
                    if (count_cmdProp > 1) {
                        raiseException(mgr_ref);
                    }
                } else if (mgr_ref.precedence[i].equals(sysProps)) {
                    count_sysProp++;
                    if (count_sysProp > 1) {
                        raiseException(mgr_ref);
                    }
                } else if (mgr_ref.precedence[i].equals(fileProps)) {
                    count_URL++;
                    if (count_URL > 1) {
                        raiseException(mgr_ref);
                    }
                } else if (mgr_ref.precedence[i].equals(orbProps)) {
                    count_ORBInit++;
                    if (count_ORBInit > 1) {
                        raiseException(mgr_ref);
                    }
                } else if (mgr_ref.precedence[i].equals(defProps)) {
                    count_default++;
                    if (count_default > 1) {
                        raiseException(mgr_ref);
                    }
                } else
                    raiseException(mgr_ref);
            }
        }
    } // End of method getPropOrderingValue

    public static void raiseException(PropertyManager mgr_ref) {
        // Clears the flag before throwing so a rejected ordering does not stay active.
        mgr_ref.precedence_flag = false;
        throw new INITIALIZE("The vbroker.orb.propOrdering property value is incorrect");
    } // End of method raiseException

    public static void setPrecedenceList(PropertyManager mgr_ref) {
        Vector properties_ref = mgr_ref.getPropertyChain().getPropertyList();
        // A snapshot of the layers, so finding a layer by position is not disturbed while the live
        // list is edited.
        Object[] namedProps = new Object[properties_ref.size()];
        properties_ref.copyInto(namedProps);
        int index = 0;
        // Walks the five precedence entries and maps each token to its layer name.
        for (int i = 0; i < 5; i++) {
            String property = mgr_ref.getFromPrecedenceList(i);
            String name = null;
            if (property.equals(cmdProps))
                name = "Command Line";
            else if (property.equals(sysProps))
                name = "System";
            else if (property.equals(fileProps))
                name = "File";
            else if (property.equals(orbProps))
                name = "ORB init";
            else if (property.equals(defProps))
                name = "Default";
            else
                name = "Invalid property list";

            int removeIndex = mgr_ref.getPropertyChain().getIndexFromPropertyList(namedProps, name);
            // Each layer found in the snapshot replaces the element at the next front slot; a
            // layer that is absent does not advance the slot. Example: with layers Command Line,
            // System, File and SYS_PROPS first, the list is System, System, File after the first
            // step and System, Command Line, File after the second.
            if (removeIndex != -1) {
                properties_ref.removeElementAt(index);
                properties_ref.insertElementAt(namedProps[removeIndex], index);
                index++;
            }
        }
    } // End of setPrecedenceList

    public static void process(PropertyManager mgr, Applet applet) {
        // Gatekeeper and locator values derived from applet parameters go into a URL layer, which
        // is added only when it holds something.
        if (applet != null) {
            Properties urlProps = new Properties();
            String external = null;
            String gk = J2MERefactor.getParameter(applet,"vbroker.orb.gatekeeper.ior");
            if (gk != null && !gk.equals("null")) {
                // An empty gatekeeper parameter means the file gatekeeper.ior relative to the
                // applet's code base.
                if (gk.equals("")) {
                    try {
                        external = new URL(J2MERefactor.getCodeBase(applet), "gatekeeper.ior").toString();
                        urlProps.put("vbroker.orb.gatekeeper.ior", external);
                    }
                    catch (MalformedURLException ex) {
                    }
                }
                else
                    external = gk;

                urlProps.put("vbroker.orb.gatekeeper.ior", external);

                String loc = J2MERefactor.getParameter(applet,("vbroker.locator.ior"));
                // The locator IOR follows the gatekeeper when its own parameter is unset, "null"
                // or empty.
                if ((loc == null) || loc.equals("null") || loc.equals(""))
                    urlProps.put("vbroker.locator.ior", external);

                urlProps.put("vbroker.orb.alwaysProxy","true");
            }
            else {
                String loc = J2MERefactor.getParameter(applet,"vbroker.locator.ior");
                // Without a gatekeeper, an empty locator parameter also points at gatekeeper.ior
                // under the code base.
                if (loc!=null && loc.equals("")) {
                    try {
                        urlProps.put("vbroker.locator.ior",new URL(J2MERefactor.getCodeBase(applet),"gatekeeper.ior").toString());
                    }
                    catch (MalformedURLException ex) {
                    }
                }
            }

            if (urlProps.size() > 0)
                mgr.addProperties(urlProps, "URL");
        }

        // get applet parameters
        if (applet != null)
            mgr.addProperties(new AppletProperties(applet), "Applet Params");

        // get properties from the VBJ URL, if any
        String propFile = mgr.getString(STORAGE_OPTION, null);
        // ORBpropStorage is read after the applet layers are added, so an applet parameter can
        // name it. Here it is opened as a URL and loaded into another URL layer.
        if (propFile != null) {
            Properties p = new Properties();
            try {
                p.load((new URL(propFile)).openStream());
                trimPropertyValues(p);
                mgr.addProperties(p, "URL");
            }
            catch (Exception e) {
                // Any load failure becomes INITIALIZE carrying the URL text.
                throw new INITIALIZE(e.toString()+": Unable to load URL"+propFile);
            }
        }
    }

    static void trimPropertyValues(Properties p) {
	// Only the values of existing keys are replaced, so the key set stays as it was enumerated.
	Enumeration e=p.propertyNames();
	for (/**/; e.hasMoreElements(); /**/) {
	   String prop=(String)e.nextElement();
	   p.put(prop,p.getProperty(prop).trim());
	}
    }

    public static void migrateList(Properties props) {
        // Uses a wrapper whose defaults are props: propertyNames on it lists props' keys, and
        // migrate then writes new keys into props itself. The original ORB keys are kept.
        Properties defaults=new Properties(props);
        for (Enumeration e=defaults.propertyNames(); e.hasMoreElements(); /**/) {
            String key = (String)e.nextElement();
            if (key.startsWith("ORB")) migrate(props,key,defaults.getProperty(key));
        }
    }

    /**
     * This method migrates deprecated properties.
     */
    static void migrate(Properties props, String key, String value) {
	// leave the storage property - it has special meaning for VBJ download side
	if (key.equals(STORAGE_OPTION)) {
	    // Kept under its own name rather than renamed or dropped.
	    props.put(key,value);
	    return;
	}

        // The lock makes concurrent first calls build each table only once.
        synchronized (CommandLineProcessor.class) {
            if (_table==null) {
                _table=new Hashtable();
                _table.put("ORBagentPort","vbroker.agent.port");
                _table.put("ORBagentAddr","vbroker.agent.addr");
                _table.put("ORBagentAddrFile","vbroker.agent.addrFile");
                _table.put("ORBagentNoFailOver","vbroker.agent.failOver");
                _table.put("ORBdisableAgentCache","vbroker.agent.enableCache");
                _table.put("ORBdisableLocator","vbroker.agent.enableLocator");
                _table.put("ORBconnectionMax","vbroker.ce.iiop.ccm.connectionMax");
                _table.put("ORBconnectionMaxIdle","vbroker.ce.iiop.ccm.connectionMaxIdle");
                _table.put("ORBconnectionCacheMax","vbroker.ce.iiop.ccm.connectionCacheMax");
                _table.put("ORBtcpNoDelay","vbroker.ce.iiop.connection.tcpNoDelay");
                _table.put("ORBtcpTimeout","vbroker.orb.tcpTimeout");
                _table.put("ORBsecureShutdown","vbroker.serverManager.enableOperations");
                _table.put("ORBservices","vbroker.orb.dynamicLibs");
                _table.put("ORBmbufSize","vbroker.orb.streamChunkSize");
                _table.put("ORBbackCompat","vbroker.orb.backCompat");
                _table.put("ORBgcTimeout","vbroker.orb.gcTimeout");
                _table.put("ORBsyncGC","vbroker.orb.gcSync");
                _table.put("ORBdebug","vbroker.orb.debug");
                _table.put("ORBprocId","vbroker.orb.procId");
                _table.put("ORBid","ORBid");
                _table.put("ORBServerId","ORBServerId");
                _table.put("ORBdebugThreads","vbroker.orb.debugThreads");
                _table.put("ORBdebugDir","vbroker.orb.debugDir");
                _table.put("ORBwarn","vbroker.orb.warn");
                _table.put("ORBalwaysProxy","vbroker.orb.alwaysProxy");
                _table.put("ORBalwaysTunnel","vbroker.orb.alwaysTunnel");
                _table.put("ORBgatekeeperIOR","vbroker.orb.gatekeeper.ior");
                _table.put("ORBnullString","vbroker.orb.enableNullString");
                _table.put("ORBInitRef","vbroker.orb.initRef");
                _table.put("ORBDefaultInitRef","vbroker.orb.defaultInitRef");
            }
            if (_negationTable==null) {
                _negationTable=new Vector();
                _negationTable.addElement("ORBdisableAgentCache");
                _negationTable.addElement("ORBagentNoFailOver");
                _negationTable.addElement("ORBdisableGateKeeperCallbacks");
                _negationTable.addElement("ORBdisableLocator");
            }
        }

        String newKey=(String)_table.get(key);
        // Names not in the table are dropped without being stored.
        if (newKey==null) return;

        // The value "false", in any case, becomes "true"; every other value becomes "false".
        // Example: ORBdisableLocator=true yields vbroker.agent.enableLocator=false.
        if (_negationTable.contains(key)) {
            if (value.toLowerCase().equals("false"))
                value="true";
            else
                value="false";
        }

        if (key.equals("ORBInitRef")) {
            /* handle the case when both ORBInitRef and vbroker.orb.initRef have been set.
             * In this case, the existing vbroker.orb.initRef value and the new one are joined with ';'
             */
            String i=(String)props.get("vbroker.orb.initRef");
            if (i!=null) {
                // Example: an existing vbroker.orb.initRef of A=x with a new value B=y stores
                // A=x;B=y.
                props.put(newKey,i+";"+value);
                return;
            }
        }
        props.put(newKey,value);
    }
}
