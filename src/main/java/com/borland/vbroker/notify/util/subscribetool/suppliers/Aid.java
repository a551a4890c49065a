/*
 * A CORBA servant that reports four event and notification consumer repository IDs and answers
 * only the get_typed_consumer operation, replying with the object reference stored by setConsumer.
 * setConsumer must be called before a client invokes that operation, or the process exits.
 */
package com.borland.vbroker.notify.util.subscribetool.suppliers;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public class Aid extends Servant implements InvokeHandler
{
    /**
     * Stays null until setConsumer runs, and is read on each get_typed_consumer request.
     */
    private org.omg.CORBA.Object _typed_consumer = null;
    private static String[] __ids = {
        "IDL:omg.org/CosTypedNotifyComm/TypedPushConsumer:1.0",
        "IDL:omg.org/CosTypedEventComm/TypedPushConsumer:1.0",
        "IDL:omg.org/CosEventComm/PushConsumer:1.0",
        "IDL:omg.org/CosNotifyComm/NotifyPublish:1.0"};

    public Aid()
    {
    }

    public String[] _all_interfaces(POA poa, byte[] objectId)
    {
        return __ids;
    }

    public void setConsumer(org.omg.CORBA.Object consumer)
    {
        _typed_consumer = consumer;
    }

    public OutputStream _invoke(String method, InputStream _input,
        ResponseHandler _handler)
    {
        OutputStream _out = null;

        if (method.equals("get_typed_consumer"))
        {
            if (_typed_consumer == null)
            {
                System.out.println("Need setting consumer");
                System.exit(-1);
            }

            _out = _handler.createReply();
            _out.write_Object(_typed_consumer);
        }

        // Any operation other than get_typed_consumer returns null without creating a reply.
        return _out;
    }
}
