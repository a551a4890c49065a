/*
 * Client reference type for Security, joining the broker's object base, the Security operations
 * and the IDL entity marker.
 */
package com.valrovio.VISAdmin;

import org.omg.CORBA.portable.IDLEntity;

public abstract interface Security extends com.mivotro.vbroker.CORBA.Object, SecurityOperations, IDLEntity 
{
}
