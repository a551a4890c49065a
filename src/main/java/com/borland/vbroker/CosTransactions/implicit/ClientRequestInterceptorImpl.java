/*
 * Enforces the target's transaction policy on each outgoing request and attaches the current
 * propagation context. preinvoke_premarshal tags every operation that does not start with an
 * underscore with a request ID, records the ID in the thread's CurrentImpl request map and stores
 * it in the Closure. postinvoke and exception_occurred remove the ID again. While IDs remain in
 * the map, CurrentImpl.commit refuses to commit.
 */
package com.borland.vbroker.CosTransactions.implicit;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.ServiceContextListHolder;
import com.mivotro.vbroker.interceptor.ClientRequestInterceptor;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.Environment;
import org.omg.CORBA.INVALID_TRANSACTION;
import org.omg.CORBA.ShortHolder;
import org.omg.CORBA.TRANSACTION_MODE;
import org.omg.CORBA.TRANSACTION_REQUIRED;
import org.omg.CosTransactions.Control;
import org.omg.CosTransactions.Coordinator;
import org.omg.CosTransactions.PropagationContext;

public class ClientRequestInterceptorImpl implements ClientRequestInterceptor
{
	public ClientRequestInterceptorImpl(ORB orb)
	{
		_orb = orb;
	}

	public void exception_occurred(org.omg.CORBA.Object objref, Environment envt, Closure closure)
	{
		if (closure.object == null)
			return;
		// checkRequestExist returns a Vector index, so remove(int) below deletes by position, not
		// by value.
		int i = CurrentImpl.getCurrent(_orb).checkRequestExist((Integer) closure.object);
		if (i != -1)
		{
			CurrentImpl.getCurrent(_orb).getRequestMap().remove(i);
		}
		closure.object = null;
	}

	public void postinvoke(org.omg.CORBA.Object objref, com.mivotro.vbroker.IOP.ServiceContext scontext[], InputStream strm, Environment envt, Closure closure)
	{
		if (closure.object == null)
			return;
		//remove the ID in the RequestMap
		int i = CurrentImpl.getCurrent(_orb).checkRequestExist((Integer) closure.object);
		// An ID missing from the map means this thread's Current never tracked the request, and
		// postinvoke reports that as INVALID_TRANSACTION.
		if (i != -1)
		{
			CurrentImpl.getCurrent(_orb).getRequestMap().remove(i);
			closure.object = null;
		}
		else
			throw new INVALID_TRANSACTION();
	}

	public void preinvoke_postmarshal(org.omg.CORBA.Object objref, OutputStream strm, Closure closure)
	{
	}

	public void preinvoke_premarshal(org.omg.CORBA.Object objref, String operation, ServiceContextListHolder sclholder, Closure closure)
	{
		// Operations starting with an underscore, which includes the _get_ and _set_ attribute
		// accessors, are neither tracked nor checked.
		if (!operation.startsWith("_") &&
			!operation.startsWith("_set_") &&
			!operation.startsWith("_get_"))
		{

			Integer reqId;
			synchronized (reqIDLock)
			{
				reqId = new Integer(reqID);
				// IDs run 0, 1, up to 1000 and then wrap to 1: when reqID is 1000, that value is
				// handed out and the counter is reset to 1. The static lock shares the counter
				// across all instances.
				if (reqID < 1000)
					reqID++;
				else
					reqID = 1;
			}

			//add the request ID into the RequestMap
			CurrentImpl.getCurrent(_orb).getRequestMap().add(reqId);
			closure.object = reqId;

			// is the objref a Control or Coordinator (well known internal interfaces)?
			try
			{
				// The cast throws ClassCastException for anything that is not a Control, and the
				// exception is swallowed. When the cast succeeds, the request ID stays registered,
				// but no policy check is made and no context is added.
				if ((Control) objref != null)
					return;
			}
			catch (Exception e)
			{
			}
			try
			{
				if ((Coordinator) objref != null)
					return;
			}
			catch (Exception e)
			{
			}

			// find out if there is a transaction policy
			BooleanHolder hasTxnPolicy = new BooleanHolder(false);
			ShortHolder mode = new ShortHolder();
			BooleanHolder hasNonTxPolicy = new BooleanHolder(false);
			ShortHolder mode1 = new ShortHolder();
			Util.getTransactionPolicy(objref, hasTxnPolicy, mode, hasNonTxPolicy, mode1);

			PropagationContext txnContext = null;

			if (CurrentImpl.currentExists(_orb))
			{
				txnContext = CurrentImpl.getCurrent(_orb).getPropagationContext();
			}

			boolean txnExists = (txnContext != null);

			_processTransactionPolicy(hasTxnPolicy.value,
				hasNonTxPolicy.value,
				mode.value,
				mode1.value,
				txnExists);

			// The context travels only when a transaction exists and the policy check above did
			// not throw.
			if (txnExists) Util.addTransactionServiceContext(_orb, txnContext, sclholder);
		}
	}

	private ORB _orb = null;
	static int reqID = 0;
	static Object reqIDLock = new Object();

	private void _processTransactionPolicy(boolean hasTransactionPolicy,
		boolean hasNonTxPolicy,
		short mode,
		short mode1,
		boolean txnExists)
	{

		if (hasTransactionPolicy)
		{

			// invalid transaction policy
			if ((hasNonTxPolicy) &&
				(mode1 == 2))
			{
				// When both policies are present and mode1 is 2, the call is rejected before the
				// table lookup.
				throw new TRANSACTION_MODE();
			}

			// check if an associated transaction is needed
			int action =
				_actionTable[(int)
				mode][txnExists ? 0 : 1];

			// Column 0 is used when a transaction exists, column 1 when none does. Example: mode 1
			// with no transaction gives RQ and throws TRANSACTION_REQUIRED, and mode 2 with a
			// transaction gives INVALID. A mode outside 0 to 3 throws
			// ArrayIndexOutOfBoundsException.
			switch (action)
			{
				case NOP :
					break;

				case RQ :
					throw new TRANSACTION_REQUIRED();

				case INVALID :
					throw new INVALID_TRANSACTION();

				default :
					// should not occur
					break;
			}
		}
	}

	/**
	 * Rows are indexed by the transaction policy mode and columns by whether a transaction exists.
	 * The values are the NOP, RQ and INVALID codes below.
	 */
	private static final int _actionTable[][] = {
		{
			1,
					1 },
		{
			1,
					2 },
		{
			3,
					1 },
		{
			1,
					1} };
	private static final int NOP = 1;
	private static final int RQ = 2;
	private static final int INVALID = 3;
}
