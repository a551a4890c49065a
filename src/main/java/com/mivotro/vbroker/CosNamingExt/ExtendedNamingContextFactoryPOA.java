/*
 * Skeleton for ExtendedNamingContextFactory that splits dispatch between two interfaces.
 * root_context is handled by this class's static _invoke. The other five operations are routed to
 * NamingContextFactoryPOA's static dispatcher with the index from the table. Each dispatcher call
 * receives this servant as the operations object.
 */
package com.mivotro.vbroker.CosNamingExt;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.portable.InvokeHandler;

public abstract class ExtendedNamingContextFactoryPOA extends org.omg.PortableServer.Servant
	implements InvokeHandler, ExtendedNamingContextFactoryOperations
{

	/**
	 * Lists the derived interface and NamingContextFactory, so the servant reports both repository
	 * ids from _all_interfaces.
	 */
	static private String[] __ids =
	{
		"IDL:omg.org/CosNaming/ExtendedNamingContextFactory:1.0",
		"IDL:omg.org/CosNaming/NamingContextFactory:1.0",
	};

	public ExtendedNamingContextFactoryPOA()
	{}

	public com.mivotro.vbroker.CosNamingExt.ExtendedNamingContextFactory _this()
	{
		return ExtendedNamingContextFactoryHelper.narrow(super._this_object());
	}

	public com.mivotro.vbroker.CosNamingExt.ExtendedNamingContextFactory _this(org.omg.CORBA.ORB orb)
	{
		return ExtendedNamingContextFactoryHelper.narrow(super._this_object(orb));
	}

	public java.lang.String[] _all_interfaces(org.omg.PortableServer.POA poa,byte[] objectId)
	{
		return __ids;
	}


	/**
	 * The first entry picks the dispatcher (0 for this class, 1 for NamingContextFactoryPOA) and
	 * the second is the case index there. For example, shutdown maps to {1,1}, which is case 1 of
	 * NamingContextFactoryPOA._invoke.
	 */
	static private java.util.Dictionary _methods = new java.util.Hashtable();
	static
	{
		_methods.put("root_context", new int[] {0,0});
		_methods.put("create_context", new int[] {1,0});
		_methods.put("shutdown", new int[] {1,1});
		_methods.put("get_cluster_manager", new int[] {1,2});
		_methods.put("remove_stale_contexts", new int[] {1,3});
		_methods.put("list_all_roots", new int[] {1,4});
	}

	public org.omg.CORBA.portable.OutputStream _invoke(java.lang.String opName,	org.omg.CORBA.portable.InputStream in,
		org.omg.CORBA.portable.ResponseHandler handler)
	{
		int[] methodId = (int[]) _methods.get(opName);

		// Names absent from the table raise BAD_OPERATION with no minor code.
		if (methodId == null)
		{
			throw new BAD_OPERATION();
		}

		org.omg.CORBA.portable.OutputStream out = null;
		switch (methodId[0])
		{
			case 0:
				out = _invoke(
					this,
					methodId[1],
					in,
					handler
				);
				break;
			case 1:
				out = NamingContextFactoryPOA._invoke(
					this,
					methodId[1],
					in,
					handler
				);
				break;
			default:
				throw new org.omg.CORBA.BAD_OPERATION( 2, CompletionStatus.COMPLETED_NO);
		}
		return out;
	}

        static public org.omg.CORBA.portable.OutputStream _invoke(
                com.mivotro.vbroker.CosNamingExt.ExtendedNamingContextFactoryOperations obj,
                int methodId_,
                org.omg.CORBA.portable.InputStream istream_,
                org.omg.CORBA.portable.ResponseHandler handler)
        {
                org.omg.CORBA.portable.OutputStream ostream_ = null;
                java.lang.Object result_ = null;

                // Only root_context (index 0) is handled here; its result is written with
                // NamingContextExtHelper after the reply header, and any other index raises
                // BAD_OPERATION minor 2.
                switch (methodId_)
                {
			case 0:
			{
				org.omg.CosNaming.NamingContextExt ret_ = obj.root_context();
				ostream_ = handler.createReply();
				org.omg.CosNaming.NamingContextExtHelper.write(ostream_, ret_);
				break;
			}
			default:
				throw new org.omg.CORBA.BAD_OPERATION( 2, CompletionStatus.COMPLETED_NO);
		}
		return ostream_;
	}
}
