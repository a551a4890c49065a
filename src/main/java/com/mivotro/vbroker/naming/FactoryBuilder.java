/*
 * Selects and starts the naming context factory for the backing store named by the ORB property
 * vbroker.naming.backingStoreType. The constructor builds the matching
 * NamingContextFactoryDelegate and wraps it in an ExtFactoryWrapper or a plain FactoryWrapper.
 * When a root is wanted, it also registers a service resolver that hands out the extended factory,
 * and it always ends by creating a ServerManager. Properties must be loaded before LOG is
 * initialized and before the store type is read. Every startup failure goes through _exit, which
 * ends the JVM when vbroker.naming.outProcess is "1" and otherwise throws CannotStartException.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.CriterionManager;
import com.mivotro.vbroker.CosNamingExt.ExtendedNamingContextFactory;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.DriverUsage;
import com.mivotro.vbroker.util.DynamicLoader;
import com.mivotro.vbroker.util.JavaVM;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.ORB;

/**
 * Builds the specific flavor of NamingContextFactory (InMemoryFactory,
 * JDBCFactory, JNDIFactory, DxFactory, UDFFactory) depending on
 * the backingStore in use.
 */

public
class FactoryBuilder
{

    /**
     * Key under which the resolver interceptor is added to the ServiceResolver manager; resolving
     * this name yields the extended factory.
     */
    private final String FACTORY_NAME = "ExtendedFactory";

    ORB                            orb;
    /**
     * Factory name used when the constructor receives null args.
     */
    static final String            DEFAULT_NAME = "NameService";
    String                         _factory_name;
    String                         _config_fileName;
    CriterionManager               _critMgr;
    ExtendedNamingContextFactory   _extFactory;
    /**
     * Chooses ExtFactoryWrapper (true) or FactoryWrapper (false); only the true path sets
     * _extFactory.
     */
    boolean                        _hasRoot = true;

    public
    FactoryBuilder(String[] args, ORB orb)
        throws CannotStartException
    {
        // Delegates with hasRoot true, so the extended factory and its resolver are installed.
        this(args, orb, true);
    }
    
    public
    FactoryBuilder(String[] args, ORB orb, boolean hasRoot)
        throws CannotStartException
    {
        try {    
            _hasRoot = hasRoot;
            // Only the first element is read, and any others are ignored. An empty array throws
            // here, which the generic catch below turns into _exit.
            _factory_name = args != null ? args[0] : DEFAULT_NAME;
            _config_fileName = null;

            this.orb = orb;

            PropertyManager propertyManager = ((com.mivotro.vbroker.orb.ORB)orb).getPropertyManager();
            // In-process mode (property absent or "0") loads the naming.properties defaults next
            // to this class and records the factory name. Out-of-process mode skips both steps.
            if (System.getProperty("vbroker.naming.outProcess", "0").equals("0")) {
                propertyManager.addProperties(getClass(), "naming.properties");
    			try {
    		          // If setting the value throws, the name is added as a new property instead.
    		          propertyManager.setProperty("vbroker.naming.extFactoryName", _factory_name);
    			}
    			catch (Exception e) {
    			    propertyManager.addProperty("vbroker.naming.extFactoryName", _factory_name);    			    
    			}
            }

            // Runs after the properties are loaded, because the LOG._logger checks below depend on
            // it.
            LOG.initialize((com.mivotro.vbroker.orb.ORB)orb, propertyManager);

            String backingStoreStr = propertyManager.getString("vbroker.naming.backingStoreType");

            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)){
                LOG._logger.info(null, "Name Service backingStore type: " + backingStoreStr);
                LOG._logger.info(null, "Name of context factory selected: " + _factory_name);
            }

            NamingContextFactoryDelegate ncfd = null;

            // Only "InMemory" runs the slave check. On a J2ME CDC VM, every other type fails. JDBC
            // and JNDI first create a SoftCache, while OptJDBC and InMemoryDB reuse the same
            // factory classes without it. UDF takes no ORB.
            if(backingStoreStr.equals("InMemory"))
            {
                checkIfSlaveEnabled(propertyManager);
                ncfd = new InMemoryFactory( _factory_name, orb);
            } else if(JavaVM.isJ2meCDC()) {
                    System.err.println("Unsupported value for vbroker.naming.backingStoreType - " + backingStoreStr + " in J2ME VisiBroker");
                // _exit either ends the JVM or throws, so a null ncfd never reaches the wrappers
                // below.
                _exit();
            } else if(backingStoreStr.equals("JDBC")) {
                new SoftCache((com.mivotro.vbroker.orb.ORB)orb);
                ncfd = new JDBCFactory( _factory_name, orb);
            } else if(backingStoreStr.equals("JNDI")) {
                new SoftCache((com.mivotro.vbroker.orb.ORB)orb);
                ncfd = new JNDIFactory( _factory_name, orb);
            } else if(backingStoreStr.equals("OptJDBC"))
            {
                ncfd = new JDBCFactory( _factory_name, orb);
            } else if(backingStoreStr.equals("InMemoryDB"))
            {
                ncfd = new InMemoryFactory( _factory_name, orb);
            } else if(backingStoreStr.equals("Dx")) {
                ncfd = new DxFactory( _factory_name, orb);
            } else if(backingStoreStr.equals("UDF")) {
                ncfd = new UDFFactory( _factory_name);
            } else  {
                System.err.println("No such backing store type: [" +
                                   backingStoreStr + "]");
                _exit();
            }

