/*
 * Remote reference type for Accessor, adding Security and IDLEntity.
 */
package com.valrovio.VISAdmin;

import org.omg.CORBA.portable.IDLEntity;

public interface Accessor extends AccessorOperations, Security, IDLEntity
{
}
