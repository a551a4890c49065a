/*
 * Defines an abstract CORBA value type that holds a server id, an ORB id and an adapter name
 * sequence, and extends the VisiObjectReferenceFactory value. toString, equals and hashCode each
 * keep their own lazily created Hashtable, keyed by thread, that marks the object as in use. A
 * re-entrant call on the same thread therefore returns early instead of recursing. _read and
 * _write stream the parent's state first and then the three fields in declaration order. _type and
 * _truncatable_ids give the ORB the description that VisiObjectReferenceTemplateHelper builds.
 */
package com.mivotro.vbroker.PortableInterceptor;

import java.util.Hashtable;

public abstract class VisiObjectReferenceTemplate extends com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceFactory implements org.omg.CORBA.portable.StreamableValue, org.omg.PortableInterceptor.ObjectReferenceTemplate
{
    private static final long serialVersionUID = 1;
    public String m_server_id;
    public String m_orb_id;
    public String[] m_adapter_name;
    /**
     * These maps are transient, so Java serialization leaves them null; each of the three is
     * created on first use by its own method and is keyed by the calling thread.
     */
    private transient Hashtable<Thread, Object> _printMap = null;
    private transient Hashtable<Thread, Object> _cmpMap = null;
    private transient Hashtable<Thread, VisiObjectReferenceTemplate> _hshMap = null;
    
    public String toString() {
        StringBuffer _sb = new StringBuffer("valuetype com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceTemplate {");
        Thread t = Thread.currentThread();
        // This flag is true only on the call that just created the map; that map is still empty,
        // so the re-entrance lookup below can be skipped.
        boolean _initialized = false;
        
        // initialize _printMap hashtable
        if (_printMap == null) {
            // The null test is repeated under the instance lock so that concurrent first callers
            // end up sharing one map.
            synchronized (this) {
                if( _printMap == null ) {
                    _initialized = true;
                    _printMap = new Hashtable<Thread, Object>();
                }
            }
        }

        // recusrsive check
        if (_initialized == false && _printMap.get(t) != null) {
            // The current thread is already printing this object, so a nested call ends with an
            // ellipsis instead of recursing.
            _sb.append("...}");
            return _sb.toString();
        }
        
        // Marks this object as being printed by the current thread; the entry is removed just
        // before the method returns.
        _printMap.put(t, this);
        _sb.append("\n");
        _sb.append("java.lang.String m_server_id=");
        // A non-null string is shown in double quotes; a null field appends the bare text null.
        _sb.append((m_server_id != null ? '"' + m_server_id + '"' : null));
        _sb.append(",\n");
        _sb.append("java.lang.String m_orb_id=");
        _sb.append((m_orb_id != null ? '"' + m_orb_id + '"' : null));
        _sb.append(",\n");
        _sb.append("java.lang.String[] m_adapter_name=");
        if (m_adapter_name == null) {
            _sb.append("null");
        } else {
            // Elements are separated by commas with none after the last, so a two-element array
            // whose second entry is null prints as {"a",null}.
            _sb.append("{");
            for (int i = 0; i < m_adapter_name.length; i++) {
                _sb.append((m_adapter_name[i] != null ? '"' + m_adapter_name[i] + '"' : null));
                if (i < m_adapter_name.length - 1) {
                    _sb.append(",");
                }
            }
            _sb.append("}");
        }
        _sb.append("\n");
        _printMap.remove(t);
        _sb.append("}");
        return _sb.toString();
    }
    
