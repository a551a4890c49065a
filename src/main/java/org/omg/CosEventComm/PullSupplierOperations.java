package org.omg.CosEventComm;


/**
 * Generated from IDL interface "PullSupplier".
 */

public interface PullSupplierOperations
{
	/* constants */
	/* operations  */
	org.omg.CORBA.Any pull() throws org.omg.CosEventComm.Disconnected;
	/**
	 * try_pull answers through has_event; the caller supplies the holder.
	 */
	org.omg.CORBA.Any try_pull(org.omg.CORBA.BooleanHolder has_event) throws org.omg.CosEventComm.Disconnected;
	void disconnect_pull_supplier();
}
