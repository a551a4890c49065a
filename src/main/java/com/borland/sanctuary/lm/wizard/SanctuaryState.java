/*
 * Holds the state of one registration wizard session and carries out registration through a
 * license manager. init must run before most other methods, since they read the license manager
 * and serial set it stores; it also sets the root directory, default proxy settings and the
 * optional reg.properties values. doRegister builds one activation data block per serial number
 * through requestDataBlockForSerial, processes each block, and imports the returned slips into the
 * manager. It then checks the resulting product info and leaves an outcome in the public lastError
 * fields. The other methods answer wizard pages: user and member checks, serial status, a text
 * summary, product names, registration endpoints, and localized privacy and list files.
 */
package com.borland.sanctuary.lm.wizard;

import com.borland.sanctuary.c6.Product;
import com.borland.sanctuary.c6.Registrant;
import com.borland.sanctuary.c6.SanctException;
import com.borland.sanctuary.c6.SanctLicenseManager;
import com.borland.sanctuary.c6.SanctLicenseState;
import com.borland.sanctuary.c6.SerialNumber;
import com.borland.sanctuary.lm.mgr.SignedSlip;
import com.borland.sanctuary.lm.mgr.SlipManager;
import com.borland.sanctuary.lm.registration.wizard.IconUtils;
import com.borland.sanctuary.lm.registration.wizard.PaddedIcon;
import com.borland.sanctuary.lm.registration.wizard.WizardDialog2;
import com.borland.sanctuary.lm.registration.wizard.WizardPage;
import com.borland.sanctuary.lm.registration.wizard.WizardPage2;
import com.borland.sanctuary.lm.util.ProxySettings;
import com.borland.sanctuary.srs.v6.codes.ActivationRequest;
import com.borland.sanctuary.srs.v6.common.EnvironmentInfo;
import com.borland.sanctuary.srs.v6.common.LicenseBase;
import com.borland.sanctuary.srs.v6.common.LicenseInfo2;
import com.borland.sanctuary.srs.v6.common.SerialEntry;
import com.borland.sanctuary.srs.v6.common.TextCodec;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.swing.Icon;

/**
 * state and logic holder for registration wizard
 *
 */

public class SanctuaryState implements SanctLicenseState
{
  // Singleton Icon
  private static Icon largeIcon = null;
  /**
   * Shared by all instances and loaded on the first getSmallIcon call; like largeIcon, it is
   * guarded by the synchronized static getters.
   */
  private static Icon smallIcon = null;

  /**
   * welcomePage copies this value into the page title once, during class initialization, while
   * enterPage reads the field each time the page is entered, so a later assignment changes only
   * the dialog title.
   */
  static String title = "Acme Product Registration Wizard";

  /**
   * The welcome page that every registration wizard starts with.
   */
  static WizardPage firstPage = welcomePage();

  /**
   * Runs during static initialization because firstPage calls it; largeIcon and smallIcon are
   * declared above it, so their null initializers run first and do not wipe the icon that
   * getLargeIcon caches here.
   */
  private static WizardPage welcomePage()
  {
    // The anonymous subclass sets the dialog window title each time the page becomes current,
    // after the superclass has done its own entry work.
    WizardPage2 page = new WizardPage2() {
      @Override
      public void enterPage( WizardDialog2 dialog )
      {
        super.enterPage( dialog );
        dialog.getDialogParent().setTitle( title );
      }
    };
    page.setTitle( title );
    page.setInstructions( "This wizard registers your serial numbers and activates your product.\n\nClick Next to continue." );
    page.setWideIcon( getLargeIcon() );
    return page;
  }

  /**
   * Every lookup of user info, serials, products and slips goes through this manager; it stays
   * null until init runs.
   */
  private SanctLicenseManager licenseManager;
  
  private int productId;
  private int skuId;
  private int edition;
  /**
   * Only stored and returned here; it starts at 4 and init does not reset it.
   */
  private int registrationMethod = 4;

  /**
   * Chooses the short LicenseBase request or the full LicenseInfo2 request, and whether getSummary
   * lists contact details; init resets it to false.
   */
  private boolean existingMember;

  private SerialEntry serialEntry;

  /**
   * Base directory for reg.properties, the privacy page and the list files.
   */
  private File rootDir;

  /**
   * doRegister and getSummary call host.equals on this object, so its host must not be null.
   */
  public  ProxySettings proxySettings;

  // Status flags
  public boolean registered = false;

  //Save registration data?
  public boolean saveData = true;

  /**
   * doRegister resets these four fields at its start; lastError gathers text from failed imports
   * and product checks.
   */
  public String lastError = "";
  private String lastErrorText = "";
  public int lastErrorCode = 0;
  public int lastErrorIndex = -1;

  /**
   * doRegister sends one block per entry in this order, so an entry's position is the index used
   * to request its block.
   */
  public SerialNumber[] serialSet;
  public Product       [] productInfoSet;
  /**
   * Null when reg.properties is missing or cannot be read, in which case getWebRegUrl and
   * getEmailAddress fall back to built-in defaults.
   */
  private Properties regProperties;

