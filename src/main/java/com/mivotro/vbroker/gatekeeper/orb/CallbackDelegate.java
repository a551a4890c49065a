package com.mivotro.vbroker.gatekeeper.orb;

import com.mivotro.vbroker.GIOP.GiopConnection;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.gatekeeper.pe.CallbackConnector;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.TcpConnectionInfo;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.SystemException;
import org.omg.IOP.TAG_INTERNET_IOP;

/** 
 * This subclass of com.mivotro.vbroker.CORBA.portable.Delegate is used 
 * by gatekeeper to preform callback to servers.
 * <p/>
 *
 */
public class CallbackDelegate extends StubDelegate {
    
    //
    // The connection used to create the callback connector bound to
    // the object reference.
    //
    GiopConnection _connection;
    
    
    /**
     * Constructs a proxy.
     * @param orb the orb
     * @param ior the object reference information represented by this
     *		  StubDelegate.
     * @param connection the connection used for the callback.
     */
    public CallbackDelegate(com.mivotro.vbroker.orb.ORB orb, IORValue ior,
                            GiopConnection connection){
        super(orb, ior);
        
        _connection = connection;
    }

    
    /**
     *  Bind this stub.
     */
    public synchronized void bind(org.omg.CORBA.Object object){
        // The IOR is unmarshaled before the bound check so that _ior is available even when bind
        // returns early.
        unmarshalIOR();
        //
        // Check if we are already bound
        //
        if ((_state & 0xa) != 0)
            return;
        
        //
        // Call the bind interception point.
        //
        Closure closure = null;
        if (_interceptor != null) {
            closure = new Closure();
            _interceptor.bind(_ior, object, false, closure);
        }

        try {
            //
            // Find the first IIOP profile (tag 0).
            // 
            int found = 0;
            ProfileBodyValue iiop = null;
            
            // Only the first profile with tag 0 is used; if none exists, found stays 0 and the
            // connector is built with index 0.
            for (int i = 0; i < _ior.profiles.length; i++){
                if (_ior.profiles[i].tag() != TAG_INTERNET_IOP.value)
                    continue;
                found = i; 
                try{
                    iiop = (ProfileBodyValue)_ior.profiles[i];
                    // The profile is changed in place, so the rewritten host and port stay in _ior
                    // for every later use of this reference.
                    if(iiop.host.equals("127.0.0.1") ||
                        iiop.host.equals("localhost")){
                        //
                        // A loopback address is replaced by the host and
                        // port of the callback connection.
                        //
                        TcpConnectionInfo tcpInfo = 
                            (TcpConnectionInfo)_connection.getConnection();
                        iiop.host = tcpInfo.getHostName(); 
                        iiop.port  = tcpInfo.getPortNumber(); 
                    }
                }catch(ClassCastException e){
                    // A profile tagged 0 that is not a ProfileBodyValue, or a connection without
                    // TCP information, ends the bind with INTERNAL, which the outer handler
                    // reports through bind_failed.
                    throw new INTERNAL(e.toString());
                }
                break;
            }
            
            //
            // Create the realConnector.
            //
            _realConnector = new CallbackConnector(_orb, _ior, found, 
                                                    _connection);
        }catch (SystemException e){
            //
            // Call the bind_failed interception point.
            //
            if (_interceptor != null) {
                // Interceptors always get bind_failed for a failed bind, and the original
                // exception is rethrown unchanged.
                _interceptor.bind_failed(_ior, object, closure);
            }
            throw e;
        }

        //
        // Update the binding information: keep the located bit, mark bound.
        //
        _state = 2 | _state & 1;
        // A callback stub is never treated as collocated, even if the host was rewritten from a
        // loopback address.
        _local = false;

        //
        // Clear the marshaled IOR to we don't have to keep
        // memory around longer than we need to.
        //
        _marshaledIOR = null;

        //
        // Now that we are bound, we can tell the interception points
        // who the user is. Call the bind_succeeded interception point.
        //
        if (_interceptor != null) {
            // The bind_succeeded call follows the state update, so interceptors see the stub
            // already marked bound.
            _interceptor.bind_succeeded(_ior, object, 0, _control, closure);
        }

        //
        // Wrap the protocol connector in a hint provider, then return.
        // 
        _connector = _manager.wrapProtocolConnector(object, _realConnector);
    }
}
