/*
 * Converts between a mechanism OID plus a name and a flat byte token. The token holds two fixed
 * identifier bytes, a two-byte big-endian OID length, the DER-encoded mechanism OID, a four-byte
 * big-endian name length, and then the name bytes. The byte-array constructor parses and checks
 * such a token. getEncoded rebuilds one from the stored fields, taking the DER bytes from
 * getMechanismOID.
 */
package com.borland.security.csiv2;

import com.borland.security.util.DerInputStream;
import com.borland.security.util.DerOutputStream;
import com.borland.security.util.ObjectIdentifier;

import java.io.IOException;

import org.omg.CORBA.INTERNAL;

public class GSSNTExportedNameImpl implements GSSNTExportedName
{

	/**
	 * Fixed first two bytes of every token; the parser rejects input that does not start with
	 * them, and getEncoded writes them first.
	 */
	private static final byte[] _TOK_ID = { (byte)0x04,(byte)0x01 };

	private ObjectIdentifier _oid;
	private byte[]           _name;


	public GSSNTExportedNameImpl(ObjectIdentifier oid, byte[] name) {
		_oid  = oid;
		_name = name;
	}

	public GSSNTExportedNameImpl(GssOid oid, byte[] name) {
		_oid = oid.id();
		_name = name;
	}


	/**
	 * Null or empty input throws "No input"; shorter than 4 bytes throws before the header is
	 * read, and anything after the declared name is left unread.
	 */
	public GSSNTExportedNameImpl(byte[] bytes) throws IOException {
		if ((bytes != null) && (bytes.length != 0)) {
			if (bytes.length < 4) {
				throw new IOException("Not a GSS_NT_EXPORTED_NAME: Truncated token");
			} else if ((bytes[0] != _TOK_ID[0]) || (bytes[1] != _TOK_ID[1])) {
				throw new IOException("Not a GSS_NT_EXPORTED_NAME: Invalid token{[" + bytes[0] + "][" + bytes[1] + "]");
			} else {
				int i = 2;
				int oidLength = 0;
		    		oidLength |= (bytes[i++] & 0xFF) << 8;
                    			oidLength |= (bytes[i++] & 0xFF) << 0;
					// Besides the OID, the four name-length bytes must still fit: with a 10-byte
					// token, i is 4 here, so oidLength may be at most 2.
					if (oidLength > bytes.length - i - 4) {
						throw new IOException("Not a GSS_NT_EXPORTED_NAME: Invalid mechanism length " + oidLength);
					}
                    			byte[] oidBuffer = new byte[oidLength];
					System.arraycopy(bytes, i, oidBuffer, 0, oidLength);
					i += oidLength;
					_oid = new DerInputStream(oidBuffer).getOID();

					int nameLength = 0;
					// Reads the name length as a big-endian int, most significant byte first.
					for (int j = 0; j < 4; j++) {
						nameLength = nameLength << 8;
						nameLength |= (bytes[i++] & 0xFF);
				}

				// A first length byte of 0x80 or more makes the signed int negative, which is
				// rejected here along with lengths past the end of the input.
				if ((nameLength < 0) || (nameLength > bytes.length - i)) {
					throw new IOException("Not a GSS_NT_EXPORTED_NAME: Invalid name length " + nameLength);
				}

				_name = new byte[nameLength];
				System.arraycopy(bytes, i, _name, 0, _name.length);

		}
		} else throw new IOException("No input");
	}

	/**
	 * DER-encodes the stored OID on each call; an IOException from the encoder is turned into a
	 * CORBA INTERNAL exception.
	 */
	public byte[] getMechanismOID() {
		try {
			DerOutputStream out = new DerOutputStream();
		out.putOID(_oid);
		return out.toByteArray();
	} catch (IOException e) { throw new INTERNAL(); }
}

	public ObjectIdentifier getMechOID() {
		return _oid;
}

	public byte[] getName() {
		return _name;
}

	public String [] _truncatable_ids ()
	{
		String [] _ob_data = {
		"IDL:borland.com/csiv2/GSSNTExportedName:1.0"
		};
		return _ob_data;
	}

	/**
	 * 8 covers the token id, OID length and name length fields, so an 11-byte encoded OID and a
	 * 5-byte name give a 24-byte token.
	 */
	public byte[] getEncoded() {

		byte[] mechOIDBytes = getMechanismOID();
		byte[] data = new byte[8 + mechOIDBytes.length + _name.length];

		data[0] = _TOK_ID[0];
		data[1] = _TOK_ID[1];

		int length = mechOIDBytes.length;
		int pos = _TOK_ID.length;

		data[pos++] = (byte)(length >> 8);
		data[pos++] = (byte)(length >> 0);

		System.arraycopy(mechOIDBytes, 0, data, pos, mechOIDBytes.length);
		pos += mechOIDBytes.length;

		length = _name.length;

		data[pos++] = (byte)(length >> 24);
		data[pos++] = (byte)(length >> 16);
		data[pos++] = (byte)(length >> 8);
		data[pos++] = (byte)(length >> 0);

    		System.arraycopy(_name, 0, data, pos, _name.length);

		return data;
	}

}
