/*
 * Drives the certificate and user name login dialogs on the Swing event thread through
 * invokeAndWait and reads their answers on the test thread. The certificate test writes a PKCS12
 * keystore with two secret-key entries, types its path and password, fires focus-gained on the
 * alias box so the dialog loads the aliases, picks one, and checks the file, password and alias
 * index before Cancel turns the getters into IOExceptions. The user name test types a name and
 * password, presses OK, then presses Cancel. Both tests are skipped when no display is available,
 * and each disposes its dialog in finally.
 */
package com.borland.security.provider.authn.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.security.KeyStore;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.SwingUtilities;
import org.junit.Assume;
import org.junit.Test;

/**
 * The login dialogs (run under Xvfb): the certificate dialog lists a keystore's aliases when its
 * alias box gets the focus and reports Cancel; the user name dialog hands back what was typed.
 */
public class AcquisitionDialogTest {

  @Test
  public void certificateDialogListsAliasesAndReportsCancel() throws Exception {
    Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
    File file = new File(Files.createTempDirectory("pk").toFile(), "keys.p12");
    KeyStore ks = KeyStore.getInstance("PKCS12");
    // Loading from a null stream with a null password creates an empty keystore that entries can
    // be added to.
    ks.load(null, null);
    KeyStore.PasswordProtection pw = new KeyStore.PasswordProtection("storepw".toCharArray());
    ks.setEntry("server", new KeyStore.SecretKeyEntry(new SecretKeySpec(new byte[16], "AES")), pw);
    ks.setEntry("client", new KeyStore.SecretKeyEntry(new SecretKeySpec(new byte[16], "AES")), pw);
    try (FileOutputStream out = new FileOutputStream(file)) {
      ks.store(out, "storepw".toCharArray());
    }

    // The one-element array lets the lambda run by invokeAndWait hand the dialog back, since a
    // lambda can only capture effectively final locals.
    PkAcquisitionDialog[] d = new PkAcquisitionDialog[1];
    SwingUtilities.invokeAndWait(() -> {
      d[0] = new PkAcquisitionDialog(new Frame(), "Certificate Login", false);
      d[0].setVisible(true);
      d[0].jTextField1.setText(file.getPath());
      d[0].jPasswordField1.setText("storepw");
      // Calling each focus listener directly runs the alias box's focus-gained handling without
      // relying on real window focus.
      for (FocusListener l : d[0].jComboBox1.getFocusListeners()) {
        l.focusGained(new FocusEvent(d[0].jComboBox1, FocusEvent.FOCUS_GAINED));
      }
      d[0].jComboBox1.setSelectedItem("client");
    });
    try {
      assertTrue(d[0].isShowing());
      assertEquals(2, d[0].jComboBox1.getItemCount());
      // The expected index is taken from the keystore's own alias enumeration, because the order
      // of aliases is not fixed by the KeyStore API.
      assertEquals(indexOf(ks, "client"), d[0].getAliasIndex());
      assertEquals(file.getPath(), d[0].getKeyStoreFile());
      assertArrayEquals("storepw".toCharArray(), d[0].getKeyStorePassword());
      // A second call gives null, so the password is handed out only once.
      assertNull(d[0].getKeyStorePassword());

      SwingUtilities.invokeAndWait(() -> d[0].jButton3.doClick());
      try {
        d[0].getKeyStoreFile();
        fail("Cancel was pressed");
      } catch (IOException expected) {
        assertEquals("Canceled by user", expected.getMessage());
      }
    } finally {
      SwingUtilities.invokeAndWait(() -> d[0].dispose());
    }
  }

  @Test
  public void userNameDialogHandsBackWhatWasTyped() throws Exception {
    Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
    UpAcquisitionDialog[] d = new UpAcquisitionDialog[1];
    SwingUtilities.invokeAndWait(() -> {
      d[0] = new UpAcquisitionDialog(new Frame(), "Login", false);
      d[0].setTextInfo("Realm userdb");
      d[0].setVisible(true);
      d[0].jTextField1.setText("alice");
      d[0].jPasswordField1.setText("secret");
      d[0].jButton1.doClick();
    });
    try {
      assertEquals("alice", d[0].getUser());
      assertArrayEquals("secret".toCharArray(), d[0].getPass());
      SwingUtilities.invokeAndWait(() -> d[0].jButton2.doClick());
      try {
        d[0].getUser();
        fail("Cancel was pressed");
      } catch (IOException expected) {
        // After Cancel, the first getUser throws and a later call returns an empty string.
        assertEquals("", d[0].getUser());
      }
    } finally {
      SwingUtilities.invokeAndWait(() -> d[0].dispose());
    }
  }

  private static int indexOf(KeyStore ks, String alias) throws Exception {
    return java.util.Collections.list(ks.aliases()).indexOf(alias);
  }
}