  /**
   * Holds the package titles of the slips imported by the last doRegister that received any slips.
   */
  public Vector importedSlips;

  //constructors
  public SanctuaryState()
  {
  }
  /**
   * Both argument constructors delegate to init; the no-argument one leaves every field unset
   * until init is called.
   */
  public SanctuaryState( SanctLicenseManager aLicenseManager, int aProductId, int aSkuId, int aEdition )
  {
    init( aLicenseManager, aProductId, aSkuId, aEdition );
  }
  public SanctuaryState( SanctLicenseManager aLicenseManager, int aProductId, int aSkuId, int aEdition, SerialNumber[] aSerialSet )
  {
    init( aLicenseManager, aProductId, aSkuId, aEdition, aSerialSet );
  }

  //public callables
  @Override
  public void init( SanctLicenseManager aLicenseManager, int aProductId, int aSkuId, int aEdition )
  {
    // Passes null for the serial set, so init picks the manager's unregistered serial numbers.
    init( aLicenseManager, aProductId, aSkuId, aEdition, null );
  }

  @Override
  public void init( SanctLicenseManager aLicenseManager, int aProductId, int aSkuId, int aEdition, SerialNumber[] aSerialSet )
  {
    // Passes null for the root directory, so init uses the license manager's root directory.
    init( aLicenseManager, aProductId, aSkuId, aEdition, aSerialSet, null );
  }

  @Override
  public void init( SanctLicenseManager aLicenseManager, int aProductId, int aSkuId, int aEdition, SerialNumber[] aSerialSet, File aRootDir )
  {
    // The manager must be stored before the serial set is chosen, because getUnregisteredSerialSet
    // reads licenseManager.
    licenseManager = aLicenseManager;
    productId = aProductId;
    skuId = aSkuId;
    edition = aEdition;
    //choose available serial numbers by default
    if( aSerialSet==null ) {
      serialSet = getUnregisteredSerialSet();
    } else {
      serialSet = aSerialSet;
    }

    if( aRootDir==null ) {
      // aLicenseManager must not be null here, or this call throws.
      rootDir = aLicenseManager.getRootDir();
    } else {
      rootDir = aRootDir;
    }
    //default proxy settings.
    proxySettings = new ProxySettings();
    // Reset so that each init starts as a new-member session.
    existingMember = false;
    // A snapshot; getProductNames and refreshProductInfoSet replace it later.
    productInfoSet = licenseManager.getTempProductInfoSet( productId, skuId );

    // Must follow the rootDir assignment, because loadRegProperties resolves the file through
    // getRootDir.
    loadRegProperties();

    // A fresh list per init, so titles from an earlier session do not carry over.
    importedSlips = new Vector();
  }

  public int getProductId() { return productId; }
  public int getSkuId() { return skuId; }
  public int getEdition() { return edition; }

  /**
   * Synchronized so that concurrent first calls load and pad the resource only once; the image is
   * wrapped with padding 30.
   */
  public static synchronized Icon getLargeIcon()
  {
    if( largeIcon==null )
    {
      largeIcon = new PaddedIcon( IconUtils.loadIconResource( SanctuaryState.class, "SanctuaryWizardLarge.gif" ), 30 );
    }

    return largeIcon;
  }
  /**
   * Same lazy pattern as getLargeIcon, without padding.
   */
  public static synchronized Icon getSmallIcon()
  {
    if( smallIcon==null )
     {
       smallIcon = IconUtils.loadIconResource( SanctuaryState.class, "SanctuaryWizard.gif" );
     }

     return smallIcon;
  }
  /**
   * Returns a data block for the serial numbers of the current request
   * (at most 10 of them).
   */
   public String requestDataBlock(ActivationRequest aRequest)
   {
    // Index -1 selects all serial numbers, capped in requestDataBlockForSerial; the command comes
    // from requestSerialDataBlock.
    return requestSerialDataBlock(aRequest, -1);
  }
  /*
  Returns a data block for the serial number at the given index,
  or for all serial numbers when the index is -1; null past the last one.
  */
  public String requestSerialDataBlock(ActivationRequest aRequest, int serialIndex)
  {
    // Uses the fixed command "I". A null result for an index past the end is what stops the block
    // loop in doRegister.
    return requestDataBlockForSerial(aRequest, "I", serialIndex);
  }
  /**
   * Reads the current Registrant from the manager on every call, so edits made on earlier wizard
   * pages are picked up.
   */
  private LicenseBase newRegistrationRequest()
  {
    Registrant userInfo = getUserInfo();

    // Simplest form for an existing member
    if ( this.existingMember )
    {
      return new LicenseBase( userInfo.getUserId(), userInfo.getEmail(), userInfo.getPwd() );

    } else { //complex user info otherwise
      LicenseInfo2 licInfo = new LicenseInfo2( userInfo.getUserId(),
                                               userInfo.getEmail(),
                                               userInfo.getPwd(),
                                               userInfo.getFirstName(),
                                               userInfo.getLastName() );

      // These short keys are the same ones getSummary reads, so a key renamed here must also be
      // renamed there.
      licInfo.address = userInfo.getValue( "ad" );
      licInfo.city = userInfo.getValue( "ct" );
      licInfo.company = userInfo.getValue( "co" );
      licInfo.contactByEmail = userInfo.getBooleanValue( "cbe" );
      licInfo.contactByFax = userInfo.getBooleanValue( "cbf" );
      licInfo.contactByPhone = userInfo.getBooleanValue( "cbp" );
      licInfo.contactByMail = userInfo.getBooleanValue( "cbm" );
      licInfo.country = userInfo.getValue( "ctr" );
      licInfo.fax = userInfo.getValue( "fx" );
      licInfo.region = userInfo.getValue( "rg" );
      licInfo.phone = userInfo.getValue( "ph" );
      licInfo.zip = userInfo.getValue( "zip" );
      licInfo.state = userInfo.getValue( "st" );
      licInfo.jobTitle = userInfo.getValue( "jt" );
      licInfo.newsLetter = userInfo.getBooleanValue( "cnn" );

      return licInfo;
    }
  }
  /**
  * use this to get the package titles of all slips imported from server
  */
  @Override
  public Vector getImportedSlips()
  {
    // Returns the live vector rather than a copy; doRegister clears and refills it.
    return importedSlips;
  }
  @Override
  public SerialNumber[] getSerialSet() { return serialSet; }
  @Override
  public String getLastError() { return lastError; }
  @Override
  public int getLastErrorCode() {return lastErrorCode;}
  @Override
  public int getLastErrorIndex() {return lastErrorIndex;}

