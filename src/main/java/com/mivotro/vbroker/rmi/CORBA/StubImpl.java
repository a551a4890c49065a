package com.mivotro.vbroker.rmi.CORBA;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.rmi.CORBA.StubDelegate;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class StubImpl implements
StubDelegate {

    private transient IOR _ior = null;

    /**
     * Returns a hash code value for the <code>Stub</code>. This value is
     * guaranteed to be the same for all remote objects with equivalent references.
     * @param stub the identity of the Stub.
     * @return a hash code value for this <code>Stub</code>.
     */
    public int hashCode(javax.rmi.CORBA.Stub stub ) {
        // Integer.MAX_VALUE is the hash upper bound, so equivalent references hash alike across
        // the whole int range.
        return stub._get_delegate().hash(stub, Integer.MAX_VALUE);
    }

    /**
     * Compares two remote object references for equality. In general, this method
     * should return true only if both <code>Stubs</code> refer to the same
     * remote object.
     * @param stub the identity of the Stub.
     * @param obj the reference with which to compare.
     * @return true if this object has the same identity as the <code>obj</code>
     *         parameter; false otherwise.
     */
    public boolean equals(javax.rmi.CORBA.Stub stub, Object obj ) {
        // Stubs compare by reference equivalence, not object identity.
        if ( obj instanceof javax.rmi.CORBA.Stub )
            return stub._get_delegate().is_equivalent( stub, (javax.rmi.CORBA.Stub)obj );
        else
            return stub._get_delegate().equals(stub, obj);
    }

    /**
     * Returns a <code>java.lang.String</code> that represents the value of this
     * <code>Stub</code>.
     * @param stub the identity of the Stub.
     * @return a <code>String</code> representation of this <code>Stub</code>.
     */
    public String toString(javax.rmi.CORBA.Stub stub ) {
        return stub._get_delegate().toString(stub);
    }

    /**
     * This is called from the stub's readObject() method.
     */
    public void readObject (javax.rmi.CORBA.Stub stub, ObjectInputStream stream )
            throws IOException {
        // The stub is left unconnected if no ORB with the recorded id exists in this JVM;
        // connect() later uses the saved _ior.
        _ior = new IOR(stub);
        _ior.read( stream );
        //
        // If an orb with the recorded id exists, connect the stub to it now.
        ORB orb = com.mivotro.vbroker.orb.ORB.get_orb_by_id(_ior._orbId);
        if ( orb != null )
            _ior.init( orb );
    }

    /**
     * This is called from the stub's writeObject() method.
     */
    public void writeObject(  javax.rmi.CORBA.Stub stub  , ObjectOutputStream stream )
            throws IOException {
        IOR tmp = new IOR( stub );
        tmp.init();
        tmp.write( stream );
    }

    /**
     * Reconnect a stub that was read from a saved character string.
     * If the stub currently has an association with an orb, then
     * returns immediately. Otherwise, takes the <code>orb</code> and
     * sets that as the denotation of this <code>Stub</code> object.
     *
     * stub._get_delegate() is called to check the association; a
     * BAD_OPERATION exception means there is none.
     *
     * @param stub the identity of the Stub.
     * @param orb is used only if the stub parameter is not already
     *                       associated with a target.
     * @exception RemoteException The exception description.
     */
    public void connect( javax.rmi.CORBA.Stub stub, ORB orb )
            throws RemoteException {
        // _get_delegate throws BAD_OPERATION on an unconnected stub; that is the only case that
        // binds the stub.
        try {
            stub._get_delegate();
        } catch (BAD_OPERATION bop) {
            if ( _ior == null )
                throw new RemoteException("stub has no identity");
            else {
                _ior.init( orb );
                // Dropped once used, so a second connect of an unconnected stub fails with "stub
                // has no identity".
                _ior = null;
            }
        } finally {
            // Runs even on failure, recording orb as the default for UtilImpl.
            UtilImpl.orb( orb );
        }
    }

    private static class TaggedProfile {
        public int tag;
        public byte[] profile_data;
    }

    /**
     * Serialized IOR form: the type id, then the profiles, with the ORB-id profile stored among
     * them under a private tag and kept apart from the rest when read.
     */
    private class IOR {
        public byte[] type_id;
        public TaggedProfile profiles[];
        public TaggedProfile _orbIdProfile;
        public String _orbId;
        private javax.rmi.CORBA.Stub _stub;

        public IOR( javax.rmi.CORBA.Stub stub) {
            _stub = stub;
        }

        public void read( ObjectInputStream stream) throws IOException {
            type_id = readBytes(stream);
            int count = stream.readInt();
            // At least one profile is required, because the ORB-id one is always written.
            if ( count < 1 )
                throw new StreamCorruptedException("invalid profile count: " + count);
            //
            // -1 for the orb id profile, which is kept apart.
            List list = new ArrayList();
            for( int i = 0; i < count; i++ ) {
                int tag = stream.readInt();
                if ( tag ==  1447645954 ) {
                    _orbIdProfile = new TaggedProfile();
                    _orbIdProfile.tag = tag;
                    _orbIdProfile.profile_data = readBytes(stream);
                    _orbId = new String( _orbIdProfile.profile_data );
                } else {
                    TaggedProfile p = new TaggedProfile();
                    p.tag = tag;
                    p.profile_data = readBytes(stream);
                    list.add(p);
                }
            }
            // Exactly one profile must carry the ORB-id tag; for example count 3 must give 2
            // ordinary profiles.
            if ( list.size() != count - 1 )
                throw new StreamCorruptedException("invalid profile list");
            profiles = (TaggedProfile[]) list.toArray(new TaggedProfile[list.size()]);
        }

        private byte[] readBytes( ObjectInputStream stream ) throws IOException {
            int len = stream.readInt();
            if ( len < 0 )
                throw new StreamCorruptedException("invalid length: " + len);
            // Reads in chunks of at most 8192 bytes, so a forged huge length cannot allocate
            // everything at once; it fails with EOF when the data runs out.
            byte[] buf = new byte[Math.min(len, 8192)];
            ByteArrayOutputStream out = new ByteArrayOutputStream(buf.length);
            int remaining = len;
            while ( remaining > 0 ) {
                int n = stream.read(buf, 0, Math.min(remaining, buf.length));
                if ( n < 0 )
                    throw new EOFException();
                out.write(buf, 0, n);
                remaining -= n;
            }
            return out.toByteArray();
        }

        public void write( ObjectOutputStream stream ) throws IOException {
            stream.writeInt(type_id.length);
            stream.write(type_id);
            // The ORB-id profile is counted in the total and written last, matching what read
            // expects.
            if ( _orbIdProfile != null )
                stream.writeInt(profiles.length+1);
            else
                stream.writeInt(profiles.length);
            for (int i=0; i<profiles.length; i++) {
                stream.writeInt(profiles[i].tag);
                stream.writeInt(profiles[i].profile_data.length);
                stream.write(profiles[i].profile_data);
            }
            if ( _orbIdProfile != null ) {
                stream.writeInt(_orbIdProfile.tag);
                stream.writeInt(_orbIdProfile.profile_data.length);
                stream.write(_orbIdProfile.profile_data);
            }
        }

        /**
         * CDR form as produced by write_Object; no ORB-id profile is present here.
         */
        public void read( InputStream stream ) {
            type_id = new byte[stream.read_long()];
            stream.read_octet_array(type_id, 0, type_id.length);
            profiles = new TaggedProfile[stream.read_long()];
            for( int i = 0; i < profiles.length; i++ ) {
                profiles[i] = new TaggedProfile();
                profiles[i].tag = stream.read_long();
                profiles[i].profile_data = new byte[stream.read_long()];
                stream.read_octet_array(profiles[i].profile_data, 0,
                        profiles[i].profile_data.length);
            }
        }

        public void write( OutputStream stream ) {
            stream.write_long(type_id.length);
            stream.write_octet_array(type_id, 0, type_id.length);
            stream.write_long(profiles.length);
            for (int i=0; i<profiles.length; i++) {
                stream.write_long(profiles[i].tag);
                stream.write_long(profiles[i].profile_data.length);
                stream.write_octet_array(profiles[i].profile_data, 0,
                        profiles[i].profile_data.length);
            }
        }

        public void init() {
            ORB orb = _stub._orb();
            OutputStream stream = orb.create_output_stream();
            stream.write_Object( _stub );
            InputStream in= stream.create_input_stream();
            // Serializing the stub through the ORB yields its standard IOR fields.
            read(in);
            if ( orb instanceof com.mivotro.vbroker.orb.ORB )
                _orbId = ((com.mivotro.vbroker.orb.ORB)orb).getPropertyManager().getString( "ORBid", "");
            else
                _orbId = "";
            _orbIdProfile = new TaggedProfile();
            _orbIdProfile.tag = 1447645954;
            // getBytes uses the platform charset, as does the String decoding in read, so both
            // ends are assumed to share one charset.
            _orbIdProfile.profile_data = _orbId.getBytes();
        }

        public void init(ORB orb) {
            OutputStream out = orb.create_output_stream();
            // Rebuilds the CDR IOR without the ORB-id profile and lets the given ORB unmarshal it
            // into a fresh delegate.
            write(out);
            InputStream in= out.create_input_stream();
            org.omg.CORBA.Object obj = (org.omg.CORBA.portable.ObjectImpl)in.read_Object();
            _stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
        }
    }
}
