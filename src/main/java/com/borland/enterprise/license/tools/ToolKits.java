/*
 * Administers licenses through a Sanctuary license manager. Most calls use the shared manager from
 * LicenseHandlerImpl; getTempSlipManager builds a separate one backed by a fresh directory under
 * java.io.tmpdir. Registration sends serial, key, account and proxy data with a session id from
 * getSID and returns a slip string. active imports that slip and then calls synch, and
 * registerAndActive chains the two. getLicenseMap groups the installed products by serial number
 * into display properties. enableLicense flips the enabled flag on every product of one serial.
 */
package com.borland.enterprise.license.tools;

import com.borland.enterprise.license.LicenseException;
import com.borland.enterprise.license.bes.LicenseHandlerImpl;
import com.borland.enterprise.license.util.Debuger;
import com.borland.enterprise.license.util.Util;
import com.borland.sanctuary.c6.Product;
import com.borland.sanctuary.c6.SanctException;
import com.borland.sanctuary.c6.SanctFactory;
import com.borland.sanctuary.c6.SanctLicenseManager;

import java.io.File;
import java.net.URL;
import java.util.Properties;
import java.util.Vector;


public class ToolKits extends Debuger{

    /**
     * Holds this class's fully qualified name; the TASK_ strings below each equal the name of one
     * public static method here.
     */
    public static String ACTION_NAME = "com.borland.enterprise.license.tools.ToolKits";


    public static String TASK_GETSID_STRING    ="getSidString";

    public static String TASK_REGISTER         ="register";

    public static String TASK_ACTIVE           ="active";

    public static String TASK_REGISTER_ACTIVE  ="registerAndActive";

    public static String TASK_GET_LICENSE_MAP    ="getLicenseMap";

    public static String TASK_ENABLE           ="enableLicense";

    public static String TASK_ISUSERLOCK       ="isUserLock";

    /**
     * These labels are looked up once through Util.getMessage when the class loads.
     */
    public static final String LIST_TERM_YES  = Util.getMessage("LMADM_LIST_TERM_YES");
    public static final String LIST_TERM_NO  = Util.getMessage("LMADM_LIST_TERM_NO");
    public static final String STATE_ENABLE     = Util.getMessage("LMADM_STATE_ENABLE");
    public static final String STATE_DISABLE    = Util.getMessage("LMADM_STATE_DISABLE");
    public static final String STATE_EXPIRED    = Util.getMessage("LMADM_STATE_EXPIRED");
    public static final String STATE_UNLIMITED  = Util.getMessage("LMADM_STATE_UNLIMITED");

    public static final String LIST_TITLE     = Util.getMessage("LMADM_LIST_TITLE");
    public static final String LIST_SKU       = Util.getMessage("LMADM_LIST_SKU");
    public static final String LIST_SN        = Util.getMessage("LMADM_LIST_SN");
    public static final String LIST_PLATFORM  = Util.getMessage("LMADM_LIST_PLATFORM");
    public static final String LIST_TERM      = Util.getMessage("LMADM_LIST_TERM");
    public static final String LIST_REMAINING = Util.getMessage("LMADM_LIST_REMAINING");

    /**
     * Reads the session id from the shared manager; register and registerAndActive send it with
     * the registration request.
     */
    public static int getSID() throws LicenseException{
        return getSanctLM().getSessionId();
    }

    public static String getSidString()throws LicenseException{
        return String.valueOf(getSID());
    }
    public static SanctLicenseManager getSanctLM()throws LicenseException{
        return LicenseHandlerImpl.getSanctuary();
    }

    public static String register(String serial,String key,String bdnLogin ,String bdnEmail,
                                  String bdnPassword,String proxyHost,String proxyPort,String proxyLogin ,
                                  String proxyPassword,int sessionId)throws LicenseException{
        return registerImpl( getSanctLM(), serial, key, bdnLogin , bdnEmail, bdnPassword, proxyHost, proxyPort, proxyLogin , proxyPassword, sessionId);
    }


    public static String registerByTempLm(String serial,String key,String bdnLogin ,String bdnEmail,
                                          String bdnPassword,String proxyHost,String proxyPort,
                                          String proxyLogin ,String proxyPassword,int sessionId)throws LicenseException{
        return registerImpl( getTempSlipManager(), serial, key, bdnLogin , bdnEmail, bdnPassword, proxyHost, proxyPort, proxyLogin , proxyPassword, sessionId);
    }

