package org.omg.CosNotifyComm;

/**
 * Generated from IDL interface "SequencePullSupplier".
 */

public interface SequencePullSupplier
	extends SequencePullSupplierOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.CosNotifyComm.NotifySubscribe
{
}
