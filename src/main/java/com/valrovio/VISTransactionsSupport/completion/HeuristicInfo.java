/*
 * Holds one heuristic-outcome record (transaction id, name, originator, log time and affected
 * participants) as an IDL struct whose public fields HeuristicInfoHelper reads and writes
 * directly. toString, equals and hashCode each keep a per-instance table, created when first
 * needed and keyed by the current thread. If one of them re-enters the same object on the same
 * thread, it stops instead of recursing: printing gives "...}", hashing gives 0 and comparing
 * falls back to reference identity. The tables are transient, so they are null again after Java
 * deserialization.
 */
package com.valrovio.VISTransactionsSupport.completion;

import com.valrovio.VISAdmin.Time;

import java.util.Hashtable;

import org.omg.CORBA.portable.IDLEntity;
import org.omg.CosTransactions.otid_t;

/**
 * HeuristicInfo
 *
 */
public final class HeuristicInfo implements IDLEntity
{

	/** 
	 * store heuristic transaction identifier
	 */
	public otid_t transactionId;

	/** 
	 * transaction name
	 */
	public String transactionName;
	
	/** 
	 * creator
	 */
	public Originator creator;

	/** 
	 * Heurst creation time
	 */
	public Time logTime;

	/** 
	 * list the RM that has heuristic outcome
	 */
	public Participant[] participants;

  /**
   * Only transactionName gets a value here. HeuristicInfoHelper.write throws BAD_PARAM for a null
   * transactionId, creator or logTime, so those three must be set before the struct is marshalled.
   */
  public HeuristicInfo() { transactionName = ""; } // ctor

  public HeuristicInfo(
    otid_t _transactionId, String _transactionName, Originator _creator, Time _logTime, Participant[] _participants
  ) {
    transactionId = _transactionId; 
    transactionName = _transactionName; 
    creator = _creator; 
    logTime = _logTime;
    participants = _participants;
  } // ctor

	public String toString() { 
		StringBuffer buffer = new StringBuffer("struct com.valrovio.VISTransactionsSupport.completion.HeuristicInfo {");

		Thread currentThread = Thread.currentThread();
		boolean i_created_my_hashmap = false;

		// The table is created under a lock on this object and checked again inside the lock. The
		// thread that creates it skips the re-entry check, because a new table cannot yet hold an
		// entry for it.
		if (_printMap == null)		synchronized (this) {
		    if (_printMap == null)		{
				i_created_my_hashmap = true;
				_printMap = new Hashtable();
			}
		}
		// An entry for this thread means toString is already running on this object further up the
		// same thread's stack, so only a stub is printed.
		if (!i_created_my_hashmap && _printMap.get(currentThread) != null) {
			buffer.append("...}");
			return buffer.toString();
		}
		_printMap.put(currentThread, this);

		buffer.append("\n");
		buffer.append("org.omg.CosTransactions.otid_t transactionId");
		buffer.append('=');
		buffer.append(transactionId);
		buffer.append(',');
		buffer.append('\n');
		buffer.append("java.lang.String transactionName");
		buffer.append('=');
		buffer.append((transactionName != null) ? "\"" + transactionName + "\"" : null);
		buffer.append(',');
		buffer.append('\n');	
		buffer.append("com.valrovio.VISTransactionsSupport.completion.Originator creator");
		buffer.append('=');
		buffer.append(creator);
		buffer.append(',');
		buffer.append('\n');	

		buffer.append("com.valrovio.VISAdmin.Time logTime");
		buffer.append('=');
		buffer.append(logTime);
		buffer.append(',');
		buffer.append('\n');	

		buffer.append("com.valrovio.VISTransactionsSupport.completion.Participant[] participants");
		buffer.append('=');

		// Elements are joined with a bare comma, so an array of two participants prints as {a,b}.
		if (participants == null)	{
			buffer.append("null");
		} else	{
				buffer.append("{");
				for (int i = 0; i < participants.length; i++)	{
					buffer.append(participants[i]);
					if (i < participants.length - 1)		{
						buffer.append(",");
					}
				}
				buffer.append("}");
		}
		buffer.append('\n');
		_printMap.remove(currentThread);
		buffer.append("}");
		return buffer.toString();
	}

