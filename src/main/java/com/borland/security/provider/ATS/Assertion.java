/*
 * Holds one named assertion as a name string plus an array of string values, laid out as an IDL
 * struct so that AssertionHelper can marshal it. Its toString, equals and hashCode each create, on
 * first use, a map keyed by the current thread that records the object being processed. A call
 * that re-enters itself on the same thread stops early instead of recursing, and each normal
 * return removes the entry first.
 */
package com.borland.security.provider.ATS;

    /**
     * Java struct equivalent to the following IDL struct:
     *
     * struct Assertion {
     *   string name;
     *   com.borland.security.provider.ATS.AssertionValues values;
     * };
     *
     */
    public final class Assertion
        implements org.omg.CORBA.portable.IDLEntity
    {
	private static final long serialVersionUID = 1L;

        public String name;
        public String[] values;

        /**
         * Starts with an empty name and null values; AssertionHelper.read fills both fields right
         * after construction.
         */
        public Assertion()
        {
            name = "";
        }

        public Assertion(String name,String[] values)
        {
            this.name=name;
            this.values=values;
        }

        /**
         * Records which threads are currently inside toString; transient, so it is not serialized
         * and is created again on first use after deserialization.
         */
        private transient java.util.Hashtable<Thread, Object> _printMap = null;

        public String toString()
        {
            StringBuffer sbuffer = new StringBuffer("struct com.borland.security.provider.ATS.Assertion {");

            Thread t = Thread.currentThread();
            boolean _isNewMap = false;

            // Double-checked creation: the thread that creates the map knows it holds no entries,
            // so it skips the lookup below.
            if (_printMap == null)
            {
                synchronized(this)
                {
                    if (_printMap == null)
                    {
                        _isNewMap = true;
                        _printMap = new java.util.Hashtable<>();
                    }
                }
            }

            // When this thread is already printing this object, the nested call returns the short
            // marker "...}" instead of recursing.
            if (_isNewMap == false && _printMap.get(t) != null)
            {
                sbuffer.append("...}");
                return sbuffer.toString();
            }
            else
            {
                // Marks this thread as printing; the entry is removed again just before the normal
                // return.
                _printMap.put(t,this);
            }
            sbuffer.append("\n");
            sbuffer.append("java.lang.String name=");
            // A non-null string is wrapped in quotes and a null one prints as the bare word null,
            // so name "x" gives name="x".
            sbuffer.append(name!=null ? "\"" + name + "\"" : null);
            sbuffer.append(",\n");
            sbuffer.append("java.lang.String[] values=");
            if (values == null)
            {
                sbuffer.append("null");
            }
            else
            {
                // Values print comma-separated with no spaces, e.g. {"a","b"}; an empty array
                // prints {}.
                sbuffer.append("{");
                for (int i = 0; i < values.length; i++)
                {
                    sbuffer.append(values[i]!=null ? "\"" + values[i] + "\"" : null);
                    if (i < values.length - 1)
                    {
                        sbuffer.append(",");
                    }
                }
                sbuffer.append("}");
            }
            sbuffer.append("\n");

            // Clearing the marker lets a later, non-nested toString on this thread print in full.
            _printMap.remove(t);
            sbuffer.append("}");
            return sbuffer.toString();
        }

        /**
         * Holds, per thread, the object this instance is currently being compared with.
         */
        private transient java.util.Hashtable<Thread, Object> _cmpMap = null;

        public boolean equals(Object obj)
        {
            if (this == obj)
            {
                return true;
            }

            if (obj == null)
            {
                return false;
            }

            Thread t = Thread.currentThread();
            boolean _isNewMap = false;

            if (_cmpMap == null)
            {
                // Only acquire the lock when _cmpMap is not initialized
                // to prevent serial processing for the majority of
                // equals calls
                synchronized(this)
                {
                    if (_cmpMap == null)
                    {
                        _isNewMap = true;
                        _cmpMap = new java.util.Hashtable<>();
                    }
                }
            }

            // On a re-entrant call on the same thread, the nested comparison is settled by
            // identity with the object already being compared, which ends a cycle.
            if (_isNewMap == false)
            {
                Object listObj = _cmpMap.get(t);

                if (listObj != null)
                {
                    return (obj == listObj);
                }
            }

            if (obj instanceof Assertion)
            {
                // The entry is recorded only after the type check, so a non-Assertion argument
                // leaves nothing behind.
                _cmpMap.put(t,obj);
                Assertion other=(Assertion)obj;
		boolean returnValue=true;

                // Names match when both are null or when they are equal strings.
                returnValue = returnValue && (name == other.name || (name != null && other.name != null && name.equals(other.name)));
                // The same array reference, including both null, needs no element check. Otherwise
                // both arrays must be non-null and the same length, so {"a"} against null is
                // unequal and {"a"} against {"a"} is equal.
                if (returnValue && values != other.values)
                {
                    returnValue = (values != null && other.values != null && values.length == other.values.length);
                    for (int i = 0; returnValue && i < values.length; i++)
                    {
                        // Elements match when both are null or equal as strings; the loop stops at
                        // the first mismatch.
                        returnValue = returnValue && (values[i] == other.values[i] || (values[i] != null && other.values[i] != null && values[i].equals(other.values[i])));
                    }
                }
                _cmpMap.remove(t);
                return returnValue;
            }
            return false;
        }

        /**
         * Records which threads are currently inside hashCode.
         */
        private transient java.util.Hashtable<Thread, Assertion> _hshMap = null;

        public int hashCode()
        {
            Thread t = Thread.currentThread();
            boolean _isNewMap = false;

            if (_hshMap == null)
            {
                // Only acquire the lock when _hshMap is not initialized
                // to prevent serial processing for the majority of
                // hashCode calls
                synchronized(this)
                {
                    if (_hshMap == null)
                    {
                        _isNewMap = true;
                        _hshMap = new java.util.Hashtable<>();
                    }
                }
            }

            // A nested call on the same thread contributes 0 instead of recursing.
            if (_isNewMap == false && _hshMap.get(t) != null)
            {
                return 0;
            }
            else
            {
                _hshMap.put(t, this);
            }

            // Seed value. With a null name and an empty values array the result is 0 + seed*31,
            // which wraps around to -234155706.
            int hashCode_=-146100742;

            // using 31 as the prime multiplier in the hashCode implementation
            hashCode_ = (name == null) ? hashCode_ : (name.hashCode() + (hashCode_ * 31));
            // A null array adds nothing, while an empty array still mixes in its length 0, so null
            // gives -146100742 but {} gives -234155706.
            if (values != null)
            {
                hashCode_ = values.length + (hashCode_ * 31);
                for (int i = 0; i < values.length; i++)
                {
                    // Null elements are skipped without a multiply, so {null,"a"} and {"a",null}
                    // produce the same hash even though equals tells them apart.
                    hashCode_ = (values[i] == null) ? hashCode_ : (values[i].hashCode() + (hashCode_ * 31));
                }
            }
            _hshMap.remove(t);
            return hashCode_;
        }


    }
