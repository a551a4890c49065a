/*
 * Remote reference type for Audit, adding the vendor object interface.
 */
package com.valrovio.VISAdmin;

import org.omg.CORBA.portable.IDLEntity;

public interface Audit extends com.mivotro.vbroker.CORBA.Object, AuditOperations, IDLEntity
{
}
