package com.borland.security.resource;

import java.util.ListResourceBundle;

/**
 * Default KeyStore callbackhandler ResourceBundle.
 */
public class BSSResource extends ListResourceBundle {

    /**
     * This method returns an array that contains the resources for the loader.
     *
     * @return The resources for the loader.
     */
    public Object[][] getContents() {
        // Returns the shared array itself. Callers look prompts up by key, and an absent key
        // throws MissingResourceException.
        return contents;
    }

    /**
     * The contents list.
     */
    static final Object[][] contents = {
        { "REALM_CHOICE_PROMPT", "Choose realm for authentication :" },
        { "KEYSTORE_PROMPT", "Enter KeyStore file :" },
        { "KEYSTORE_PASSWORD_PROMPT", "Enter KeyStore password :" },
        { "SELECT_ALIAS", "Select an Alias :" },
        { "USERNAME_PROMPT", "Username :" },
        { "PASSWORD_PROMPT", "Password :" },
        { "USER_PASSWORD_FOR_REALM", "Enter Username/Password for Realm " }
    };
}
