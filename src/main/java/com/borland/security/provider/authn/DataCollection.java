package com.borland.security.provider.authn;

import com.borland.security.provider.KeyStoreCredential;
import com.borland.security.provider.PasswordCredential;
import com.borland.security.provider.TargetBase;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.cert.CertificateException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.ChoiceCallback;
import javax.security.auth.callback.ConfirmationCallback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextOutputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginException;

/**
 * DataCollection
 *
 * contains some basic functionality for retrieving some commonly used information.
 */
public class DataCollection {
    /**
     * All prompts load when the class is first used; a missing bundle or key makes class
     * initialization fail, and the class stays unusable afterwards.
     */
    static private ResourceBundle _resources = 
         ResourceBundle.getBundle
         ("com.borland.security.provider.CallbackMessages");
          

    static private MessageFormat _acquireCredsPrompt =
        new MessageFormat(_resources.getString
            ("callbacks.acquireCredsPrompt"));

    static private MessageFormat _authenticationFailedPrompt =
        new MessageFormat(_resources.getString
            ("callbacks.authenticationFailedPrompt"));

    static private String _userNamePrompt =
        _resources.getString
        ("callbacks.userNamePrompt");

    static private String _passwordPrompt =
        _resources.getString
        ("callbacks.passwordPrompt");

    static private MessageFormat _aliasPasswordPrompt = new MessageFormat(_resources.getString
            ("callbacks.aliasPasswordPrompt"));

    static private String _realmChoicePrompt =
        _resources.getString
        ("callbacks.realmChoicePrompt");

    static private String _keystorePrompt =
        _resources.getString
        ("callbacks.keystorePrompt");

    static private String _keystorePasswordPrompt =
        _resources.getString
        ("callbacks.keystorePasswordPrompt");

    static private String _selectAliasPrompt =
        _resources.getString
        ("callbacks.selectAliasPrompt");


    /**
     * getCredentials
     *
     * acquire CredentialSet based on the information acquired through a callback.
     * name and password callbacks are added if they were not provided.
     */
    public static PasswordCredential
        getCredentials(TargetBase target,
        CallbackHandler callbackHandler, Callback[] inputCallbacks)
        throws LoginException
    {
        boolean gotName = false;
        boolean gotPassword = false;
        ArrayList callbacks = new ArrayList();

        // if callbacks were provided
        if (inputCallbacks != null) {

            // check whether a name and a password callback
            // were provided, allowing at most one of each.
            for (int i = 0; i < inputCallbacks.length; i++) {
                // A caller may supply at most one NameCallback and one PasswordCallback; any
                // missing one is added after the caller's callbacks.
                if (inputCallbacks[i] instanceof NameCallback) {
                    if (gotName == true) {
                        throw new IllegalArgumentException
                            ("Too many NameCallbacks");
                    }
                    gotName = true;
                }
                if (inputCallbacks[i] instanceof PasswordCallback) {
                    if (gotPassword == true) {
                        throw new IllegalArgumentException
                            ("Too many PasswordCallbacks");
                    }
                    gotPassword = true;
                }
                callbacks.add(inputCallbacks[i]);
            }
        }
        else {
            // With no input callbacks, an informational message naming the target comes first,
            // followed by the name and password callbacks. DialogCallbackHandler relies on exactly
            // this three-callback order.
            callbacks.add(new TextOutputCallback
                (TextOutputCallback.INFORMATION,
                _acquireCredsPrompt.format(new Object[]{target.getName()})));
        }


        if (gotName == false)
            callbacks.add(new NameCallback(_userNamePrompt));
        if (gotPassword == false)
            callbacks.add(new PasswordCallback(_passwordPrompt, false));

        Callback[] pwCallbacks = (Callback[])callbacks.toArray
            (new Callback[callbacks.size()]);
        char[] password = null;
        String username = null;
        try {
            callbackHandler.handle(pwCallbacks);
        }
        catch(javax.security.auth.callback.UnsupportedCallbackException e) {
            throw new LoginException
                ("Callback Handler does not support callback " +
                e.getCallback());
        }
        catch(IOException e) {
            throw new LoginException
                ("Callback Handler raised IOException: " +
                e.toString());
        }

        // go through the callbacks and find username and password
        for (int i = 0; i < pwCallbacks.length; i++) {
            // If there are several callbacks of a type, the last one wins. The password remains
            // null when the handler never sets it.
            if (pwCallbacks[i] instanceof NameCallback) {
                username = ((NameCallback)pwCallbacks[i]).getName();
            }
            else if (pwCallbacks[i] instanceof PasswordCallback) {
                password = ((PasswordCallback)
                        pwCallbacks[i]).getPassword();
            }
        }

        PasswordCredential pc = new PasswordCredential(username, password, target);

        // zero and clear password
        if (password != null) {
            // The local copy is zeroed only after PasswordCredential has been built from it, so
            // the credential must not keep a reference to this same array.
            Arrays.fill(password, (char)(0));
        }

        return pc;
    }


