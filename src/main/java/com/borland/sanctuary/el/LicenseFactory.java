package com.borland.sanctuary.el;

import com.borland.sanctuary.c6.NetworkedLicense;
import com.borland.sanctuary.c6.Product;
import com.borland.sanctuary.c6.SanctException;
import com.borland.sanctuary.c6.SanctLicenseManager;
import com.borland.sanctuary.el.flexlm.FlexlmNetworkedLicense;
import com.borland.sanctuary.el.resources.LicenseErrorBundle;
import com.borland.sanctuary.el.sanct.SanctLicense;
import com.borland.sanctuary.license.Parsing;
import com.borland.sanctuary.lm.mgr.OrderedProductInfo;
import com.borland.sanctuary.lm.mgr.SlipManager;

import java.util.ResourceBundle;

/**
 * Builds licenses from product info. Server settings come from the custom attributes sip, sprt,
 * bsip and bsprt.
 */
public class LicenseFactory {
  private LicenseFactory( ) {}

  /**
   * Both defaults are in milliseconds: 60000 is one minute and 300000 is five minutes.
   */
  public static final long defaultInterval = 60000; // milliseconds
  public static final long defaultGracePeriod = 300000; // milliseconds

  // access must be synchronized
  private static LicenseErrorBundle errorBundle =
                  (LicenseErrorBundle) ResourceBundle.getBundle(
                  "com.borland.sanctuary.el.LicenseResource");

  /** return the message associated with a particular error code
    @param errCode error code
    @return string associated with error code
    */
  public static String getErrorMsg(int errCode) {
    Object message = null;
    // Every lookup is synchronized on the shared bundle.
    synchronized(errorBundle) {
      message = errorBundle.getErrorMessage(errCode);
    }

    return (String) message;
  }

  /** create a license without a heartbeat
    @param		preId the current (server) imprint id
    @param		info the license information
    @param		lcs a license manager used to load a missing borrower
    @return		the license
    */
  public static NetworkedLicense createManualLicense(long preId,
                                              Product info,
                                              SanctLicenseManager lcs) 
                                              throws SanctException {
    NetworkedLicense lic = null;
    if (info == null) return null;
    // info must be an OrderedProductInfo, otherwise this throws ClassCastException.
    OrderedProductInfo pinfo = (OrderedProductInfo)info;

    // try to load the borrower when it is missing
    if (pinfo.getBorrower() == null) {
      // A borrower is loaded only for term type 7, and lcs must then be a SlipManager.
      if (lcs != null && pinfo.getTermTypeId() == 7) {
        ((SlipManager)lcs).loadBorrower(pinfo);
      }

      // Without a borrower, no license is created.
      if (pinfo.getBorrower() == null) {
        return null; 
      }
    }

    // 0 selects Sanctuary and 1 selects FLEXlm. Any other value leaves lic null, and null is
    // returned.
    switch (info.getLserverType()) {
      case 0:
        lic = new SanctLicense(info);
        break;
      case 1:
        try {
          lic = new FlexlmNetworkedLicense(info);
        }
        catch (NoClassDefFoundError e) {
          throw new SanctException("Unable to load FLEXlm library");
        }
    }

    if (lic != null) {
      String ip = info.getCustomAttributeValue("sip"); 
      int  port = Parsing.parseInt(info.getCustomAttributeValue("sprt"));
      String backupIP = info.getCustomAttributeValue("bsip");
      int backupPort = Parsing.parseInt(info.getCustomAttributeValue("bsprt"));

      // if the backup port isn't specified, then go to normal port
      if (backupPort <= 0) backupPort = port;

      lic.setHost(ip);  
      lic.setPort(port); 
      lic.setBackup(backupIP, backupPort);
      // The imprint ID is set after the server settings.
      lic.setImprintId(preId);
    } 

    return lic;
  }

  /** create a license
    @param		preid the current (server) imprint id
    @param		info the license information
    @param		lcs a license manager used to load a missing borrower
    @param		handler handler to notify of various errors/good things
    @param		reportOnChange start the heartbeat even when the call fails
    @return		the license, or null if there's an error
    */
  public static NetworkedLicense createLicense(long preid,
                                                Product info,
                                                SanctLicenseManager lcs,
                                                SanctHandler handler,
                                                boolean reportOnChange) throws SanctException {
    // Returns null, with no exception, when info or the handler is missing.
    if (info == null || handler == null) return null;
    
    NetworkedLicense lic = createManualLicense(preid, info, lcs);
 
    if (lic != null) {
      // these are in milliseconds
      long rmtm = Parsing.parseLong(info.getCustomAttributeValue("rmtm"),
                                    defaultGracePeriod);
      long hbeat = Parsing.parseLong(info.getCustomAttributeValue("hbeat"),
                                     defaultInterval);
      
      lic = new HeartbeatLicense(lic, handler, reportOnChange, rmtm, hbeat);
    }

    return lic;
  }

/** create a license
    @param		prelicenseID the current (server) imprint id
    @param		info the license information
    @param		lcs a license manager used to load a missing borrower
    @param		handler handler to notify of various errors/good things
    @return		the license, or null if there's an error
    */
  public static NetworkedLicense createLicense(long prelicenseID, 
                                               Product info, 
                                               SanctLicenseManager lcs,
                                               SanctHandler handler) throws SanctException {
    // This overload never starts the heartbeat after a failed call.
    return LicenseFactory.createLicense(prelicenseID, info, lcs, 
                                        handler, false);
  }
}