    public boolean equals(Object obj) {
        boolean result = true;
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        Thread t = Thread.currentThread();
        boolean _initialized = false;
        if (_cmpMap == null) {
            synchronized (this) {
                if (_cmpMap == null) {
                    _initialized = true;
                    _cmpMap = new Hashtable<Thread, Object>();
                }
            }
        }
        // If a nested equals on this thread reaches this object again, it answers by identity with
        // the object already being compared instead of recursing.
        if (_initialized == false) {
            Object another = _cmpMap.get(t);
            if (another != null) {
                return obj == another;
            }
        }
        if (obj instanceof VisiObjectReferenceTemplate) {
            // Records the comparison partner for this thread; the entry is cleared once all three
            // fields are checked.
            _cmpMap.put(t, obj);
            VisiObjectReferenceTemplate tmp = (VisiObjectReferenceTemplate)obj;
            if (result) {
                // Two null fields count as equal through the reference check, while one null and
                // one non-null gives false; for example, if both m_server_id values are null,
                // result stays true.
                if (m_server_id != tmp.m_server_id) {
                    result = (m_server_id != null && tmp.m_server_id != null && m_server_id.equals(tmp.m_server_id));
                } else {
                    result = true;
                }
            }
            if (result) {
                if (m_orb_id != tmp.m_orb_id) {
                    result = (m_orb_id != null && tmp.m_orb_id != null && m_orb_id.equals(tmp.m_orb_id));
                } else {
                    result = true;
                }
            }
            // Two arrays match when both are null, or when they have the same length and every
            // element pair is equal under the same null rules; the loop stops at the first
            // mismatch.
            if (result && m_adapter_name != tmp.m_adapter_name) {
                if (m_adapter_name == null || tmp.m_adapter_name == null || m_adapter_name.length != tmp.m_adapter_name.length) {
                    result = false;
                } else for (int i = 0; result && i < m_adapter_name.length; i++) {
                    if (m_adapter_name[i] != tmp.m_adapter_name[i]) {
                        result = (m_adapter_name[i] != null && tmp.m_adapter_name[i] != null && m_adapter_name[i].equals(tmp.m_adapter_name[i]));
                    } else {
                        result = true;
                    }
                }
            }
            
            _cmpMap.remove(t);
            return result;
        } else {
            return false;
        }
    }

    public int hashCode() {
        Thread t = Thread.currentThread();
        boolean _initialized = false;
        if (_hshMap == null) {
            synchronized (this) {
                if (_hshMap == null) {
                    _initialized = true;
                    _hshMap = new Hashtable<Thread, VisiObjectReferenceTemplate>();
                }
            }
        }
        // A re-entrant hashCode on the same thread adds 0 for this object instead of recursing.
        if (_initialized == false) {
            if (_hshMap.get(t) != null) {
                return 0;
            }
        }
        _hshMap.put(t, this);
        int _h = 0;
        // The hash starts from a fixed per-class constant, so when every field is null the result
        // is exactly 755949363.
        _h = 31 * _h + 755949363;
        // Null fields are skipped rather than mixed in, which agrees with equals treating two
        // nulls as equal.
        if (m_server_id != null) {
            _h = 31 * _h + m_server_id.hashCode();
        }
        if (m_orb_id != null) {
            _h = 31 * _h + m_orb_id.hashCode();
        }
        if (m_adapter_name != null) {
            // The length is mixed in before the elements, and null elements are skipped; for {"a",
            // null} the code adds 2 and then 97, the hash of "a".
            _h = 31 * _h + m_adapter_name.length;
            for (int i = 0; i < m_adapter_name.length; i++) {
                if (m_adapter_name[i] != null) {
                    _h = 31 * _h + m_adapter_name[i].hashCode();
                }
            }
        }
        _hshMap.remove(t);
        return _h;
    }

    public org.omg.CORBA.TypeCode _type() {
        return VisiObjectReferenceTemplateHelper.type();
    }

    public void _read(org.omg.CORBA.portable.InputStream _inp) {
        // Parent state is read first, then the three fields in the order _write emits them;
        // changing either order breaks the wire layout.
        super._read(_inp);
        this.m_server_id = _inp.read_string();
        this.m_orb_id = _inp.read_string();
        this.m_adapter_name = org.omg.CORBA.StringSequenceHelper.read(_inp);
    }

    public void _write(org.omg.CORBA.portable.OutputStream _out) {
        super._write(_out);
        _out.write_string(this.m_server_id);
        _out.write_string(this.m_orb_id);
        org.omg.CORBA.StringSequenceHelper.write(_out,this.m_adapter_name);
    }
    
    /**
     * Holds only this type's own repository id, and the accessor returns this shared array itself.
     */
    private static String[] _truncatable_ids = {
        com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceTemplateHelper.id(), 
    };

    public String[] _truncatable_ids() {
        return _truncatable_ids;
    }

}
