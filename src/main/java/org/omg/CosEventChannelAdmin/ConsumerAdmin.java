package org.omg.CosEventChannelAdmin;

/**
 * Generated from IDL interface "ConsumerAdmin".
 */

public interface ConsumerAdmin
	extends ConsumerAdminOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
