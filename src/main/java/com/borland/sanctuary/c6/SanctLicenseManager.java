/*
 * Declares the contract for license management as plain int and String constants plus method
 * signatures, with no state or logic of its own. The constants fall into groups: license server
 * kinds, license types, deployment types, lock types and feature flags. The methods cover setup
 * through the init overloads and load, then serial, slip and product queries, removal, slip
 * import, networked license creation, and several wizard and editor launchers for the user
 * interface. Results come back as arrays, untyped List or Vector, or the package's own types such
 * as Product, LicensePackage and SerialNumber.
 */
package com.borland.sanctuary.c6;

import java.awt.Frame;
import java.awt.Image;
import java.io.File;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * The interface definition for the LicenseManager. This class allows for access to license management
 * capabilities such as license file processing, bundle processing and feature enablement.
 */
public interface SanctLicenseManager {

    /**
     * Server kind codes. Minus one marks a deployment with no server, leaving 0 and 1 for the two
     * kinds whose display strings are BELISE and FLEXLM below.
     */
    int                 LSERVER_NONE                = -1;                                                   /* no license server in deployment. */
    int                 LSERVER_BELISE              = 0;                                                    /* Belise server in deployment. */
    int                 LSERVER_FLEXLM              = 1;                                                    /* FLEXlm server in deployment. */

    /**
     * License type codes are plain enumerated values, not bits. Because LIC_TYPE_FLOATING is 0
     * they cannot be OR-ed together, so LIC_TYPE_ANY (2) stands as its own wildcard value.
     */
    int                 LIC_TYPE_NONE               = -1;                                                   /* license type not specified. */
    int                 LIC_TYPE_FLOATING           = 0;                                                    /* generic setting for floating license type. */
    int                 LIC_TYPE_NAMED              = 1;                                                    /* generic setting for dedicated user license type. */
    int                 LIC_TYPE_ANY                = 2;                                                    /* wildcard, all license types. */

    /**
     * Deployment type codes, where 0 means a node that is not deployed in a team.
     */
    int                 DEPLOY_TYPE_NONE            = 0;                                                    /* target is not deployed as part of a team of nodes. */
    int                 DEPLOY_TYPE_V1              = 1;                                                    /* target is deployed as part of a team of nodes, rev 1. */

    String              BELISE                      = "Borland";                                            /* built-in licensing server type */
    String              FLEXLM                      = "FLEXlm";                                             /* FLEXlm licensing server type */

    /**
     * Lock codes are enumerated with gaps (1, 4, 5, 6), not bit flags. For example, LOCK_NODE_HOST
     * is 5, which also equals LOCK_USER | LOCK_USER_NODE, so testing with a mask would give wrong
     * matches.
     */
    int                 LOCK_USER                   = 1;                                                    /* locked to a user */
    int                 LOCK_USER_NODE              = 4;                                                    /* locked to a user and node */
    int                 LOCK_NODE_HOST              = 5;                                                    /* locked to a node (hostname) */
    int                 LOCK_NODE_CUSTOM            = 6;                                                    /* locked to a node (custom code) */
    /**
     * Feature values are bit flags: popup 1, permanent 2, temporary 4. FEATURE_GENERAL is 5, that
     * is 1 | 4, covering popup and temporary. FEATURE_ALL is 7, that is 1 | 2 | 4.
     */
    int                 FEATURE_SPRT_POPUP          = 1;                                                    /* flag for the support message popup listener. */
    int                 PERM_ENABLEMENT             = 2;                                                    /* flag for permanently enabling features. */
    int                 TEMP_ENABLEMENT             = 4;                                                    /* flag for temporarily enabling features. */
    int                 FEATURE_GENERAL             = 5;                                                    /* general purpose mask. */
    int                 FEATURE_ALL                 = 7;                                                    /* general purpose mask for all values. */

