/*
 * Runs a command-line tool that reads the -i and -r options, obtains a slip manager through
 * LicenseHandlerImpl, and opens the registration wizard and/or info editor through an
 * ILMToolLauncher loaded by class name. When a GUI is wanted the graphical launcher is tried
 * first, and any Throwable it raises switches to the text launcher. The instance fields productId
 * and slipManager are read by main and passed to each launcher call.
 */
package com.borland.enterprise.license;

import com.borland.enterprise.license.bes.LicenseHandlerImpl;
import com.borland.enterprise.license.tools.ILMToolLauncher;
import com.borland.sanctuary.c6.SanctLicenseManager;

import java.io.File;

/**
 * Command-line entry point that launches the license registration wizard and info editor.
 */
public class LMAdm {

  /**
  * Key for the license file directory.
  */
  public static final String BES_LIC_DIR = "borland.enterprise.licenseDir";

  /**
  * Key for the license documentation file directory.
  */
  public static final String BES_LIC_DOC_DIR = "borland.enterprise.licenseDocDir";


  /**
  * Key for the default license file directory.
  */
  public static final String BES_LIC_DEFAULT_DIR = "borland.enterprise.licenseDefaultDir";



  /**
  * Key for the property to enable debug mode.
  */
  public static final String BES_LIC_DEBUG = "borland.enterprise.licenseDebug";


  /**
  * Key for the VBE license file directory.
  */
  public static final String VBE_LIC_DIR = "vbroker.orb.admDir";

  private static String SANCTUARY_LIB = "sanctuary.jar";
  /**
   * Same value as LicenseConstants.PROD_ID_BES; every launcher call in main passes this field.
   */
  int productId = 5009;
  SanctLicenseManager slipManager;
  File infoDir;
  File defaultDir;
  File rootDir;

  /**
   * A LicenseException from fetching the slip manager leaves the constructor and reaches main's
   * outer catch, so no launcher runs.
   */
  public LMAdm() throws LicenseException {
    lmInit();

  }

  private void lmInit() throws LicenseException {
    slipManager = LicenseHandlerImpl.getSlipManager();
  }

  /**
   * Every bad or missing option ends here, and the process exits with status 0, the same status as
   * a successful run.
   */
  private static void usage() {
        System.out.println("lmadm [-i console|gui] [-r info|reg]");
        System.exit(0);
  }

  public static void main(String[] args) {
        // With no arguments both flags stay true, so the GUI wizard runs and then the info editor.
        boolean runGui = true;
        boolean runReg = true;
        int i = 0;

        try {
          if(args != null) {
            for(; i<args.length; i++) {
              if(args[i].equalsIgnoreCase("-i")) {
                  // Steps from the flag to its value; when the flag is the last argument, usage
                  // exits before args[i] is read out of range.
                  i++;
                  if(i >= args.length) {
                    usage();
                  }
                  if(args[i].equalsIgnoreCase("console")) {
                    runGui = false;
                  } else if(args[i].equalsIgnoreCase("gui")) {
                    runGui = true;
                  } else {
                    usage();
                  }
              } else if(args[i].equalsIgnoreCase("-r")) {
                  i++;
                  if(i >= args.length) {
                    usage();
                  }
                  if(args[i].equalsIgnoreCase("info")) {
                    runReg = false;
                  } else if(args[i].equalsIgnoreCase("reg")) {
                    runReg = true;
                  } else {
                    usage();
                  }
              } else {
                // Any token other than -i or -r, including a stray value such as "gui", stops the
                // run through usage.
                usage();
              }
            }
          }

          LMAdm lmadm = new LMAdm();
          ILMToolLauncher launcher = null;
          Class c_launcher = null;
          try{
            // A failure in this second fetch is only printed, and the launchers still receive
            // whatever slipManager the constructor stored.
            lmadm.lmInit();
          }
          catch(Exception e) {
            e.printStackTrace();
          }
          if(runGui) {
            try {
              // The launcher is loaded by name, so only the ILMToolLauncher interface is needed at
              // compile time.
              c_launcher = Class.forName("com.borland.enterprise.license.tools.GUIToolLauncher");
              launcher = (ILMToolLauncher) c_launcher.newInstance();
              // "-r reg" runs the wizard and then the info editor; "-r info" opens only the info
              // editor.
              if(runReg) {
                launcher.launchWizard(lmadm.slipManager, lmadm.productId);
                launcher.launchInfoEditor(lmadm.slipManager, lmadm.productId);
              } else {
                launcher.launchInfoEditor(lmadm.slipManager, lmadm.productId);
              }
            } catch (Throwable e) {
              // Fall back to the text UI when the GUI launcher cannot run
              c_launcher = Class.forName("com.borland.enterprise.license.tools.TUIToolLauncher");
              launcher = (ILMToolLauncher) c_launcher.newInstance();
              // The text launcher gets only launchWizard, whatever -r selected.
              launcher.launchWizard(lmadm.slipManager, lmadm.productId);
            }
          } else {
            // Console mode skips the graphical launcher and, as in the fallback, calls only
            // launchWizard.
            c_launcher = Class.forName("com.borland.enterprise.license.tools.TUIToolLauncher");
            launcher = (ILMToolLauncher) c_launcher.newInstance();
            launcher.launchWizard(lmadm.slipManager, lmadm.productId);
          }
          // Reached only after the launchers return; when an exception reaches the outer catch, it
          // is printed and main returns without calling exit.
          System.exit(0);
        } catch (Exception e) {
            System.out.println (e.toString());
            e.printStackTrace();
        }

    } // end main

}