	public boolean equals(Object that) {
		boolean result = true;
		if (this == that) return result;
		if (that == null) return false;

		Thread currentThread = Thread.currentThread();
		boolean i_created_my_hashmap = false;

		if (_cmpMap == null)		synchronized (this)
		{
		    if (_cmpMap == null)		{
				_cmpMap = new Hashtable();
				i_created_my_hashmap = true;
			}
		}
		// If this thread is already comparing this object, the nested call answers by identity
		// with the object held in the table, which ends cycles.
		if (!i_created_my_hashmap) {
			Object _cmpob = _cmpMap.get(currentThread);
			if (_cmpob != null) {
				return (that == _cmpob);
			}
		}

		if (that instanceof HeuristicInfo)
		{
			_cmpMap.put(currentThread, that);
			HeuristicInfo _that = (HeuristicInfo) that;
					
			// Each field matches when both references are the same (including both null) or when
			// both are non-null and equal. One null and one non-null value never match.
			result = (transactionId == _that.transactionId) || (transactionId != null && _that.transactionId != null &&
                                                               transactionId.equals(_that.transactionId));
			result = result && ((transactionName == _that.transactionName) || (transactionName != null && _that.transactionName != null &&
                                                                  transactionName.equals(_that.transactionName)));
			result = result && ((creator == _that.creator) || ( creator != null && _that.creator != null &&
                                                          creator.equals(_that.creator)));
			result = result && ((logTime == _that.logTime) || (logTime != null && _that.logTime != null &&
                                                              logTime.equals(_that.logTime)));
			// The arrays are walked only when their references differ. A null array never equals a
			// non-null one, not even an empty one, and the lengths must agree before any element
			// is compared.
			if (result && participants != _that.participants) {
				result = participants != null && _that.participants != null &&
                                          participants.length == _that.participants.length;
				// The loop stops at the first mismatch because result is part of its condition.
				// The same condition keeps it from indexing a null participants array.
				for(int i = 0;  result && i < participants.length;  i++) {
				result = (participants[i] == _that.participants[i]) || (participants[i] != null &&
                                                           _that.participants[i] != null &&
                                                           participants[i].equals(_that.participants[i]));
				}
			}
			_cmpMap.remove(currentThread);	
		}
		else
		{
			result = false;
		}
		return result;
	}

	private transient Hashtable _printMap = null;
	private transient Hashtable _cmpMap = null;
	private transient Hashtable _hshMap = null;

	public int hashCode() {
		Thread currentThread = Thread.currentThread();
        boolean i_created_my_hashmap = false;

		if (_hshMap == null)		synchronized (this)
		{
		    if (_hshMap == null)		{
				_hshMap = new Hashtable();
			    i_created_my_hashmap = true;
			}
		}
		if (!i_created_my_hashmap) {
			if (_hshMap.get(currentThread) != null)	{
				// recursive call on this thread
				return 0;
			}
		}
		_hshMap.put(currentThread, this);
		// Fixed seed. Each non-null field is mixed in as hash = 31 * hash + field hash, and null
		// fields are skipped without changing the value.
		int _hash = 1439302304;
		
    if (transactionId != null)
  		_hash = (31 * _hash) + transactionId.hashCode();
    if (transactionName != null)
  		_hash = (31 * _hash) + transactionName.hashCode();

    if (creator != null)
  		_hash = (31 * _hash) + creator.hashCode();
    
    if (logTime != null)
  		_hash = (31 * _hash) + logTime.hashCode();
     
    // The array length is mixed in before the elements. With a length-2 array whose elements are
    // both null, the value after this block is 31 * h + 2, where h is the hash before it.
    if (participants != null)	{
  		_hash = (31 * _hash) + participants.length;
  		for(int _i = 0; _i < participants.length; _i++) {
			
			if (participants[_i] != null)
      			_hash = (31 * _hash) + participants[_i].hashCode();

	     	}
		}
	_hshMap.remove(currentThread);

  return _hash;
	}
  private static final long serialVersionUID = 1L;
}