  @Override
  public boolean getSaveData() {return saveData;}
  @Override
  public void setSaveData(boolean val) {saveData=val;}
  @Override
  public boolean getRegistered() { return registered; }
  @Override
  public void setRegistered(boolean val) { registered = val; }

  @Override
  public void setProxyHost( String aHost)
  {
    // The proxy setters change whatever object proxySettings holds at that moment; after
    // setProxySettings they act on the new object.
    proxySettings.host = aHost;
  }
  @Override
  public void setProxyPort( String aPort)
  {
    proxySettings.port = aPort;
  }
  @Override
  public void setProxyUserName( String userName)
  {
    proxySettings.userName = userName;
  }
  @Override
  public void setProxyPassword(String password)
  {
    proxySettings.password = password;
  }

  /**
   * Like requestDataBlock, but with a caller-chosen command and still covering all serial numbers.
   */
  public String requestDataBlockWithCommand(ActivationRequest aRequest, String aCommand)
  {
    return requestDataBlockForSerial(aRequest, aCommand, -1);
  }
  @Override
  public String getDataBlock(String aCommand)
  {
    // A new ActivationRequest on each call, so nothing is shared with the request that doRegister
    // uses.
    return requestDataBlockWithCommand(new ActivationRequest(), aCommand);
  }
  public String requestDataBlockForSerial(ActivationRequest aRequest, String aCommand, int serialIndex)
  {
    EnvironmentInfo environmentInfo = new EnvironmentInfo();

    // These four settings are written onto aRequest on each call, so reusing one request for
    // several blocks overwrites them each time.
    aRequest.setMemberFlag(existingMember ? 1 : 0);
    aRequest.setSessionCode(getSessionCode());
    aRequest.setLicenseInfo( existingMember ? newRegistrationRequest() : (LicenseInfo2)newRegistrationRequest() );
    aRequest.setEnvironmentInfo( environmentInfo );

    // This local shadows the field, so the field is reached through this.serialSet below.
    SerialEntry[] serialSet;

    if( serialIndex==-1 ) { //all keys in one call
      // At most 10 serial numbers are sent in one request
      int nSerialNumbers = Math.min( this.serialSet.length, 10 );
      serialSet = new SerialEntry[ nSerialNumbers ];

      for (int i=0; i < nSerialNumbers; i++)
        serialSet[i] = new SerialEntry( this.serialSet[i].getSerial(), this.serialSet[i].getValue() );
    } else {
      // Only -1 and indexes from 0 upward are handled; any other negative index reaches the array
      // access below.
      if( serialIndex>=this.serialSet.length ) return null;

      serialSet = new SerialEntry[1];
      serialSet[0] = new SerialEntry( this.serialSet[serialIndex].getSerial(), this.serialSet[serialIndex].getValue() );
    }

    return aRequest.createDataBlock( serialSet, aCommand );
  }
  /** do register **/
  @Override
  public boolean doRegister()
  {
    // All error fields are reset first, so a run that ends without failures or import errors
    // leaves code 0 and empty texts.
    ProxySettings effectiveProxySettings = null;
    lastErrorCode = 0;  // Assume success unless this changes
    lastError = "";
    lastErrorText = "";
    lastErrorIndex = -1;

    String dataBlock;
    int nBlocks, nFailures = 0, nSlips = 0;
    ArrayList slips = new ArrayList();
    ArrayList alBlocks = new ArrayList();

    // An empty host means a direct connection, and null is passed to the request.
    if ( !proxySettings.host.equals("") )
      effectiveProxySettings = proxySettings;
    else
      effectiveProxySettings = null;

    // One request object builds and processes every block, and its error getters are read at the
    // end.
    ActivationRequest aRequest = new ActivationRequest();
    aRequest.setProxySettings(effectiveProxySettings);
    nBlocks = 0;
    // Asks for blocks by index 0, 1, 2 and so on until null. With 3 serial numbers, blocks 0 to 2
    // are built and nBlocks ends at 3; the 10-serial cap does not apply on this path.
    dataBlock = requestSerialDataBlock(aRequest, nBlocks);

    while ( dataBlock != null )
    {
      alBlocks.add(dataBlock);
      ++nBlocks;
      dataBlock = requestSerialDataBlock(aRequest, nBlocks);
    }

    // A block whose processing fails counts as a failure; a successful block whose response has no
    // slips adds nothing.
    for ( int i = 0; i != nBlocks; ++i )
    {
      if ( aRequest.processDataBlock((String) alBlocks.get(i)) )
      {
        SignedSlip slipSet[] = aRequest.getSlips();

        // Only the first slip of each response is kept.
        if ( slipSet != null )
          slips.add(slipSet[0]);
      } else {
        ++nFailures;
      }

      ++nSlips;
    }

    if ( slips.size() != 0 )
    {
      int i, nImportedSuccess=0;
      // Cleared only when there are new slips, so a run that imports nothing leaves earlier titles
      // in place.
      importedSlips.removeAllElements();

      for ( i = 0; i != slips.size(); ++i )
      {
        SignedSlip s = (SignedSlip) slips.get(i);
        try
        {
          lastError="";
          // The manager must also be a SlipManager for the write below; any exception from either
          // step, including a failed cast, is caught and recorded as code 101 for that slip.
          licenseManager.importSlip(s);
          ((SlipManager)licenseManager).writeSlipToFile( s );
          nImportedSuccess++;
          String pkgTitle = s.getPackageTitle();
          // Slips with a null or empty package title are imported but not listed.
          if(pkgTitle!=null && pkgTitle.length()>0) {
            importedSlips.addElement(pkgTitle);
          }
        }
        catch (Exception e)
        {
          lastErrorCode = 101;
          // Appends the exception message and the slip's licensed serial number, ending with a
          // newline.
          lastError= lastError+e.getMessage()+" "+s.getEnvelopeValue("licensed.serialno")+'\n';
        }
      }
      // With a specific sku, the imported product itself is checked; with sku -1, only the
      // presence of some product of this id is checked.
      if ( this.skuId != -1 )
      {
        Product pi=null;
        try {
          pi = licenseManager.getProductInfo(productId, skuId);
        } catch(SanctException eS) {
          String msg = eS.getMessage();
          if(msg==null || msg.length()==0) {
            msg = eS.toString();
          }
          System.err.println( msg );
          return false;
        }

        // No product info after the import
        if ( pi == null ) {
          lastErrorCode = 101;
          lastError= lastError+7013;
          return false;
        }

        else if ( !pi.isEnterpriseInfo() && pi.isNaggy() )
        {
          lastErrorCode = 101;
          String msgTemplate = "Error occurred during registration process: {0}{1}.\n\nPlease verify that the serial number you attempted to register is for {1} or that modifications have not been made to your system clock.";
          // nBlocks is at least 1 here, because slips only come from processed blocks. A value of
          // 1 gives the single-serial wording and any larger value gives the multi-serial wording;
          // {1} is the product label plus the sku label in both.
          switch(nBlocks) {
          case 1:
            lastError= lastError+MessageFormat.format(msgTemplate, new Object[]{"Serial number does not match ", pi.getProductIdLabel()+" "+pi.getSkuLabel()});
            break;
          default://multiple serial numbers
            lastError= lastError+MessageFormat.format(msgTemplate, new Object[]{"None of the serial numbers match ", pi.getProductIdLabel()+" "+pi.getSkuLabel()});
          }
          return false;
        }//not enterprise but time-limited
        else if( !pi.isEnterpriseInfo() && pi.getDaysLeft()<=0)
        {
          lastErrorCode = 101;
          lastError= lastError+MessageFormat.format("License key associated with serial number {0} has expired.", new Object[]{pi.getSerialNo()});
          return false;
        }
      }
      else
      {
        // No sku given: any product of this id will do
        if ( licenseManager.getProductInfoSet(productId, false).length == 0 ) {
          lastErrorCode = 101;
          lastError= lastError+7013;
          return false;
        }
        return true;
      }
    }

    // Also reached after the sku checks pass. When any block failed, the request's error details
    // replace whatever lastError held.
    if ( nFailures != 0 )
    {
      lastError = aRequest.getErrorMessage();
      lastErrorCode = aRequest.getErrorCode();
      lastErrorText = aRequest.getErrorText();
      lastErrorIndex = aRequest.getErrorIndex();
    }

    // For example, 3 blocks with 2 failures gives true, 3 with 3 gives false, and no blocks gives
    // false.
    return ((nBlocks > nFailures) && (nBlocks > 0));
  }

