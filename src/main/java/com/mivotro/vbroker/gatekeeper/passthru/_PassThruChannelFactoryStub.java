/*
 * Client-side proxy for PassThruChannelFactory that sends create as a dynamic invocation request
 * and decodes the ListenPoint it returns. PassThruChannelFactoryHelper creates instances and sets
 * their delegate before any call.
 */
package com.mivotro.vbroker.gatekeeper.passthru;

import com.mivotro.vbroker.CORBA.portable.ObjectImpl;
import com.mivotro.vbroker.IIOP.ListenPoint;
import com.mivotro.vbroker.IIOP.ListenPointHelper;

import org.omg.CORBA.Request;
import org.omg.CORBA.SystemException;

/**
 * _PassThruChannelFactoryStub.java
 */
public class _PassThruChannelFactoryStub extends ObjectImpl
                                         implements PassThruChannelFactory {

    private static final long serialVersionUID = 1L;

    public final static Class<?> _opsClass = PassThruChannelFactoryOperations.class;

    private static String[] __ids = new String[] { // list of interfaces -- used in _ids
        "IDL:mivotro.com/gatekeeper/passthru/PassThruChannelFactory:1.0" };

    public String[] _ids() { // return the list of interfaces

        return __ids;
    }

    /**
     * Arguments are added in the same order the skeleton declares them, a ListenPoint and then a
     * long.
     */
    public ListenPoint create(ListenPoint destination, int id) {

        try
        {
            Request _r = _request( "create" );

            _r.set_return_type( com.mivotro.vbroker.IIOP.ListenPointHelper.type() );

            ListenPointHelper.insert( _r.add_in_arg(), destination );

            _r.add_in_arg().insert_long(id);

            _r.invoke();

            // A system exception reported by the request is rethrown; the cast assumes every
            // exception placed there is a SystemException.
            Exception _exception = _r.env().exception();

            if(_exception != null )
                throw (SystemException)_exception;

            return ListenPointHelper.extract(_r.return_value());
        } 
        finally
        {
            // Runs on both success and failure, after the result has been extracted.
            _releaseReply( null );
        }
    }

}
