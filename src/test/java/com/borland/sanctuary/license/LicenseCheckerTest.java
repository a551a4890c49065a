package com.borland.sanctuary.license;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

/** The LicenseChecker job: a license folder without rules gives the fallback host ids. */
public class LicenseCheckerTest {
  @Test
  public void collectsHostIdsWithoutRuleFile() throws Exception {
    File dir = Files.createTempDirectory("checker").toFile();
    // getHostIds also points the license directory singleton at dir, which the last assertion
    // checks.
    String[] ids = LicenseChecker.getHostIds(dir);
    assertNotNull(ids);
    assertTrue(LicenseDirectory.getInstance().getDirectory().startsWith(dir.getPath()));
  }
}
