/*
 * Moves credentials from an existing vault into a newly generated one. readVault deciphers a vault
 * stream through VaultGenerator and deserializes each stored record. It wraps each record in a
 * callback handler that answers login prompts with the stored values: IdCallbackHandler for
 * user-password records and CertCallbackHandler for keystore records. createVault starts an ORB
 * with security enabled and automatic login off, logs in those handlers and any run-as identities
 * on the shared security context, and writes the context's vault to a file. The list readVault
 * returns holds exactly the two handler types createVault checks for.
 */
package com.borland.security.tools;

import com.borland.security.Wallet;
import com.borland.security.core.VaultGenerator;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.PrintWriter;
import java.io.StreamCorruptedException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.ChoiceCallback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextOutputCallback;

import org.omg.CORBA.ORB;

/**
 * Reads the credentials stored in an existing vault and generates a new
 * vault from logged in identities.
 */
public class VaultMigrator {
  
  /**
   * Record type codes stored as the first int of each vault entry; readVault treats auth_UP as a
   * user-password entry and any other value, not just auth_PK, as a keystore entry.
   */
  public static final int auth_UP = 0;
  public static final int auth_PK = 1;
  
  public static void main(String[] args) {
  } 
    
  /**
   * Appends one handler per stored record to credentials, creating the list when it is null.
   * Returns null when fis is null, reports no available bytes, or any exception is raised, and in
   * that last case the caller's list may already hold some handlers. fis is closed only on
   * success.
   */
  public static ArrayList readVault(InputStream fis, byte[] vPwd, 
                                    ArrayList credentials) {
    try {
      if (fis == null) {
        return null;
      }
      // available() is only an estimate, so a stream reporting zero bytes is treated as an empty
      // vault and left unread.
      if (fis.available() == 0)      
        return null;

      // decipher the vault contents into a byte array
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // The constructor does the work: it reads the enciphered vault from fis with vPwd and writes
      // the deciphered serialized form into baos, so baos is read only after it returns.
      new VaultGenerator(fis, vPwd, baos);
      byte[] cipherContent = baos.toByteArray();
      
      ByteArrayInputStream bais = new ByteArrayInputStream(cipherContent);
      ObjectInputStream ois = new ObjectInputStream(bais);
           
      if (credentials == null) {
        credentials = new ArrayList();
      }
      // read the contents
      int numCredentials = ois.read();
      
      // The count comes from a single byte, so there are at most 255 records; a value of -1 at end
      // of stream skips the loop.
      while (numCredentials-- > 0) {
        // Each record starts with a type, a name and a length-prefixed password written as single
        // chars; the name is the user for auth_UP records and the key alias for keystore records.
        int ctype = ois.readInt();
        String name = (String) ois.readObject();
        int pwdLength = ois.readInt();
        char[] pwd = new char[pwdLength];
        for (int i = 0; i < pwdLength; i++) {
          pwd[i] = ois.readChar();
        }
        // The fields after the password depend on type: a scope string for auth_UP, otherwise a
        // keystore path and a length-prefixed keystore password.
        switch (ctype) {
          case auth_UP:
            // get the scope
            String scope = (String) ois.readObject();
            System.out.println("Reading user " + name + "@" + scope);
            IdCallbackHandler up = new IdCallbackHandler(name, pwd, scope);
            credentials.add(up);
            break;
          default:
            // get the keystore
            String keystore = (String) ois.readObject();
            // get the keystore pwd
            int ksPwdLen = ois.readInt();
            char[] kspwd = new char[ksPwdLen];
            for (int i = 0; i < ksPwdLen; i++) {
              kspwd[i] = ois.readChar();
            }
            // A zero-length keystore password is kept as null rather than an empty array, so
            // CertCallbackHandler answers keystore prompts with null.
            if (ksPwdLen == 0) {
              kspwd = null;
            }
            System.out.println("Reading keystore " + keystore + "with alias " + name);
            CertCallbackHandler cert = new CertCallbackHandler(keystore, kspwd, name, pwd);
            credentials.add(cert);
            break;
        }
      }

      fis.close();
      return credentials;
    } catch (NoSuchAlgorithmException nsae) {
      // Every failure path prints a message and falls through to return null; both this case and
      // ClassNotFoundException are reported as a missing JCE provider.
      nsae.printStackTrace();
      System.out.println("Vault login requires JCE. Please install a JCE provider");
    } catch (StreamCorruptedException sce) {
      // Raised when the deciphered bytes are not a serialization stream, which the message ties to
      // a vault in another format.
      System.out.println("Invalid vault format..Is it new format?");
    } catch (IOException io) {
      io.printStackTrace();
    } catch (ClassNotFoundException cnfe) {
      cnfe.printStackTrace();
      System.out.println("Vault login requires JCE. Please install a JCE provider");
    } catch (GeneralSecurityException gse) {
      gse.printStackTrace();      
    } catch (Exception e) { 
      e.printStackTrace();       
    }
    return null;
  }
  
