/*
 * Holds one operation description as a name, an array of Parameter entries and a result TypeCode,
 * in public fields that OperationHelper fills and reads in that same order when marshaling.
 * toString, equals and hashCode each walk the fields and recurse into Parameter and TypeCode. Each
 * of the three keeps its own per-instance Hashtable keyed by the current thread, so a call that
 * re-enters the same object on that thread stops early instead of looping. Each method records an
 * entry before visiting the fields and removes it before returning normally.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

import java.util.Hashtable;

import org.omg.CORBA.TypeCode;

public final class Operation implements org.omg.CORBA.portable.IDLEntity {
    private static final long serialVersionUID = 1L;
    public String name;
    public Parameter params[];
    public TypeCode result;

    /**
     * Only name gets a default here, so params and result stay null. params must be set before
     * OperationHelper.write, because ParameterSequenceHelper.write throws BAD_PARAM on a null
     * array.
     */
    public Operation() {
        name = "";
    }

    public Operation(String name, Parameter params[], TypeCode result) {
        this.name = name;
        this.params = params;
        this.result = result;
    }


    public String toString() {
        StringBuffer sb_ = new StringBuffer("struct com.mivotro.vbroker.ServerManager.ContainerPackage.Operation {");

        Thread curThread_ = Thread.currentThread();
        boolean isTopLevel_ = false;
        // lazy init _printMap
        if ( _printMap == null ) {
            // The map is created once per instance under the object's lock. Only the call that
            // creates it skips the re-entry check below, because no entry can exist yet.
            synchronized( this ) {
                if ( _printMap == null ) {
                    isTopLevel_ = true;
                    _printMap = new Hashtable();
                }
                }
            }

        // check if object has already been printed at top level
        if ( !isTopLevel_ && _printMap.get( curThread_ ) != null ) {
            // A nested toString on the same thread yields the struct header followed by "...}"
            // instead of recursing.
            sb_.append( "...}" );
            return sb_.toString();
        }

        _printMap.put( curThread_, this );

                sb_.append("\n");
                sb_.append("java.lang.String name=");
        // A null name prints as the unquoted word null, so it stays distinguishable from an empty
        // name, which prints as two quotes.
        sb_.append((name != null ? ('"' + name + '"') : null));
        sb_.append(",\n");
        sb_.append("com.mivotro.vbroker.ServerManager.ContainerPackage.Parameter[] params=");
        if ( params == null ) {
            sb_.append("null");
        } else {
            sb_.append("{");
            for ( int __iterator = 0 ; __iterator < params.length ; __iterator++ ) {
                // StringBuffer.append prints a null element as null and any other element through
                // Parameter.toString.
                sb_.append(params[__iterator]);
                if ( __iterator < (params.length - 1) ) {
                    sb_.append(",");
                }
            }
            sb_.append("}");
        }
        sb_.append(",\n");
        sb_.append("org.omg.CORBA.TypeCode result=");
        sb_.append(result);
                sb_.append("\n");

        _printMap.remove( curThread_ );
        sb_.append("}");
        return sb_.toString();
    }

    /**
     * Thread-to-object map used only by toString. It is transient, so after deserialization it is
     * null again and is recreated lazily.
     */
    private transient Hashtable _printMap = null;


    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;

        Thread curThread_ = Thread.currentThread();
        boolean isTopLevel_ = false;
        // lazy init _cmpMap
        if ( _cmpMap == null ) {
            synchronized( this ) {
                if ( _cmpMap == null ) {
                    isTopLevel_ = true;
                    _cmpMap = new Hashtable();
                }
            }
        }

        // check if object is already being compared in this thread
        if ( !isTopLevel_ ) {
            Object o_ = _cmpMap.get( curThread_ );
            if ( o_ != null ) {
                // A re-entered comparison on this thread counts as equal only when its argument is
                // the very object the outer call is already comparing with, which ends cycles
                // without visiting fields again.
                return obj == o_;
            }
        }

        if (obj instanceof Operation) {

            // The early returns above all happen before this entry is recorded, so only this path
            // has to remove it.
            _cmpMap.put( curThread_, obj );

            boolean equal = true;

            Operation __o = (Operation)obj;

            equal = equal && (
                (name == __o.name) ||
                (name != null && __o.name != null && name.equals(__o.name))
            );
            if ( equal ) {
                // Arrays match by reference first, so two null arrays are equal. A null on one
                // side only, or differing lengths, makes them unequal. Otherwise elements are
                // compared pairwise, and the loop stops at the first mismatch.
                if ( params != __o.params ) {
                    if ( params != null && __o.params != null &&
                        params.length == __o.params.length ) {
                        for ( int __iterator = 0; equal && __iterator < params.length ; __iterator++ ) {
                            equal = (
                                    (params[__iterator] == __o.params[__iterator]) ||
                                    (params[__iterator] != null && __o.params[__iterator] != null && params[__iterator].equals(__o.params[__iterator]))
                                    );
                        }
                    } else {
                        equal = false;
                    }
                }
            }

            if ( equal ) {
                equal = equal && (
                    (result == __o.result) ||
                    (result != null && __o.result != null && result.equals(__o.result))
                    );
            }

            _cmpMap.remove( curThread_ );
            return equal;
        } else {
            return false;
        }
    }


    private transient Hashtable _cmpMap = null;


    public int hashCode() {
        // Each non-null field folds in as h = 31*h + its hash, in int arithmetic that wraps on
        // overflow. With all fields null, the seed itself is returned.
        int h_ = 415599976;

        Thread curThread_ = Thread.currentThread();
        boolean isTopLevel_ = false;
        // lazy init _hshMap
        if ( _hshMap == null ) {
            synchronized( this ) {
                if ( _hshMap == null ) {
                    isTopLevel_ = true;
                    _hshMap = new Hashtable();
                }
            }
        }

        // check if object is already being hashed in this thread
        if ( !isTopLevel_ ) {
            Operation o_ = (Operation)_hshMap.get( curThread_ );
            if ( o_ != null ) {
                // A re-entered hash on this thread contributes 0 to the outer hash and ends the
                // cycle.
                return 0;
            }
        }

        _hshMap.put( curThread_, this );
            if (name != null) {
                h_ = 31*h_ + name.hashCode();
            }
        if (params != null) {
            // The length is mixed in before the elements. So a null array leaves h unchanged while
            // an empty one gives 31*h. Also {null} differs from {}, because the null element is
            // skipped but still counted in the length.
            h_ = 31*h_ + params.length;
            for ( int i_ = 0; i_ < params.length ; i_++ ) {
                if (params[i_] != null) {
                    h_ = 31*h_ + params[i_].hashCode();
                }
            }
        }
            if (result != null) {
                h_ = 31*h_ + result.hashCode();
            }

        _hshMap.remove( curThread_ );
        return h_;
    }


    private transient Hashtable _hshMap = null;
}
