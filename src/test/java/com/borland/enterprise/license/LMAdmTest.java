/*
 * Exercises LMAdm start-up against a temporary license directory named by a system property.
 * licenseDir creates the folder, writes license.ini when given text and points the property at it;
 * clearDir unsets the property after every test, so each test starts with no directory configured.
 * One test loads a node-mode directory holding an unreadable slip and checks that the feature
 * check and registration are refused with their info types; the other checks the refusal types for
 * a missing property and an unknown license mode.
 */
package com.borland.enterprise.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.borland.enterprise.license.tools.ToolKits;
import com.borland.sanctuary.c6.SanctWarning;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.List;
import org.junit.After;
import org.junit.Test;

/**
 * The LMAdm job and the license checks other parts call: without a license every check refuses
 * with the handler's own message.
 */
public class LMAdmTest {
  /**
   * Returns a new temp folder; with a null ini no license.ini is written, which leaves the folder
   * without one.
   */
  private static File licenseDir(String ini) throws Exception {
    File dir = Files.createTempDirectory("lic").toFile();
    if (ini != null) {
      FileWriter w = new FileWriter(new File(dir, "license.ini"));
      w.write(ini);
      w.close();
    }
    // LMAdm finds the directory only through this property, so it must be set before the
    // constructor runs.
    System.setProperty("borland.enterprise.licenseDir", dir.getPath());
    return dir;
  }

  @After
  public void clearDir() {
    // Without this a directory set by one test would leak into missingDirectoryOrBadIniIsRefused,
    // whose first step expects the property to be absent.
    System.clearProperty("borland.enterprise.licenseDir");
  }

  private static int refusal(Runnable check) {
    try {
      check.run();
    } catch (RuntimeException e) {
      return LicenseInfo.getInfoType((LicenseException) e.getCause());
    }
    fail("the license check passed");
    return -1;
  }

  @Test
  public void lmadmLoadsTheManagerAndTheChecksRefuseWithoutALicense() throws Exception {
    File dir = licenseDir("LICENSE_MODE=NODE\n");
    // a slip that is not one: the manager ignores it and says why
    new FileWriter(new File(dir, "forged.slip")).append("no slip").close();
    LMAdm lmadm = new LMAdm();
    // The manager loads even though the only slip file is unreadable.
    assertNotNull(lmadm.slipManager);
    // The bad slip contributes no product, so the product set is empty.
    assertEquals(0, lmadm.slipManager.getProductInfoSet().length);
    List warnings = lmadm.slipManager.getWarnings();
    assertEquals(1, warnings.size());
    // The single warning must name the rejected file.
    assertTrue(((SanctWarning) warnings.get(0)).getMessage().contains("forged.slip"));
    try {
      // With no product loaded, the check throws rather than returning false, and the exception
      // carries the missing-license info type.
      LicenseManager.isFeatureEnabled(LicenseConstants.PROD_ID_BES, LicenseConstants.FEATURE_VISITIME, null);
      fail("the license check passed");
    } catch (LicenseException e) {
      assertEquals(LicenseInfo.INFO_TYPE_MISSING_LICENSE, LicenseInfo.getInfoType(e));
    }
    // registering needs the license server, which is never reached
    try {
      // A well-formed serial and key are passed so the failure comes from the unreachable server,
      // reported as a registration error.
      ToolKits.registerImpl(lmadm.slipManager, "1234-567890-123456-7890", "ABC-DEF", "user", "", "pw", "", "", "", "", 1);
      fail("registration passed");
    } catch (LicenseException e) {
      assertEquals(LicenseInfo.INFO_TYPE_SANCT_REG_ERR, LicenseInfo.getInfoType(e));
    }
  }

  @Test
  public void missingDirectoryOrBadIniIsRefused() throws Exception {
    // The property is unset here, so construction fails before any file is read.
    try {
      new LMAdm();
      fail("started without a license directory");
    } catch (LicenseException e) {
      assertEquals(LicenseInfo.INFO_TYPE_SYSPROP_MISSING, LicenseInfo.getInfoType(e));
    }
    // An unknown LICENSE_MODE value is enough for the whole ini to be reported as corrupted.
    licenseDir("LICENSE_MODE=SOMETIMES\n");
    try {
      new LMAdm();
      fail("started with a corrupted license.ini");
    } catch (LicenseException e) {
      assertEquals(LicenseInfo.INFO_TYPE_LICENSE_INI_CORRUPTED, LicenseInfo.getInfoType(e));
    }
  }
}
