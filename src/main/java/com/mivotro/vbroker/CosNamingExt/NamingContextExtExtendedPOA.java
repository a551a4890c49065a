/*
 * Dispatches incoming requests for NamingContextExtExtended. _invoke decodes the arguments of
 * unbind_from_cluster or is_ncluster_type, calls the servant's implementation and encodes a normal
 * or user-exception reply, while any other operation name goes to the NamingContextExtPOA
 * skeleton. _all_interfaces reports the three repository ids it answers to.
 */
package com.mivotro.vbroker.CosNamingExt;

import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.CannotProceedHelper;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.InvalidNameHelper;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.CosNaming.NamingContextPackage.NotFoundHelper;

/**
 * Skeleton for NamingContextExtExtended: the two cluster operations are dispatched here, every
 * other operation goes to the standard NamingContextExt skeleton.
 */
public abstract class NamingContextExtExtendedPOA extends org.omg.CosNaming.NamingContextExtPOA
	implements NamingContextExtExtendedOperations
{

	/**
	 * The most derived interface comes first, then its bases.
	 */
	static private String[] __ids =
	{
		"IDL:omg.org/CosNamingExt/NamingContextExtExtended:1.0",
		"IDL:omg.org/CosNaming/NamingContextExt:1.0",
		"IDL:omg.org/CosNaming/NamingContext:1.0",
	};

	public NamingContextExtExtendedPOA()
	{}

	public java.lang.String[] _all_interfaces(org.omg.PortableServer.POA poa,byte[] objectId)
	{
		// A copy is returned so callers cannot alter the shared static array.
		return __ids.clone();
	}

	public org.omg.CORBA.portable.OutputStream _invoke(java.lang.String opName,	org.omg.CORBA.portable.InputStream istream_,
		org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream ostream_ = null;
		if (opName.equals("unbind_from_cluster"))
		{
			try
			{
				// Arguments are read in IDL order, the name before the object.
				org.omg.CosNaming.NameComponent[] n = org.omg.CosNaming.NameHelper.read(istream_);
				org.omg.CORBA.Object obj = istream_.read_Object();
				unbind_from_cluster(n, obj);
				// The reply stream is created only after the servant returns normally.
				ostream_ = handler.createReply();
			}
			catch (NotFound _ex0)
			{
				// Each declared naming exception becomes an exception reply written by its helper;
				// other exceptions propagate out of _invoke.
				ostream_ = handler.createExceptionReply();
				NotFoundHelper.write(ostream_, _ex0);
			}
			catch (CannotProceed _ex0)
			{
				ostream_ = handler.createExceptionReply();
				CannotProceedHelper.write(ostream_, _ex0);
			}
			catch (InvalidName _ex0)
			{
				ostream_ = handler.createExceptionReply();
				InvalidNameHelper.write(ostream_, _ex0);
			}
			return ostream_;
		}
		if (opName.equals("is_ncluster_type"))
		{
			try
			{
				org.omg.CosNaming.NameComponent[] n = org.omg.CosNaming.NameHelper.read(istream_);
				// The holder starts with a null value for the servant to set.
				org.omg.CORBA.ObjectHolder obj = new org.omg.CORBA.ObjectHolder();
				boolean ret_ = is_ncluster_type(n, obj);
				ostream_ = handler.createReply();
				// The result goes first and the out parameter second, the order in which a client
				// stub must read them.
				ostream_.write_boolean(ret_);
				ostream_.write_Object(obj.value);
			}
			catch (NotFound _ex0)
			{
				ostream_ = handler.createExceptionReply();
				NotFoundHelper.write(ostream_, _ex0);
			}
			catch (CannotProceed _ex0)
			{
				ostream_ = handler.createExceptionReply();
				CannotProceedHelper.write(ostream_, _ex0);
			}
			catch (InvalidName _ex0)
			{
				ostream_ = handler.createExceptionReply();
				InvalidNameHelper.write(ostream_, _ex0);
			}
			return ostream_;
		}
		// Any other operation, including the standard naming ones, is left to NamingContextExtPOA.
		return super._invoke(opName, istream_, handler);
	}
}
