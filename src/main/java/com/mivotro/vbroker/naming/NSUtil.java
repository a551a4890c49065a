/*
 * Reads the naming service's server names, addresses and optional proxy addresses from properties
 * into a cached name-to-Address table, and also serves as a command-line tool that works on the
 * root naming context. main initializes the ORB and stores the arguments. dispatch then skips
 * naming-configuration option pairs, records where the command's arguments start and calls one
 * command method. Each command checks its argument count, converts stringified names through
 * NamingUtil, works on the lazily resolved root context from getNC, and passes failures to
 * handleException, which prints a message and ends the process with status 1. All state lives in
 * static fields, so the code assumes one tool run and one parse per process.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.NamingContextExtExtended;
import com.mivotro.vbroker.CosNamingExt.NamingContextExtExtendedHelper;
import com.mivotro.vbroker.CosNamingExt.NamingContextFactory;
import com.mivotro.vbroker.CosNamingExt.NamingContextFactoryHelper;
import com.mivotro.vbroker.orb.PrintVersion;
import com.mivotro.vbroker.properties.PropertyManager;

import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.UNKNOWN;
import org.omg.CosNaming.BindingHolder;
import org.omg.CosNaming.BindingIteratorHolder;
import org.omg.CosNaming.BindingListHolder;
import org.omg.CosNaming.BindingType;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextHelper;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.NotEmpty;
import org.omg.CosNaming.NamingContextPackage.NotFound;

public class NSUtil {
    /**
     * Cache shared by every parseServerNamesAndAddresses overload; once it is non-null, each later
     * call returns it unchanged, whatever properties that call is given.
     */
    private static Hashtable nameAddressTable = null;
    /**
     * Server names in their configured order, kept beside the table because a Hashtable does not
     * keep insertion order; callers receive it through ServerNamesHolder.
     */
    private static Vector _serverNamesVector = null;

    /**
     * Reads the server name, address and proxy settings from a PropertyManager and hands them to
     * the string parser. Proxy addresses are required only when vbroker.naming.proxyEnable is 1,
     * and a missing proxy list raises INITIALIZE before any parsing starts.
     */
    protected static Hashtable parseServerNamesAndAddresses(PropertyManager props, ServerNamesHolder sh) {

		/* The check below ensures that the string parsing is done only once.
		   nameAddressTable is set at the end of the following function,
		   hence returning the hashtable here if it has been set. */

        if (nameAddressTable != null) {
			// On a cache hit the holder still receives the ordered names, so callers see the same
			// result as on the first call.
			if (sh != null && _serverNamesVector != null) {
				sh.serverNames = _serverNamesVector;
			}
			return nameAddressTable;
		}

		/* get the properties and pass them to the function below, for parsing. */
		boolean proxyEnable = props.getInt("vbroker.naming.proxyEnable", 0) == 1;
		String proxyAddresses = null;
		if (proxyEnable) {
			proxyAddresses = props.getString("vbroker.naming.proxyAddresses", null);
			if (proxyAddresses == null) {
    		   throw new INITIALIZE("proxyAddress is needed!");
		    }
		}

        return (parseServerNamesAndAddresses(
                props.getString("vbroker.naming.serverNames"),
                props.getString("vbroker.naming.serverAddresses"),
				proxyAddresses, sh));
    }

    /**
     * Properties variant of the entry point. Proxying is on only when the property is exactly the
     * string 1, and no holder is passed, so callers get only the table.
     */
    protected static Hashtable parseServerNamesAndAddresses(Properties props)
    {
        /* The check below ensures that the string parsing is done only once.
		   nameAddressTable is set at the end of the following function,
		   hence returning the hashtable here if it has been set. */

        if (nameAddressTable != null) {
   			return nameAddressTable;
		}

		/* get the properties and pass them to the function below, for parsing. */
		boolean proxyEnable = "1".equals(props.getProperty("vbroker.naming.proxyEnable"));
		String proxyAddresses = null;
		if (proxyEnable) {
			proxyAddresses = props.getProperty("vbroker.naming.proxyAddresses");
			if (proxyAddresses == null) {
    		   throw new INITIALIZE("proxyAddress is needed!");
		    }
		}
		
        return (parseServerNamesAndAddresses(
                props.getProperty("vbroker.naming.serverNames"),
                props.getProperty("vbroker.naming.serverAddresses"),
				proxyAddresses, null));
    }

    /**
     * Splits the names on colons and the addresses and proxy addresses on semicolons, requires the
     * three lists to have equal counts, and pairs them by position into Address entries. For
     * example, names ns1:ns2 with addresses hostA:14500;hostB:14501 give ns1 mapped to hostA port
     * 14500 and ns2 mapped to hostB port 14501. A repeated name overwrites its earlier table
     * entry, while the vector keeps both copies.
     */
    private static Hashtable parseServerNamesAndAddresses(String serverNames, String serverAddresses, String proxyAddresses, ServerNamesHolder sh) {

		/* The check below ensures that the string parsing is done only once.
		   nameAddressTable is set at the end of the following function,
		   hence returning the hashtable here if it has been set. */

        if (nameAddressTable != null) {
			if (sh != null && _serverNamesVector != null) {
				sh.serverNames = _serverNamesVector;
			}
			return nameAddressTable;
		}

		/* Get the list of server names and addresses in an enumeration. */
        StringTokenizer names = new StringTokenizer(serverNames, ":");
        StringTokenizer addresses = new StringTokenizer(serverAddresses, ";");
		StringTokenizer proxyOnes = proxyAddresses != null ? new StringTokenizer(proxyAddresses, ";") : null;
		
		// The counts are compared up front, so a length mismatch fails with UNKNOWN before any
		// entry is built.
		int n = names.countTokens();
		if (n != addresses.countTokens()) {
           throw new UNKNOWN("serverNames doesn't match serverAddresses!");
        }
		if (proxyAddresses != null && n != proxyOnes.countTokens()) {
           throw new UNKNOWN("serverNames doesn't match proxyAddresses!");
		}

        /* Process the lists and pack them into the data structures. */
        nameAddressTable = new Hashtable();
		_serverNamesVector = new Vector();
        try {
            while (names.hasMoreElements()) {
                Address a = new Address();
                String addr = (String) addresses.nextElement();
                // Host and port are split at the first colon. An address with no colon makes
                // substring throw, and the catch below turns that into the format message.
                int i = addr.indexOf(':');
                a.host = addr.substring(0, i);
                a.port = Integer.parseInt(addr.substring(i + 1));
				validateName(a.host, "vbroker.naming.serverAddresses");
				validatePort(a.port, "vbroker.naming.serverAddresses");
				
				if (proxyAddresses != null) {
					// The proxy entry at the same position belongs to this server; the equal-count
					// check above guarantees there is one.
					String proxy = (String) proxyOnes.nextElement();
					i = proxy.indexOf(':');
					a.proxyHost = proxy.substring(0, i);
					a.proxyPort = Integer.parseInt(proxy.substring(i + 1));
					validateName(a.proxyHost, "vbroker.naming.proxyAddresses");
					validatePort(a.proxyPort, "vbroker.naming.proxyAddresses");
				}
				
				String name = (String) names.nextElement();
				// Add the name to a sequence.
				_serverNamesVector.add(name);
                nameAddressTable.put(name, a);
            }
        } catch (Exception e) {
			// Validation failures are already INITIALIZE with a property-specific message, so they
			// pass through unchanged. Anything else, such as a non-numeric port or a missing
			// colon, is reported as a format error.
			if (e instanceof INITIALIZE)
				throw (INITIALIZE)e;
			throw new INITIALIZE("Format of serverAddress or proxyAddress is not correct! Should be hostA:portA;hostB:portB;hostC:portC");
        }
		
		if (sh != null) {
			sh.serverNames = _serverNamesVector;
		}
        return (nameAddressTable);
    }
	
	/**
	 * Rejects a null, empty or literal "null" host with INITIALIZE naming the property, so the
	 * message points at the setting to correct.
	 */
	public static void validateName(String attrValue, String property_name)
	{
        if ( attrValue == null || (attrValue.length() == 0) || attrValue.equals("null")) {
            throw new INITIALIZE( "Invalid hostname specified for property \"" + property_name + "\"");
        }
	}
	 
	/**
	 * Zero, negative and ports above 65536 raise INITIALIZE naming the property.
	 */
	public static void validatePort(int attrValue, String property_name)
	{
		if (attrValue <= 0 || attrValue > 65536)
			throw new INITIALIZE( "Invalid port specified for property \"" + property_name + "\"");
	}

    /**
     * One parsed server entry; the proxy fields stay null and zero when proxying is disabled.
     */
    static class Address {
        protected String host;
        protected int port;
        protected String proxyHost;
        protected int proxyPort;
    };

    /**
     * Out-parameter through which the parse methods return the ordered server names alongside the
     * table.
     */
    static class ServerNamesHolder {
        protected Vector serverNames;
    };

    /**
     * Tool state: main sets the ORB and the argument array, dispatch sets _startIndex to the first
     * argument after the command word, and every command and handleException read these fields.
     */
    static ORB _orb;
    static NamingContext _nc;
    static String[] _args;
    static int _startIndex;

    /**
     * Resolves the NameService initial reference once and caches it. An InvalidName raised here
     * reaches handleException and prints the couldn't-contact message.
     */
    private static NamingContext getNC()
        throws InvalidName {
        if (_nc == null)
            _nc = NamingContextHelper.narrow(_orb.resolve_initial_references("NameService"));
        return _nc;
    }

    /**
     * Turns a factory address into a NamingContextFactory reference. shutdown relies on the
     * BAD_PARAM and OBJECT_NOT_EXIST raised here to print its specific messages.
     */
    private static NamingContextFactory getNamingContextFactory(String factoryAddr)
        throws InvalidName,
        OBJECT_NOT_EXIST,
        BAD_PARAM {
        return factoryAddr.startsWith("http:") ||
            factoryAddr.startsWith("file:")||
            factoryAddr.startsWith("https:") ||
            factoryAddr.startsWith("ftp:") ||
            factoryAddr.startsWith("")
            || factoryAddr.startsWith("corbaloc:")
            || factoryAddr.startsWith("")
            || factoryAddr.startsWith("")
            ? NamingContextFactoryHelper.narrow(_orb.string_to_object(factoryAddr))
            : NamingContextFactoryHelper.bind(_orb, factoryAddr);
    }

    // error handling routine
    private static void handleException(String op, Exception ex) {
        // The CosNaming InvalidName is tested before the ORB InvalidName imported under the short
        // name; the ORB one comes from resolve_initial_references in getNC. In every case the
        // process exits with status 1 after the message.
        try {
            if (ex instanceof org.omg.CosNaming.NamingContextPackage.InvalidName)
                System.err.println(op + _args[_startIndex] + " is an invalid stringified name");
            else if (ex instanceof CannotProceed)
                System.err.println(op + " ns cannot proceed binding after " + NamingUtil.to_string(((CannotProceed) ex).rest_of_name));
            else if (ex instanceof NotFound)
                System.err.println(op + ": " + NamingUtil.to_string(((NotFound) ex).rest_of_name) + " not found");
            else if (ex instanceof AlreadyBound)
                System.err.println(op + ": " + _args[_startIndex] + " is already bound");
            else if (ex instanceof NotEmpty)
                System.err.println(op + ": NamingContext " + _args[_startIndex] + " is not empty");
            else if (ex instanceof InvalidName)
                System.err.println(op + ": Couldn't contact initial context");
            else // if none of the specialized exceptions
                System.err.println(op + ": caught " + ex);
        } catch (Exception e) {
            // Building the message can itself fail, for example when NamingUtil.to_string rejects
            // a name. Only that case prints anything here, and the exit still follows.
            if (e instanceof org.omg.CosNaming.NamingContextPackage.InvalidName)
                System.err.println("Invalid name");
        }
        System.exit(1);
    }


    /**
     * bind: bind a stringified name to the corresponding object reference
     * args:
     *      stringified name
     *      object reference
     */
    private static void bind() {
        org.omg.CORBA.Object obj;

        // Exactly a name and a stringified object reference must follow the command word.
        // Otherwise usage is printed and the command returns without exiting.
        if (_args.length - _startIndex != 2) {
            System.err.println("Usage: bind StringifiedName objRef");
            return;
        }
        try {
            NameComponent[] name = NamingUtil.to_name(_args[_startIndex]);
            obj = _orb.string_to_object(_args[_startIndex + 1]);
            // A name that is already bound raises AlreadyBound, which handleException reports.
            getNC().bind(name, obj);
        } catch (Exception ex) {
            handleException("bind", ex);
        }
    }// bind

    /**
     * bind_context: bind a stringified name to the corresponding naming context
     * args:
     *      stringified name
     *      naming context object reference
     */
    private static void bind_context() {
        if (_args.length - _startIndex != 2) {
            System.err.println("Usage: bind_context StringifiedName objRef");
            return;
        }
        try {
            NameComponent[] name = NamingUtil.to_name(_args[_startIndex]);
            // narrow raises BAD_PARAM when the reference is not a naming context, and
            // handleException reports that in its generic form.
            NamingContext nc = NamingContextHelper.narrow(_orb.string_to_object(_args[_startIndex + 1]));
            getNC().bind_context(name, nc);
        } catch (Exception ex) {
            handleException("bind_context", ex);
        }
    }// bind_context

    private static void bind_new_context() {
        if (_args.length - _startIndex != 1) {
            System.err.println("Usage: bind_new_context StringifiedName");
            return;
        }
        try {
            NameComponent[] name = NamingUtil.to_name(_args[_startIndex]);
            // Creates a context and binds it in one call; the error prefix used here is
            // new_context.
            getNC().bind_new_context(name);
        } catch (Exception ex) {
            handleException("new_context", ex);
        }
    }//bind_new_context

    /**
     * rebind: rebind binds the name to the object regardless of whether it is
     * bound already. It is to be used when the client requires that an object
     * be bound, and wants to ensure that nothing unexpected is in the way.
     * args:
     *      stringified name
     *      object reference
     */
    private static void rebind() {
        org.omg.CORBA.Object obj;

        if (_args.length - _startIndex != 2) {
            System.err.println("Usage: rebind StringifiedName objRef");
            return;
        }
        try {
            org.omg.CosNaming.NameComponent[] name = NamingUtil.to_name(_args[_startIndex]);
            obj = _orb.string_to_object(_args[_startIndex + 1]);
            // Replaces any existing binding, so AlreadyBound does not occur here the way it does
            // in bind.
            getNC().rebind(name, obj);
        } catch (Exception ex) {
            handleException("rebind", ex);
        }
    }// rebind

    /**
     * rebind_context: binds the name to the NamingContext regardless of whether it
     * is bound already. It is to be used when the client requires that an
     * a NamingContext be bound, and wants to ensure that nothing unexpected
     * is in the way.
     * args:
     *      stringified name
     *      naming context object reference
     */
    private static void rebind_context() {
        if (_args.length - _startIndex != 2) {
            System.err.println("Usage: rebind_context StringifiedName objRef");
            return;
        }
        try {
            NameComponent[] name = NamingUtil.to_name(_args[_startIndex]);
            NamingContext nc = NamingContextHelper.narrow(_orb.string_to_object(_args[_startIndex + 1]));
            getNC().rebind_context(name, nc);
        } catch (Exception ex) {
            handleException("rebind_context", ex);
        }
    }// rebind_context

    /**
     * unbind removes an object from the name service
     * args:
     *      stringified name to be unbinded
     */
    private static void unbind() {
        if (_args.length - _startIndex != 1) {
            System.err.println("Usage: unbind StringifiedName");
            return;
        }
        try {
            NameComponent[] name = NamingUtil.to_name(_args[_startIndex]);
            getNC().unbind(name);
        } catch (Exception ex) {
            handleException("unbind", ex);
        }
    }// unbind


    private static void unbind_from_cluster() {
        if (_args.length - _startIndex != 2) {
            System.err.println("Usage: unbind_from_cluster StringifiedClusterName stringifiedObjRef");
            return;
        }
        try {
            NameComponent[] name = NamingUtil.to_name(_args[_startIndex]);

			// The root context must support the extended interface; otherwise narrow raises
			// BAD_PARAM, which handleException reports.
			NamingContextExtExtended nc =
                NamingContextExtExtendedHelper.narrow(getNC());

			nc.unbind_from_cluster(name, _orb.string_to_object(_args[_startIndex + 1]));

        } catch (Exception ex) {
            handleException("unbind_from_cluster", ex);
        }
    }

    /**
     * resolve resolves an object from a stringified name
     * args:
     *      stringified name
     */
    private static void resolve() {
        if (_args.length - _startIndex != 1) {
            System.err.println("Usage: resolve StringifiedName");
            return;
        }
        try {
            NameComponent[] name = NamingUtil.to_name(_args[_startIndex]);
            org.omg.CORBA.Object obj = getNC().resolve(name);
            // Prints the resolved reference in stringified form, which bind or rebind can take as
            // their objRef argument.
            System.out.println(_orb.object_to_string(obj));
        } catch (Exception ex) {
            handleException("resolve", ex);
        }
    }// resolve

    /** ping a specific server, we can ping a specific bound name in a context
     */
    private static void ping() {
		try {
			// With no names given, only the root context is checked.
			if (_args.length - _startIndex < 1){
				ping(getNC(), "root context");
				return;
			}
			// A name that fails to resolve goes to handleException, which exits, so the names
			// after it are not pinged.
			for (int i = _startIndex; i < _args.length; i++) {
				NameComponent[] name = NamingUtil.to_name(_args[i]);
				org.omg.CORBA.Object obj = getNC().resolve(name);
				ping(obj, _args[i]); 
			} 
		} catch (Exception ex) {
			handleException("ping", ex);
		}
    }// ping

    /**
     * _non_existent contacts the object. A SystemException is printed as contact failed instead of
     * ending the run, so one unreachable server does not stop the checks on the others.
     */
    private static void ping(org.omg.CORBA.Object obj, String attrName)
    {
		try {
			if (obj._non_existent()) { 
                System.out.println("Object " + attrName + " doesn't exist.");
			}
			else {
                System.out.println("Object " + attrName + " exists.");                
			}    
		} catch (SystemException ex) {
			System.out.println("Object " + attrName + ": contact failed");
		}
    }    

    /**
     * new_context creates a new unbound context and prints its reference.
     * args: none
     */
    private static void new_context() {
        NamingContext nc;
        if (_args.length - _startIndex != 0) {
            System.err.println("Usage: new_context");
            return;
        }
        try {
            // The new context is not bound anywhere. Printing its reference is the only way to
            // reach it later, for example through bind_context.
            nc = getNC().new_context();
            System.out.println(_orb.object_to_string(nc));
        } catch (Exception ex) {
            handleException("new_context", ex);
        }
    }// new_context

    /**
     * destroy destroys an NamingContext.
     * args:
     *      optional stringified name of the NamingContext
     */
    private static void destroy() {
        try {
            // With no name, the root context itself is destroyed. Otherwise the named binding is
            // resolved, narrowed and destroyed, and a context that still holds bindings raises
            // NotEmpty. Arguments past the first are ignored.
            if (_args.length - _startIndex == 0)
                getNC().destroy();
            else {
                NameComponent[] name = NamingUtil.to_name(_args[_startIndex]);
                NamingContextHelper.narrow(getNC().resolve(name)).destroy();
            }
        } catch (Exception ex) {
            handleException("destroy", ex);
        }
    }// destroy

    /**
     * Prints every binding of one context, each marked as an object or a context.
     */
    private static void listOne(NamingContext nc) {
        int i;
        BindingListHolder blist = new BindingListHolder();
        BindingIteratorHolder biter = new BindingIteratorHolder();

        try {
            // Up to 50 bindings arrive in blist; any others are fetched one at a time from the
            // iterator, which may be null when nothing is left over.
            nc.list(50, blist, biter);
            if (blist.value.length > 0) {
                for (i = 0; i < blist.value.length; i++) {
                    if (blist.value[i].binding_type == BindingType.nobject)
                        System.out.println("Object : " + NamingUtil.to_string(blist.value[i].binding_name));
                    else
                        System.out.println("Context: " + NamingUtil.to_string(blist.value[i].binding_name));
                }
            }
            if (biter.value != null) {
                BindingHolder bl = new BindingHolder();
                i = 0;
                while (biter.value.next_one(bl)) {
                    if (bl.value.binding_type == BindingType.nobject)
                        System.out.println("Object : " + NamingUtil.to_string(bl.value.binding_name));
                    else
                        System.out.println("Context: " + NamingUtil.to_string(bl.value.binding_name));

                    i++;
                }
                // Destroying the drained iterator releases it on the server side.
                biter.value.destroy();
            }
        } catch (Exception ex) {
            // A binding name that cannot be converted prints Invalid name and returns without
            // exiting; any other error ends the run.
            if (ex instanceof org.omg.CosNaming.NamingContextPackage.InvalidName)
                System.err.println("Invalid name");
            else
                handleException("list", ex);
        }
    }

    /**
     * list lists the name space
     * args:
     *      optional stringified names of naming contexts
     */
    private static void list() {
        try {
            // With no names, the root context is listed. Each given name must resolve to a naming
            // context; otherwise narrow fails and the run ends.
            if (_args.length - _startIndex == 0)
                listOne(getNC());
            else {
                for (int i = _startIndex; i < _args.length; i++) {
                    if (i > 1) System.out.println();
                    NameComponent[] name = NamingUtil.to_name(_args[i]);
                    NamingContext nc = NamingContextHelper.narrow(getNC().resolve(name));
                    System.out.println("Bindings in " + _args[i]);
                    listOne(nc);
                }
            }
        } catch (Exception ex) {
            handleException("list", ex);
        }
    }// list


    /** shutdown a name server instance:
     *  factoryName = URL + nameserverName or factory ior.
     */
    private static void shutdown() 
    {
		// The specific CORBA exceptions are caught before the generic handler, so the wrong-type
		// and dead-instance cases print a message and return normally instead of exiting with
		// status 1.
		if (_args.length - _startIndex != 1) {
			System.err.println("Usage: shutdown <factory name or factory ior>");
			return;
		}
		try {
			getNamingContextFactory(_args[_startIndex]).shutdown();
		}
		catch (BAD_PARAM ex) {
			System.err.println("shutdown: specified ior doesnt refer to an object of type NamingContextFactory!");
		} 
		catch (OBJECT_NOT_EXIST ex) {
			System.err.println("shutdown: name service instance " + _args[_startIndex] + " doesn't exist!");
		}
		catch (Exception ex) {
			handleException("shutdown", ex);
		}
	}

    /**
     * Skips option pairs such as -ORBInitRef NameService=url, which the ORB reads, to find the
     * command word. For the arguments -ORBInitRef NameService=url list ctx, count ends at 2, the
     * command is list and _startIndex is 3.
     */
    private static void dispatch() {
        int count = 0;
        while ((count < _args.length) &&
                ("-SVCnameroot".equals(_args[count]) ||
                        "-ORBInitRef".equals(_args[count]))) {
            count = count + 2;
        }
        _startIndex = count + 1;

        try {
            if ("bind".equals(_args[count]))
                bind();
            else if ("rebind".equals(_args[count]))
                rebind();
            else if ("bind_context".equals(_args[count]))
                bind_context();
            else if ("rebind_context".equals(_args[count]))
                rebind_context();
            else if ("resolve".equals(_args[count]))
                resolve();
            else if ("ping".equals(_args[count]))
                ping();
            else if ("new_context".equals(_args[count]))
                new_context();
            else if ("bind_new_context".equals(_args[count]))
                bind_new_context();
            else if ("destroy".equals(_args[count]))
                destroy();
            else if ("unbind".equals(_args[count]))
                unbind();
            else if ("unbind_from_cluster".equals(_args[count]))
                unbind_from_cluster();
            else if ("list".equals(_args[count]))
                list();
            else if ("shutdown".equals(_args[count]))
            	shutdown();
            else if ("-version".equals(_args[count]))
                PrintVersion.main(_args);
            else
                usage();
        } catch (ArrayIndexOutOfBoundsException ex) {
            // When the options leave no command word, _args[count] runs past the end of the array,
            // and this falls back to usage.
            usage();
        }
    }

    /**
     * Prints the command summary and exits with status 1, so no caller continues after it.
     */
    private static void usage() {
        System.out.println("Usage:  nsutil nsconfig cmd [args]");
        System.out.println("");
        System.out.println("where nsconfig configures the name service to contact:");
        System.out.println("-VBJprop SVCnameroot=name   or");
        System.out.println("-VBJprop ORBInitRef=NameService=URL");
        System.out.println("");
        System.out.println("and valid commands are:");
        System.out.println("  bind                name objRef");
        System.out.println("  rebind              name objRef");
        System.out.println("  bind_context        name ctxRef");
        System.out.println("  rebind_context      name ctxRef");
        System.out.println("  new_context");
        System.out.println("  bind_new_context    name");
        System.out.println("  unbind              name");
        System.out.println("  unbind_from_cluster name objRef");
        System.out.println("  resolve             name");
        System.out.println("  ping                name");
        System.out.println("  destroy             name");
        System.out.println("  list                [name1  name2  name3...]");
        System.out.println("  shutdown            <factory name or factory ior>");
        System.out.println("");
        System.out.println("Command usage information will be printed by passing -? as an option");
        System.out.println("");
        System.out.println("\n\nNOTES:\n\n" +
        		"Special for the operation \"list\", there can be multiple names specified.\n" +
        		"Each of them refers to an existing naming context, whose contents will be\n" +
        		"listed. Beware that file system name expansion is in effect. Names containing\n" +
        		"wildcard characters need to be escaped. For example, use single quote on unix");
        System.exit(1);
    }

    public static void main(String args[]) {
        // usage exits, so with no arguments the ORB is never initialized.
        if (args.length == 0)
            usage();

        // The ORB receives the full argument array and reads its own options from it; dispatch
        // must run only after _orb and _args are set.
        _orb = ORB.init(args, (Properties) null);
        _args = args;
        dispatch();

    }
}