    /**
     * Any failure from validateDirs is ignored, so the default directory is returned even when
     * validation fails.
     */
    public static File getLicenseDir(){
        try{
            LicenseHandlerImpl.validateDirs();
        }catch(LicenseException e){
        }
        return   new File(LicenseHandlerImpl.getDefaultDirs());
    }
    /**
     * Expects the vector to hold an Integer error code at index 0, a message at 1 and the slip
     * string at 2. A null vector or one with fewer than three entries yields an empty string
     * rather than an error. A nonzero code throws with the message appended, for example code 5
     * with message "bad key" gives SANCT_REG_ERR plus " bad key". A null manager falls back to the
     * shared one.
     */
    public static String registerImpl(SanctLicenseManager p_lm,String serial,String key,String bdnLogin ,String bdnEmail,String bdnPassword,String proxyHost,String proxyPort,String proxyLogin ,String proxyPassword,int sessionId)throws LicenseException{
        String remoteSlipString = "";
        if(p_lm==null){
            p_lm = getSanctLM();
        }
        Vector sanctRmtSlp = p_lm.registerRemote(serial,key,bdnLogin ,bdnEmail,bdnPassword,proxyHost,proxyPort,proxyLogin ,proxyPassword,sessionId);
        if(sanctRmtSlp != null && sanctRmtSlp.size() >= 3){
            int errCode = (Integer)sanctRmtSlp.get(0);
            if(errCode!=0){
                String errMesg = (String)sanctRmtSlp.get(1);
                throw new LicenseException(29,LicenseException.SANCT_REG_ERR+" "+errMesg);
            }else{
                remoteSlipString = (String) sanctRmtSlp.get(2);
            }
        }
        return remoteSlipString;
    }


    /**
     * Repeats the registerImpl checks on the shared manager but with its own session id, then
     * activates. If the reply is missing or short, active is still called with an empty string.
     */
    public static void registerAndActive(String serial,String key,String bdnLogin ,String bdnEmail,String bdnPassword,String proxyHost,String proxyPort,String proxyLogin ,String proxyPassword)throws LicenseException{
        int sid = getSID();
        String remoteSlipString = "";
        Vector sanctRmtSlp = getSanctLM().registerRemote(serial,key,bdnLogin ,bdnEmail,bdnPassword,proxyHost,proxyPort,proxyLogin ,proxyPassword,sid);
        if(sanctRmtSlp != null && sanctRmtSlp.size() >= 3){
            int errCode = (Integer)sanctRmtSlp.get(0);
            if(errCode!=0){
                String errMesg = (String)sanctRmtSlp.get(1);
                throw new LicenseException(29,LicenseException.SANCT_REG_ERR+" "+errMesg);
            }else{
                remoteSlipString = (String) sanctRmtSlp.get(2);
            }
        }
        active(remoteSlipString);
    }

    /**
     * synch runs only after importSlip succeeds. A SanctException from either call is logged with
     * its stack trace and rethrown as LicenseException code 30.
     */
    public static void active(String p_remoteSlipString)throws LicenseException{
        SanctLicenseManager lm = getSanctLM();
        try{
            log("active string : "+p_remoteSlipString);
            lm.importSlip(p_remoteSlipString,true);
            lm.synch();
        }catch(SanctException e){
           log(Util.staceTraceToString(e));
           throw new LicenseException(30,e.getMessage());
        }
    }

    /**
     * Builds a manager of its own rather than the shared one.
     */
    public static SanctLicenseManager getTempSlipManager()throws LicenseException{
        URL[] urls = null;
        SanctLicenseManager slipManager = null;
        try{
            String defaultDirs = System.getProperty("borland.enterprise.licenseDefaultDir");
            // Jar URLs come from the licenseDefaultDir system property when it is set; otherwise
            // the single URL is the location SanctLicenseManager was loaded from.
            if(defaultDirs!=null){
               urls = LicenseHandlerImpl.findJarPath(new File( defaultDirs ));
            }else{
               URL loc = Util.getLoadingLocation(SanctLicenseManager.class);
               URL[] urls2 = {loc};
               urls = urls2;
            }
            SanctFactory sactFactory = new SanctFactory(urls,null);
            slipManager = sactFactory.newLicenseManagerInstance();
            // Turns strong file locking off for this temporary manager.
            slipManager.useStrongFileLocking(false);
            String tempDir=System.getProperties().getProperty("java.io.tmpdir");

            File f = new File(tempDir);

            if (!f.exists() && !f.isDirectory()){
               f.mkdirs();
            }
            // unique per-call license directory under the temp dir
            File licenseDir = new File(tempDir+File.separator+ "beslic"+String.valueOf(System.currentTimeMillis()));
            licenseDir.mkdirs();
            slipManager.init(licenseDir,new File( defaultDirs ),
                            licenseDir,5);
            slipManager.load();
            licenseDir.deleteOnExit();
        }catch(Throwable t){
            log(Util.staceTraceToString(t));
            throw new LicenseException(8,LicenseException.SANCT_RUNTIME_INTERNAL+" "+t.getMessage());
        }
        return slipManager;
    }

   /**
    * Any failure while deleting the root directory is swallowed, so this method never throws.
    */
   public static void cleanTempSlipManager(SanctLicenseManager slipManager)throws LicenseException{
         try{
            File rootDir = slipManager.getRootDir();
            rootDir.delete();
         }catch(Throwable t){
         }
   }