  @Override
  public void shutDown()
  {
  }
  @Override
  public int getSessionCode()
  {
    // The manager's session id serves as the session code in every data block and as the
    // registration key in getSummary.
    return( this.licenseManager.getSessionId() );
  }

  @Override
  public int getRegistrationMethod()
  {
    return registrationMethod;
  }
  @Override
  public void setRegistrationMethod(int method)
  {
    registrationMethod = method;
  }
  @Override
  public void setExistingMember(boolean existing)
  {
    this.existingMember = existing;

    // Unlike setMemberStatus, this also stores the flag in the registrant under "mb".
    getUserInfo().setValue("mb", existing);
  }

  @Override
  public Registrant getUserInfo()
  {
    return( this.licenseManager.getUserInfo() );
  }
  @Override
  public void setUserInfo( Registrant aUserInfo )
  {
    this.licenseManager.setUserInfo( aUserInfo );
  }

  @Override
  public boolean isUserInfo()
  {
    final String firstName = getUserInfo().getFirstName();

    // User info counts as present only when the first name is non-null and non-empty.
    return ( firstName != null ) && !firstName.equals( "" );
  }
  @Override
  public boolean isMemberInfo()
  {
    final String userId = getUserInfo().getUserId();
    final String email  = getUserInfo().getEmail();

    // Either a user id or an email is enough to count as member info.
    return ( userId != null && !userId.equals( "" ) ) || ( email != null  && !email.equals( "" ) );
  }

