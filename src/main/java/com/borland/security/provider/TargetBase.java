package com.borland.security.provider;

import com.borland.security.csiv2.GSSNTExportedNameImpl;
import com.borland.security.spi.Target;
import com.borland.security.util.DerInputStream;
import com.borland.security.util.ObjectIdentifier;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * A concrete implementation of {@link Target}. CSI requires that targets are identified by OID,
 * so we must have the OID and the encoded target name. We store these as byte arrays.
 */
public class TargetBase implements Target
{
    /**
     * Construct a new target holder with the specified oid and encodedName.
     * This behavior can be overridden using the {@link TargetBase#init(byte[], byte[])}
     * method.
     *
     * @param oid          OID for the target.
     * @param encodedName  UTF-8 encoded name for the target.
     */
    public TargetBase(byte[] oid, byte[] encodedName)
    {
	// Parsing the OID here makes a malformed OID fail at construction with
	// IllegalArgumentException.
	init( oid, encodedName );
    }


    /**
     * Initialize the OID and encoded name, validating that the OID is valid.
     * This method is intended to be called from classes extending this base.
     */
     protected void init(byte[] oid, byte[] encodedName)
     {
	_oid = oid;
	_encoded = encodedName;

	// check that this oid is correct
	// if it is not, then hopefully, an
	// IOException will be thrown
	try {
		// Stores _oid and _encoded before parsing, so on failure the fields are set but
		// _identifier is not.
		_identifier = new DerInputStream(oid).getOID();
	}
	catch(IOException e) {
		throw( new IllegalArgumentException( "Error parsing OID " + e.toString() ) );
	}
     }

    /**
     * Protected constructor, to allow subclasses to perform differing
     * initialization procedures.
     */
    protected TargetBase() {
    }

    /**
     * Get the name of the target.
     * @return Name of the target.
     */
    public String getName()
    {
        try
        {
            // Returns null only if UTF-8 is unsupported.
            return new String( _encoded, "UTF-8" );
        }
        catch (java.io.UnsupportedEncodingException uee)
        {
            return null;
        }
    }

    /**
     * Get the OID of the target
     * @return OID of the target.
     */
    public byte[] getOid()
    {
        return _oid;
    }

    /**
     * Get the encoded name of the target.
     * @return Encoded name of the target.
     */
    public byte[] getEncodedName()
    {
        return _encoded;
    }

    /**
     * Get the exported name form of the target.
     * @return Exported name form of target.
     */
    public byte[] getEncoded()
    {
        return new GSSNTExportedNameImpl( _identifier, _encoded ).getEncoded();
    }

    /**
     * Determine if this target is equal to the supplied target. We do
     * this by looking at the exported name octets.
     * @param x Target against which the current target will be evaluated.
     */
     public boolean equals(Object x)
     {
     if ( x instanceof TargetBase ) {
        TargetBase t2 = (TargetBase)x;
        // Two TargetBase objects are compared by exported-name bytes, covering both the OID and
        // the name.
        return java.util.Arrays.equals(this.getEncoded(), t2.getEncoded());
     }
     else if ( x instanceof Target) {
        Target t = (Target)x;
        // Other Target types are compared on the raw OID and encoded name.
        return java.util.Arrays.equals(this.getOid(), t.getOid()) && java.util.Arrays.equals(this.getEncodedName(), t.getEncodedName());
     }
     else 
        return false;
     }


    /**
     * @return int Hash code for this Target.
     */
    public int hashCode()
    {
        // Hashing on the name keeps equal targets with equal names in the same bucket; targets
        // differing only by OID may collide.
        return this.getName().hashCode();
    }


    /**
     * Get a textual description of this object. 
     * @return String representation of this Target name.
     */
    public String toString() {
        return getName(); 
    }


    /**
     * OID for this target.
     */
    private byte[]              _oid;
    /**
     * Encoded name for this target.
     */
    private byte[]              _encoded;


    /**
     * Parsed form of the OID.
     */
    private ObjectIdentifier _identifier;
    

}