    /**
     * First pass collects distinct serial numbers; second pass adds one Properties entry per
     * product under its serial.
     */
    public static LicenseMap getLicenseMap()throws LicenseException{
        log("Begin build licenseMap ");
        SanctLicenseManager slipManager   = getSanctLM();
        LicenseMap map = new LicenseMap();
        Product[] product = slipManager.getProductInfoSet();
        log("Find product "+product.length);
        for (int i = 0; i < product.length; i++) {
            String sn = product[i].getSerialNo();
            if(!map.containsKey(sn))
                map.addProductSN(sn);
        }
        log("Total add sn "+map.size());
        String[] sns =  map.getProductSns();
        log("map.getProductSns()="+sns);
        if(sns==null){
            return map;
        }
        log("map.getProductSns().length="+sns.length);
        for (int i=0;i<sns.length;i++) {
            String sn = sns[i];
            String title     = "";
            String detail    = "";
            String state     = STATE_ENABLE;
            String lineSep   = System.getProperty("line.separator");
            // Title rule: one product uses its title, else its id label, else the serial. For
            // example, a blank title and a blank label give the serial itself.
            Product[] prod = slipManager.getProductInfoSet(sn);
            if(prod.length>0){
               title = prod[0].getTitle();
               if( title==null || title.trim().length()==0){
                   title = prod[0].getProductIdLabel();
               }
               if( title==null || title.trim().length()==0){
                   title = sn;
               }
            }
            // Several products under one serial get a suite title. If the first product has bsn
            // "X", the title becomes "Suite License -X".
            if(prod.length>1){
              title = "Suite License ";
              String sub = prod[0].getCustomAttributeValue("bsn");
              if(sub!=null){
                  title = title+"-"+sub;
              }
            }
            for (int j=0;j<prod.length;j++) {
                Properties info = new Properties();
                info.setProperty("NAME",title);
                String subTitle = prod[j].getTitle();
                if( subTitle==null || subTitle.trim().length()==0){
                    subTitle = prod[j].getProductIdLabel();
                }
                info.setProperty( "INFO_NAME", subTitle+" "+prod[j].getSkuLabel());
                info.setProperty("SERIAL_NUMBER", prod[j].getSerialNo());
                info.setProperty("INFO_PLATFORM", prod[j].getPlatformName());

                // TERM defaults to the "no" label and TERM_TYPE to "Unlimited". Products of the
                // belise or flexlm kind replace TERM with their license type, plus " - " and the
                // server type when that exists. For example, "node" and "ws" give "node - ws";
                // with no license type the default stays.
                String term = LIST_TERM_NO;
                info.setProperty("TERM_TYPE","Unlimited");
                if(prod[j].isBeliseInfo()||prod[j].isFlexlmInfo()){
                    String type = prod[j].getCustomAttributeValue("license type");
                    String svr_type = prod[j].getCustomAttributeValue("server type");
                    if(type!=null){
                        term = type;
                        if(svr_type!=null){
                          term += " - "+svr_type;
                        }
                    }
                }
                else if(prod[j].isTerm()||prod[j].isTrial()){
                    term = LIST_TERM_YES;
                    info.setProperty("TERM_TYPE",String.valueOf(prod[j].getDaysLeft())+" days left");
                }
                if(term!=null){
                   info.setProperty("TERM", term);
                }

                // state is declared outside this loop, so once one product of a serial is
                // disabled, every later product of that serial in the loop is also reported
                // disabled.
                if(!prod[j].isEnabled()){
                    state = STATE_DISABLE;
                }
                info.setProperty("STATE",state);
                map.addInfoSetProduct(sn,info);

            }
        }
        return map;
    }

    /**
     * Sets the same flag on every product of the serial, then calls synch once; an unknown serial
     * with no products only triggers the synch.
     */
    public static void enableLicense(String p_sn,Boolean enable)throws Exception{
           log("enableLicense SN="+p_sn+", enable="+enable);
            SanctLicenseManager slipManager   = getSanctLM();
            Product[] prod = slipManager.getProductInfoSet(p_sn);
            for (int j=0;j<prod.length;j++) {
                prod[j].setEnabled(enable);
            }
            slipManager.synch();
    }

    /**
     * Maps the handler's primitive result onto the shared Boolean constants.
     */
    public static Boolean isUserLock()throws Exception{
        boolean user_lock= LicenseHandlerImpl.isUserLocked();
        if(user_lock){
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * Prints the session id of a temporary manager, then calls register on the shared manager with
     * that id, then calls registerAndActive. Any exception is printed and ends the run.
     */
    public static void main(String[] args){
        try{
            SanctLicenseManager slm  = getTempSlipManager();
            int sid = slm.getSessionId();
            System.out.println("sid is "+sid);
            register("<serial-number>","<license-key>","sampleuser","","<password>","","","","",sid);
            registerAndActive("<serial-number>","<license-key>","sampleuser","","<password>","","","","");
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
