package org.omg.CosNotifyChannelAdmin;

/**
 * Generated from IDL interface "SequenceProxyPushSupplier".
 */

public interface SequenceProxyPushSupplier
	extends SequenceProxyPushSupplierOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.CosNotifyChannelAdmin.ProxySupplier, org.omg.CosNotifyComm.SequencePushSupplier
{
}
