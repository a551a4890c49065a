package com.mivotro.vbroker.gatekeeper.ssl;

import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import java.lang.reflect.Constructor;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORB;

/**
 * Service loader that initializes GateKeeper SSL
 */
public class Init implements ServiceLoader {

  /**
   * ORB initialization
   * @param orb to initialize
   */
  public void init(ORB orb) {
    // Assumes the VisiBroker ORB implementation; any other ORB fails this cast.
    com.mivotro.vbroker.orb.ORB corb = (com.mivotro.vbroker.orb.ORB)orb;
    PropertyManager mgr = corb.getPropertyManager();
    // Bundled SSL defaults are registered before the wallet properties are read, so they can
    // supply those values.
    mgr.addProperties(getClass(), "ssl.properties");

    String type = mgr.getString("vbroker.gatekeeper.security.wallet.type",null);

    // Without a wallet type no certificate is installed and only the log message follows.
    if(type != null) { // auto-install
      String identity = mgr.getString("vbroker.gatekeeper.security.wallet.identity");
      String password = mgr.getString("vbroker.gatekeeper.security.wallet.password");
        
      try { // installer is loaded by name
        // The installer is looked up by name at run time, so this package loads without the
        // security classes; the first public constructor must take the ORB as its only argument.
        Constructor[] cons = Class.forName("com.mivotro.security.ssl.GKCertificateInstaller").getConstructors();
        Object[] params = new Object[]{corb};
        CertificateInstaller task = (CertificateInstaller)cons[0].newInstance(params);
        task.installWallet(type, identity, password);
      }
      catch(Exception ex){
        // Any failure here, including a missing installer class, aborts ORB initialization.
        throw new INITIALIZE("Gatekeeper SSL package initlialization failed:\n"+ex.toString());
      }
    }
          
    if (corb._logger != null && corb._logger.isLoggingAllowed(VBLogLevel.INFO)) {
      corb._logger.info("", "Gatekeeper SSL package has been initialized");
    }
  }

  /**
    * Called when ORB initialization is complete, no-op
    * @param orb the initialized ORB
    */
  public void init_complete(ORB orb) { }

  /**
    * ORB shutdown, no-op
    * @param orb to shutdown
    */
  public void shutdown(ORB orb)      { }
}
