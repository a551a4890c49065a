package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.TaggedProfileHelper;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.INTERNAL;
import org.omg.PortableServer.POA;

/**
 * Makes the gatekeeper's references that stand for a forward record: the object id is an
 * encapsulation of the 'G' 'K' marker and the target's profile, which RecordManager.getRecord
 * reads back when a request arrives at the forwarding POA.
 */
class RefGenerator
{
    ORB _orb;
    POA _poa;

    RefGenerator(ORB orb, POA poa)
    {
        _orb = orb;
        _poa = poa;
    }

    org.omg.CORBA.Object generate(ForwardRecord record)
    {
        OutputStream out = (OutputStream) _orb.create_output_stream();
        // This is the byte-order flag of the encapsulation (false means big-endian), and the
        // reader takes it before the marker.
        out.write_boolean(false);
        // The marker and the order of these writes must match what RecordManager.getRecord reads
        // back.
        out.write_octet((byte) 'G');
        out.write_octet((byte) 'K');
        TaggedProfileHelper.write(out, record.taggedProfile());
        byte[] id = out.toByteArray();
        out.destroy();
        try {
            return _poa.create_reference_with_id(id, record.repId());
        } catch (Exception ex) {
            throw new INTERNAL("Failed to create the forwarding reference: " + ex);
        }
    }
}
