/*
 * Splits an HTTP Authorization header value into its scheme and the credential text after the
 * first space.
 */
package com.mivotro.vbroker.HIOP;

class HttpAuthorization
    extends HttpValue
{
    String _encrypted;
    String _scheme;
    String _user;
    String _password;

    HttpAuthorization(String value)
        throws MalformedValueException
    {
        int len = value.length();
        int i1 = value.indexOf(" ");
        // Rejects a value that has no space (index -1) or begins with one (index 0). For "Basic
        // abc", the scheme is "Basic" and _encrypted is "abc".
        if ( i1 < 1 || i1 >= len ) { 
	    throw  new MalformedValueException(); 
	}
        _scheme = value.substring(0,i1).trim();
        _encrypted = value.substring(i1+1);
    }

    String getScheme()
    {
	return _scheme;
    }

    String getUser()
    {
	return _user;
    }

    public String toString()
    {
       return _scheme + " " + _encrypted;
    }
}