            // The extended wrapper also supplies the factory that is published to the resolver;
            // the plain wrapper yields only a criterion manager.
            if (_hasRoot) {
              ExtFactoryWrapper fact = new ExtFactoryWrapper(_factory_name, ncfd, orb);
              _critMgr = fact.get_criterion_manager();
              _extFactory = fact.getExtFactory();
              installFactoryResolver(_extFactory);
            }
            else
              _critMgr = new FactoryWrapper(_factory_name, ncfd, orb).get_criterion_manager();
        
            // Created on both paths; when _hasRoot is false it receives a null _extFactory.
            new ServerManager(orb,_extFactory);
        }
        catch(CannotStartException cannot) {
          // Rethrown unchanged, so failures from _exit or checkIfSlaveEnabled skip the generic
          // handler.
          throw cannot;
        }
        catch(Exception e)
        {
            // Any other exception prints a message and, only when INFO logging is allowed, a stack
            // trace before _exit.
            System.err.println("Unable to initialise FactoryBuilder! ");
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
                e.printStackTrace();
            _exit();
        }
    }


    private DynamicLoader getNamingLoader() throws Exception
    {
      // Looks up a DynamicLoader by the given class name; exceptions pass to the caller.
      return DynamicLoader.getInstance("com.mivotro.vbroker.naming.NamingLoader");
    }
    
    /**
     * After this, a resolve of "ExtendedFactory" through the ORB's ServiceResolver returns the
     * given factory.
     */
    private void installFactoryResolver(ExtendedNamingContextFactory _extFactory) {
      ServiceResolverInterceptorManager mgr = (ServiceResolverInterceptorManager) ((com.mivotro.vbroker.orb.ORB) orb).interceptorManager().get_manager("ServiceResolver");
      mgr.add(FACTORY_NAME, new ExtendedFactoryInterceptor(_extFactory));  
    }


    /**
     * Ignores the requested service name and returns the factory it was built with.
     */
    class ExtendedFactoryInterceptor implements ServiceResolverInterceptor
    {
      private ExtendedNamingContextFactory factory;

      ExtendedFactoryInterceptor(ExtendedNamingContextFactory ncf) {
        factory = ncf;
      }

      // Always resolves to the extended naming context factory.
      public org.omg.CORBA.Object resolve(java.lang.String serviceName) {
        return factory;
      }
    }
    /**
     * Null when the builder was created with hasRoot false.
     */
    public ExtendedNamingContextFactory getExtFactory() {
      return _extFactory;
    }
    /**
     * Set on both constructor paths once startup succeeds.
     */
    public CriterionManager get_criterion_manager() {
      return _critMgr;
    }

    /**
     * Returns false on a help flag, an invalid argument or a missing value, and true otherwise
     * (including null args). For {"-config","a.cfg","Fact"}, "-config" takes "a.cfg" and the last
     * element "Fact" becomes the factory name. Matching is by prefix, so "-hx" counts as help.
     */
    private
    boolean _parseArgs(String[] args)
    {
        int i = 0;
        try
        {
            if(args == null)
                return true;
            for(; i < args.length; i++)
            {
                if(args[i].startsWith("-config"))
                {
                    // ++i consumes the option's value, so the loop's own i++ moves past it.
                    _config_fileName = new String(args[++i]);
                }
                else if(args[i].startsWith("-help") ||
                        args[i].startsWith("-?") ||
                        args[i].startsWith("-h") ||
                        args[i].startsWith("-options") ||
                        args[i].startsWith("-usage"))
                {
                    return false;
                }
                else if (i == args.length - 1) {
                    _factory_name = args[i];
                }
                else {
                    System.err.println("Invalid argument '"+args[i]+"'");
                    return false;
                }
            }
        }
        catch(ArrayIndexOutOfBoundsException ex)
        {
            // i has already moved past the option, so args[i-1] names it. For {"-config"}, i is 1
            // and the message shows "-config".
            System.err.println("Missing value for argument: " + args[i-1]);
            return false;
        }
        return true;
    }

    /**
     * An out-of-process server ("1") exits with status 1; otherwise the caller gets
     * CannotStartException to handle.
     */
    private
    void _exit()
        throws CannotStartException
    {
        if (System.getProperty("vbroker.naming.outProcess", "0").equals("1"))
            System.exit(1);
        else
            throw new CannotStartException();
    }

    /**
     * Prints the nameserv command line, the shared driver options, then this tool's own flags.
     */
    private
    void _printUsage()
    {
        System.out.println
            ("Usage: nameserv [<driver options>] [<nameserv options>] " +
             "<factory name>");
        DriverUsage.printUsage("nameserv");
        System.out.println("");
        System.out.println("where <nameserv options> are:");
        System.out.println
            ("    -?, -h, -help, -usage    Prints usage information\n" +
             "    -config                  Configuration file name\n");
    }

    /**
     * Called only for "InMemory" (not "InMemoryDB"). It fails startup when enableSlave is 1.
     */
    void checkIfSlaveEnabled(PropertyManager pm) throws CannotStartException
    {
        if (pm.getInt("vbroker.naming.enableSlave") == 1)
        {
            System.err.println("The InMemory backing store cannot be used with property vbroker.naming.enableSlave equals to `1`");
            _exit();
        }
    }
     
}