    void	    		useStrongFileLocking(boolean val);
    void       			keepForeignFiles(boolean val);
    boolean 			addListener(IProductChangeListener prodChangeListener);
    void				removeListener(IProductChangeListener prodChangeListener);
    /**
     * Three init overloads. The first takes one lock type. The second replaces it with separate
     * eSLIC_Type and eSLIC_Use ints and adds a registrations directory. The third also takes an
     * IRoleFeedback.
     */
    void 	    		init(File userDir, File sysBackupDir, File origSerialDir, int lockType);
    void 	    		init(File userDir, File sysBackupDir, File origSerialDir, File fileRegistrationsDir, int eSLIC_Type, int eSLIC_Use);
    void 	    		init(File userDir, File sysBackupDir, File origSerialDir, File fileRegistrationsDir, int eSLIC_Type, int eSLIC_Use, IRoleFeedback aRoleFeedback);
    /**
     * Loading is the only setup step here that declares SanctException. Warnings are then read
     * through untyped Lists, with high-risk warnings kept in their own list.
     */
    void 	    		load() throws SanctException;
    boolean 			warningsExist();
    List 				getWarnings();
    List                getHighRiskWarnings();
    void		 		clear();
	int		    		getLockType();
    boolean     		isNodeLocked();
    boolean     		isUserLocked();
    String				getHostName();
    /**
     * Slip sets can be fetched whole or narrowed to one product name.
     */
    LicensePackage[]	getSlipSet();
    LicensePackage[]	getSlipSet(String productName);
    /**
     * Serials are exposed three ways: the full set, the unregistered set and the registered set.
     * putSerial returns the SerialNumber created for the given id.
     */
    SerialNumber		putSerial(String id, String serialNumber);
    SerialNumber[] 		getSerialSet();
    SerialNumber[] 		getUnregisteredSerialSet();
    SerialNumber[] 		getRegisteredSerialSet();
    Product   			getProductInfo(int productId, int launchId) throws SanctException;
    /**
     * This overload adds an int flags argument to the product id and launch id lookup.
     */
    Product   			getProductInfo(int productId, int launchId, int flags) throws SanctException;
    void 				finalizeProductInfo(Product prodData);
    void 				finalizeProductInfo(File directory, Product prodData);
    /**
     * Product sets can be filtered by a denoter string, optionally to permanent products only, or
     * by a product id where includeMask decides how the id is matched.
     */
    Product[]        	getProductInfoSet();
    Product[]        	getProductInfoSet(String denoter);
    Product[]        	getProductInfoSet(String denoter, boolean permanentOnly);
    Product[]        	getProductInfoSet(int productId, boolean includeMask);
    Product[]        	getTempProductInfoSet();
    int					getProductInfoCount(boolean includeDateProducts);
    Product[]        	getTempProductInfoSet(int port, int launchId);
    Product[]        	getTempProductInfoSet(int port, int launchId, boolean hostIdLocked, boolean userLocked);
    /**
     * Removal methods report success as a boolean. The recreate flag is passed along, and the
     * single-argument removeSerial omits it.
     */
    boolean 			removeSerial(String id, boolean recreate);
    boolean 			removeSerial(String id);
    boolean 			removeProductInfo(Product prodData, boolean recreate);
    boolean 			isRegistered(SerialNumber serial);
    boolean 			anyUnregistered();
    boolean             anyUnregisteredAddin(int host, int addin);
    void                read() throws SanctException;
    void                synch() throws SanctException;
	Properties  		getPackageProperties();
    /**
     * Slips can be imported from a File, from a resource name, or as an already built
     * LicensePackage. The File form can also take a notifyControl flag.
     */
    void        		importSlip( File file, boolean keepData ) throws SanctException;
    void        		importSlip( File file, boolean keepData, boolean notifyControl ) throws SanctException;
    void                importSlip( String resourceName, boolean keepData ) throws SanctException;
    void                importSlip( LicensePackage lpAdd ) throws SanctException;
    boolean             isActive(Product product);
    File 	            getRootDir();
    void				setUserInfo(Registrant elmo);
    Registrant			getUserInfo();
	int					getSessionId();
    Span 				getSpanHelper();
    /**
     * A manual license needs only the Product. The other form also takes an EventHandler and a
     * useThreads flag.
     */
    NetworkedLicense 	createManualLicense( Product product ) throws SanctException;
    NetworkedLicense 	createLicense(Product product, EventHandler eh, boolean useThreads) throws SanctException;
    String              getNetworkedErrorMsg(int errorCode);
    // the user interface
    boolean 			launchWizard(int productId, int launchId, Frame parentFrame, Class wizClass, String title);
    /**
     * Wizards take either a Class to instantiate or an Image, each with a title. One overload also
     * takes an icon resource id.
     */
    boolean     		launchWizard(int productId, int launchId, Frame parentFrame, Class wizClass, String title, String iconResid);
    boolean 			launchWizard(int productId, int launchId, Frame parentFrame, Image anImage, String title);
    /**
     * Six editor overloads combine a message Class or an Image with an optional icon resource id
     * and an optional width.
     */
    void				launchInfoEditor(int productId, int launchId, Frame parentFrame, Class msgClass, String title);
    void				launchInfoEditor(int productId, int launchId, Frame parentFrame, Class msgClass, String title, int width);
    void				launchInfoEditor(int productId, int launchId, Frame parentFrame, Class msgClass, String title, String iconResid);
    void				launchInfoEditor(int productId, int launchId, Frame parentFrame, Class msgClass, String title, String iconResid, int width);
    void				launchInfoEditor(int productId, int launchId, Frame parentFrame, Image anImage, String title);
    void				launchInfoEditor(int productId, int launchId, Frame parentFrame, Image anImage, String title, int width);
    // the text wizard
    void                launchTextWizard(int editorType, int productId);
    String              getTextWizardInstructions(int editorType);
    /**
     * secureLevel is a boxed Boolean, so the signature accepts null as well as true and false.
     */
    boolean             askTextWizardQuestion(String prompt, String response, String example, Boolean secureLevel);
    // slip wizard interface
    Vector              registerLocal(String name, String company, String address, String city, String state, String postcode, String country, String phone, String email);
    Vector              registerRemote(String name, String company, String address, String city, String state, String postcode, String country, String phone, String email,
                                        int git_msg);
    /**
     * Updates a deployment for a product using a long life value plus user and host names, and
     * returns an int.
     */
    int                 updateDeployment(Product product, long life, String user, String host);
}
