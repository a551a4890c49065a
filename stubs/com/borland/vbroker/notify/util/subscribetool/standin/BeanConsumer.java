/*
 * Stand-in for the subscriber bean made by the home of BeanContainer (the EJB container is not
 * part of the project): a push consumer of structured events, of event sequences and of anys,
 * that prints each event it gets.
 */
package com.borland.vbroker.notify.util.subscribetool.standin;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CosNotification.EventBatchHelper;
import org.omg.CosNotification.EventTypeSeqHelper;
import org.omg.CosNotification.StructuredEvent;
import org.omg.CosNotification.StructuredEventHelper;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public class BeanConsumer extends Servant implements InvokeHandler
{
    private static String[] __ids = {
        "IDL:omg.org/CosNotifyComm/StructuredPushConsumer:1.0",
        "IDL:omg.org/CosNotifyComm/SequencePushConsumer:1.0",
        "IDL:omg.org/CosEventComm/PushConsumer:1.0",
        "IDL:omg.org/CosNotifyComm/NotifyPublish:1.0"};

    public String[] _all_interfaces(POA poa, byte[] objectId)
    {
        return __ids;
    }

    public OutputStream _invoke(String method, InputStream _input,
        ResponseHandler _handler)
    {
        if (method.equals("push_structured_event"))
            System.out.println("bean got structured event "
                + describe(StructuredEventHelper.read(_input)));
        else if (method.equals("push_structured_events"))
        {
            StructuredEvent[] batch = EventBatchHelper.read(_input);
            for (int i = 0; i < batch.length; i++)
                System.out.println("bean got sequence event " + (i + 1) + "/"
                    + batch.length + " " + describe(batch[i]));
        }
        else if (method.equals("push"))
            System.out.println("bean got event " + describe(_input.read_any()));
        else if (method.equals("offer_change"))
        {
            EventTypeSeqHelper.read(_input);
            EventTypeSeqHelper.read(_input);
        }
        else if (method.startsWith("disconnect_"))
            System.out.println("bean disconnected");
        else
            throw new BAD_OPERATION(method);
        return _handler.createReply();
    }

    private static String describe(StructuredEvent event)
    {
        return event.header.fixed_header.event_type.domain_name + "/"
            + event.header.fixed_header.event_type.type_name + " "
            + event.header.fixed_header.event_name + ": "
            + describe(event.remainder_of_body);
    }

    private static String describe(Any any)
    {
        if (any.type().kind() == TCKind.tk_string)
            return any.extract_string();
        if (any.type().equivalent(StructuredEventHelper.type()))
            return describe(StructuredEventHelper.extract(any));
        return "(" + any.type().kind().value() + ")";
    }
}