    /**
     * let the user choose one of the given realm principals.
     */
    public static Principal selectRealm(Set realms,
        CallbackHandler handler) throws UnsupportedCallbackException,
        LoginException, IOException
    {
        if (handler == null || realms == null || realms.size() == 0) {
            return null;
        }

        // A single realm is returned without asking the handler.
        if (realms.size() == 1) {
            return (Principal)realms.iterator().next();
        }


        List plist = new ArrayList();
        List blist = new ArrayList();

        Iterator itor= realms.iterator();
        while (itor.hasNext()) {
            Principal p = (Principal)itor.next();
            plist.add(p);
            blist.add(p.getName());
        }
        
        
        // select a choice
        int level = selectChoice
            (handler, _realmChoicePrompt,
            (String[])blist.toArray(new String[]{}));


        // ensure the user made a choice
        if (level < 0) {
            // selectChoice returns -1 for an out-of-range index and -2 when nothing was chosen;
            // both become LoginExceptions with different messages.
            String msg = "No realms were selected";
            if (level == -1) {
                msg = "Invalid realm selection";
            }
            throw new LoginException(msg);
        }

        return (Principal)plist.get(level);
    }
    
    
    /**
     * a generalized choice acquisition callback.
     *
     * returns the selected index, -1 for an invalid selection
     * and -2 if nothing was selected.
     */
    public static int
        selectChoice(CallbackHandler handler, String prompt,
        String[] bindArgs) throws IOException,
        UnsupportedCallbackException
    {
        // Default index 0 and single selection only. Passing an empty bindArgs array makes
        // ChoiceCallback throw IllegalArgumentException.
        ChoiceCallback cc =
                new ChoiceCallback(prompt, bindArgs, 0, false);
        Callback[] callbacks = new Callback[1];
        callbacks[0] = cc;
        handler.handle(callbacks);
        int[] selectedIndexes = cc.getSelectedIndexes();


        // nothing selected
        if (selectedIndexes == null || selectedIndexes.length == 0) {
            // -2 means the handler did not set any selection.
            return -2;
        }


        // only the first selection is used; it must be in range
        if ((selectedIndexes[0] < 0) || (selectedIndexes[0] >= bindArgs.length)) {
            return -1;
        }

        return selectedIndexes[0];
    }
    

    /**
     * get the resource bundle containing the default localized
     * prompts.
     */
    public static ResourceBundle getResources() {
        return _resources;
    }


    /**
     * validate a Key store credential
     *
     * returns the loaded key store if the alias key can be read.
     */
    public static KeyStore
        validateKeyStoreCredential(KeyStoreCredential keyStoreCred)
        throws LoginException
    {
        KeyStore ks = null;
        try {

            ks = getKeyStore
                (keyStoreCred.getKeyStorePath(),
                 keyStoreCred.getKeyStorePassword());

            // A key that cannot be read, or a wrong password, is reported with the same message as
            // any other failure, except that a LoginException from getKeyStore keeps its own text.
            Key key = ks.getKey
                (keyStoreCred.getAlias(),
                keyStoreCred.getKeyPassword());

            if (key == null) {
                throw new LoginException
                    ("Invalid KeyStoreCredential " + keyStoreCred);
            }
        }
        catch (LoginException le) {
            throw le;
        }
        catch (Exception e) {
            throw new LoginException
                ("Invalid KeyStoreCredential " + keyStoreCred);
        }

        return ks;
    }


    /**
     * getKeyStore
     *
     * given the file and password, acquire a key store from the system.
     */
    private static KeyStore getKeyStore(String ksfile,
        char[] password)  throws KeyStoreException,
        CertificateException, NoSuchAlgorithmException,
        IOException, LoginException
    {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // A null or empty path is rejected before any file is opened.
        if (ksfile != null && !(ksfile.equals("")))
            keyStore.load(new FileInputStream(ksfile), password);
        else
            throw new LoginException("No keystore specified");

        return keyStore;
    }


