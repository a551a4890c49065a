/*
 * Implements the CosTransactions Current for one thread on one ORB. getCurrent hands out a
 * CurrentImpl kept in a per-ORB ThreadLocal and created on first use, once init has read the ORB
 * properties into an ORBInfo. begin creates a transaction through the cached TransactionFactory
 * and resume attaches an existing Control or PropagationContext; both go through
 * _initializeTransaction, which fills the control, coordinator, terminator and context fields.
 * commit, rollback and suspend read those fields, and _clearTransaction resets them. The request
 * map, fed by the client interceptor, blocks commit while requests are pending.
 */
package com.borland.vbroker.CosTransactions.implicit;

import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.valrovio.VISTransactionsGuts.VisiOTSGuts;
import com.valrovio.VISTransactionsGuts.VisiOTSGutsHelper;
import com.valrovio.VISTransactionsSupport.Transaction;
import com.valrovio.VISTransactionsSupport.TransactionHelper;

import java.util.HashMap;
import java.util.Vector;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INVALID_TRANSACTION;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.TRANSACTION_ROLLEDBACK;
import org.omg.CosTransactions.Control;
import org.omg.CosTransactions.Coordinator;
import org.omg.CosTransactions.CoordinatorHelper;
import org.omg.CosTransactions.Current;
import org.omg.CosTransactions.HeuristicHazard;
import org.omg.CosTransactions.HeuristicMixed;
import org.omg.CosTransactions.Inactive;
import org.omg.CosTransactions.InvalidControl;
import org.omg.CosTransactions.NoTransaction;
import org.omg.CosTransactions.PropagationContext;
import org.omg.CosTransactions.Status;
import org.omg.CosTransactions.SubtransactionsUnavailable;
import org.omg.CosTransactions.Terminator;
import org.omg.CosTransactions.TerminatorHelper;
import org.omg.CosTransactions.TransactionFactory;
import org.omg.CosTransactions.TransactionFactoryHelper;
import org.omg.CosTransactions.Unavailable;

