/*
 * create_codec turns an Encoding into a CodecImpl and packs the version into one short, so 1.2
 * becomes 0x0102. Each encode makes a CDR output stream from the ORB, sets that version, writes a
 * false byte-order flag, then the Any or its bare value, takes the bytes, and destroys the stream.
 * Decoding reverses this: the leading boolean sets the input stream's byte order, and MARSHAL
 * errors are reported as FormatMismatch.
 */
package com.mivotro.vbroker.IOP;

import org.omg.CORBA.Any;
import org.omg.CORBA.TypeCode;
import org.omg.IOP.Codec;
import org.omg.IOP.CodecFactoryPackage.UnknownEncoding;
import org.omg.IOP.CodecPackage.FormatMismatch;
import org.omg.IOP.CodecPackage.TypeMismatch;
import org.omg.IOP.ENCODING_CDR_ENCAPS;
import org.omg.IOP.Encoding;

/**
 * The "CodecFactory" initial reference: makes the codecs of the CDR encapsulation encoding,
 * which write a value as an encapsulation (byte order octet, then the CDR data).
 */
class CodecFactoryImpl extends org.omg.IOP._CodecFactoryLocalBase {
    private final com.mivotro.vbroker.orb.ORB _orb;

    CodecFactoryImpl(org.omg.CORBA.ORB orb) {
        // The cast requires this vendor's ORB class; any other ORB makes the constructor throw
        // ClassCastException.
        _orb = (com.mivotro.vbroker.orb.ORB) orb;
    }

    public Codec create_codec(Encoding enc) throws UnknownEncoding {
        // Only the CDR encapsulation format is accepted; every other format raises
        // UnknownEncoding.
        if (enc.format != ENCODING_CDR_ENCAPS.value)
            throw new UnknownEncoding();
        return new CodecImpl(_orb, (short) ((enc.major_version << 8) | (enc.minor_version & 0xff)));
    }

    static final class CodecImpl extends org.omg.IOP._CodecLocalBase {
        private final com.mivotro.vbroker.orb.ORB _orb;
        private final short _version;

        CodecImpl(com.mivotro.vbroker.orb.ORB orb, short version) {
            _orb = orb;
            _version = version;
        }

        private com.mivotro.vbroker.CORBA.portable.OutputStream output() {
            com.mivotro.vbroker.CORBA.portable.OutputStream out =
                (com.mivotro.vbroker.CORBA.portable.OutputStream) _orb.create_cdr_output_stream();
            out.setVersion(_version);
            // This first octet is the encapsulation's byte-order flag; false means big-endian in
            // CDR.
            out.write_boolean(false);
            return out;
        }

        private com.mivotro.vbroker.CORBA.portable.InputStream input(byte[] data) throws FormatMismatch {
            // Without at least one byte there is no byte-order flag to read.
            if (data == null || data.length == 0)
                throw new FormatMismatch();
            com.mivotro.vbroker.CORBA.portable.InputStream in = _orb.create_cdr_input_stream(data);
            in.setVersion(_version);
            // The order comes from the data itself, so encapsulations written little-endian decode
            // as well.
            in.byteOrder(in.read_boolean());
            return in;
        }

        public byte[] encode(Any data) {
            com.mivotro.vbroker.CORBA.portable.OutputStream out = output();
            // write_any puts the TypeCode in front of the value; encode_value leaves it out, which
            // is why decode_value needs the caller's TypeCode.
            out.write_any(data);
            byte[] result = out.toByteArray();
            // The bytes are taken before destroy, which ends the stream's use.
            out.destroy();
            return result;
        }

        public Any decode(byte[] data) throws FormatMismatch {
            com.mivotro.vbroker.CORBA.portable.InputStream in = input(data);
            try {
                return in.read_any();
            } catch (org.omg.CORBA.MARSHAL e) {
                throw new FormatMismatch();
            } finally {
                // The stream is destroyed on both the success path and the mismatch path.
                in.destroy();
            }
        }

        public byte[] encode_value(Any data) {
            com.mivotro.vbroker.CORBA.portable.OutputStream out = output();
            data.write_value(out);
            byte[] result = out.toByteArray();
            out.destroy();
            return result;
        }

        public Any decode_value(byte[] data, TypeCode tc) throws FormatMismatch, TypeMismatch {
            com.mivotro.vbroker.CORBA.portable.InputStream in = input(data);
            try {
                Any any = _orb.create_any();
                any.read_value(in, tc);
                return any;
            } catch (org.omg.CORBA.MARSHAL e) {
                throw new FormatMismatch();
            } finally {
                in.destroy();
            }
        }
    }
}