  /*
   * Callback handler that answers login callbacks with a stored user name
   * and password for a given realm.
   */
  private static class IdCallbackHandler extends com.borland.security.provider.authn.CmdLineCallbackHandler {
    private String _user;
    private String _realm;

    private char[] _pwd;

    public IdCallbackHandler(String name, char[] pwd, String realm) {
      _user = name;
      _pwd = pwd;
      _realm = realm;
    }

    public String toString() {
      return _user + "@" + _realm;
    }
    
    /**
     * createVault passes this as the login realm, so the stored scope chooses the realm the user
     * logs into.
     */
    public String getRealm() {
      return _realm;
    }

    /**
     * Fills the name callback from the stored user instead of reading the console.
     */
    protected String getName(NameCallback ncb, PrintWriter out, BufferedReader in) {
      ncb.setName(_user);      
      return _user ;
    }

    /**
     * Answers every password prompt with the stored password, whatever the prompt text.
     */
    protected char[] getPassword(PasswordCallback pcb, PrintWriter pw, BufferedReader in) {
      pcb.setPassword(_pwd);      
      return _pwd;
    }

    /**
     * Ignores text output callbacks instead of writing them to out.
     */
    protected void outputText(TextOutputCallback oc, PrintWriter out) {
    }
  }

  /**
   * Answers a keystore login from stored values: the name prompt gets the keystore path, password
   * prompts get the alias or keystore password, and the alias choice is picked by exact match.
   */
  private static class CertCallbackHandler extends com.borland.security.provider.authn.CmdLineCallbackHandler {

    private String _alias;
    private String _ksFile;
    private char[] _ksPwd;
    private char[] _aliasPwd;

    public CertCallbackHandler(String ksFile, char[] kspwd, 
                               String alias, char[] aliaspwd) {
      _ksFile = ksFile;
      _ksPwd = kspwd;
      _alias = alias;
      _aliasPwd = aliaspwd;
    }

    /**
     * All keystore records log into this one fixed realm, unlike IdCallbackHandler, whose realm
     * comes from the vault.
     */
    public String getRealm() {
      return "Certificate#ALL";
    }

    public String toString() {
      return "(" + _ksFile + "," + _alias + ")";
    }

    protected void outputText(TextOutputCallback oc, PrintWriter out) {
    }

    protected String getName(NameCallback ncb, PrintWriter out, BufferedReader in) {
      ncb.setName(_ksFile);
      return _ksFile;
    }

    protected char[] getPassword(PasswordCallback pcb, PrintWriter pw, BufferedReader in) {
      // A prompt that contains the alias after its first character gets the alias password; any
      // other prompt, including one that begins with the alias, gets the keystore password. For
      // example, alias "srv" and prompt "Password for srv" selects the alias password.
      String prompt = pcb.getPrompt();
      // determine if the password is for alias or keystore
      if (prompt.indexOf(_alias) > 0) {
        pcb.setPassword(_aliasPwd);
        return _aliasPwd;
      } else {
        pcb.setPassword(_ksPwd);
        return _ksPwd;
      }
    }