  /**
   * @return a status code for the given serial number
   */
  @Override
  public int getSerialStatus( String serialNo, String serialSeq )
  {
    // Checks run in a fixed order: missing input gives 8 before the manager is touched, a null
    // from putSerial gives 5, an already registered serial gives 7, and otherwise the result is 0.
    if ((serialNo == null) || serialNo.equals("")
        || (serialSeq == null) || serialSeq.equals("") ) {
        return 8;
    }
    final SerialNumber sn = licenseManager.putSerial( serialNo, serialSeq );
    if( sn==null ) {
      return 5;
    }
    if( licenseManager.isRegistered(sn) ) {
      return 7;
    }

    // Replaces the current set, including one the caller passed to init, with the manager's
    // unregistered serial numbers.
    this.serialSet = licenseManager.getUnregisteredSerialSet();

    try {
      // A synch failure is only printed, and the serial is still reported as accepted with 0.
      licenseManager.synch();
    } catch( SanctException eSanct ) {
      eSanct.printStackTrace();
    }

    return 0;
  }

  /**
   * Verifies that the supplied string appears to be an email address.
   *
   * @param emailAddress the string to test
   * @return true if the emailAddress appears valid, otherwise false
   */
  @Override
  public boolean isValidEmailFormat( String emailAddress )
  {
    final int atSignIndex = emailAddress.indexOf( "@" );
    final int periodIndex = emailAddress.indexOf( ".", atSignIndex );
    final int commaIndex  = emailAddress.indexOf( "," );
    final int spaceIndex  = emailAddress.indexOf( " " );
    final int lastPeriodIndex = emailAddress.lastIndexOf( "." ) + 1;
    final int length = emailAddress.length();
    
    return ( atSignIndex > 0 )   //must be there
              && ( periodIndex > atSignIndex + 1 ) //occurs at least two characters after '@'
              && ( commaIndex == -1 )  //none
              && ( spaceIndex == -1 ) //none
              && ( length - lastPeriodIndex >= 2 )//2 or 3 characters after last '.'
              && ( length - lastPeriodIndex <= 3 );
  }

  @Override
  public void importSlip( File aFile ) throws SanctException
  {
    // registered is set only when the import does not throw.
    licenseManager.importSlip( aFile, false );
    this.registered = true;
  }
  @Override
  public void importSlip( String aFileName ) throws SanctException
  {
    licenseManager.importSlip( aFileName, false );
    this.registered = true;
  }
  File getRootDir()
  {
    return rootDir;
  }

