/*
 * Value type for an IDL struct holding formatID, bqual_length and the byte array tid. toString,
 * equals and hashCode each keep a lazily created Hashtable keyed by the current thread that marks
 * the call as in progress. A call re-entered on the same thread therefore stops early instead of
 * recursing: toString prints "...", equals compares by reference, and hashCode returns 0. Each map
 * is created under a lock on this object and is transient, so it is never serialized.
 */
package org.omg.CosTransactions;

public final class otid_t
	implements org.omg.CORBA.portable.IDLEntity
{        
	private static final long serialVersionUID = 1L;

	// Instance variables
	public int formatID;
	/**
	 * Kept and compared on its own; nothing in this class ties it to tid's length.
	 */
	public int bqual_length;
	/**
	 * May be null in memory, but otid_tHelper.write rejects a null tid.
	 */
	public byte[] tid;

        /**
         * Per-thread re-entry markers; transient, so serialization skips them and they are rebuilt
         * on first use.
         */
        private transient java.util.Hashtable _printMap = null;
        private transient java.util.Hashtable _cmpMap = null;
        private transient java.util.Hashtable _hshMap = null;

        public otid_t ()
        {
        
        } 

        public otid_t (
                final int formatID, 
                final int bqual_length, 
                final byte[] tid
        )
        {
        
                this.formatID = formatID;
                this.bqual_length = bqual_length;
                this.tid = tid;
        } 
        public String toString()
        {
                java.lang.StringBuffer buf = 
                        new java.lang.StringBuffer("struct org.omg.CosTransactions.otid_t {");
                java.lang.Thread cThread = java.lang.Thread.currentThread(); 
                // Set when this call created the map, which then cannot yet hold an entry for this
                // thread, so the lookup below is skipped.
                boolean isInit = false;
        
                if ( _printMap == null ) {
                        synchronized (this ) {
                                if ( _printMap == null ) {
                                        isInit = true;
                                        _printMap = new java.util.Hashtable(); 
                                }
                        }
                }
                // An entry for this thread means toString is already running on it, so the nested
                // call prints "..." instead of recursing.
                if (isInit == false && _printMap.get(cThread) != null) {
                        buf.append("...");    
                } else {
                        _printMap.put(cThread, this);
                        // Example: formatID 1, bqual_length 2 and tid {3,4} give the lines int
                        // formatID=1, then int bqual_length=2, then byte[] tid={3,4} between the
                        // header and the closing brace.
                        buf.append("\n");
                        buf.append("int formatID=");
                        buf.append(formatID);
                        buf.append(",\n");
                        buf.append("int bqual_length=");
                        buf.append(bqual_length);
                        buf.append(",\n");
                        buf.append("byte[] tid=");
                        if (tid == null)
                                buf.append("null");
                        else 
                        {
                                buf.append("{");
                                for (int i0 = 0; i0 < tid.length; i0++)
                                {
                                        buf.append(tid[i0]);
                                        if (i0 < tid.length - 1)
                                                buf.append(",");
                                }
                                buf.append("}");
                        }
                        buf.append("\n");
                        _printMap.remove(cThread);
                }
                buf.append("}");
                return buf.toString();
        }

        public boolean equals(Object arg)
        {
                if (this == arg) return true;
                if (arg == null) return false;
        
                java.lang.Thread cThread = java.lang.Thread.currentThread(); 
                boolean isInit = false;

                if ( _cmpMap == null ){
                        synchronized (this ) {
                                if ( _cmpMap == null ) {
                                        isInit = true;
                                        _cmpMap = new java.util.Hashtable();
                                }
                        }
                }
                if (isInit == false) {
                        java.lang.Object cmp = _cmpMap.get(cThread);
                        // Re-entered on this thread: the nested comparison succeeds only against
                        // the object the outer call is already comparing.
                        if ( cmp != null)
                                return (arg == cmp);
                }
                if ( !(arg instanceof otid_t))
                        return false;
                // Registered after the type check, so the early false return above leaves no entry
                // behind.
                _cmpMap.put(cThread, arg);
                otid_t c = (otid_t)arg;
                boolean result = true;
                result = result && (this.formatID == c.formatID);
                result = result && (this.bqual_length == c.bqual_length);
                // Arrays are compared element by element only when the scalars matched and the
                // references differ; a null array against a non-null one, or differing lengths, is
                // unequal.
                if ( ! (result == false || this.tid == c.tid )) {
                        if ( this.tid == null || c.tid == null ||
                                this.tid.length != c.tid.length )
                        {
                                result = false;
                        } else {
                                for (int i0 = 0; result && i0 < this.tid.length;   i0++) {
                                        result = result && (this.tid[i0] == c.tid[i0] );
                                        if ( result == false )
                                                break;
                                }
                        }
                }
                _cmpMap.remove(cThread);
                return result;
        }

        public int hashCode()
        {
                // Fixed seed folded with each field by multiply-by-31-and-add, wrapping on int
                // overflow; it uses the same fields that equals compares.
                int hash = 968299030;
                java.lang.Thread cThread = java.lang.Thread.currentThread();
                boolean isInit = false;
        
                if ( _hshMap == null ){
                        synchronized (this ) {
                                if ( _hshMap == null ) {
                                        isInit = true;
                                        _hshMap = new java.util.Hashtable();
                                }
                        }      
                }
                if (isInit == false && _hshMap.get(cThread) != null)
                        return 0;
                _hshMap.put(cThread, this);
                hash = 31 * hash + formatID;
                hash = 31 * hash + bqual_length;
                // The length term is added only for a non-null tid, so a null tid and an empty one
                // hash differently, matching equals, which treats them as unequal.
                if ( tid != null )
                        hash = 31 * hash + tid.length;
                for (int i0 = 0; tid != null && i0 < tid.length; i0++)
                        hash = 31 * hash + tid[i0];

                _hshMap.remove(cThread);
                return hash;
        }

}
