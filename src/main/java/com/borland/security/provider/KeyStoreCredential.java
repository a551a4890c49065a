package com.borland.security.provider;

import java.util.Arrays;

import javax.security.auth.Destroyable;

/**
 * Utility class used to hold the various elements which
 * specify the keystore, alias and passwords used to establish secure 
 * communication via SSL/TLS.
 */

public class KeyStoreCredential implements Destroyable
{
    public static final short CLIENT = 0;
    public static final short SERVER = 1;
    public static final short ALL = 2;

    /**
     * Constructs a KeyStoreCredential object
     *
     * @param keyStorePath Name and path of keystore file
     * @param keyStorePass Keystore password.
     * @param alias Name used to identify the entry containing the key
     * @param keyPass If present this is the password used to encrypt the
     * private key stored in the keystore.
     *
     */

    public KeyStoreCredential( String keyStorePath, String keyStorePass, 
                               String alias, String keyPass )
    {
        // The String form is converted to a char array so destroy() can zero it; a null password
        // leaves the field null.
        _keyStorePath = keyStorePath;
        if ( keyStorePass != null )
            _keyStorePassword = keyStorePass.toCharArray();
        _alias = alias;
        if ( keyPass != null )
            _keyPassword = keyPass.toCharArray();
    }

    /**
     * Constructs a KeyStoreCredential object
     *
     * @param keyStorePath Name and path of keystore file
     * @param keyStorePass Keystore password.
     * @param alias Name used to identify the entry containing the key
     * @param keyPass If present this is the password used to encrypt the
     * private key stored in the keystore.
     *
     */

    public KeyStoreCredential( String keyStorePath, char[] keyStorePass, 
                               String alias, char[] keyPass )
    {
    	_keyStorePath = keyStorePath;
        _keyStorePassword = keyStorePass;
        _alias = alias;
        _keyPassword = keyPass;
    }


	public KeyStoreCredential( String keyStorePath, char[] keyStorePass, 
                               String alias )
    {
    	_keyStorePath = keyStorePath;
        _keyStorePassword = keyStorePass;
        _alias = alias;
        // The key password is the same array as the keystore password, so destroy() zeroes one
        // array through both fields.
        _keyPassword = keyStorePass;
    }

    public KeyStoreCredential( String keyStorePath, String keyStorePass, 
                               String alias )
    {
    	_keyStorePath = keyStorePath;
        if (keyStorePass != null)
	        _keyStorePassword = keyStorePass.toCharArray();
        _alias = alias;
        // Shares one array for both passwords, as in the char[] form.
        _keyPassword = _keyStorePassword;
    }

    public void setUsage( short use )
    {
        _use = use;
    }

    public short getUsage()
    {
        return _use;
    }

    public String getKeyStorePath()
    {
        return _keyStorePath;
    }

    public char[] getKeyStorePassword()
    {
		// A copy is returned so callers can zero their copy without affecting this credential, and
		// destroy() does not clear arrays already handed out.
		return cloneCharArray(_keyStorePassword);
    }

    public String getAlias()
    {
        return _alias;
    }

    public char[] getKeyPassword()
    {
		return cloneCharArray(_keyPassword);
    }

    static String getUsageString( short use )
    {
        // Any value other than CLIENT or SERVER is reported as "all".
        return( use == CLIENT ? "client" : ( use == SERVER ? "server" : "all" ) );
    }
    

    /**
     * Textual description of this credential.
     * 
     * @return alias, keystore path and usage of this credential.
     */

    public String toString()
	{
		StringBuffer desc = new StringBuffer();
		desc.append( "Keystore credentials: alias= " );
		desc.append( _alias );
		desc.append( ", keystore = " );
		desc.append( _keyStorePath );
		desc.append( ", usage = " );
		desc.append( getUsageString( _use ) );
		return desc.toString();
	}

	public boolean isDestroyed()
	{
	    // Destroyed state is inferred from a null path; a credential constructed with a null path
	    // reports destroyed from the start.
	    return (_keyStorePath == null);
	}
	
	/**
     * Destroy data associated with this object. This method should securely erase the password
     * held by this object.
     */
	public void destroy()
	{
		_keyStorePath = null;
		if (_keyStorePassword != null) {
		    Arrays.fill(_keyStorePassword, (char)0);
		    _keyStorePassword = null;
		}
		
		_alias = null;
		
		if (_keyPassword != null) {
		    Arrays.fill(_keyPassword, (char)0);
		    _keyPassword = null;
	    }
		
		
	}
	
	
    // overall purpose for the credential.
    private short _use = ALL;
    
    // Pathname of the keystore file
    private String _keyStorePath;

    // Password the keystore is initialized with.
    private char[] _keyStorePassword;

    // Key alias used to identify the key/certifiacte for this credential
    private String _alias;

    // Credential password
    private char[] _keyPassword;

    private char[] cloneCharArray(char[] c) {
	char[] newCopy = null;
	if (c == null) {
	    return null;
	}
	else {
	    newCopy = new char[c.length];
	    System.arraycopy(c,0,newCopy,0,c.length);
	    return newCopy;
	}
    }

}
