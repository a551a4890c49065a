/*
 * Server skeleton for NamingContextFactory. An incoming operation name is looked up in a static
 * table to get its index. The static _invoke then reads the arguments from the request, calls the
 * servant, asks the response handler for a reply stream and marshals the result into it. A name
 * that is not in the table raises BAD_OPERATION.
 */
package com.mivotro.vbroker.CosNamingExt;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.portable.InvokeHandler;

/**
 * Skeleton for NamingContextFactory; its static _invoke also serves the derived
 * ExtendedNamingContextFactory skeleton, which calls it with the same operation indices.
 */
public abstract class NamingContextFactoryPOA extends org.omg.PortableServer.Servant
	implements InvokeHandler, NamingContextFactoryOperations
{

	/**
	 * Repository ids that _all_interfaces returns whatever POA and object id it is given.
	 */
	static private String[] __ids =
	{
		"IDL:omg.org/CosNaming/NamingContextFactory:1.0",
	};

	public NamingContextFactoryPOA()
	{}

	public com.mivotro.vbroker.CosNamingExt.NamingContextFactory _this()
	{
		return NamingContextFactoryHelper.narrow(super._this_object());
	}

	public com.mivotro.vbroker.CosNamingExt.NamingContextFactory _this(org.omg.CORBA.ORB orb)
	{
		return NamingContextFactoryHelper.narrow(super._this_object(orb));
	}

	public java.lang.String[] _all_interfaces(org.omg.PortableServer.POA poa,byte[] objectId)
	{
		return __ids;
	}

	/**
	 * Maps each operation name to {0, index}; only the second element is read, and it becomes the
	 * switch case in the static _invoke.
	 */
	static private java.util.Dictionary _methods = new java.util.Hashtable();
	static
	{
		_methods.put("create_context", new int[] {0,0});
		_methods.put("shutdown", new int[] {0,1});
		_methods.put("get_cluster_manager", new int[] {0,2});
		_methods.put("remove_stale_contexts", new int[] {0,3});
		_methods.put("list_all_roots", new int[] {0,4});
	}

	public org.omg.CORBA.portable.OutputStream _invoke(java.lang.String opName,	org.omg.CORBA.portable.InputStream in,
		org.omg.CORBA.portable.ResponseHandler handler)
	{
		int[] methodId = (int[]) _methods.get(opName);
		if (methodId == null)
		{
			throw new BAD_OPERATION();
		}
		// For example "shutdown" maps to {0,1}, so case 1 runs.
		return _invoke(this, methodId[1], in, handler);
	}

	static public org.omg.CORBA.portable.OutputStream _invoke(
		com.mivotro.vbroker.CosNamingExt.NamingContextFactoryOperations obj,
		int methodId_,
		org.omg.CORBA.portable.InputStream istream_,
		org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream ostream_ = null;
		switch (methodId_)
		{
			case 0:
			{
				org.omg.CosNaming.NamingContextExt ret_ = obj.create_context();
				// The reply is created only after the servant returns, so an exception from the
				// servant leaves no half-built reply.
				ostream_ = handler.createReply();
				org.omg.CosNaming.NamingContextExtHelper.write(ostream_, ret_);
				break;
			}
			case 1:
			{
				obj.shutdown();
				ostream_ = handler.createReply();
				break;
			}
			case 2:
			{
				ClusterManager ret_ = obj.get_cluster_manager();
				ostream_ = handler.createReply();
				ClusterManagerHelper.write(ostream_, ret_);
				break;
			}
			case 3:
			{
				// The path string is read from the request before the servant is called; the reply
				// has no body.
				obj.remove_stale_contexts(istream_.read_string());
				ostream_ = handler.createReply();
				break;
			}
			case 4:
			{
				org.omg.CosNaming.NamingContext[] ret_ = obj.list_all_roots(istream_.read_string());
				ostream_ = handler.createReply();
				com.mivotro.vbroker.CosNamingExt.NamingContextFactoryPackage.NamingContextListHelper.write(ostream_, ret_);
				break;
			}
			default:
				// Reached only for an index outside 0 to 4, which a direct caller of the static
				// _invoke could pass; it uses minor code 2 and completion status NO.
				throw new org.omg.CORBA.BAD_OPERATION( 2, CompletionStatus.COMPLETED_NO);
		}
		return ostream_;
	}
}