  @Override
  public String getSummary(int registrationStatus, boolean fIdeMode)
  {
    // The summary holds the serial numbers, a registration key for status 7, names, account data,
    // contact details for new members only, proxy data for status 4, and then the OS and locale.
    final StringBuffer summary = new StringBuffer();
    String productInfo = "";

    for ( int i = 0; i < serialSet.length; i++ )
    {
      summary.append( "Serial Number: ")
	             .append( serialSet[i].getSerial() )
		           .append( '\n' );
    }

    summary.append('\n');
    // The session code is shown only for status 7.
    if(registrationStatus==7) {
      summary.append("Registration Key :").append(getSessionCode()).append('\n');
    }
    summary.append('\n');

    final Registrant registrant = getUserInfo();
    final String firstName = registrant.getFirstName();
    final String lastName   = registrant.getLastName();
    final String company   = registrant.getCompany();

    summary.append( "First name: ").append(valueOrNotAvailable(firstName)).append('\n');
    summary.append( "Last/Family name: ").append(valueOrNotAvailable(lastName)).append('\n');
    summary.append( "Company: ").append(valueOrNotAvailable(company)).append('\n');
    summary.append('\n');

    final String existing = ( existingMember ? "Yes" : "No" );
    final String loginName = registrant.getUserId();
    registrant.getPwd();
    final String email    = registrant.getEmail();

    summary.append( "Existing Account: ").append( existing ).append('\n' );
    summary.append( "Login name: "      ).append(valueOrNotAvailable(loginName)).append('\n' );
    summary.append( "Email: "        ).append(valueOrNotAvailable(email)).append('\n' );
    summary.append( '\n' );

    // Existing members sent only id, email and password, so their contact fields are left out.
    if ( !existingMember ) {
      final String jobTitle = registrant.getValue("jt");
      final String telephone = registrant.getValue("ph");
      final String fax = registrant.getValue("fx");
      final String address = registrant.getValue("ad");
      final String city        = registrant.getValue("ct");
      final String stateProv         = registrant.getValue("st");
      final String region    = registrant.getValue("rg");
      final String zipCode    = registrant.getValue("zip");
      final String countryValue = registrant.getValue("ctr");
      final String emailBox       = registrant.getBooleanValue("cbe") ? "Yes" : "No";
      final String phoneBox       = registrant.getBooleanValue("cbp") ? "Yes" : "No";
      final String faxBox         = registrant.getBooleanValue("cbf") ? "Yes" : "No";
      final String mailBox        = registrant.getBooleanValue("cbm") ? "Yes" : "No";
      final String newsBox        = registrant.getBooleanValue("cnn") ? "Yes" : "No";

      summary.append( "Job title: " ).append(valueOrNotAvailable(jobTitle)).append('\n');
      summary.append( "Telephone: " ).append(valueOrNotAvailable(telephone)).append('\n');
      summary.append( "Fax: " ).append(valueOrNotAvailable(fax)).append('\n');
      summary.append( "Street address: " ).append(valueOrNotAvailable(address)).append('\n');
      summary.append( "City: " ).append(valueOrNotAvailable(city)).append('\n');
      summary.append( "State/Province: " ).append(valueOrNotAvailable(stateProv)).append('\n');
      summary.append( "Other region: " ).append(valueOrNotAvailable(region)).append('\n');
      summary.append( "Zip/Postal code: " ).append(valueOrNotAvailable(zipCode)).append('\n');
      summary.append( "Country: " ).append(valueOrNotAvailable(countryValue)).append('\n');
      summary.append( '\n' );
      summary.append( "Contacting options: " ).append('\n');
      summary.append( "Email " ).append( emailBox ).append( '\n' );
      summary.append( "Telephone " ).append( phoneBox ).append( '\n' );
      summary.append( "Fax " ).append( faxBox ).append( '\n' );
      summary.append( "Postal mail " ).append( mailBox ).append( '\n' );
      summary.append( "ADN news " ).append( newsBox ).append( '\n' );
      summary.append( '\n' );
    }

    if ( registrationStatus == 4 )
    {
      // Proxy details appear only when a host is set, and authentication details only when a user
      // name is set.
      final boolean flagUsesProxy = !proxySettings.host.equals( "" );

      summary.append( "Uses proxy: " ).append( flagUsesProxy ? "Yes" : "No" ).append( '\n' );

      if( flagUsesProxy ) {
        summary.append( "Host: " ).append( proxySettings.host ).append( '\n' );
        summary.append( "Port: " ).append( proxySettings.port ).append( '\n' );

        final boolean flagUserName = ( proxySettings.userName!=null && !proxySettings.userName.equals("") );

        summary.append( "Uses Authentication: " ).append( flagUserName ? "Yes" : "No" )
               .append( '\n' );

        if( flagUserName ) {
          summary.append( "  Proxy User Name: " ).append( proxySettings.userName ).append( '\n' );
          // The password is never printed; a fixed mask stands in for it.
          summary.append( "  Proxy Password: " ).append( "**********" ).append( '\n' );
        }
      }
      summary.append( '\n' );

    }

    summary.append("Operating System: ").append(System.getProperty("os.name")).append('\n');
    summary.append("Locale: ").append(Locale.getDefault().getDisplayName()).append('\n');

    return( summary.toString() );
  }

