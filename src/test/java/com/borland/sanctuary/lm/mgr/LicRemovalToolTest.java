/*
 * Runs LicRemovalTool on a temporary info folder twice: with --dry-run the slip storage file and
 * its folder survive, and without it both are deleted.
 */
package com.borland.sanctuary.lm.mgr;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

/** The LicRemovalTool job: a dry run keeps the license folders, a real run deletes them. */
public class LicRemovalToolTest {
  @Test
  public void dryRunKeepsAndRealRunDeletesTheLicenseFolders() throws Exception {
    File infoDir = Files.createTempDirectory("licinfo").toFile();
    // With false the locator gives the storage file path inside infoDir; it is created empty so
    // there is something to remove.
    File backup = SlipFileLocator.resolveStorageFile(infoDir, false);
    assertTrue(backup.createNewFile());

    new LicRemovalTool(new String[] {"--dry-run", "--infodir", infoDir.getPath()});
    assertTrue(backup.exists());
    assertTrue(infoDir.exists());

    new LicRemovalTool(new String[] {"--infodir", infoDir.getPath()});
    assertFalse(backup.exists());
    // The real run removes the whole info folder, not just the file inside it.
    assertFalse(infoDir.exists());
  }
}
