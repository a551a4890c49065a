/*
 * Holds a privilege attributes record as a byte array, a short version, a subject string and an
 * array of Assertion, laid out as an IDL struct that PrivilegeAttributesHelper marshals. As in
 * Assertion, toString, equals and hashCode each keep a lazily created per-thread map that cuts
 * short re-entrant calls on the same thread. For each element of the assertions array they call
 * Assertion's own methods, so nested assertions are printed, compared and hashed through their own
 * guards.
 */
package com.borland.security.provider.ATS;

    /**
     * Java struct equivalent to the following IDL struct:
     *
     * struct PrivilegeAttributes {
     *   com.borland.security.provider.ATS.MagicPad magic;
     *   short version;
     *   string subject;
     *   com.borland.security.provider.ATS.AssertionList assertions;
     * };
     *
     */
    public final class PrivilegeAttributes
        implements org.omg.CORBA.portable.IDLEntity
    {
	private static final long serialVersionUID = 1L;

        public byte[] magic;
        public short version;
        public String subject;
        public Assertion[] assertions;

        /**
         * Only subject gets a default; magic and assertions stay null until set, and
         * PrivilegeAttributesHelper.read assigns all four fields.
         */
        public PrivilegeAttributes()
        {
            subject = "";
        }

        public PrivilegeAttributes(byte[] magic,short version,String subject,Assertion[] assertions)
        {
            this.magic=magic;
            this.version=version;
            this.subject=subject;
            this.assertions=assertions;
        }

        /**
         * Records which threads are currently inside toString; transient, so it is created again
         * on first use after deserialization.
         */
        private transient java.util.Hashtable<Thread, Object> _printMap = null;

        public String toString()
        {
            StringBuffer sbuffer = new StringBuffer("struct com.borland.security.provider.ATS.PrivilegeAttributes {");

            Thread t = Thread.currentThread();
            boolean _isNewMap = false;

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

            // When this thread is already printing this object, the nested call returns "...}"
            // instead of recursing.
            if (_isNewMap == false && _printMap.get(t) != null)
            {
                sbuffer.append("...}");
                return sbuffer.toString();
            }
            else
            {
                _printMap.put(t,this);
            }
            sbuffer.append("\n");
            sbuffer.append("byte[] magic=");
            if (magic == null)
            {
                sbuffer.append("null");
            }
            else
            {
                sbuffer.append("{");
                for (int i = 0; i < magic.length; i++)
                {
                    // Bytes print as signed decimals, so the byte 0xFF appears as -1 and {1,2,3}
                    // prints as {1,2,3}.
                    sbuffer.append(magic[i]);
                    if (i < magic.length - 1)
                    {
                        sbuffer.append(",");
                    }
                }
                sbuffer.append("}");
            }
            sbuffer.append(",\n");
            sbuffer.append("short version=");
            sbuffer.append(version);
            sbuffer.append(",\n");
            sbuffer.append("java.lang.String subject=");
            sbuffer.append(subject!=null ? "\"" + subject + "\"" : null);
            sbuffer.append(",\n");
            sbuffer.append("com.borland.security.provider.ATS.Assertion[] assertions=");
            if (assertions == null)
            {
                sbuffer.append("null");
            }
            else
            {
                sbuffer.append("{");
                for (int i = 0; i < assertions.length; i++)
                {
                    // Each element is printed by Assertion.toString, or as null for a null entry,
                    // so the result spans several lines.
                    sbuffer.append(assertions[i]);
                    if (i < assertions.length - 1)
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

            // On a re-entrant call on the same thread, the result is identity with the object
            // already being compared.
            if (_isNewMap == false)
            {
                Object listObj = _cmpMap.get(t);

                if (listObj != null)
                {
                    return (obj == listObj);
                }
            }

            if (obj instanceof PrivilegeAttributes)
            {
                // The entry is recorded only after the type check, so a non-matching argument
                // leaves nothing behind.
                _cmpMap.put(t,obj);
                PrivilegeAttributes other=(PrivilegeAttributes)obj;
		boolean returnValue=true;

                // The same array reference, including both null, counts as equal. Otherwise both
                // arrays must be non-null, the same length and equal byte by byte, so {1,2}
                // against {1,3} fails at index 1.
                returnValue = (magic == other.magic);
                if (returnValue == false)
                {
                    returnValue = (magic != null && other.magic != null && magic.length == other.magic.length);
                    for (int i = 0; returnValue && i < magic.length; i++)
                    {
                        returnValue = returnValue && (magic[i] == other.magic[i]);
                    }
                }
                // Each later field is compared only while all earlier ones matched, in the order
                // magic, version, subject, assertions.
                if (returnValue)
                {
                    returnValue = (version == other.version);
                    if (returnValue)
                    {
                        returnValue = returnValue && (subject == other.subject || (subject != null && other.subject != null && subject.equals(other.subject)));
                        if (returnValue && assertions != other.assertions)
                        {
                            returnValue = (assertions != null && other.assertions != null && assertions.length == other.assertions.length);
                            for (int i = 0; returnValue && i < assertions.length; i++)
                            {
                                // Elements match when both are null or when Assertion.equals
                                // accepts them; the loop stops at the first mismatch.
                                returnValue = returnValue && (assertions[i] == other.assertions[i] || (assertions[i] != null && other.assertions[i] != null && assertions[i].equals(other.assertions[i])));
                            }
                        }
                    }
                }
                // Removed before returning, so the next top-level equals on this thread starts
                // unguarded.
                _cmpMap.remove(t);
                return returnValue;
            }
            return false;
        }

        /**
         * Records which threads are currently inside hashCode.
         */
        private transient java.util.Hashtable<Thread, PrivilegeAttributes> _hshMap = null;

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

            // Seed value; each field below is folded in as value + hash*31, with int overflow
            // wrapping around.
            int hashCode_=387634144;

            // using 31 as the prime multiplier in the hashCode implementation
            if (magic != null)
            {
                hashCode_ = magic.length + (hashCode_ * 31);
                for (int i = 0; i < magic.length; i++)
                {
                    hashCode_ = magic[i] + (hashCode_ * 31);
                }
            }
            // Version is always mixed in, as its signed short value.
            hashCode_ = version + (hashCode_ * 31);
            hashCode_ = (subject == null) ? hashCode_ : (subject.hashCode() + (hashCode_ * 31));
            if (assertions != null)
            {
                hashCode_ = assertions.length + (hashCode_ * 31);
                for (int i = 0; i < assertions.length; i++)
                {
                    // Null assertions are skipped; each other element contributes
                    // Assertion.hashCode, which is computed from that assertion's name and values.
                    hashCode_ = (assertions[i] == null) ? hashCode_ : (assertions[i].hashCode() + (hashCode_ * 31));
                }
            }
            _hshMap.remove(t);
            return hashCode_;
        }


    }
