package com.borland.enterprise.license;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * This class provides access to the license validation module of the Borland product. Listeners are
 * used to notify interested parties of any change in License Manager state.
 */
public class LicenseManager {

  /**
   * One handler per JVM: the product id of the first successful init fixes it, and later calls
   * with another id reuse the same handler.
   */
  private static boolean inited = false;
  private static LicenseHandler lmImpl;

  /**
   * Checks whether the product is licensed.
   *
   * @return  <code>true</code> if licensed; otherwise <code>false</code>
   * @exception LicenseException
   */
  public static boolean isProductLicensed(int productId) throws LicenseException {
    init(productId);
    return lmImpl.isProductLicensed();
  }

  /**
   * Checks whether the product feature is licensed. Parameters of the feature,
   * if any, are passed as the third argument.
   *
   * @param feature A feature identifier
   * @param flag Parameters of the feature
   * @return <code>true</code> if licensed; otherwise <code>false</code>
   * @exception LicenseException
   */
  public static boolean isFeatureEnabled(int productId, int feature, Object flag) throws LicenseException {
    init(productId);
    return lmImpl.isFeatureLicensed(feature, flag);
  }

  /**
   * Returns an integer parameter of a specific feature.
   *
   * @param meta_name A feature identifier
   * @param flag Parameters of the feature
   * @exception LicenseException
   */
  public static long getFeatureData(int productId, int meta_name, Object flag) throws LicenseException {
    init(productId);
    return lmImpl.getMetaInfo(meta_name, flag);
  }

  /**
   * Returns a description for a given feature.
   *
   * @param meta_name A feature identifier
   * @exception LicenseException
   */
  public static String getFeatureDescription(int productId, int meta_name) throws LicenseException {
    init(productId);
    return lmImpl.getMetaDescription(meta_name);
  }

  /**
   * Returns a LicenseInfo object which contains detailed information about
   * the current license manager state.
   *
   * @exception LicenseException
   */
  public static LicenseInfo getLicenseInfo(int productId) throws LicenseException {
    init(productId);
    return lmImpl.getLicenseInfo();
  }

  /**
   * Introduces a listener into the <code>LicenseManager</code>'s registry.
   *
   * @param  l the listener to register
   */
  public static void registerListener(int productId, LicenseListener l, Object flag) {
    // An init failure is swallowed here, and register is called on whatever handler is currently
    // stored.
    try
    {
      init(productId);
    }
    catch(LicenseException e)
    {
      // Initialization failure is ignored here
    }
    lmImpl.register(l, flag);
  }

  /**
   * Uses the stored handler directly, so it depends on an earlier successful init.
   */
  public static void unregisterListener(LicenseListener l) {
        lmImpl.unregister(l);
    }

  private static Vector getAllListeners() {
    return listeners;
  }

  private static void unregisterAll() {
    listeners.removeAllElements();
  }

  /**
   * Initialize the manager for a specified product.
   *
   * @param productId Unique number assigned to a specific product.
   * @exception LicenseException
   */
  public static void init(int productId) throws LicenseException
  {
    // The lock makes check-and-create atomic, so at most one handler is built even under
    // concurrent first calls.
    synchronized (lock)
    {
      //If we are already inited, return.
      if(inited)
        return;
      lmImpl = LicenseHandlerFactory.getLicenseHandler(productId);
      if (lmImpl == null)
      {
        throw new LicenseException(LicenseInfo.INFO_TYPE_LM_INTERNAL,
            new MessageFormat(LicenseException.INTERNAL_LOAD_PRODUCT).format(new String[] {String.valueOf(productId)}));
      }
      // Set only after a non-null handler is stored, so a failed init is attempted again on the
      // next call.
      inited = true;
    }
  } // end init()

  /**
   * Shut down the LicenseManager on exit.
   */
  public static void shutdown()
  {
    // Does not clear inited or lmImpl, so calls after shutdown reuse the same handler.
    if(lmImpl != null)
    {
      lmImpl.shutdown();
    }
  } // end shutdown()

   //Private Fields
  private static Vector listeners;
  private static final Object lock = new Object();
}