  String valueOrNotAvailable(String value)
  {
    // Null or whitespace-only values become "N/A"; other values are returned untrimmed, so "  x "
    // stays as it is.
    if(value==null || value.trim().length()<=0) {
      return "N/A";
    } else {
      return value;
    }
  }
  /** Returns the labels of the products that still need registration.
  */
  @Override
  public Vector getProductNames()
  {
    // A lookup failure leaves pi null, which adds no host entry but still lists the other products
    // below.
    final Vector productNames = new Vector();
    Product pi = null;
    try {
      pi = licenseManager.getProductInfo( productId, skuId );
    } catch( SanctException eS ) {
      String msg = eS.getMessage();
      if( msg==null || msg.length()==0 ) {
        msg = eS.toString();
      }
      System.err.println( msg );
    }
    // The product is in host mode when its server type is anything but -1; in that case it is
    // never listed.
    boolean hostMode = (pi==null || pi.getLserverType()==-1) ? false : true;
    if(!hostMode) {
      // Outside host mode, the host product is listed when it nags or has zero or fewer days left.
      if(pi!=null && (pi.isNaggy() || pi.getDaysLeft()<=0)) {
          productNames.addElement(pi.getProductIdLabel()+" "+pi.getSkuLabel());
      }
    }

    // Also replaces the productInfoSet field as a side effect, using the flags false and true.
    productInfoSet = licenseManager.getTempProductInfoSet( productId, skuId, false, true );

    if( productInfoSet!=null ) {
      // Add the enabled products other than the host product
      for( int i=0; i<productInfoSet.length; i++ ) {
        Product productInfo = productInfoSet[i];
        // Skips every entry with the host product id, including other skus of it, and any entry
        // that is not enabled.
        if( productInfo.getProductId() != productId && productInfo.isEnabled() ) {
          productNames.addElement(productInfo.getProductIdLabel()+" "+productInfo.getSkuLabel());
        }
      }
    }

    return( productNames );
  }
  /**
  * True if there are any products still to be registered
  */
  boolean hasProductNames()
  {
    // Rebuilds the whole list, with its manager lookups, on each call.
    return getProductNames().size()>0;
  }
  /**
  * Get primary product for the Ide
  */
  @Override
  public String getHostProductName()
  {
    // Stays empty when the lookup throws or finds no product.
    String strProduct = "";
    Product pi = null;
    try {
      pi = licenseManager.getProductInfo( productId, skuId );
    } catch( SanctException eS ) {
      String msg = eS.getMessage();
      if( msg==null || msg.length()==0 ) {
        msg = eS.toString();
      }
      System.err.println( msg );
    }
    if( pi!=null ) {
      strProduct = pi.getProductIdLabel()+" "+pi.getSkuLabel();
    }
    return strProduct;
  }

