/*
 * Java form of an IDL union chosen by a short discriminator: 0 holds a RequestInfo, 1 an int wait
 * timeout, 2 an object reference poller, 3 a replier name string, and any other value is a default
 * branch with no value. Each setter stores its value in the single _object slot and marks the
 * union initialised and non-default. Each getter throws BAD_OPERATION unless the union is
 * initialised and the discriminator matches. toString, equals and hashCode keep per-thread maps,
 * so a union that reaches itself through its value stops instead of recursing forever.
 */
package com.borland.vbroker.NativeMessaging;

import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.portable.IDLEntity;

public final class NMContextData implements IDLEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Value of the active branch, boxed as Integer for wait_timeout; its runtime type follows
     * _disc.
     */
    private Object _object;

    /**
     * Package-private so the helper's write can refuse a union that no setter or __default has
     * touched.
     */
    boolean _initialized = false;

    private short _disc;

    /**
     * True while no branch value is held; the helper then writes only the discriminator.
     */
    boolean _defaultState = true;

    public short discriminator() {
        return _disc;
    }

    public void __default() {
        // -32768 is Short.MIN_VALUE, outside the named cases 0 to 3, so the union is in its
        // default branch.
        _disc = (short)-32768;
        _object = null;
        _defaultState = true;
        _initialized = true;
    }

    public void __default(short disc) {
        _disc = disc;
        switch (_disc) {
        // Named discriminators can't serve as a default: __default((short)1) throws, while
        // __default((short)7) leaves an empty union with discriminator 7.
        case 0: case 1: case 2: case 3: throw new BAD_OPERATION( "__default" );

        default:
           _object = null;
           _defaultState = true;
           _initialized = true;
           break;
        }
    }

    public RequestInfo req_info() {
        if (!_initialized) {
            throw new BAD_OPERATION("req_info");
        }
        if( !_defaultState && _disc == 0 )
           return ((RequestInfo) _object);
        else
           throw new BAD_OPERATION("req_info");
    }

    public void req_info(RequestInfo val) {
        _disc = 0;
        _object = val;
        _defaultState = false;
        _initialized = true;

    }

    public int wait_timeout() {
        if (!_initialized) {
            throw new BAD_OPERATION("wait_timeout");
        }
        if( !_defaultState && _disc == 1 )
           return ((Integer) _object).intValue();
        else
           throw new BAD_OPERATION("wait_timeout");
    }

    public void wait_timeout(int val) {
        _disc = 1;
        // Boxed so it fits the Object slot; the getter unboxes it.
        _object = new Integer(val);
        _defaultState = false;
        _initialized = true;

    }

    public org.omg.CORBA.Object the_poller() {
        if (!_initialized) {
            throw new BAD_OPERATION("the_poller");
        }
        if( !_defaultState && _disc == 2 )
           return ((org.omg.CORBA.Object) _object);
        else
           throw new BAD_OPERATION("the_poller");
    }

    public void the_poller(org.omg.CORBA.Object val) {
        _disc = 2;
        _object = val;
        _defaultState = false;
        _initialized = true;

    }

    public String replier_name() {
        if (!_initialized) {
            throw new BAD_OPERATION("replier_name");
        }
        if( !_defaultState && _disc == 3 )
           return ((java.lang.String) _object);
        else
           throw new BAD_OPERATION("replier_name");
    }

    public void replier_name(String val) {
        _disc = 3;
        _object = val;
        _defaultState = false;
        _initialized = true;

    }

    /**
     * Marks which threads are inside toString; created on first use under the object's lock and
     * not serialised.
     */
    private transient Hashtable<Thread, Object> _printMap = null;

    public String toString() {

        StringBuffer buf = new StringBuffer(
            "union com.borland.vbroker.NativeMessaging.NMContextData {"
        );

        Thread thd = Thread.currentThread();

        // Guards against endless recursion on cyclic references
        boolean initMap = false;
        // A set entry means this thread is already printing this union, so the nested call appends
        // "...}" and returns.
        if( _printMap != null )
           initMap = _printMap.get(thd) != null;
        else
           synchronized (this) {
               if( _printMap != null )
                   initMap = _printMap.get(thd) != null;
               else {
                  _printMap = new Hashtable<>();
               }
           }

        if( initMap ) {
           buf.append("...}");
           return buf.toString();
        }

        _printMap.put(thd, this);

        // A default-state union prints only braces; the getters below can't throw, since a
        // non-default state implies initialised and _disc was just matched.
        if( !_defaultState ) {
            switch( _disc ) {
               case 0: buf.append("\ncom.borland.vbroker.NativeMessaging.RequestInfo req_info="); buf.append(req_info()).append("\n"); break;
               case 1: buf.append("\nint wait_timeout="); buf.append(wait_timeout()).append("\n"); break;
               case 2: buf.append("\norg.omg.CORBA.Object the_poller="); buf.append(the_poller()).append("\n"); break;
               case 3: buf.append("\njava.lang.String replier_name="); buf.append(replier_name() != null ?"\"" + replier_name() + "\"":(String)null).append("\n"); break;
               default:
            }
        }

        _printMap.remove(thd);

        buf.append("}");
        return buf.toString();
    }

    private transient Hashtable<Thread, Object> _cmpMap = null;

    public boolean equals( Object other ) {

        if( this == other ) return true;
        if( other == null ) return false;

        Thread thd = Thread.currentThread();

        boolean initMap = false;

        Object cmpObj = null;

        // The map holds the object this thread is already comparing against; finding one means a
        // nested comparison, which is decided by identity alone.
        if( _cmpMap != null ) {
           cmpObj = _cmpMap.get(thd);
           initMap = cmpObj == null;
        }
        else
           synchronized (this) {
               if( _cmpMap != null ) {
                  cmpObj = _cmpMap.get(thd);
                  initMap = cmpObj == null;
               }
               else {
                  initMap = true;
                  _cmpMap = new Hashtable<>();
               }
           }

        if( !initMap )
           return other == cmpObj;

        if( ! (other instanceof NMContextData) )
           return false;

        _cmpMap.put(thd, other);

        boolean result;

        NMContextData val = (NMContextData) other;

        boolean union = true;
        // Equal when discriminators match and the values are the same reference or equal by
        // equals; a null on only one side counts as unequal.
        if( (result = ( _disc == val._disc )) == true ) {
            if( (_object != val._object) ) {
                result = ( _object == null || val._object == null )? false:_object.equals( val._object );
            }
        }

        _cmpMap.remove(thd);

        return result;
    }

    private transient Hashtable<Thread, NMContextData> _hshMap = null;

    public int hashCode() {

        Thread thd = Thread.currentThread();

        boolean initMap = false;
        if( _hshMap != null )
           initMap = _hshMap.get(thd) != null;
        else
           synchronized (this) {
               if( _hshMap != null )
                   initMap = _hshMap.get(thd) != null;
               else {
                  _hshMap = new Hashtable<>();
               }
           }

        // A nested call on this thread adds 0 instead of recursing.
        if( initMap ) return 0;

        _hshMap.put(thd, this);

        // Example with int overflow: discriminator 1 holding 5 gives 1 + 1972980881 = 1972980882,
        // then times 31 wraps to 1032865198, plus 5 gives 1032865203.
        int result = _disc + -1598923441 * 31;

        if( _object != null ) {
            result *= 31;
            result += _object.hashCode() ;
        }

        _hshMap.remove(thd);

        return result;
    }
}