public class CurrentImpl extends LocalObject
	implements Current
{
	/**
	 Current (public) interface
	 */
	public CurrentImpl(ORB orb)
	{
		_orb = orb;
		// _hostName must be set before getEnvironment runs, because the environment string embeds
		// it.
		_hostName = orb.getLocalHost();
		_timeout = getTransactionTimeout(orb);
		// Built from the time, the host and the thread name. commit and rollback compare a
		// context's VisiOTSGuts environment against this string.
		_environment = getEnvironment();
	}

	public void begin() throws org.omg.CosTransactions.SubtransactionsUnavailable
	{
		// begin a top-level transaction
		// if there is an "associated" transaction, we cannot have a
		// top-level transaction at this point

		// can't have a subtransaction at this point
		if (_txnInProgress)
		{
			try
			{
				// With a transaction still associated, a second begin would nest, which is
				// refused. A Current whose transaction has already ended only needs its fields
				// cleared.
				if (get_status() != Status.StatusNoTransaction)
				{
					throw new SubtransactionsUnavailable();
				}
				else
				{

					// there is no "associated" transaction
					// just clear the thread specific data

					_clearTransaction();
				}
			}
			catch (OBJECT_NOT_EXIST e)
			{
				// An unreachable coordinator is treated as no transaction, so begin goes on to
				// create a fresh one.
				_clearTransaction();
			}
		}

		// we have no transaction in progress or the services
		// are not accessible, therefore initialize a new transaction
		_initializeTransaction(getTransactionFactory(_orb).create(_timeout));
	}

	public void commit(boolean heurgood) throws org.omg.CosTransactions.NoTransaction, org.omg.CosTransactions.HeuristicMixed, org.omg.CosTransactions.HeuristicHazard
	{
		if (!_txnInProgress)
		{
			throw new NoTransaction();
		}

		if (_propContext != null)
		{
			VisiOTSGuts visiGuts = null;
			try
			{
				visiGuts = VisiOTSGutsHelper.extract(_propContext.implementation_specific_data);
			}
			catch (Exception ex)
			{
			}

			// A context that carries VisiOTSGuts from a different environment is refused. When
			// extraction fails, visiGuts stays null and the check is skipped.
			if ((visiGuts != null) && (_environment.compareTo(visiGuts.environment) != 0))
			{
				throw new NO_PERMISSION();
			}
		}

		if (!_requestMap.isEmpty())
		{
			// Requests tracked by the client interceptor are still outstanding, so the transaction
			// is marked rollback-only. This path leaves before the try block, so the fields are
			// not cleared.
			rollback_only();
			throw new TRANSACTION_ROLLEDBACK();
		}

		try
		{
			// The finally block runs _clearTransaction even when commit throws a heuristic
			// exception, so the thread is detached either way.
			_getTerminator().commit(heurgood);
		}
		finally
		{
			// clear old transaction
			_clearTransaction();
		}
	}

	public org.omg.CosTransactions.Control get_control()
	{
		if (!_txnInProgress)
		{
			return null;
		}
		else
		{
			return _getControl();
		}
	}

	public org.omg.CosTransactions.Status get_status()
	{
		if (!_txnInProgress)
		{
			return Status.StatusNoTransaction;
		}
		else
		{
			return _getCoordinator().get_status();
		}
	}

	public String get_transaction_name()
	{
		if (!_txnInProgress)
		{
			return "";
		}
		else
		{
			return _getCoordinator().get_transaction_name();
		}
	}

	public void resume(org.omg.CosTransactions.Control which)
		throws org.omg.CosTransactions.InvalidControl
	{
		// clear any previous transaction
		_clearTransaction();

		// set the new transaction up within the current
		// thread (with a corresponding ThreadSpecificData information)
		if (which != null)
		{
			// A null Control only detaches the thread.
			_initializeTransaction(which);
		}
	}

	public void resume(PropagationContext txnContext)
	{
		// clear any previous transaction
		_clearTransaction();

		// set the new transaction up within the current
		// thread (with a corresponding ThreadSpecificData information)
		if (txnContext != null)
		{
			_initializeTransaction(txnContext);
		}
	}

	public void rollback() throws org.omg.CosTransactions.NoTransaction
	{
		if (!_txnInProgress)
		{
			throw new NoTransaction();
		}

		if (_propContext != null)
		{
			VisiOTSGuts visiGuts = null;
			try
			{
				visiGuts = VisiOTSGutsHelper.extract(_propContext.implementation_specific_data);
			}
			catch (Exception ex)
			{
			}

			if ((visiGuts != null) && (_environment.compareTo(visiGuts.environment) != 0))
			{
				throw new NO_PERMISSION();
			}
		}

		try
		{
			_getTerminator().rollback();
		}
		finally
		{
			_clearTransaction();
		}
	}

	public void rollback_only() throws NoTransaction
	{
		if (!_txnInProgress)
		{
			throw new NoTransaction();
		}

		try
		{
			// Inactive is ignored, so rollback_only stays silent when the transaction can no
			// longer be marked.
			_getCoordinator().rollback_only();
		}
		catch (Inactive e)
		{
		}
	}

	public void set_timeout(int seconds)
	{
		// Affects only transactions created by later begin calls on this thread.
		_timeout = seconds;
	}

	public org.omg.CosTransactions.Control suspend()
	{
		if (!_txnInProgress)
		{
			return null;
		}

		// save the previous transaction control information
		Control returnValue = _getControl();

		// clear this information
		_clearTransaction();

		// The returned Control can later be passed to resume to reattach the transaction.
		return returnValue;
	}

	public PropagationContext getPropagationContext()
	{
		return _propContext;
	}

	public void setPropagationContext(PropagationContext context)
	{
		// Called by the TransactionFactory interceptor after create or recreate.
		// _initializeTransaction then completes this context instead of fetching a new one.
		_propContext = context;
	}

	/*
		Private methods
	 */
	private void _initializeTransaction(org.omg.CosTransactions.Control which)
	{
		// Returns early while a transaction is already set up; _clearTransaction resets the flag.
		if (_transactionInitialised)
			return;

		try
		{
			// narrow fails for controls that are not the extended Transaction type; the exception
			// is swallowed and the standard path below is taken.
			_transaction = TransactionHelper.narrow(which);
		}
		catch (Exception ex)
		{
			_transaction = null;
		}

		try
		{
			if (_transaction == null)
			{
				_control = which;
				_coordinator = which.get_coordinator();
				_terminator = which.get_terminator();
				// On the standard path each role comes from the Control, and the context comes
				// from the coordinator.
				_propContext = _coordinator.get_txcontext();
				_txnInProgress = true;
			}
			else
			{
				if (_propContext == null)
				{
					// With no stored context, the Transaction supplies its own. Otherwise a
					// context stored by the factory interceptor is completed, with any missing
					// coord or term taken from the same object.
					_propContext = _transaction.get_txcontext();
				}
				else
				{
					if (_propContext.current.coord == null)
					{
						_propContext.current.coord = CoordinatorHelper.narrow(which);
					}

					if (_propContext.current.term == null)
					{
						_propContext.current.term = TerminatorHelper.narrow(which);
					}
				}
				_txnInProgress = true;
				// The environment is added to the context only once per transaction, since
				// _clearTransaction resets _visiTxn.
				if (_visiTxn != 1)
				{
					// instantiate VisiOTSGuts
					VisiOTSGutsHelper.insert(
						_propContext.implementation_specific_data,
						new VisiOTSGuts(_environment));
					_visiTxn = 1;
				}
			}
			_transactionInitialised = true;
		}
		catch (Unavailable e)
		{
			// Unavailable from any of the calls above leaves no partial state behind before
			// INVALID_TRANSACTION is thrown.
			_clearTransaction();
			throw new INVALID_TRANSACTION();
		}
	}

	private void _initializeTransaction(PropagationContext which)
	{
		if (_transactionInitialised == true)
			return;

		try
		{
			_transaction = TransactionHelper.narrow(which.current.coord);
		}
		catch (Exception ex)
		{
			_transaction = null;
		}

		if (_transaction == null)
		{
			// A context whose coordinator is not a Transaction is rebuilt into a local Control
			// through the factory's recreate. The coordinator and terminator are taken directly
			// from the context.
			_control = getTransactionFactory(_orb).recreate(which);
			_coordinator = which.current.coord;
			_terminator = which.current.term;
			_propContext = which;
			_txnInProgress = true;
		}
		else
		{
			_propContext = which;
			_txnInProgress = true;
		}
		_transactionInitialised = true;
	}

	private void _clearTransaction()
	{
		_control = null;
		_coordinator = null;
		_terminator = null;
		_propContext = null;
		_transaction = null;
		_txnInProgress = false;
		_transactionInitialised = false;
		// The request map and timeout are kept, so pending request IDs still block the next
		// commit.
		_visiTxn = 0;
	}

	/**
	 * When a Transaction is present, it serves as control, coordinator and terminator at once;
	 * these three getters fall back to the separate fields otherwise.
	 */
	private Control _getControl()
	{
		return ((_transaction != null) ? _transaction : _control);
	}

	private Coordinator _getCoordinator()
	{
		return ((_transaction != null) ? _transaction : _coordinator);
	}

	private Terminator _getTerminator()
	{
		return ((_transaction != null) ? _transaction : _terminator);
	}

	/**
	 * Holds the per-ORB settings that init reads once, the lazily resolved factory, and the
	 * ThreadLocal holding each thread's CurrentImpl.
	 */
	static class ORBInfo
	{
		String otsName = null;
		String otsHost = null;
		String otsIOR = null;
		int otsTimeout = 0;
		TransactionFactory transactionFactory = null;

		//thread-local
		ThreadLocal tls = null;
	}

	/*
	  Static methods
	 */
	static void init(ORB orb)
	{
		// Only the first call for an ORB reads the properties; later calls keep the existing
		// ORBInfo.
		ORBInfo orbInfo = (ORBInfo) _orbSpecificData.get(orb);

		if (orbInfo == null)
		{
			orbInfo = new ORBInfo();

			PropertyManager pMgr = orb.getPropertyManager();
			orbInfo.otsName = pMgr.getString(KOTSName, null);
			// An unset property stays null, but a property set to the empty string is rejected
			// with BAD_PARAM. The same rule holds for the host and the IOR.
			if ((orbInfo.otsName != null) && (orbInfo.otsName.equals("")))
				throw new BAD_PARAM();
			orbInfo.otsHost = pMgr.getString(kOTSHostName, null);
			if ((orbInfo.otsHost != null) && (orbInfo.otsHost.equals("")))
				throw new BAD_PARAM();
			orbInfo.otsIOR = pMgr.getString(kOTSFactoryIOR, null);
			if ((orbInfo.otsIOR != null) && (orbInfo.otsIOR.equals("")))
				throw new BAD_PARAM();
			orbInfo.otsTimeout = pMgr.getInt(kOTSTimeout,
				0); // seconds

			// per-thread CurrentImpl storage
			orbInfo.tls = new ThreadLocal();

			_orbSpecificData.put(orb, orbInfo);
		}
	}

	public static CurrentImpl getCurrent(ORB orb)
	{
		// init must have run for this ORB first; otherwise orbInfo is null and this line throws
		// NullPointerException.
		ORBInfo orbInfo = (ORBInfo) _orbSpecificData.get(orb);
		ThreadLocal tls = orbInfo.tls;
		Object o = tls.get();
		if (o == null)
		{
			o = new CurrentImpl(orb);
			tls.set(o);
		}
		return (CurrentImpl) o;
	}

	public static boolean currentExists(ORB orb)
	{
		// Unlike getCurrent, this never creates a CurrentImpl.
		ORBInfo orbInfo = (ORBInfo) _orbSpecificData.get(orb);
		ThreadLocal tls = orbInfo.tls;
		Object o = tls.get();
		if (o == null)
			return false;
		else
			return true;
	}

	public static synchronized TransactionFactory getTransactionFactory(ORB orb)
	{
		ORBInfo orbInfo = (ORBInfo) _orbSpecificData.get(orb);
		// Synchronized on the class so that concurrent callers resolve the factory once; later
		// calls return the cached reference.
		if (orbInfo.transactionFactory != null) return orbInfo.transactionFactory;

		org.omg.CORBA.Object obj = null;
		// The lookup order is the configured factory IOR, then the VisiTransactionService initial
		// reference. Only when that name is unknown does it bind by the configured name and host,
		// either of which may be null.
		if (orbInfo.otsIOR != null)
		{
			obj = orb.string_to_object(orbInfo.otsIOR);
			orbInfo.transactionFactory = TransactionFactoryHelper.narrow(obj);
		}
		else
		{
			try
			{
				obj = orb.resolve_initial_references("VisiTransactionService");
				orbInfo.transactionFactory = TransactionFactoryHelper.narrow(obj);
			}
			catch (InvalidName ex)
			{
				orbInfo.transactionFactory = TransactionFactoryHelper.bind(orb,
					orbInfo.otsName,
					orbInfo.otsHost,
					null);
			}
		}

		return orbInfo.transactionFactory;
	}

	public static int getTransactionTimeout(ORB orb)
	{
		ORBInfo orbInfo = (ORBInfo) _orbSpecificData.get(orb);
		return orbInfo.otsTimeout;
	}

	/*
	* Return request ID vector for RequestMap
	*/
	public Vector getRequestMap()
	{
		return _requestMap;
	}

	/*
	* existRequest ID check in the RequestID Vector
	* @return the location of requestID in the vector
	*         if it is available; otherwise, return -1
	*         (that means the requestID is not in the map)
	*/
	public int checkRequestExist(Integer reqID)
	{
		// A linear scan that returns the index of the first matching ID, so a duplicate later in
		// the Vector is never reported.
		int i = -1;
		boolean found = false;

		for (int j = 0; (j < _requestMap.size()) && !found; j++)
		{
			if (((Integer) _requestMap.elementAt(j)).intValue() == reqID.intValue())
			{
				i = j;
				found = true;
			}
		}
		return i;
	}

	/*
	* getEnvironment() - gets the unique environment for transction
	*/
	public String getEnvironment()
	{
		StringBuffer sb = new StringBuffer();
		// CURRID_, the time in milliseconds, the host name and Thread.toString(), joined by
		// underscores.
		sb.append("CURRID_").append(System.currentTimeMillis()).append("_").append(_hostName).append("_").append(Thread.currentThread().toString());

		return sb.toString();
	}

	/*
		Data members
	 */

	/*
	  hash map: key ORB. This allows ORB segregation for singleton CurrentImpl
	  (there is one CurrentImpl per ORB for one OS thread)
	 */
	static HashMap _orbSpecificData = new HashMap();

	/*
		 Static strings
	 */
	private static final String KOTSName = "vbroker.ots.currentName";
	private static final String kOTSHostName = "vbroker.ots.currentHost";
	private static final String kOTSFactoryIOR = "vbroker.ots.currentFactory";
	private static final String kOTSTimeout = "vbroker.ots.currentTimeout";

	/*
		 Instance Data members
	 */
	private ORB _orb = null;
	private boolean _txnInProgress = false;
	/**
	 * Set together with _txnInProgress once the fields are filled, and blocks a second
	 * initialisation.
	 */
	private boolean _transactionInitialised = false;
	private org.omg.CosTransactions.Control _control = null;
	private Coordinator _coordinator = null;
	private Terminator _terminator = null;
	private Transaction _transaction = null;
	private PropagationContext _propContext = null;
	private int _timeout = 0;
	/**
	 * IDs of this thread's requests in flight, added and removed by ClientRequestInterceptorImpl.
	 */
	private Vector _requestMap = new Vector();
	private String _environment = null; //Request Environment
	private String _hostName = "";
	/**
	 * Set to 1 once VisiOTSGuts has been inserted into the current context.
	 */
	private int _visiTxn = 0;
}