  /**
  * Whether the primary product for the Ide is registered
  */
  @Override
  public boolean isHostProductRegistered()
  {
    Product pi = null;
    try {
      // Uses findProduct, so a negative sku id picks the first valid product of this id, unlike
      // the direct lookups in the other methods.
      pi = findProduct( productId, skuId );
    } catch( SanctException eS ) {
      String msg = eS.getMessage();
      if( msg==null || msg.length()==0 ) {
        msg = eS.toString();
      }
      System.err.println( msg );
    }
    if(pi!=null) {
      // A host-mode product counts as registered regardless of its nag state or days left.
      boolean bHostMode = (pi.getLserverType()==-1 ) ? false : true;
      if( bHostMode ) {
        return true;
      }
      if(!pi.isNaggy() && pi.getDaysLeft()>0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Finds the product for the given ids; with a negative sku id the first
   * valid product with the given product id is used.
   */
  private Product findProduct( int aProductId, int aSkuId ) throws SanctException
  {
    //no product id--no chance
    if( aProductId<=0 ) {
      return null;

    //product and sku ids are specified
    } else if( aSkuId>=0 ) {
      // A sku id of 0 or more is looked up directly.
      return licenseManager.getProductInfo( aProductId, aSkuId );

    //only product id is given
    } else {
      Product slaveProduct = null;

      // For example, with sku -1 and products [nagging, valid], the second one is chosen; if none
      // is valid, null is returned.
      final Product[] products = licenseManager.getProductInfoSet( aProductId, false );

      for( int i=0; i<products.length; i++ ) {
        final Product candidate = products[i];
        if( candidate!=null && !candidate.isNaggy() && candidate.getDaysLeft()>0 ) {
          slaveProduct = candidate;
          break;//valid product found; use it
        }
      }
      if( slaveProduct!=null ) {
        //return final object
        final Product product = licenseManager.getProductInfo
                                  ( slaveProduct.getProductId(), slaveProduct.getSkuId() );

        return product;
      } else {
        return null;
      }
    }
  }

  @Override
  public boolean canRegisterLater()
  {
    Product pi = null;
    try {
      pi = licenseManager.getProductInfo( productId, skuId );
    } catch( SanctException eS ) {
      String msg = eS.getMessage();
      if( msg==null || msg.length()==0 ) {
        msg = eS.toString();
      }
      System.err.println( msg );
    }

    // A null product, a lookup failure or zero days left all make this false.
    final boolean valid2days = (pi!=null && pi.getDaysLeft()>0);
    final boolean canRegisterLater;

    if(valid2days) {
      if(pi.isNaggy()) {
        // A nagging product still inside its period allows deferral only when at least one serial
        // number is held.
        canRegisterLater = serialSet.length>0;//cannot register later with no serial number provided
      }
      else {
        canRegisterLater = true;
      }
    } else {
      canRegisterLater = false;
    }

    return canRegisterLater;
  }

  @Override
  public SerialNumber[] getUnregisteredSerialSet()
  {
    // Delegates directly; unlike init and getSerialStatus, this does not update the stored
    // serialSet.
    return licenseManager.getUnregisteredSerialSet();
  }
  public Product[] refreshProductInfoSet()
  {
    // Uses the two-argument lookup, unlike the flagged one in getProductNames.
    this.productInfoSet = licenseManager.getTempProductInfoSet( productId, skuId );

    return productInfoSet;
  }

  @Override
  public void removeSerial(String serial)
  {
    // Removes the serial only in the manager; the serialSet held here keeps it until it is
    // refreshed.
    licenseManager.removeSerial(serial);
  }

  void loadRegProperties()
  {
    BufferedInputStream in = null;

    try
    {
      // The file is reg.properties in the root directory, so init must have set rootDir.
      final File regPropertiesFile = new File( getRootDir(), "reg.properties" );

      if( regPropertiesFile!=null && regPropertiesFile.exists() ) {
        regProperties = new Properties();
        in = new BufferedInputStream(new FileInputStream(regPropertiesFile));
        // If load throws, the catch blocks below discard any partly loaded properties by setting
        // the field to null.
        regProperties.load(in);
      } else {
        regProperties = null;
      }

    }
    catch (FileNotFoundException e)
    {
      regProperties = null;
    }
    catch (IOException e)
    {
      regProperties = null;
    }
    finally
    {
      // The stream is closed whichever path was taken; errors from close are ignored.
      if (in != null)
      {
        try
        {
          in.close();
        }
        catch (Exception e)
        {
        }

        in = null;
      }
    }
  }

  @Override
  public String getWebRegUrl()
  {
    String url = null;

    // The "url" key overrides the built-in default.
    if (regProperties != null)
      url = regProperties.getProperty("url");

    if (url == null)
      url = "http://reg.vendor.example";

    return url;
  }
  /**
  * Constrains string to post smtp limitations
  */
  @Override
  public String smtpBreakup(String aStr)
  {
    // Delegates to TextCodec.breakLines with a width of 30.
    return TextCodec.breakLines(aStr, 30);
  }
  @Override
  public String getEmailAddress()
  {
    String emailAddress = null;

    if (regProperties != null)
    {
      // The "email" key overrides the built-in default address.
      emailAddress = regProperties.getProperty("email");
    }

    if (emailAddress == null)
     emailAddress = "reg@vendor.example";

    return emailAddress;
  }

  String getLicenseFileName()
  {
    return ("license.html");
  }

  boolean allPreAssigned()
  {
    // An empty set counts as not pre-assigned; otherwise every serial must be pre-assigned, and
    // the first one that is not returns false.
    if (serialSet.length == 0)
      return false;

    for ( int i = 0; i < serialSet.length; ++i)
    {
      if ( !serialSet[i].isPreAssigned())
        return false;
    }

    return true;
  }
  @Override
  public void setMemberStatus(boolean memberStatus)
  {
    // Sets only the field; the registrant's "mb" value is left as it was, unlike
    // setExistingMember.
    existingMember = memberStatus;
  }
  public void setProxySettings(ProxySettings proxyInfo)
  {
    // The object passed here is used by the later host.equals calls, so it must have a non-null
    // host.
    proxySettings = proxyInfo;
  }
  public ProxySettings getProxySettings()
  {
    return proxySettings;
  }
  /**
  * Returns either the localized version (based upon language), or the English version.
  */
  @Override
  public File getPrivacyFile()
  {
    final String fileName  = "privacy";
    final String extension = ".html";
    final String lang       = Locale.getDefault().getLanguage();
    File privacyFile = null;

    // For example, with language "de" the file privacy_de.html is tried first, then privacy.html;
    // the fallback is returned even if it does not exist.
    if (!lang.equals(Locale.ENGLISH.getLanguage()))
      privacyFile = new File(getRootDir(), fileName + '_' + lang + extension);

    if (privacyFile == null || !privacyFile.exists())
      privacyFile = new File(getRootDir(), fileName + extension);

    return privacyFile;
  }
  /**
  * Checks for a localized version of the file, then the English one,
  * then a class resource of that name.
  */
  @Override
  public File getListFile(String listName)
  {
    final String extension = ".list";
    final String baseName = listName + extension;
    final String language  = Locale.getDefault().getLanguage();
    File listFile = null;

    // See if a localized version of the list file exist
    if (!language.equals(Locale.ENGLISH.getLanguage()))
    {
      // For example, "country" with language "fr" tries country_fr.list, then country.list, then a
      // class resource named country.list.
      listFile = new File(getRootDir(), listName + '_' + language + extension);
    }

    if (listFile == null || !listFile.exists())
      listFile = new File(getRootDir(), baseName );

    if ( !listFile.exists() )
    {
      // getResource returns null when no such resource exists; the exception this causes is
      // caught, and the method returns null.
      try
      {
        // Use a resource
        listFile = new File(SanctuaryState.class.getResource( baseName ).getFile());
      }
      catch (Exception e)
      {
        listFile = null;
      }
    }
    return listFile;
  }

}
