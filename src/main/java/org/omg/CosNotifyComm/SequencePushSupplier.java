package org.omg.CosNotifyComm;

/**
 * Generated from IDL interface "SequencePushSupplier".
 */

public interface SequencePushSupplier
	extends SequencePushSupplierOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.CosNotifyComm.NotifySubscribe
{
}
