/*
 * Server-side skeleton for the Cluster interface. The ORB hands an operation name and an argument
 * stream to _invoke, which looks the name up in a static table and passes the index to a static
 * dispatcher. The dispatcher unmarshals arguments in the order the caller sent them and calls the
 * matching ClusterOperations method. It then builds either a normal reply carrying results or an
 * exception reply carrying a declared user exception. A concrete servant supplies the operations
 * by subclassing or through ClusterPOATie, and the static dispatcher accepts any ClusterOperations
 * object.
 */
package com.mivotro.vbroker.CosNamingExt;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.CosNaming.NamingContextPackage.AlreadyBoundHelper;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.CannotProceedHelper;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.InvalidNameHelper;
import org.omg.CosNaming.NamingContextPackage.NotEmpty;
import org.omg.CosNaming.NamingContextPackage.NotEmptyHelper;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.CosNaming.NamingContextPackage.NotFoundHelper;

public abstract class ClusterPOA extends org.omg.PortableServer.Servant
	implements InvokeHandler, ClusterOperations
{

	/**
	 * Repository ids this servant reports from _all_interfaces; only the Cluster interface is
	 * listed, with no base interfaces.
	 */
	static private String[] __ids =
	{
		"IDL:omg.org/CosNamingExt/Cluster:1.0",
	};

	public ClusterPOA()
	{}

	/**
	 * Obtains an object reference for this servant through the inherited _this_object and narrows
	 * it with ClusterHelper.
	 */
	public com.mivotro.vbroker.CosNamingExt.Cluster _this()
	{
		return ClusterHelper.narrow(super._this_object());
	}

	public com.mivotro.vbroker.CosNamingExt.Cluster _this(org.omg.CORBA.ORB orb)
	{
		return ClusterHelper.narrow(super._this_object(orb));
	}

	public java.lang.String[] _all_interfaces(org.omg.PortableServer.POA poa,byte[] objectId)
	{
		return __ids;
	}


	/**
	 * Maps each IDL operation name to a pair. The first entry picks the interface group (0 is
	 * Cluster itself, the only group here) and the second is the case index in the static _invoke.
	 * Lookup is by exact string, so markSuspect must match the caller's spelling and case.
	 */
	static private java.util.Dictionary _methods = new java.util.Hashtable();
	static
	{
		_methods.put("select", new int[] {0,0});
		_methods.put("bind", new int[] {0,1});
		_methods.put("rebind", new int[] {0,2});
		_methods.put("resolve", new int[] {0,3});
		_methods.put("unbind", new int[] {0,4});
		_methods.put("destroy", new int[] {0,5});
		_methods.put("list", new int[] {0,6});
		_methods.put("markSuspect", new int[] {0,7});
	}

	public org.omg.CORBA.portable.OutputStream _invoke(java.lang.String opName,	org.omg.CORBA.portable.InputStream in,
		org.omg.CORBA.portable.ResponseHandler handler)
	{
		int[] methodId = (int[]) _methods.get(opName);

		// An operation name missing from the table is reported as BAD_OPERATION with no minor
		// code.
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
			// Only reached if a table entry carries a group other than 0, which none does; it
			// raises BAD_OPERATION minor 2 with COMPLETED_NO.
			default:
				throw new org.omg.CORBA.BAD_OPERATION( 2, CompletionStatus.COMPLETED_NO);
		}
		return out;
	}

        /**
         * Dispatches one operation by case index. Each case reads its in-arguments, calls obj, and
         * only then creates the reply stream, so a user exception thrown by obj can still switch
         * to createExceptionReply. Exceptions not caught here, including any from list and
         * markSuspect, propagate out to the ORB.
         */
        static public org.omg.CORBA.portable.OutputStream _invoke(
                com.mivotro.vbroker.CosNamingExt.ClusterOperations obj,
                int methodId_,
                org.omg.CORBA.portable.InputStream istream_,
                org.omg.CORBA.portable.ResponseHandler handler)
        {
                org.omg.CORBA.portable.OutputStream ostream_ = null;
                java.lang.Object result_ = null;

                switch (methodId_)
                {
                        // select takes no arguments; the returned object reference is written
                        // after the reply header, and an Empty exception becomes an exception
                        // reply instead.
                        case 0:
			{
                                try
                                {
                                        java.lang.Object ret_ = obj.select();
                                        ostream_ = handler.createReply();
                                        ostream_.write_Object((org.omg.CORBA.Object) ret_);

                                }
                                catch (com.mivotro.vbroker.CosNamingExt.Empty _ex0)
                                {
                                        ostream_ = handler.createExceptionReply();
                                        // The helper writes the exception's repository id, which
                                        // the client reads back to pick the exception type.
                                        com.mivotro.vbroker.CosNamingExt.EmptyHelper.write(ostream_, _ex0);
                                }
                                break;
                        }
			case 1:
                        {
                                try
                                {
                                        // Java evaluates arguments left to right, so the single
                                        // NameComponent is read before the object reference,
                                        // matching the order the client marshalled them.
                                        obj.bind(
                                                org.omg.CosNaming.NameComponentHelper.read(istream_),
                                                istream_.read_Object()
                                        );
                                        // bind returns nothing, so the reply carries no body.
                                        ostream_ = handler.createReply();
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
                                catch (AlreadyBound _ex0)
                                {
                                        ostream_ = handler.createExceptionReply();
                                        AlreadyBoundHelper.write(ostream_, _ex0);
                                }
                                break;
                        }
			// rebind reads the same arguments as bind but has no AlreadyBound handler, so only
			// CannotProceed and InvalidName are turned into exception replies.
			case 2:
                        {
                                try
                                {
                                        obj.rebind(
                                                org.omg.CosNaming.NameComponentHelper.read(istream_),
                                                istream_.read_Object()
                                        );
                                        ostream_ = handler.createReply();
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
                                break;
                        }
			// resolve reads one NameComponent and writes the resolved reference; NotFound,
			// CannotProceed and InvalidName each map to their own exception reply.
			case 3:
                        {
                                try
                                {
                                        java.lang.Object ret_ = obj.resolve(
                                                org.omg.CosNaming.NameComponentHelper.read(istream_)
                                        );
                                        ostream_ = handler.createReply();
                                        ostream_.write_Object((org.omg.CORBA.Object) ret_);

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
                                break;
                        }
			case 4:
                        {
                                try
                                {
                                        obj.unbind(
                                                org.omg.CosNaming.NameComponentHelper.read(istream_)
                                        );
                                        ostream_ = handler.createReply();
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
                                break;
                        }
			// destroy takes no arguments; NotEmpty is the only exception turned into an exception
			// reply.
			case 5:
                        {
                                try
                                {
                                        obj.destroy();
                                        ostream_ = handler.createReply();
                                }
                                catch (NotEmpty _ex0)
                                {
                                        ostream_ = handler.createExceptionReply();
                                        NotEmptyHelper.write(ostream_, _ex0);
                                }
                                break;
                        }
			case 6:
                        {
                                // read_ulong returns the unsigned IDL count as a Java int, so
                                // values above Integer.MAX_VALUE arrive negative.
                                int _howMany0 = istream_.read_ulong();
                                // The holders start empty and the implementation fills them as
                                // out-parameters. Their values are written after the reply header,
                                // list first and iterator second, the order the client reads them.
                                org.omg.CosNaming.BindingListHolder _bindingList1 = new org.omg.CosNaming.BindingListHolder();
                                org.omg.CosNaming.BindingIteratorHolder _bindingIterator2 = new org.omg.CosNaming.BindingIteratorHolder();
                                obj.list(_howMany0, _bindingList1, _bindingIterator2);
                                ostream_ = handler.createReply();
                                org.omg.CosNaming.BindingListHelper.write(ostream_, _bindingList1.value);
                                org.omg.CosNaming.BindingIteratorHelper.write(ostream_, _bindingIterator2.value);
                                break;
                        }
			case 7:
                        {
                                // markSuspect has no exception handling here, so any exception it
                                // throws goes to the ORB; on success the reply has an empty body.
                                obj.markSuspect(
                                        org.omg.CosNaming.NameComponentHelper.read(istream_)
                                );
                                ostream_ = handler.createReply();
                                break;
                        }
			// A case index outside 0..7 raises BAD_OPERATION minor 2 with COMPLETED_NO, telling
			// the client the operation did not run.
			default:
				throw new org.omg.CORBA.BAD_OPERATION( 2, CompletionStatus.COMPLETED_NO);
		}
		return ostream_;
	}
}
