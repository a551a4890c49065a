/*
 * Keeps one SAS context body for a client context and switches it between an EstablishContext and
 * a MessageInContext that names the same client context id. getServiceContext encodes whichever
 * form is current into the SecurityAttributeService service context.
 */
package com.borland.security.csiv2;

import org.omg.CSI.EstablishContext;
import org.omg.CSI.MessageInContext;
import org.omg.CSI.SASContextBody;
import org.omg.CSI.SASContextBodyHelper;
import org.omg.IOP.Codec;
import org.omg.IOP.SecurityAttributeService;
import org.omg.IOP.ServiceContext;

/**
 * The SAS message a client sends for one context: the EstablishContext until the target has
 * accepted the context statefully, a MessageInContext naming it after that.
 */
public class CSIV2MessageToken
{
    private final EstablishContext _ec;
    /**
     * This one union object is what getSASContextBody hands out, so a later inContext or
     * notInContext call also changes what an earlier caller holds.
     */
    private final SASContextBody _body = new SASContextBody();

    public CSIV2MessageToken(EstablishContext ec)
    {
        _ec = ec;
        notInContext();
    }

    public void inContext()
    {
        // The context is named by the client context id of the EstablishContext given to the
        // constructor; false as the discard flag asks the target to keep the context.
        _body.in_context_msg(new MessageInContext(_ec.client_context_id, false));
    }

    public void notInContext()
    {
        _body.establish_msg(_ec);
    }

    public SASContextBody getSASContextBody()
    {
        return _body;
    }

    public ServiceContext getServiceContext(org.omg.CORBA.ORB orb, Codec codec)
    {
        // The body is wrapped in an Any because the codec encodes Any values; the resulting bytes
        // become the service context data.
        org.omg.CORBA.Any data = orb.create_any();
        SASContextBodyHelper.insert(data, _body);
        try {
            return new ServiceContext(SecurityAttributeService.value, codec.encode_value(data));
        } catch (org.omg.IOP.CodecPackage.InvalidTypeForEncoding e) {
            // The codec's checked exception is rethrown as a CORBA MARSHAL system exception, so
            // callers of getServiceContext need not declare it.
            throw new org.omg.CORBA.MARSHAL(e.toString());
        }
    }
}
