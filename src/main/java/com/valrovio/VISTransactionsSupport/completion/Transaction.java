/*
 * Holds an IDL struct describing a transaction: its otid_t identifier, two names, the originator,
 * three timestamps, a status and a count of completion attempts, all kept in public fields that
 * TransactionHelper marshals. toString, equals and hashCode each guard against re-entry on the
 * same thread with a lazily created per-instance map keyed by Thread. Each method records the
 * current thread before visiting the fields and removes the entry afterwards. As a result, a cycle
 * that leads back to this instance gets a placeholder result instead of recursing without end.
 */
package com.valrovio.VISTransactionsSupport.completion;

import com.valrovio.VISAdmin.Time;

import org.omg.CORBA.portable.IDLEntity;
import org.omg.CosTransactions.Status;
import org.omg.CosTransactions.otid_t;

public final class Transaction implements IDLEntity {

	private static final long serialVersionUID = 1L;

	// Member variables
	public otid_t transactionId;
	public String name;
	public String debugName;
	public Originator creator;
	public Time beginTime;
	public Time completionStartTime;
	public Time currentTime;
	public Status status;
	public int completionAttempts;

	// Constructors
	public Transaction() {
		// Only the strings get defaults; the object fields stay null, and TransactionHelper.write
		// rejects a null transactionId, creator or any of the three times.
		name = "";
		debugName = "";
	}

	/**
	 * Stores each argument as given, without null checks or copying.
	 */
	public Transaction(otid_t transactionId, String name, String debugName, Originator creator, Time beginTime, Time completionStartTime, Time currentTime, Status status, int completionAttempts) {
		this.transactionId = transactionId;
		this.name = name;
		this.debugName = debugName;
		this.creator = creator;
		this.beginTime = beginTime;
		this.completionStartTime = completionStartTime;
		this.currentTime = currentTime;
		this.status = status;
		this.completionAttempts = completionAttempts;
	}

	// Other methods
	private transient java.util.Hashtable<Thread, Object> _printMap = null;

	public String toString() {
		String objName = "struct com.valrovio.VISTransactionsSupport.completion.Transaction";
		StringBuffer str = new StringBuffer(objName + " {");
		Thread t = Thread.currentThread();
		boolean isFirstTime = false;

		if (_printMap == null) {
			synchronized (this) {
				// The thread that creates the map knows no entry can exist yet, so it skips the
				// lookup.
				if (_printMap == null) {
					isFirstTime = true;
					_printMap = new java.util.Hashtable<Thread, Object>();
				}
			}
		}
		// A thread found in the map has re-entered toString through a field's own toString, so it
		// prints "...}" instead of the fields.
		if (isFirstTime || (_printMap.get(t) == null)) {
			_printMap.put(t, this);
			str.append('\n');
			str.append("org.omg.CosTransactions.otid_t transactionId=");
			str.append(transactionId);
			str.append(",\n");
			str.append("java.lang.String name=");
			// Non-null strings are wrapped in double quotes, and a null string appends the text
			// null.
			str.append((name != null) ? ('\"' + name + '\"') : null);
			str.append(",\n");
			str.append("java.lang.String debugName=");
			str.append((debugName != null) ? ('\"' + debugName + '\"') : null);
			str.append(",\n");
			str.append("com.valrovio.VISTransactionsSupport.completion.Originator creator=");
			str.append(creator);
			str.append(",\n");
			str.append("com.valrovio.VISAdmin.Time beginTime=");
			str.append(beginTime);
			str.append(",\n");
			str.append("com.valrovio.VISAdmin.Time completionStartTime=");
			str.append(completionStartTime);
			str.append(",\n");
			str.append("com.valrovio.VISAdmin.Time currentTime=");
			str.append(currentTime);
			str.append(",\n");
			str.append("org.omg.CosTransactions.Status status=");
			str.append(status);
			str.append(",\n");
			str.append("int completionAttempts=");
			str.append(completionAttempts);
			str.append('\n');
			// Removing the entry lets later, non-nested calls on this thread print in full again.
			_printMap.remove(t);
			str.append('}');
		} else {
			str.append("...}");
		}
		return str.toString();
	}

