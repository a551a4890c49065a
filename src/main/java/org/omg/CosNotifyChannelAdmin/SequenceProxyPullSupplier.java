package org.omg.CosNotifyChannelAdmin;

/**
 * Generated from IDL interface "SequenceProxyPullSupplier".
 */

public interface SequenceProxyPullSupplier
	extends SequenceProxyPullSupplierOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.CosNotifyChannelAdmin.ProxySupplier, org.omg.CosNotifyComm.SequencePullSupplier
{
}