    /**
     * Picks the first choice equal to the stored alias and returns its index; with no match the
     * login fails with IllegalArgumentException, which createVault catches for that credential
     * only.
     */
    protected int selectChoice(ChoiceCallback cc, PrintWriter pw, BufferedReader in) {
      String[] choices = cc.getChoices();
      for (int i = 0; i < choices.length; i++) {
        if (choices[i].equals(_alias)) {
          cc.setSelectedIndex(i);
          return i;
        }
      }
      throw new IllegalArgumentException("Keystore " + _ksFile + "does not have alias " + _alias);
    }
  }

  /**
   * Returns true only if at least one identity was added and the vault file was written. Single
   * login or run-as failures are reported and skipped, while any other exception returns false.
   */
  public static boolean createVault(String _vaultName, String _vbjConf, 
                                    CallbackHandler cbh, ArrayList credentials, Map runAsIdentities, byte[] vPwd) {
    boolean idsAdded = false;

    Properties orbProps = new Properties();
    // Security is on but automatic login is off, so the only identities in the context are those
    // added below.
    orbProps.put("vbroker.security.disable", "false");
    orbProps.put("vbroker.security.login", "false");        
    orbProps.put("vbroker.security.authentication.config",_vbjConf);
    String[] orbArgs = new String[0];

    org.omg.CORBA.ORB _orb = ORB.init(orbArgs, orbProps);
    try {
      // The shared context collects the identities and later writes them out as the vault.
      com.borland.security.shared.Context sc =
        (com.borland.security.shared.Context)_orb.resolve_initial_references("VBSharedSecurityContext");
      // Set before any login, though each credential login below passes its own handler.
      sc.setCallbackHandler(cbh);

      System.out.println("Using config file..." + _vbjConf);

      if (credentials != null && credentials.size() > 0) {
        System.out.println("Logging in with given identities...");
        for (Iterator iterator = credentials.iterator(); iterator.hasNext();) {
          // decide based on credentials type
          Object cred = iterator.next();
          try {
            // Only the two handler types readVault builds are logged in; other objects in the list
            // are skipped without a message.
            if (cred instanceof IdCallbackHandler) {
              IdCallbackHandler cred2 = (IdCallbackHandler) cred;
              sc.login(cred2.getRealm(), cred2);
              System.out.println("Logged in " + cred);
              idsAdded = true;
            } else if (cred instanceof CertCallbackHandler) {
              CertCallbackHandler cred2 = (CertCallbackHandler) cred;
              sc.login(cred2.getRealm(), cred2);
              System.out.println("Logged in " + cred);
              idsAdded = true;
            }
          } catch (Exception e) {
            // A failed login does not stop the loop; that credential is left out of the vault.
            System.out.println("Unable to login " + cred);
          }
        }
        System.out.println("done.");
      }
      
      if (runAsIdentities != null && runAsIdentities.size() > 0) {
        System.out.println("Logging in with RunAs identities...");
        // Iterating a copy lets added entries be removed from the caller's map, so on return
        // runAsIdentities holds only the identities that could not be added.
        Map rai = new HashMap();
        rai.putAll(runAsIdentities);
        for (Iterator iterator = rai.entrySet().iterator(); iterator.hasNext();) {
          Map.Entry mapping = (Map.Entry)iterator.next();
          try {
            sc.addRunAsIdentity((String)mapping.getKey(), (Wallet)mapping.getValue());
            idsAdded = true;
            runAsIdentities.remove(mapping.getKey());
          } catch (Exception e) {
            System.out.println("Exception raised :" + e.getMessage());          
          }
        }
        System.out.println("done.");
      }

      // When no identity was added, no file is created or overwritten.
      if (idsAdded) {
        System.out.println("Generating vault " + _vaultName);
        FileOutputStream fos = new FileOutputStream(_vaultName);
        sc.generateVault(fos, vPwd);
        fos.close();
        System.out.println("done.");
        return true;
      } else {
        System.out.println("There were Errors. Could not generate vault");
        return false;
      }
    } catch (Exception e) {
      e.printStackTrace();
    } 
    return false;
  }

}
