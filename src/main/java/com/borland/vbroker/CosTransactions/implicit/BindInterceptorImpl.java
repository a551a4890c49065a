/*
 * Hooks transactional behaviour into client bindings. init registers one instance with the ORB's
 * Bind manager. After each successful bind, bind_succeeded inspects the target and adds
 * client-request interceptors: ClientRequestInterceptorImpl when Util reports a transaction
 * policy, and the inner ClientRequestInterceptorTransact when the target is a CosTransactions
 * TransactionFactory. The inner interceptor carries the operation name from preinvoke to
 * postinvoke through the Closure. After create or recreate, it copies the propagation context from
 * the reply's service contexts into the calling thread's CurrentImpl.
 */
package com.borland.vbroker.CosTransactions.implicit;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.ServiceContextListHolder;
import com.mivotro.vbroker.interceptor.BindInterceptor;
import com.mivotro.vbroker.interceptor.BindInterceptorManager;
import com.mivotro.vbroker.interceptor.ClientRequestInterceptor;
import com.mivotro.vbroker.interceptor.ClientRequestInterceptorManager;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.Environment;
import org.omg.CORBA.ShortHolder;
import org.omg.CosTransactions.PropagationContext;

public class BindInterceptorImpl implements BindInterceptor
{

	public BindInterceptorImpl(ORB orb)
	{
		_orb = orb;
	}

	public com.mivotro.vbroker.IOP.IORValue bind(
		com.mivotro.vbroker.IOP.IORValue ior,
		org.omg.CORBA.Object target,
		boolean is_constraint_check,
		Closure closure)
	{

		return null;
	}

	public com.mivotro.vbroker.IOP.IORValue bind_failed(com.mivotro.vbroker.IOP.IORValue ior, org.omg.CORBA.Object target, Closure closure)
	{
		return null;
	}

	public void bind_succeeded(
		com.mivotro.vbroker.IOP.IORValue ior,
		org.omg.CORBA.Object target,
		int vsize,
		InterceptorManagerControl manager,
		Closure closure)
	{

		// if the target has a transaction policy, add the ClientRequestInterceptor
		BooleanHolder hasTxnPolicy = new BooleanHolder();

		// Only hasTxnPolicy is read afterwards; the other holders just fill
		// Util.getTransactionPolicy's parameter list.
		Util.getTransactionPolicy(target, hasTxnPolicy, new ShortHolder(), new BooleanHolder(), new ShortHolder());

		if (hasTxnPolicy.value)
		{
			ClientRequestInterceptorManager cri_mgr = (ClientRequestInterceptorManager) manager.get_manager(
				"ClientRequest");
			// Each qualifying bind adds a new instance, and the two checks are independent, so a
			// target that matches both gets both interceptors.
			cri_mgr.add(new ClientRequestInterceptorImpl(_orb));
		}

		// a TransactionFactory target gets an interceptor that captures the
		// propagation context returned by create/recreate
		if (target._is_a("IDL:omg.org/CosTransactions/TransactionFactory:1.0"))
		{
			ClientRequestInterceptorManager cri_mgr = (ClientRequestInterceptorManager) manager.get_manager(
				"ClientRequest");
			cri_mgr.add(new ClientRequestInterceptorTransact(_orb));
		}
	}

	public void exception_occurred(
		com.mivotro.vbroker.IOP.IORValue ior,
		org.omg.CORBA.Object object,
		Environment ex,
		Closure closure)
	{
	}

	public static void init(InterceptorManagerControl manager, ORB orb)
	{
		BindInterceptorManager bind_mgr = (BindInterceptorManager) manager.get_manager("Bind");
		// Must run during service loading, before any bind, so that bind_succeeded is called for
		// later bindings.
		bind_mgr.add(new BindInterceptorImpl(orb));
	}

	private ORB _orb = null;

	private class ClientRequestInterceptorTransact implements ClientRequestInterceptor
	{

		ORB _srcOrb = null;
		public ClientRequestInterceptorTransact(ORB orb)
		{
			_srcOrb = orb;
		}

		public void preinvoke_premarshal(org.omg.CORBA.Object objref, String operation, ServiceContextListHolder sclholder, Closure closure)
		{
			// postinvoke receives no operation argument, so the name is kept here to tell create
			// and recreate apart from other calls.
			closure.object = operation;
		}

		public void preinvoke_postmarshal(org.omg.CORBA.Object objref, OutputStream strm, Closure closure)
		{
		}

		public void postinvoke(org.omg.CORBA.Object objref, com.mivotro.vbroker.IOP.ServiceContext scontext[], InputStream strm, Environment envt, Closure closure)
		{
			String operation = (String) closure.object;
			if ((operation != null) && (operation.equals("create") || operation.equals("recreate")))
			{
				// Reads the context from the reply service contexts and stores it in this thread's
				// CurrentImpl, where _initializeTransaction picks it up while begin or resume is
				// still running.
				PropagationContext propContext = Util.getTransactionContext(BindInterceptorImpl.this._orb, scontext);
				// store the propagation context
				CurrentImpl.getCurrent(_srcOrb).setPropagationContext(propContext);
			}
		}

		public void exception_occurred(org.omg.CORBA.Object objref, Environment envt, Closure closure)
		{
			// Clears the name so that no stale operation is left in the Closure after a failed
			// call.
			closure.object = null;
		}
	}
}
