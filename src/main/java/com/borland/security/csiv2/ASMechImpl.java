/*
 * Models the CSIv2 authentication-layer mechanism of an IOR security component: the mechanism OID
 * and the target's exported GSS name, plus the supports and requires flags kept by the base class.
 * One constructor decodes these from a received AS_ContextSec. Two others build them from a local
 * target name. toContext turns them back into an AS_ContextSec for publishing.
 */
package com.borland.security.csiv2;

import com.borland.security.util.DerInputStream;
import com.borland.security.util.DerOutputStream;
import com.borland.security.util.ObjectIdentifier;

import java.io.IOException;

import org.omg.CORBA.MARSHAL;
import org.omg.CSIIOP.AS_ContextSec;
import org.omg.CSIIOP.EstablishTrustInClient;

public class ASMechImpl extends MechanismImpl
    implements ASMechValue, Cloneable
{
    /**
     * DER-decoded client authentication mechanism; null when the context carried no parseable OID
     * and advertised no support.
     */
    private ObjectIdentifier _mech;
    private GSSNTExportedName _target;

    private ASMechImpl(ASMechImpl that)
    {
	super(that.target_supports(), that.target_requires());
	_target = that._target;
	_mech = that._mech;
    }

    public ASMechImpl(AS_ContextSec m)
    {
	super(m.target_supports, m.target_requires);

	DerInputStream der = new DerInputStream(m.client_authentication_mech);
	try {
	    // Bad input is tolerated only when target_supports is 0, so the target offers no
	    // authentication; with any supports bit set, an undecodable OID or name raises MARSHAL.
	    try {
		_mech = der.getOID();
	    } catch (IOException e) {
		if (target_supports() != 0)
		    throw new MARSHAL("Mechanism in AS_ContextSec not an OID");
		_mech = null;
	    }
	    try {
		_target = new GSSNTExportedNameImpl(m.target_name);
	    } catch (IOException e) {
		if (target_supports() != 0)
		    throw new MARSHAL("Target in AS_ContextSec not an GSS_C_NT_EXPORTED_NAME");
		_target = null;
	    } catch (RuntimeException e) {
		if (target_supports() != 0)
		    throw new MARSHAL("Target in AS_ContextSec not an GSS_C_NT_EXPORTED_NAME");
		_target = null;
	    }
	} catch (MARSHAL e) {
	    throw e;
	} catch (RuntimeException e) {
	    e.printStackTrace();
	}
    }

    public ASMechImpl(GSSNTExportedName target,
		      short target_supports)
    {
	super(target_supports, (short) 0);
	_target = target;
	// The OID is read from the name itself, so target must be a GSSNTExportedNameImpl or the cast
	// throws ClassCastException; target_requires is fixed at 0.
	_mech = ((GSSNTExportedNameImpl) target).getMechOID();
    }

    public ASMechImpl(GSSNTExportedName target)
    {
	this(target, EstablishTrustInClient.value);
    }
    
    public AS_ContextSec toContext()
    {
	// The mechanism bytes come from the target name, not from _mech. With no target the result is
	// an all-zero context with empty arrays, which carries no authentication layer.
	if (_target != null)
	    return new AS_ContextSec(target_supports(), 
				     target_requires(), 
				     _target.getMechanismOID(), 
				     _target.getEncoded());
	else 
	    return new AS_ContextSec((short)0, 
				     (short)0, 
				     new byte[0],
				     new byte[0]);
    }

    public ObjectIdentifier getMechOID()
    {
	return _mech;
    }

    /**
     * This returns the DER representation of the mechanism oid.
     */
    public byte[] getMechanism()
    {
	try {
	    // Null is returned both when there is no OID and when DER encoding fails.
	    if (_mech == null) return null;
	    DerOutputStream os = new DerOutputStream();
	    os.putOID(_mech);
	    return os.toByteArray();
	} catch(Exception x) {
	    return null;
	}
    }
    
    public GSSNTExportedName target_name()
    {
	return _target;
    }

    public String prettyPrint()
    {
	StringBuffer sb = new StringBuffer();
	sb.append("AS_ContextSec =: \n");
	sb.append("  target_supports =: " + target_supports() + "\n");
	sb.append("  target_requires =: " + target_requires() + "\n");
        sb.append("  client_authentication_mech =: " +
		  ((_mech != null) ? _mech.toString() : null) +
		  "\n");
	try {
	    // Name bytes are decoded as UTF-8; any failure while building this line prints ERROR
	    // instead of aborting the dump.
	    sb.append("  target_name =: " + ((_target != null) ? 
					     new String(_target.getName(), 
							"UTF-8") 
					     : null) + "\n");
	} catch (Exception e) {
	    sb.append("  target_name =: ERROR\n");
	}

	return sb.toString();
    }

    public Object clone() 
    {
	// The copy shares the same name and OID objects with this instance rather than duplicating
	// them.
	return new ASMechImpl(this);
    }

    /* implements ASMechValue */
    public String[] _truncatable_ids()
    {
        String ids[] = {"IDL:borland.com/csiv2/ASMechValue:1.0"};
        return ids;
    }
}
