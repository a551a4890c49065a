/*
 * Declares the CORBA object type joining completion control, monitoring and the administrative OTS
 * control.
 */
package com.valrovio.VISTransactionsSupport.completion;

import com.valrovio.VISAdmin.OTSControl;

import org.omg.CORBA.portable.IDLEntity;

public interface Control
	extends ControlOperations,
		OTSControl,
		Monitor,
		IDLEntity
{

} // interface Control