    /**
     * prompt for a key store, its password and an alias, and build
     * a confirmed KeyStoreCredential from them.
     */
    public static KeyStoreCredential getKeyStoreInfo
        (CallbackHandler handler, KeyStore[] keystores)
        throws IOException,
        UnsupportedCallbackException,
        NoSuchAlgorithmException,
        KeyStoreException,
        CertificateException,
        LoginException
    {
        KeyStoreCredential kCred = null;

        Callback[] callbacks = new Callback[1];
        callbacks[0] = new NameCallback(_keystorePrompt);
        handler.handle(callbacks);
        // The returned name is used as the keystore file path.
        String fName = ((NameCallback)callbacks[0]).getName();

        // get the password to access the keystore
        char[] pw = getPassword(_keystorePasswordPrompt, handler, false);
        char[] keyPass = null;

        // open up the keystore
        KeyStore keyStore = getKeyStore(fName, pw);
            
        // ask the user what alias we should select...
        Enumeration aliases = keyStore.aliases();
        List aliasList = new ArrayList();
        while (aliases.hasMoreElements()) {
            aliasList.add((String)aliases.nextElement());
        }

        // select a choice
        int choice = selectChoice
            (handler, _selectAliasPrompt,
            (String[])aliasList.toArray(new String[]{}));

        // ensure an alias was selected
        if (choice < 0) {
            String msg = "No alias was selected";
            if (choice == -1) {
                msg = "Invalid alias";
            }
            throw new LoginException(msg);
        }

        // the selected alias
        String alias = (String)aliasList.get(choice);

        // try to acquire the private key associated with this alias
        // using the password we previously acquired for the keystore
        try {
            // The keystore password is tried as the key password first; the alias password is
            // asked for only if that attempt throws. A null key with no exception leaves keyPass
            // null, and the second getKey check below then runs with a null password.
            Key key = keyStore.getKey(alias, pw);
            if (key != null) {
                keyPass = pw;
                // The chosen keystore is handed back through the first element of the caller's
                // array, so that array must have a length of at least one.
                keystores[0] = keyStore;
                kCred =
                    new KeyStoreCredential
                    (fName, pw, alias, keyPass);
            }
        }
        catch (Exception e) {
            keyPass = getPassword(_aliasPasswordPrompt.format(new Object[]{alias}), handler, false);
        }

        // verify that the provided credentials are
        // valid
        if (kCred == null) {

            // check that the password to get the private key is valid
            // if this fails fall all the way through.  we do not
            // allow re-entrancy.
            try {
                // The alias password gets exactly one try, and a failure ends the login; there is
                // no re-prompt.
                keyStore.getKey(alias, keyPass);
            }
            catch (Exception e) {
                LoginException le =
                    new LoginException
                    ("Invalid alias password " + e.getMessage());
                throw le;
            }

            keystores[0] = keyStore;
            kCred =
                new KeyStoreCredential
                (fName, pw, alias, keyPass);
        }

        // verify the use of this certificate
        ConfirmationCallback cc = new ConfirmationCallback(

                "\nPlease confirm the use of the following PKI identity :\n" +
                "\tKeyStore file  : " +  fName + "\n" +
                "\tKeyStore alias : " + alias + "\n\n",

                ConfirmationCallback.INFORMATION,
                ConfirmationCallback.OK_CANCEL_OPTION,
                ConfirmationCallback.OK);


        handler.handle(new Callback[] {cc});
        // Any choice other than OK, including no choice at all, cancels with an IOException rather
        // than a LoginException.
        if (cc.getSelectedIndex() != ConfirmationCallback.OK) {
            throw new IOException("Canceled by user");
        }

        return kCred;
    }


    /**
     * getPassword
     *
     * prompt for a password; if allowed, a missing password is
     * replaced by a placeholder value.
     */
    public static char[] getPassword(String prompt, CallbackHandler handler, boolean allowNullPass)
        throws LoginException
    {

        char[] pw = null;
        try {
            Callback[] callbacks = new Callback[1];
            PasswordCallback passCallback =
                new PasswordCallback(prompt, false);
            callbacks[0] = passCallback;
            handler.handle(callbacks);

            pw = passCallback.getPassword();
            
            if (allowNullPass && pw == null) {
                // A missing password is replaced by a fixed two-char placeholder only when
                // allowNullPass is true; otherwise null is returned.
                pw = new char[] {'\n', 0};
            }
            
            // clearPassword is called after the password has been read. Whether this also blanks
            // pw depends on whether getPassword returned a copy.
            passCallback.clearPassword();
            return pw;
        }
        catch(Exception e) {
            // Every failure, including an unsupported callback or an IOException, is rethrown as a
            // LoginException carrying only the message.
            throw new LoginException(e.getMessage());
        }
    }


    /**
     * show the localized error message through the handler.
     */
    public static void displayError(String error, CallbackHandler handler)
        throws IOException, UnsupportedCallbackException
    {
        if (handler != null) {
            Callback[] callbacks = new Callback[1];
            // getString throws MissingResourceException for an unknown key rather than returning
            // null, so the fallback to the raw text applies only when the bundle maps the key to
            // null.
            String msg = _resources.getString(error);
            if (msg == null) msg = error;
            
            callbacks[0] = new TextOutputCallback
                (TextOutputCallback.ERROR, "\n\n" + msg + "\n\n");
            handler.handle(callbacks);
        }
    }


}
