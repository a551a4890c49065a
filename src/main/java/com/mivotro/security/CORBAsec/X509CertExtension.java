/*
 * Holds one certificate extension as an IDL struct: a sequence number, the OID as separate ints,
 * the critical flag and the raw value bytes. toString, equals and hashCode each keep a lazily
 * created per-thread map that marks when this object is already being processed on the current
 * thread. A nested call on that thread then stops early instead of walking the fields again.
 * equals and hashCode compare and hash the same fields by content, so equal instances get equal
 * hash codes.
 */
package com.mivotro.security.CORBAsec;

import java.util.Hashtable;

import org.omg.CORBA.portable.IDLEntity;

/**
 * Specification of the X.509 Certificate extension.
 * Unlike the Java X509Certificate interface, to avoid datatype
 * translation, this interface directly uses the OID of the extension
 * as a sequence of ints instead of a java String class. 
 */
public final class X509CertExtension
    implements IDLEntity
{        
    private static final long serialVersionUID = 1L;
    public int seq;

    public int[] oid;

    public boolean critical;

    public byte[] value;

    public X509CertExtension() {
    }

    public X509CertExtension(int seq, int[] oid, boolean critical, byte[] value) {
        this.seq = seq;
        this.oid = oid;
        this.critical = critical;
        this.value = value;
    }

    /**
     * Marks which threads are in the middle of toString; it is transient, so it is not serialized
     * and is rebuilt on first use.
     */
    private transient Hashtable<Thread, Object> _printMap = null;
    public String toString() {
        StringBuffer sb = new StringBuffer( "struct com.mivotro.security.CORBAsec.X509CertExtension {" );
        Thread __t1 = Thread.currentThread();
        boolean first = false;
        // Double-checked creation under this object's lock; the thread that creates the map knows
        // it cannot already be registered and skips the lookup.
        if( _printMap == null ) {
            synchronized(this) {
                if( _printMap == null ) {
                    first = true;
                    _printMap = new Hashtable<Thread, Object>();
                }
            }
        }
        // A thread that is already registered gets "..." in place of the fields, which ends any
        // re-entrant printing.
        if( first || ( _printMap.get( __t1 ) == null ) ) {
            // Example: seq 3, oid {2,5,29,15}, critical true and value {4,2} print as the four
            // lines seq=3, oid={2,5,29,15}, critical=true and value={4,2}. Bytes appear as signed
            // decimals.
            _printMap.put( __t1, this );
            sb.append( "\n" );
            sb.append( "int seq=" );
            sb.append( seq );
            sb.append( ",\n" );
            sb.append( "int[] oid=" );
            if( oid == null )
                sb.append( "null" );
            else {
                sb.append( "{" );
                for( int i = 0; i < oid.length; i++ ) {
                    sb.append( oid[i] );
                    if( i < ( oid.length - 1 )  )
                        sb.append( "," );
                }
                sb.append( "}" );
            }
            sb.append( ",\n" );
            sb.append( "boolean critical=" );
            sb.append( critical );
            sb.append( ",\n" );
            sb.append( "byte[] value=" );
            if( value == null )
                sb.append( "null" );
            else {
                sb.append( "{" );
                for( int i = 0; i < value.length; i++ ) {
                    sb.append( value[i] );
                    if( i < ( value.length - 1 )  )
                        sb.append( "," );
                }
                sb.append( "}" );
            }
            sb.append( "\n" );
            // Unregistering the thread lets later calls on the same thread print the fields again.
            _printMap.remove( __t1 );
        } else sb.append( "..." );
        sb.append( "}" );
        return sb.toString();
    }

    private transient Hashtable<Thread, Object> _cmpMap = null;
    public boolean equals(Object v) {
        if( this == v ) return true;
        if( v == null ) return false;
        Thread __t1 = Thread.currentThread();
        boolean first = false;
        if( _cmpMap == null ) {
            synchronized(this) {
                if( _cmpMap == null ) {
                    first = true;
                    _cmpMap = new Hashtable<Thread, Object>();
                }
            }
        }
        // On re-entry the thread only checks that v is the same object it is already comparing
        // against.
        if( !first ) {
            if( _cmpMap.get( __t1 ) != null ) 
                return ( v == _cmpMap.get( __t1 ) );
        }
        if( !(v instanceof X509CertExtension) ) return false;
        // v is recorded before the fields are compared so that a nested equals on this thread hits
        // the identity check above.
        _cmpMap.put( __t1, v );
        X509CertExtension _x509CertExtension = (X509CertExtension)v;
        boolean comp = true;
        comp = ( seq == _x509CertExtension.seq );

        if( comp ) {
            // Arrays match when both are the same reference, including both null; one null, or
            // different lengths, makes them unequal; otherwise every element must match.
            if( oid == _x509CertExtension.oid ) 
                comp = true;
            else if( ( oid == null ) || ( _x509CertExtension.oid == null ) ||  ( oid.length != _x509CertExtension.oid.length ) ) 
                comp = false;
            else {
                for( int i = 0; ( comp ) && ( i < oid.length ); i++ ) { 
                    comp = ( oid[i] == _x509CertExtension.oid[i] );
                }
            }
        }

        if( comp ) {
            comp = ( critical == _x509CertExtension.critical );
            if( comp ) {
                if( value == _x509CertExtension.value ) 
                    comp = true;
                else if( ( value == null ) || ( _x509CertExtension.value == null ) ||  ( value.length != _x509CertExtension.value.length ) ) 
                    comp = false;
                else {
                    for( int i = 0; ( comp ) && ( i < value.length ); i++ ) { 
                        comp = ( value[i] == _x509CertExtension.value[i] );
                    }
                }
            }
        }
        // The entry is removed on every path that reaches the comparison, so the map does not grow
        // across calls.
        _cmpMap.remove( __t1 );
        return comp;
    }

    private transient Hashtable<Thread, X509CertExtension> _hshMap = null;
    public int hashCode() {
        int _h = 0;
        Thread __t1 = Thread.currentThread();
        boolean first = false;
        if( _hshMap == null ) {
            synchronized(this) {
                if( _hshMap == null ) {
                    first = true;
                    _hshMap = new Hashtable<Thread, X509CertExtension>();
                }
            }
        }
        // On re-entry the method returns 0 without hashing the fields.
        if( first || ( _hshMap.get( __t1 ) == null ) ) {
            _hshMap.put( __t1, this );
            // Each field is folded in with the usual 31 * h + x step. For each array the length
            // goes in first and then the elements, so oid {2,5} adds 2, then 2, then 5; a null
            // array adds nothing.
            _h = 964376026;
            _h = 31 * _h + seq;
            if( oid != null ) {
                _h = 31 * _h + oid.length;
                for( int i = 0; i < oid.length; i++ ) 
                    _h = 31 * _h + oid[i];
            }
            _h = 31 * _h + (critical ? 1 : 0);
            if( value != null ) {
                _h = 31 * _h + value.length;
                for( int i = 0; i < value.length; i++ ) 
                    _h = 31 * _h + (int)value[i];
            }
            _hshMap.remove( __t1 );
        }
        return _h;
    }
}
