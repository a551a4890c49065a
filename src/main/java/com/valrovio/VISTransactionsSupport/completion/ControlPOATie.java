package com.valrovio.VISTransactionsSupport.completion;

import com.valrovio.VISTransactionsSupport.completion.ControlPackage.TransactionPrepared;
import com.valrovio.VISTransactionsSupport.completion.MonitorPackage.FileNotFound;

import org.omg.PortableServer.POA;

/**
 * Tie servant that forwards every operation to a separately supplied delegate, so the
 * implementation need not extend ControlPOA.
 */
public class ControlPOATie
	extends ControlPOA
{
	/**
	 * The operations implementation
	 */
	private ControlOperations _delegate;
	private POA _poa;

    /**
     * Creates a new Tie POA with specified delegate
     *
     * @param delegate The operations implementaion which is the delegate of this servant
     */
	public  ControlPOATie(ControlOperations delegate)
	{
		// With no POA given, _default_POA falls back to the inherited default.
		this._delegate = delegate;
	}


    /**
     * Creates a new Tie POA with specified delegate and POA
     *
     * @param delegate The operations implementaion which is the delegate of this servant
     *
     * @param poa The POA that should handle this object
     */
	public  ControlPOATie(ControlOperations delegate, POA poa)
	{
		this._delegate = delegate;
		this._poa = poa;
	}


    /**
     * Returns the delegate set for this Tie POA
     * @return The operations implementaion which is the delegate of this servant
     */
	public ControlOperations _delegate()
	{
		return this._delegate;
	}


    /**
     * Changes delegate
     * @param delegate The operations implementaion which is the delegate of this servant
     */
	public void _delegate(ControlOperations delegate)
	{
		// Calls made after this go to the new delegate.
		this._delegate = delegate;
	}


    /**
     * Returns the default POA
     * @return The POA that is the default for this servant
     */
	public POA _default_POA()
	{
		// A POA supplied at construction takes precedence over the inherited default.
		if(_poa != null)
		{
			return _poa;
		}
		else
		{
			return super._default_POA();
		}
	}


	public void stopCompletion(org.omg.CosTransactions.otid_t identifier) throws org.omg.CosTransactions.NoTransaction
	{
		// Each operation forwards directly, so a null delegate makes every call throw
		// NullPointerException.
		_delegate.stopCompletion(identifier);
	}


	public void forceRollback(org.omg.CosTransactions.otid_t identifier) throws TransactionPrepared, org.omg.CosTransactions.NoTransaction
	{
		_delegate.forceRollback(identifier);
	}


	public HeuristicInfo[] listHeuristics() throws FileNotFound
	{
		return _delegate.listHeuristics();
	}


	public DetailedTransaction getTransactionInfo(org.omg.CosTransactions.otid_t tid) throws org.omg.CosTransactions.NoTransaction
	{
		return _delegate.getTransactionInfo(tid);
	}


	public Transaction[] listTransactions(boolean report, int count)
	{
		return _delegate.listTransactions(report,count);
	}


	public void enable()
	{
		_delegate.enable();
	}


	public void disable(com.valrovio.VISAdmin.ControlPackage.ShutdownMode mode)
	{
		_delegate.disable(mode);
	}


} // class ControlPOATie
