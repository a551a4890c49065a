/*
 * Remote reference type for Configure, adding the vendor object interface.
 */
package com.valrovio.VISAdmin;

import org.omg.CORBA.portable.IDLEntity;

public interface Configure extends com.mivotro.vbroker.CORBA.Object, ConfigureOperations, IDLEntity
{
}
