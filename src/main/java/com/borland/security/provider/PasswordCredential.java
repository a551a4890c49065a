package com.borland.security.provider;

import com.borland.security.util.KeyUtil;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import javax.security.auth.Destroyable;

/**
 * A credential holding a username, a password and the target realm
 * for which they are valid.
 */
public class PasswordCredential implements Destroyable
{
    /**
     * Construct an object which stores a username, password and target realm.
     * @param username The caller's username.
     * @param password The caller's password
     * @param target The realm against which this credential is used. 
     */
    public PasswordCredential(String username, char[] password, TargetBase target)
    {
        _username = username;
        // Stored in encoded byte form, which toCharArray() decodes as UTF-8.
        _password = com.borland.security.util.KeyUtil.convertPass(password);
        _target = target;
    }

    /**
     * Construct an object which contains a username, password (submitted as a 
       byte array) and target realm.
     * @param username The caller's username.
     * @param encodedPassword The caller's password.
     * @param target Target for which this credential is valid.
     */
    public PasswordCredential(String username, byte[] encodedPassword, TargetBase target)
    {
        _username = username;
        // The array is kept without copying, so destroy() zeroes the caller's array.
        _password = encodedPassword;
        _target = target;
    }

    /**
     * Get the username contained in this credential
     * @return the username passed in to the constructor.
     */
    public String username()
    {
        return _username;
    }

    /**
     * Get the password contained in the credential
     * @return an array of bytes, containing the password passed in to the
     * constructor.
     */
    public byte[] password()
    {
        // Make a copy so that we can safely explicitly destroy the filled element
        byte[] newArray = new byte[ _password.length];
        // A copy is returned so callers can zero it without altering this credential; after
        // destroy() this throws NullPointerException.
        System.arraycopy(_password, 0, newArray, 0, _password.length);
        return newArray;
    }

    /**
     * Get the password as a char array. 
     * @return an array of 16 bit chars, containing contents of the password.
     */
    public char[] toCharArray() {
	    try {
	        // Produces a new array each call, which destroy() cannot reach.
	        return new String( _password, "UTF-8" ).toCharArray();
	    }
	    catch (java.io.UnsupportedEncodingException uee) {
	    	    throw (new IllegalArgumentException("Error converting password to char array " + uee.toString()));
	    }
    }
    /**
     * Get the target realm for which this credential is valid.
     * @return the Target passed into the constructor.
     */
    public TargetBase target()
    {
        return _target;
    }

    /**
     * @return boolean indicating whether or not the credential is destroyed.
     */
    public boolean isDestroyed() {
        return (_password == null);
    }

    /**
     * In order to hide the password, this method must be called in order
     * to overwrite the password with zeroes.
   */
    public void destroy()
    {
        if ( _password != null ) {
            // Bytes are zeroed before the reference is dropped so the password does not linger in
            // this array.
            java.util.Arrays.fill(_password, (byte)0);
        }

        _username = null;
        _password = null;
        _target = null;
    }


    public String toString() {
        StringBuffer x = new StringBuffer();
        x.append( "Password credentials for " );
        x.append ( _username );
        x.append ( " in target realm " );
        // Throws NullPointerException after destroy(), since the target is cleared.
        x.append( _target.getName() );
        return x.toString();
    }
    
    /**
     * Username of credential.
     */
    private String     _username;
    /**
     * UTF-8 encoded password for credential.
     */
    private byte[]     _password;
    /**
     * Target for which this credential is valid.
     */
    private TargetBase _target;
}