	/**
	 * Maps each thread that is inside equals to the object it is comparing this instance against.
	 */
	private transient java.util.Hashtable<Thread, Object> _cmpMap = null;

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;

		Thread t = Thread.currentThread();
		boolean isFirstTime = false;
		if (_cmpMap == null) {
			synchronized (this) {
				if (_cmpMap == null) {
					isFirstTime = true;
					_cmpMap = new java.util.Hashtable<Thread, Object>();
				}
			}
		}

		// On re-entry from the same thread, comparison falls back to identity with the recorded
		// object, which ends the recursion when fields form a cycle.
		if (!isFirstTime) {
			Object prev = _cmpMap.get(t);
			if (prev != null)
				return (obj == prev);
		}

		boolean result = false;
		// A non-Transaction argument returns false before anything is recorded in the map.
		if (!(obj instanceof Transaction))
			return false;

		_cmpMap.put(t, obj);
		Transaction target = (Transaction) obj;

		result = true;
		// Each reference field matches when both are the same reference or both are non-null and
		// equal; because of && short-circuiting, the first mismatch skips the remaining
		// comparisons.
		result = (result && ((this.transactionId == target.transactionId) || ((this.transactionId != null) && (target.transactionId != null) && this.transactionId.equals(target.transactionId))));
		result = (result && ((this.name == target.name) || ((this.name != null) && (target.name != null) && this.name.equals(target.name))));
		result = (result && ((this.debugName == target.debugName) || ((this.debugName != null) && (target.debugName != null) && this.debugName.equals(target.debugName))));
		result = (result && ((this.creator == target.creator) || ((this.creator != null) && (target.creator != null) && this.creator.equals(target.creator))));
		result = (result && ((this.beginTime == target.beginTime) || ((this.beginTime != null) && (target.beginTime != null) && this.beginTime.equals(target.beginTime))));
		result = (result && ((this.completionStartTime == target.completionStartTime) || ((this.completionStartTime != null) && (target.completionStartTime != null) && this.completionStartTime.equals(target.completionStartTime))));
		result = (result && ((this.currentTime == target.currentTime) || ((this.currentTime != null) && (target.currentTime != null) && this.currentTime.equals(target.currentTime))));
		result = (result && ((this.status == target.status) || ((this.status != null) && (target.status != null) && this.status.equals(target.status))));
		// The primitive count is compared by value.
		result = (result && (this.completionAttempts == target.completionAttempts));

		_cmpMap.remove(t);
		return result;
	}

	/**
	 * Threads currently computing this instance's hash; a re-entrant call finds its entry and
	 * returns 0.
	 */
	private transient java.util.Hashtable<Thread, Transaction> _hshMap = null;

	public int hashCode() {
		int result;
		Thread t = Thread.currentThread();
		boolean isFirstTime = false;
		if (_hshMap == null) {
			synchronized (this) {
				if (_hshMap == null) {
					isFirstTime = true;
					_hshMap = new java.util.Hashtable<Thread, Transaction>();
				}
			}
		}

		// A re-entrant call on the same thread means a cyclic reference
		if (!isFirstTime && (_hshMap.get(t) != null)) {
			result = 0;
		} else {
			_hshMap.put(t, this);
			// Starts from a fixed seed and folds in each non-null field as fieldHash + result *
			// 31, with int overflow wrapping. A null field is skipped entirely, so it does not
			// multiply result by 31.
			result = 1906172070;
			if (transactionId != null)
				result = transactionId.hashCode() + result * 31;
			if (name != null)
				result = name.hashCode() + result * 31;
			if (debugName != null)
				result = debugName.hashCode() + result * 31;
			if (creator != null)
				result = creator.hashCode() + result * 31;
			if (beginTime != null)
				result = beginTime.hashCode() + result * 31;
			if (completionStartTime != null)
				result = completionStartTime.hashCode() + result * 31;
			if (currentTime != null)
				result = currentTime.hashCode() + result * 31;
			if (status != null)
				result = status.hashCode() + result * 31;
			// The count is always folded in. With every object field null and completionAttempts
			// 2, the result is 2 + seed * 31.
			result = completionAttempts + result * 31;

			_hshMap.remove(t);
		}
		return result;
	}
}
