/*
 * Value type pairing a basic transaction record with its participants, as exchanged over CORBA.
 * Its equals, hashCode and toString walk into the nested values and guard against a structure that
 * refers back to itself. Each method keeps its own per-thread map: it puts an entry before
 * descending and removes it afterwards, and finding the current thread already present means the
 * call has re-entered. The three maps are created lazily and are transient, so they are not
 * serialized.
 */
package com.valrovio.VISTransactionsSupport.completion;

import java.util.Hashtable;

import org.omg.CORBA.portable.IDLEntity;

public final class DetailedTransaction implements IDLEntity {
    private static final long serialVersionUID = 1;

    public Transaction basic;

    public Participant[] participants;

    public DetailedTransaction() {
    } // no param ctor

    public DetailedTransaction(Transaction basic, Participant[] participants) {
        this.basic = basic;
        this.participants = participants;
    } // constructor

    /**
     * Per-thread marker that is set while toString runs on this object.
     */
    private transient Hashtable<Thread, Object> _printMap = null;

    private transient Hashtable<Thread, Object> _cmpMap = null;

    private transient Hashtable<Thread, DetailedTransaction> _hshMap = null;

    /**
     * Fields are compared element by element. Two null fields, or the same array reference, count
     * as equal, while a null on one side only does not.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        Thread currentThread = Thread.currentThread();
        boolean firstEntry = false;
        // The map is created lazily under double-checked locking; the thread that creates it skips
        // the re-entry lookup because the map is still empty.
        if (_cmpMap == null) {
            synchronized (this) {
                if (_cmpMap == null) {
                    firstEntry = true;
                    _cmpMap = new Hashtable<Thread, Object>();
                }
            }
        }
        if (firstEntry == false) {
            Object tmpThis = _cmpMap.get(currentThread);
            // Re-entry on this thread during a comparison returns identity against the object
            // recorded by the outer call, which ends the recursion.
            if (tmpThis != null) return other == tmpThis;
        }
        if (other instanceof DetailedTransaction) {
            _cmpMap.put(currentThread, other);
            DetailedTransaction _other_ = (DetailedTransaction) other;
            boolean __equal__ = true;
            __equal__ =  basic == _other_.basic ||  ( basic != null && _other_.basic != null && basic.equals(_other_.basic));
            if (__equal__ && participants != _other_.participants)   {
                // Arrays of different length, or one null and one not, are unequal before any
                // element is compared.
                __equal__ = participants != null && _other_.participants != null && participants.length == _other_.participants.length;
                for (int i = 0 ; __equal__ && i < participants.length ; i++)
                    __equal__ = participants[i] == _other_.participants[i] ||  ( participants[i] != null && _other_.participants[i] != null && participants[i].equals(_other_.participants[i]));
            }
            _cmpMap.remove(currentThread);
            return __equal__;
        }
        return false;
    }

    /**
     * Starts from a fixed seed and folds in basic, the participant count and each non-null
     * participant with the factor 31; null fields add nothing. With basic null and an empty
     * participant array, the result is 31 * 2170326 + 0 = 67280106.
     */
    public int hashCode () {
        int __hash_code__ = 2170326;
        Thread currentThread = Thread.currentThread();
        boolean firstEntry = false;
        if (_hshMap == null) {
            synchronized (this) {
                if (_hshMap == null) {
                    firstEntry = true;
                    _hshMap = new Hashtable<Thread, DetailedTransaction>();
                }
            }
        }
        if (firstEntry == false) {
            // A recursive hashCode of this object on the same thread contributes 0 instead of
            // looping.
            if (_hshMap.get(currentThread) != null) return 0;
        }
        _hshMap.put(currentThread, this);
        if ( basic != null) {
            __hash_code__ = 31 * __hash_code__ +  basic.hashCode();
        }
        if (participants != null) {
            __hash_code__ = 31 * __hash_code__ +  participants.length;
            for (int i =0 ; i < participants.length; i++) {
                if (participants[i] != null)
                    __hash_code__ = 31 * __hash_code__ +participants[i].hashCode();
            }
        }
        _hshMap.remove(currentThread);
        return __hash_code__;
    }


    public java.lang.String toString()
    {
        StringBuffer __o__ = new StringBuffer("struct com.valrovio.VISTransactionsSupport.completion.DetailedTransaction {");
        Thread currentThread = Thread.currentThread();
        boolean firstEntry = false;
        if (_printMap == null) {
            synchronized (this) {
                if (_printMap == null) {
                    firstEntry = true;
                    _printMap = new Hashtable<Thread, Object>();
                }
            }
        }
        if (firstEntry == false) {
            if (_printMap.get(currentThread) != null) {
                // A recursive print of this object on the same thread is cut short as "...}".
                __o__.append("...}");
                return __o__.toString();
            }
        }
        _printMap.put(currentThread, this);
        __o__.append("\n");
        __o__.append("com.valrovio.VISTransactionsSupport.completion.Transaction basic=");
        __o__.append(this.basic);
        __o__.append(",\n");
        __o__.append("com.valrovio.VISTransactionsSupport.completion.Participant[] participants=");
        if (participants == null) {
            __o__.append("null");
        } else {
            __o__.append("{");
            for(int i0 = 0;i0 < participants.length;i0++)
            {
                __o__.append(participants[i0]);
                if(i0 < participants.length - 1)
                    __o__.append(",");
            }
            __o__.append("}");
        }
        __o__.append("\n");
        _printMap.remove(currentThread);
        __o__.append("}");
        return __o__.toString();
    }


} // class DetailedTransaction
