/*
 * Defines an abstract CORBA value type that adds a server id, an ORB id and an adapter name
 * sequence to VisiTransientObjectReferenceFactory, so on the stream these follow that class's two
 * ints. toString, equals and hashCode each keep a lazily created Hashtable, keyed by thread, that
 * flags the object as in use. A re-entrant call on the same thread returns early instead of
 * recursing. equals and hashCode look only at the three fields declared here, not at the inherited
 * ints. _type and _truncatable_ids report the TypeCode and repository id supplied by
 * VisiTransientObjectReferenceTemplateHelper.
 */
package com.mivotro.vbroker.PortableInterceptor;

import java.util.Hashtable;

public abstract class VisiTransientObjectReferenceTemplate extends com.mivotro.vbroker.PortableInterceptor.VisiTransientObjectReferenceFactory implements org.omg.CORBA.portable.StreamableValue, org.omg.PortableInterceptor.ObjectReferenceTemplate
{
    private static final long serialVersionUID = 1;
    public String m_server_id;
    public String m_orb_id;
    public String[] m_adapter_name;
    /**
     * These guard maps are transient, so they are null after Java deserialization and are rebuilt
     * lazily by the method that owns each one.
     */
    private transient Hashtable<Thread, Object> _printMap = null;
    private transient Hashtable<Thread, Object> _cmpMap = null;
    private transient Hashtable<Thread, VisiTransientObjectReferenceTemplate> _hshMap = null;
    
    public String toString() {
        StringBuffer _sb = new StringBuffer("valuetype com.mivotro.vbroker.PortableInterceptor.VisiTransientObjectReferenceTemplate {");
        Thread t = Thread.currentThread();
        // This flag is set only by the call that creates the map; that map holds no entries yet,
        // so the re-entrance lookup is skipped.
        boolean _initialized = false;
        
        // initialize _printMap hashtable
        if (_printMap == null) {
            // The null test is repeated under the instance lock so that two threads arriving
            // together do not install two different maps.
            synchronized (this) {
                if( _printMap == null ) {
                    _initialized = true;
                    _printMap = new Hashtable<Thread, Object>();
                }
            }
        }

        // recusrsive check
        if (_initialized == false && _printMap.get(t) != null) {
            // A nested toString on the same thread for this object stops here with an ellipsis,
            // which ends cycles through other values.
            _sb.append("...}");
            return _sb.toString();
        }
        
        // The current thread is recorded before any field is printed and removed after the closing
        // brace, so a later top-level call prints in full.
        _printMap.put(t, this);
        _sb.append("\n");
        _sb.append("java.lang.String m_server_id=");
        // A null string appends the word null without quotes, while a non-null value is wrapped in
        // double quotes.
        _sb.append((m_server_id != null ? '"' + m_server_id + '"' : null));
        _sb.append(",\n");
        _sb.append("java.lang.String m_orb_id=");
        _sb.append((m_orb_id != null ? '"' + m_orb_id + '"' : null));
        _sb.append(",\n");
        _sb.append("java.lang.String[] m_adapter_name=");
        if (m_adapter_name == null) {
            _sb.append("null");
        } else {
            // An empty array prints as {}, and each separator is added only between two elements.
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
        // When this thread is already comparing this object, the nested call only checks that obj
        // is the same partner object, which stops infinite recursion through cyclic values.
        if (_initialized == false) {
            Object another = _cmpMap.get(t);
            if (another != null) {
                return obj == another;
            }
        }
        if (obj instanceof VisiTransientObjectReferenceTemplate) {
            // The partner is recorded before the fields are compared and removed afterwards; an
            // instance of any subclass can be compared.
            _cmpMap.put(t, obj);
            VisiTransientObjectReferenceTemplate tmp = (VisiTransientObjectReferenceTemplate)obj;
            if (result) {
                // The reference check handles the case where both fields are null: two nulls are
                // equal, and a single null makes the objects unequal.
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
            // Arrays differ when only one is null or their lengths differ; otherwise elements are
            // compared pairwise until the first mismatch sets result to false.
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
                    _hshMap = new Hashtable<Thread, VisiTransientObjectReferenceTemplate>();
                }
            }
        }
        // A nested hashCode on the same thread returns 0, so the value's hash stays finite even
        // when values refer back to it.
        if (_initialized == false) {
            if (_hshMap.get(t) != null) {
                return 0;
            }
        }
        _hshMap.put(t, this);
        int _h = 0;
        // The per-class seed comes first, so an instance with all three fields null hashes to
        // 1660141647.
        _h = 31 * _h + 1660141647;
        if (m_server_id != null) {
            _h = 31 * _h + m_server_id.hashCode();
        }
        if (m_orb_id != null) {
            _h = 31 * _h + m_orb_id.hashCode();
        }
        // The array length is mixed in before any element, and null elements add nothing; {"a"}
        // adds 1 and then 97.
        if (m_adapter_name != null) {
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
        return VisiTransientObjectReferenceTemplateHelper.type();
    }

    public void _read(org.omg.CORBA.portable.InputStream _inp) {
        // The parent's fields, including its two ints, are read before the three fields here,
        // matching _write's order exactly.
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
     * Holds only this type's own repository id from the helper; the accessor returns this shared
     * array itself.
     */
    private static String[] _truncatable_ids = {
        com.mivotro.vbroker.PortableInterceptor.VisiTransientObjectReferenceTemplateHelper.id(), 
    };

    public String[] _truncatable_ids() {
        return _truncatable_ids;
    }

}
