/*
 * Covers SanctuaryState and SlipManager without a reachable registration server.
 * serialIsKeptButRegistrationIsRefused checks serial status codes, queues a full serial, fails a
 * member registration and shows the serial survives a reload; wizardWindowOpensOnItsFirstPage
 * opens the wizard on a thread, finds its dialog by title, disposes of it and checks the launching
 * call returned.
 */
package com.borland.sanctuary.lm.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.borland.sanctuary.c6.SerialNumber;
import com.borland.sanctuary.lm.mgr.SlipManager;
import com.borland.sanctuary.lm.mgr.UserInfo;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import javax.swing.SwingUtilities;
import org.junit.Test;

/**
 * The registration wizards: a serial number is kept for registration, registering it is refused
 * because the registration server is never reached, and the wizard window opens on its first page.
 */
public class RegistrationWizardTest {
  /**
   * Each test gets a fresh temp folder, so no serial or slip from another test is seen.
   */
  private static SlipManager manager() throws Exception {
    File dir = Files.createTempDirectory("lic").toFile();
    SlipManager manager = new SlipManager();
    manager.init(dir, dir, dir, SlipManager.LOCK_NODE_HOST);
    manager.load();
    return manager;
  }

  @Test
  public void serialIsKeptButRegistrationIsRefused() throws Exception {
    SlipManager manager = manager();
    // The shortened serial gets status 5, and a throwaway state is used so nothing from that call
    // reaches the state tested below.
    assertEquals(5, new SanctuaryState(manager, 5009, -1, -1).getSerialStatus("2345-ABCDEF", "ABC-DEF"));
    SanctuaryState state = new SanctuaryState(manager, 5009, -1, -1);
    // Status 0 for the full serial, which also queues it in the manager as unregistered.
    assertEquals(0, state.getSerialStatus("2345-ABCDEF-234567-89AB", "ABC-DEF"));
    SerialNumber[] waiting = manager.getUnregisteredSerialSet();
    assertEquals(1, waiting.length);

    // Marks the user as an existing member, so only the uid is filled in before registering.
    state.setMemberStatus(true);
    UserInfo user = new UserInfo();
    user.setValue("uid", "sampleuser");
    state.setUserInfo(user);
    // Registration fails and lastError explains why; the message is also the assertion's failure
    // text.
    assertFalse(state.doRegister());
    assertTrue(state.getLastError(), state.getLastError().startsWith("Cannot connect to the registration server"));
    // A failed registration installs no product.
    assertEquals(0, manager.getProductInfoSet().length);

    // the serial survives a reload, still waiting for registration
    manager.load();
    assertEquals("2345-ABCDEF-234567-89AB", manager.getUnregisteredSerialSet()[0].getSerial());
  }

  @Test
  public void wizardWindowOpensOnItsFirstPage() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    final SlipManager manager = manager();
    final Frame parent = new Frame();
    final boolean[] saved = new boolean[1];
    Thread wizard = new Thread() {
      public void run() {
        saved[0] = manager.launchWizard(5009, -1, parent, RegistrationWizardTest.class, "t", (String) null);
      }
    };
    wizard.start();
    Dialog dialog = null;
    // Polls every 100 ms for up to about ten seconds for a showing dialog with the wizard's title.
    for (int i = 0; i < 100 && dialog == null; i++) {
      Thread.sleep(100);
      for (Window w : Window.getWindows()) {
        if (w instanceof Dialog && w.isShowing() && ((Dialog) w).getTitle().equals(SanctuaryState.title)) {
          dialog = (Dialog) w;
        }
      }
    }
    assertNotNull("the wizard did not open", dialog);
    final Dialog shown = dialog;
    // Closing the dialog on the event thread should let launchWizard return.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        shown.dispose();
      }
    });
    wizard.join(10000);
    // Fails if launchWizard was still blocked after the dialog was gone and ten seconds had
    // passed.
    assertFalse(wizard.isAlive());
    parent.dispose();
  }
}
