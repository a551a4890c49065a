/*
 * Holds the CSIv2 SAS context settings of a mechanism: the supports and requires masks kept by
 * MechanismImpl, a privilege authority list, naming mechanisms held as decoded ObjectIdentifier
 * values, and an identity type bit mask. Instances are built from a received SAS_ContextSec, from
 * local server settings, or by copying another instance. toContext turns the state back into a
 * SAS_ContextSec and DER-encodes each naming OID again on the way out. prettyPrint renders the
 * same state as indented text for logging.
 */
package com.borland.security.csiv2;

import com.borland.security.util.DerInputStream;
import com.borland.security.util.DerOutputStream;
import com.borland.security.util.ObjectIdentifier;

import java.io.IOException;

import org.omg.CORBA.INTERNAL;
import org.omg.CSIIOP.SAS_ContextSec;
import org.omg.CSIIOP.ServiceConfiguration;

public class SASMechImpl extends MechanismImpl
    implements SASMechValue
{
    //
    //  Static
    //
    private static ObjectIdentifier[] zeronm = new ObjectIdentifier[0];
    
    //
    //  Instance
    //
    private ServiceConfiguration[] _paList;
    /**
     * Naming mechanisms in decoded OID form; getSupportedNamingMechanisms turns them back into DER
     * bytes on each call.
     */
    private ObjectIdentifier[] _namingList;
    /**
     * Bit mask of identity token types; prettyPrint names the bits 1, 2, 4 and 8.
     */
    private int                _identityTypes;
    
    /**
     * Copy used by clone: the new object refers to the same arrays as source, so a change to an
     * element of one shows in the other.
     */
    public SASMechImpl( SASMechImpl source )
    {
        super( (source.target_supports()), (source.target_requires()) );
        zeronm = zeronm;
        _paList = source._paList;
        _namingList = source._namingList;
        _identityTypes = source._identityTypes;
    }

    /**
     * Builds from a received SAS_ContextSec; the privilege authority array is kept as given, while
     * each naming mechanism arrives as DER bytes and is decoded to an OID.
     */
    public SASMechImpl( SAS_ContextSec secctx )
    {
        super( (secctx.target_supports), (secctx.target_requires) );
        
        _identityTypes = secctx.supported_identity_types;
        _paList        = secctx.privilege_authorities;
        
        //
        //  Decode the naming mechisms and convert to an oid
        //
        if ( (secctx.supported_naming_mechanisms != null) &&
             (secctx.supported_naming_mechanisms.length > 0) )
        {
            try
            {
                // If any entry fails to decode, the IOException becomes INTERNAL and construction
                // fails as a whole, so no partly decoded list is kept.
                _namingList = new ObjectIdentifier[secctx.supported_naming_mechanisms.length];
                
                for(int i = 0; i < secctx.supported_naming_mechanisms.length; i++)
                {
                    DerInputStream dis = new DerInputStream(secctx.supported_naming_mechanisms[i]);
                    _namingList[i] = dis.getOID();
                }
            }
            catch( IOException ioex )
            {
                throw new INTERNAL("Invalid naming_mech oid : " + ioex.getMessage());
            }
        }
        else
        {
            // A null naming list and an empty one both end up as the shared empty array.
            _namingList = zeronm;
        }
    }
    
    
    /**
     * Builds the server's own settings. With GSSUP support the supports mask is 1024, all four
     * identity bits are set (15 = 1 + 2 + 4 + 8) and GSSUP is the only naming mechanism; without
     * it both masks and the identity types are 0 and the naming list is empty.
     */
    public SASMechImpl( boolean support_gssup, ServerQoPConfig config )
    {
        super( (short)(support_gssup ? 1024 : 0), (short)0 );
                
        //
        //  Construct internal naming list.
        //
        if ( support_gssup )
        {
            _identityTypes = 15;
            _namingList = new ObjectIdentifier[]{ GssOid.GSSUP.id() };
        }
        else
        {
            _identityTypes = 0;
            _namingList = zeronm;
        }
        
        // Locally built settings always start with no privilege authorities.
        _paList = new ServiceConfiguration[0];        
    }
    
    /**
     *  Converts the object state into the SAS_ContextSec structure.
     *
     */
    public SAS_ContextSec toContext()
    {
        // Naming mechanisms are freshly DER-encoded here on every call, while the privilege
        // authority array is passed on as the same reference.
        return new SAS_ContextSec( target_supports(),
                                   target_requires(),
                                   _paList,
                                   getSupportedNamingMechanisms(),
                                   _identityTypes );
    }
    
    
    /**
     *  Retrieves the current privilege authority list for use
     *  in the SAS Mechanism.
     *
     */
    public ServiceConfiguration[] getPrivilegeAuthorities()
    {
        // Returns the internal array itself, so callers share it with this object.
        return _paList;
    }
    
    /**
     *  Retrieves the supported naming mechanisms as a SAS compatible list
     *  of encoded ders
     *
     */
    public byte[][] getSupportedNamingMechanisms()
    {
        // One encoded OID per decoded entry, in the same order; an empty naming list yields a
        // zero-length array.
        byte result[][] = new byte[_namingList.length][];
        
        for(int i = 0; i < _namingList.length; i++)
        {
            try
            {
                DerOutputStream dos = new DerOutputStream();
                dos.putOID( _namingList[i] );
                result[i] = dos.toByteArray();
            }
            catch( IOException ioex )
            {
                // ignore
            }
        }
        return result;
    }
    
    public Object clone()
    {
        return new SASMechImpl( this );
    }
    
    public int getSupportedIdentityTypes()
    {
        return _identityTypes;
    }
    
    /**
     * Builds a multi-line description for logs. A naming mechanism equal to GSSUP prints by its
     * name, any other prints the OID's own text form.
     */
    public String prettyPrint()
    {
        StringBuffer buf = new StringBuffer();
        
        buf.append("SAS_ContextSec =: \n");
        buf.append("  target_supports =: " + target_supports() + "\n");
        buf.append("  target_requires =: " + target_requires() + "\n");
        buf.append("  supported_naming_mechs = { ");
        
        for(int i = 0; i < _namingList.length; i++)
        {
            if ( GssOid.GSSUP.equals(_namingList[i]) )
            {
                buf.append( GssOid.GSSUP.getName() );
            }
            else
            {
                buf.append( _namingList[i] );
            }
            if ( i != (_namingList.length - 1) )
            {
                buf.append(", ");
            }
        }
        buf.append("}\n");
        
        buf.append("  supported_identity_types: {");
        // Each set bit adds its name. For the value 15 set by the GSSUP constructor all four names
        // appear, in the order of bits 1, 2, 8, 4.
        if ( (_identityTypes & 1) > 0 ) buf.append( " ITTAnonymous " );
        if ( (_identityTypes & 2) > 0 ) buf.append( " ITTPrincipalName " );
        if ( (_identityTypes & 8) > 0 ) buf.append( " ITTDistinguishedName " );
        if ( (_identityTypes & 4) > 0 ) buf.append( " ITTX509Certchain " );
        buf.append("}\n");
    
        buf.append("  privilege_authorities =: \n");
        for( int i = 0; i < _paList.length; i++ )
        {
            buf.append("     " + i + " =: [" + _paList[i].syntax + ":" );
            try
            {
                // Only this one syntax value is decoded as an exported name and shown as UTF-8
                // text; other syntaxes print UNKNOWN. Any exception while decoding prints ERROR,
                // so one bad entry does not stop the rest of the output.
                if ( _paList[i].syntax == 324817 )
                {
                    buf.append( new String(new GSSNTExportedNameImpl(_paList[i].name).getName(), "UTF-8") );
                }
                else
                {
                    buf.append("UNKNOWN");
                }
            }
            catch( Exception ioex )
            {
                buf.append("ERROR");
            }
            buf.append("]\n");
        }
        return buf.toString();
    }
    
    /**
     * Lists only the SASMechValue repository id, the same id SASMechValueHelper uses to read and
     * write the value.
     */
    public String[] _truncatable_ids()
    {
        return new String[] {SASMechValueHelper.id()};
    }
    
}
