/*
 * Supplies client interceptors with the details of one outgoing request and its reply, drawing on
 * fields the ORB fills in: the target, the chosen profile, the received exception, the reply input
 * stream and, for dynamic invocations, the DII request. Each accessor first checks opcode and
 * throws BAD_INV_ORDER when the attribute may not be read at the current value. For DII requests,
 * arguments, result, exceptions, contexts and operation context are rebuilt from the request
 * object and pushed into the base class before the inherited accessor returns them. Several
 * answers are computed once and then kept: request_id, reply_status, forward_reference and the
 * delegate's reference type.
 */
package com.mivotro.vbroker.PortableInterceptor;

import com.mivotro.vbroker.CORBA.portable.Delegate;
import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.GIOP.AddressingModeRequest;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.ProtocolEngine.ReplyMessage;
import com.mivotro.vbroker.orb.RequestImpl;
import com.mivotro.vbroker.util.ServiceContextList;
import com.mivotro.vbroker.util.UnGuardedVector;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INV_POLICY;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.UNKNOWN;
import org.omg.PortableInterceptor.ClientRequestInfo;
import org.omg.PortableInterceptor.ForwardRequest;
import org.omg.PortableInterceptor.ForwardRequestHelper;

public class ClientRequestInfoImpl extends RequestInfoImpl
    implements ClientRequestInfo
{

    /**
     * Object the request was issued on; its delegate is consulted for the effective target,
     * request policies and the reference type.
     */
    protected org.omg.CORBA.Object target = null;
    /**
     * Profile chosen for the request; component lookups require it to be an IIOP ProfileBodyValue.
     */
    protected ProfileValue _profile = null;
    /**
     * Exception recorded for the request, if any; reply_status and the two received_exception
     * accessors classify it.
     */
    protected Exception _rec_exc = null;
    /**
     * Reply stream, read for DII arguments and result, for user exception data and for a forwarded
     * IOR; forward_reference replaces it after reading the IOR.
     */
    protected InputStream  _input_stream = null;
    protected OutputStream _output_stream = null;
    /**
     * When set, arguments, result, exceptions, contexts and operation context are taken from this
     * dynamic request instead of the base class fields alone.
     */
    protected RequestImpl _dii_req = null;
    /**
     * Cast to the product ORB wherever an IOR value has to become an object reference.
     */
    protected org.omg.CORBA.ORB _orb;

    protected ReplyMessage _reply;

    /**
     * Takes an id from PIRequestIdGen on first use while the field is still -1, then returns the
     * same id on every later call.
     */
    public int request_id()
    {
        if ( request_id == -1 )
            request_id = PIRequestIdGen.get_sid();

        return request_id;
    }

    /**
     * Allowed only when opcode is 0 or 2. For a DII request, the arguments are unmarshalled from
     * the reply stream on each call and stored through set_arguments, so the base class returns
     * the fresh list.
     */
    public org.omg.Dynamic.Parameter[] arguments()
    {
        if ( (opcode != 0) && (opcode != 2) )
            throw new org.omg.CORBA.BAD_INV_ORDER("Attribute Invalid",
                                             1330446350,
                                             CompletionStatus.COMPLETED_NO);

        if (_dii_req != null)
        {
            org.omg.CORBA.NVList params =
                _dii_req.unmarshal_arguments(_input_stream, response_expected);
            set_arguments(params);
        }

        return super.arguments();
    }

    /**
     * For a DII request, the exception type codes are copied in list order from the request's
     * ExceptionList into the inherited exceptions field. For example, a list of two gives an array
     * of two.
     */
    public org.omg.CORBA.TypeCode[] exceptions()
    {
        if (opcode == 1)
            throw new org.omg.CORBA.BAD_INV_ORDER("Attribute Invalid",
                                             1330446350,
                                             CompletionStatus.COMPLETED_NO);

        if (_dii_req != null)
        {
            org.omg.CORBA.ExceptionList excps = _dii_req.exceptions();
            exceptions = new org.omg.CORBA.TypeCode[excps.count()];
            try
            {
                // The index stays below count(), so the Bounds catch only satisfies the checked
                // signature of item.
                for (int i=0; i < excps.count(); i++)
                    exceptions[i] = excps.item(i);
            }
            catch (org.omg.CORBA.Bounds b)
            {}

            return exceptions;
         }

        return super.exceptions();
    }

    /**
     * Same pattern as exceptions, filling the inherited contexts field from the DII request's
     * ContextList.
     */
    public String[] contexts()
    {
        if (opcode == 1)
            throw new org.omg.CORBA.BAD_INV_ORDER("Attribute Invalid",
                                             1330446350,
                                             CompletionStatus.COMPLETED_NO);
        if (_dii_req != null)
        {
            org.omg.CORBA.ContextList ctxs = _dii_req.contexts();
            contexts = new String[ctxs.count()];
            try
            {
                for (int i=0; i < ctxs.count(); i++)
                contexts[i] = ctxs.item(i);
            }
            catch (org.omg.CORBA.Bounds b)
            {}

            return contexts;
        }

        return super.contexts();
    }

    /**
     * A DII request's Context is installed in the base class before the inherited accessor builds
     * the answer.
     */
    public String[] operation_context()
    {
        if (opcode == 1)
            throw new org.omg.CORBA.BAD_INV_ORDER("Attribute Invalid",
                                             1330446350,
                                             CompletionStatus.COMPLETED_NO);
        if (_dii_req != null)
        {
            org.omg.CORBA.Context opContext = _dii_req.ctx();
            set_operation_context(opContext);
        }

        return super.operation_context();
    }

    /**
     * Readable only when opcode is 2; a DII request's result is unmarshalled from the reply stream
     * and stored through set_result before it is returned.
     */
    public org.omg.CORBA.Any result()
    {
        if (opcode != 2)
            throw new org.omg.CORBA.BAD_INV_ORDER("Attribute Invalid",
                                              1330446350,
                                              CompletionStatus.COMPLETED_NO);

        if (_dii_req != null)
        {
            org.omg.CORBA.Any result =
                _dii_req.unmarshal_result(_input_stream, response_expected);
            set_result(result);

        }
        return super.result();
    }

    /**
     * Returns the stored sync scope; only opcode 1 is refused.
     */
    public short sync_scope()
    {
        if (opcode == 1)
            throw new org.omg.CORBA.BAD_INV_ORDER("Attribute Invalid",
                                             1330446350,
                                             CompletionStatus.COMPLETED_NO);

        return sync_scope;
    }

    /**
     * Refused when opcode is 0 or 1.
     */
    public short reply_status()
    {
        if ((opcode == 0) || (opcode == 1))
            throw new org.omg.CORBA.BAD_INV_ORDER("Attribute Invalid",
                                             1330446350,
                                             CompletionStatus.COMPLETED_NO);

        // A recorded exception overrides a SUCCESSFUL status, and the mapped value is written back
        // so later calls skip this step. The ForwardRequest test comes first because that
        // exception is itself a UserException and would otherwise be reported as USER_EXCEPTION.
        if ((_rec_exc != null) && (reply_status == org.omg.PortableInterceptor.SUCCESSFUL.value))
        {
            if (_rec_exc instanceof org.omg.PortableInterceptor.ForwardRequest)
                reply_status = org.omg.PortableInterceptor.LOCATION_FORWARD.value;

            else if (_rec_exc instanceof org.omg.CORBA.UserException)
                reply_status = org.omg.PortableInterceptor.USER_EXCEPTION.value;

            else if ( _rec_exc instanceof AddressingModeRequest)
                reply_status = org.omg.PortableInterceptor.TRANSPORT_RETRY.value;

            else
                reply_status = org.omg.PortableInterceptor.SYSTEM_EXCEPTION.value;
        }

        return reply_status;
    }

    /**
     * Readable only when opcode is 4. Once an IOR has been read from the reply, it stays in
     * forward_reference and is returned directly on later calls.
     */
    public org.omg.CORBA.Object forward_reference()
    {
        if (opcode != 4)
            throw new org.omg.CORBA.BAD_INV_ORDER("Attribute Invalid",
                                                  1330446350,
                                                  CompletionStatus.COMPLETED_NO);

        if (forward_reference != null)
            return forward_reference;
        else if (reply_status == org.omg.PortableInterceptor.LOCATION_FORWARD.value)
        {
            if (_input_stream != null)
            {
                // dataOffset marks where the reply body starts; every byte before it is copied to
                // a fresh output stream before the body is consumed. For example, a body starting
                // at 24 copies bytes 0 to 23.
                int bodyStartIndex = _input_stream.dataOffset();
                byte[] reply_body = new byte[bodyStartIndex];
                OutputStream out = (OutputStream)_orb.create_output_stream();
                _input_stream.offset(0);
                _input_stream.read_octet_array(reply_body, 0, bodyStartIndex);
                out.write_octet_array(reply_body, 0, reply_body.length);
                // pos1 is the write position just after the copied bytes; it becomes the read
                // position of the rebuilt stream.
                int pos1 = out.offset();
                // The body is read from its start, where the forwarded IOR is expected, and the
                // ORB turns that IOR into an object reference.
                _input_stream.offset(bodyStartIndex);
                forward_reference = ((com.mivotro.vbroker.orb.ORB)_orb).iorToObject(
                    new IORValueImpl((com.mivotro.vbroker.orb.ORB)_orb,
                                      com.mivotro.vbroker.IOP.IORHelper.read(_input_stream)));

                // Replace the consumed input stream with one rebuilt from the copied bytes
                InputStream in2 = (InputStream)out.create_input_stream();
                // The rebuilt stream keeps the original body start and is positioned at pos1
                // before it takes the place of _input_stream.
                in2.dataOffset(bodyStartIndex);
                in2.offset(pos1);
                _input_stream = in2;
            }
        }
        return forward_reference;
    }

    /**
     * Refused only when opcode is 1.
     */
    public org.omg.IOP.ServiceContext get_request_service_context(int id)
    {
        if (opcode == 1)
            throw new org.omg.CORBA.BAD_INV_ORDER("Attribute Invalid",
                                                  1330446350,
                                                  CompletionStatus.COMPLETED_NO);

        return super.get_request_service_context(id);
    }

    /**
     * Refused when opcode is 0 or 1, as for reply_status.
     */
    public org.omg.IOP.ServiceContext get_reply_service_context(int id)
    {
        if ((opcode == 0) || (opcode == 1))
            throw new org.omg.CORBA.BAD_INV_ORDER("Attribute Invalid",
                                             1330446350,
                                             CompletionStatus.COMPLETED_NO);

        return super.get_reply_service_context(id);
    }

    public org.omg.CORBA.Object target()
    {
        return target;
    }

    /**
     * Built on each call from the IOR value the target's delegate reports, rather than returning
     * target itself.
     */
    public org.omg.CORBA.Object effective_target()
    {
        Delegate del = (Delegate)((org.omg.CORBA.portable.ObjectImpl)target)._get_delegate();
        return ((com.mivotro.vbroker.orb.ORB)_orb).iorToObject(del.ior_value(target));
    }

    /**
     * Converts the chosen profile to the product TaggedProfile, then rewraps its tag and data in
     * the standard type.
     */
    public org.omg.IOP.TaggedProfile effective_profile()
    {
        com.mivotro.vbroker.IOP.TaggedProfile tp = _profile.toTaggedProfile();
        return new org.omg.IOP.TaggedProfile(tp.tag, tp.profile_data);
    }

    /**
     * Readable only when opcode is 3; returns null when no exception was recorded. The UNKNOWN
     * built first, with the recorded message and COMPLETED_MAYBE, is the fallback inserted when
     * the real exception cannot be.
     */
    public org.omg.CORBA.Any received_exception()
    {
        if (opcode != 3)
            throw new org.omg.CORBA.BAD_INV_ORDER("Attribute Invalid",
                                                  1330446350,
                                                  CompletionStatus.COMPLETED_NO);

        org.omg.CORBA.Any ex_any = _orb.create_any();
        if (_rec_exc != null)
        {
            SystemException ex = new UNKNOWN(_rec_exc.getMessage(),
                                             1330446337,
                                             CompletionStatus.COMPLETED_MAYBE);
            // A PortableServer ForwardRequest is reported as the interceptor ForwardRequest
            // carrying the same reference.
            if (_rec_exc instanceof org.omg.PortableServer.ForwardRequest)
            {
                ForwardRequest rex = new ForwardRequest(((org.omg.PortableServer.ForwardRequest)_rec_exc).forward_reference);
                ForwardRequestHelper.insert(ex_any, rex);
            }
            else if (_rec_exc instanceof org.omg.CORBA.UserException)
            {
                try
                {
                    // User exception data comes from the reply stream when there is one, otherwise
                    // from the exception object; a BAD_PARAM from either helper falls back to the
                    // UNKNOWN above.
                    if (_input_stream != null)
                        com.mivotro.vbroker.PortableInterceptor.UserExceptionHelper.
                            insert(ex_any, _input_stream);
                    else
                        com.mivotro.vbroker.PortableInterceptor.UserExceptionHelper.
                            insert(ex_any, (org.omg.CORBA.UserException) _rec_exc);
                }
                catch (BAD_PARAM bp)
                {
                    SystemExceptionHelper.insert(ex_any, ex);
                }
            }
            else
            {
                try
                {
                    // Anything else is treated as a SystemException; any other exception type
                    // fails the cast and is reported as the UNKNOWN above.
                    SystemExceptionHelper.insert(ex_any, (org.omg.CORBA.SystemException) _rec_exc);
                }
                catch (ClassCastException cce)
                {
                    SystemExceptionHelper.insert(ex_any, ex);
                }
            }

            return ex_any;
        }

        return null;
    }

    /**
     * Mirrors received_exception's classification but returns only the repository id, giving the
     * id of a plain UNKNOWN in the fallback cases.
     */
    public String received_exception_id()
    {
        if (opcode != 3)
            throw new org.omg.CORBA.BAD_INV_ORDER("Attribute Invalid",
                                                  1330446350,
                                                  CompletionStatus.COMPLETED_NO);

        if (_rec_exc != null)
        {
            if (_rec_exc instanceof org.omg.PortableServer.ForwardRequest)
                return ForwardRequestHelper.id();
            else if (_rec_exc instanceof org.omg.CORBA.UserException)
            {
                try
                {
                    if (_input_stream != null)
                        return com.mivotro.vbroker.PortableInterceptor.UserExceptionHelper.
                            id(_input_stream);
                    else
                        return com.mivotro.vbroker.PortableInterceptor.UserExceptionHelper.
                            id((org.omg.CORBA.UserException) _rec_exc);
                }
                catch (BAD_PARAM bp)
                {
                    return SystemExceptionHelper.id(new UNKNOWN());
                }
            }
            else
            {
                try
                {
                    return SystemExceptionHelper.id((org.omg.CORBA.SystemException) _rec_exc);
                }
                catch (ClassCastException cce)
                {
                    return SystemExceptionHelper.id(new UNKNOWN());
                }
            }
        }

        return null;
    }

    /**
     * Refused when opcode is 1; a profile that is not an IIOP ProfileBodyValue gives BAD_PARAM.
     */
    public org.omg.IOP.TaggedComponent get_effective_component(int id)
    {
        if (opcode == 1)
            throw new org.omg.CORBA.BAD_INV_ORDER("Attribute Invalid",
                                             1330446350,
                                             CompletionStatus.COMPLETED_NO);

        com.mivotro.vbroker.IOP.TaggedComponent tc = null;
        com.mivotro.vbroker.IOP.ComponentValue[] components = null;
        try
        {
            components = ((com.mivotro.vbroker.IIOP.ProfileBodyValue)_profile).components;
        }
        catch (ClassCastException cce)
        {
            String message = "Component not found";
            throw new BAD_PARAM(message, 1330446364,
                            CompletionStatus.COMPLETED_NO);
        }

        // For tags the util does not treat as NM references, the first component with a matching
        // tag is returned and any later match is ignored.
        if (!ClientRequestInfoImplUtil.isTagNmRef(id))
        {
            for (int ii = 0; ii < components.length; ii++)
            {
                if (components[ii].tag() == id)
                    return new org.omg.IOP.TaggedComponent(id,
                       components[ii].toTaggedComponent().component_data);
            }

            String message = "Component not found";
            throw new BAD_PARAM(message, 1330446364,
                            CompletionStatus.COMPLETED_NO);
        }

        // The desired tag is TAG_NM_REF
        Delegate del = (Delegate)((org.omg.CORBA.portable.ObjectImpl)target)._get_delegate();
        if (del.refType() == 255)
        {
            String message = "Component not found";
            throw new BAD_PARAM(message, 1330446364,
                            CompletionStatus.COMPLETED_NO);
        }

        // For a non-NM refType, the components are searched for this tag with data exactly two
        // bytes long. The second byte of the first such component becomes the delegate's refType
        // and the search stops; components of other lengths are passed over.
        if (ClientRequestInfoImplUtil.isNonNmRef(del.refType()))
        {
            for (int ii = 0; ii < components.length; ii++)
            {
                if (components[ii].tag() == id)
                {
                    byte[] cmpData = components[ii].toTaggedComponent().component_data;
                    if (cmpData.length == 2)
                    {
                        del.refType(cmpData[1]);
                        break;
                    }
                }
            }
        }

        // The answer is a two-byte component chosen by refType: proxy references give bytes 0 and
        // 1, poller references give bytes 0 and 2.
        if (ClientRequestInfoImplUtil.isProxyRef(del.refType()))
        {
            byte[] code = new byte[2];
            code[0] = (byte) 0x00;
            code[1] = (byte) 1;

            return new org.omg.IOP.TaggedComponent(id, code);
        }
        else if (ClientRequestInfoImplUtil.isPollerRef(del.refType()))
        {
            byte[] code = new byte[2];
            code[0] = (byte) 0x00;
            code[1] = (byte) 2;

            return new org.omg.IOP.TaggedComponent(id, code);
        }
        else
        {
            // Any other refType is reset to -1 on the delegate before BAD_PARAM, so the stored
            // value changes even though the lookup fails.
            del.refType((byte) -1);

            String message = "Component not found";
            throw new BAD_PARAM(message, 1330446364,
                            CompletionStatus.COMPLETED_NO);
        }
    }

    /**
     * Unlike get_effective_component, every component with the tag is returned in profile order.
     * For example, two matches give a two-element array; no match gives BAD_PARAM rather than an
     * empty array.
     */
    public org.omg.IOP.TaggedComponent[] get_effective_components(int id)
    {
        if (opcode == 1)
            throw new org.omg.CORBA.BAD_INV_ORDER("Attribute Invalid",
                1330446350,
                CompletionStatus.COMPLETED_NO);

        com.mivotro.vbroker.IOP.TaggedComponent tc = null;
        com.mivotro.vbroker.IOP.ComponentValue[] components = null;
        try {
            components = ((com.mivotro.vbroker.IIOP.ProfileBodyValue)
                           _profile).components;
        }
        catch (ClassCastException cce) {
            String message = "Component not found";
            throw new BAD_PARAM(message, 1330446364,
                    CompletionStatus.COMPLETED_NO);
        }

        UnGuardedVector tcVector = new UnGuardedVector();
        for (int ii = 0; ii < components.length; ii++) {
            if (components[ii].tag() == id)
                tcVector.addElement(new org.omg.IOP.TaggedComponent(id,
                    components[ii].toTaggedComponent().component_data));
        }

        if (tcVector.isEmpty()) {
            String message = "Component not found";
            throw new BAD_PARAM(message, 1330446364,
                    CompletionStatus.COMPLETED_NO);
        }

        org.omg.IOP.TaggedComponent[] tComps = new org.omg.IOP.TaggedComponent[tcVector.size()];
        for (int i = 0; i < tcVector.size(); i++) {
            tComps[i] = (org.omg.IOP.TaggedComponent) tcVector.elementAt(i);
        }

        return tComps;
    }

    /**
     * Refused when opcode is 1; asks the target's delegate for the policy and reports its
     * BAD_PARAM as INV_POLICY.
     */
    public org.omg.CORBA.Policy get_request_policy(int type)
    {
        if (opcode == 1)
            throw new org.omg.CORBA.BAD_INV_ORDER("Attribute Invalid",
                                                  1330446350,
                                                  CompletionStatus.COMPLETED_NO);

        Delegate del = (Delegate)((org.omg.CORBA.portable.ObjectImpl)target)._get_delegate();

        try
        {
            return del.get_policy(target, type);
        }
        catch (BAD_PARAM e)
        {
            String message = "Invalid Policy Type";
            throw new INV_POLICY(message, 1330446338,
                                CompletionStatus.COMPLETED_NO);
        }
    }


    /**
     * Add a service context to the request service context list which will be
     * sent with the request. An existing context with the same id is replaced
     * if replace is true, otherwise BAD_INV_ORDER is thrown.
     */
    public void add_request_service_context(org.omg.IOP.ServiceContext
                                            service_context,
                                            boolean replace)
    {
        // Allowed only when opcode is 0.
        if (opcode != 0)
            throw new org.omg.CORBA.BAD_INV_ORDER("Attribute Invalid",
                                             1330446350,
                                             CompletionStatus.COMPLETED_NO);

        // The list is created on the first add, so a request with no added contexts keeps it null.
        if (request_SC == null)
            request_SC = new ServiceContextList();

        // new interface - use old-style interface to check
        // internally for duplicates
        com.mivotro.vbroker.IOP.ServiceContext sc
            = new com.mivotro.vbroker.IOP.ServiceContext(service_context.context_id,
                                                         service_context.context_data);

        // A replacement reuses the found index, so the context keeps its place in the list.
        int index = request_SC.indexOf(sc);
        if (index != -1)
        {
            // duplicate found: replace it only if asked to
            if (replace)
                request_SC.replace(index, sc);
            else
            {
                throw new org.omg.CORBA.BAD_INV_ORDER("Service Context already exists",
                                           1330446351,
                                           CompletionStatus.COMPLETED_NO);
            }
        }
        else
        {
            request_SC.add(sc);
        }
    }

}
