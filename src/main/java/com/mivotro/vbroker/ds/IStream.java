/*
 * Decodes one framed message, taken either from a datagram or read from a TCP socket, into ints,
 * chars, strings and resource objects. Each frame starts with a 4-byte big-endian total length
 * that counts the prefix itself. The constructors check or consume that prefix, and then the
 * read_* methods move the cursor _index forward through _bytes. read_Resource reads a delimiter
 * and then either a class name or an index into the names seen earlier in this stream. It creates
 * that class from the package by reflection and lets it read its own fields back through this
 * stream. Reads past the end of the buffer surface as MARSHAL.
 */
package com.mivotro.vbroker.ds;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.net.DatagramPacket;
import java.net.Socket;
import java.util.Vector;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.SystemException;

public class IStream {
	/**
	 * Width of the length prefix, of each char slot, and of the tail searched for a string
	 * terminator.
	 */
	private static final int BOUNDARY = 4;
	/**
	 * Class names in first-seen order; a '#' reference indexes this table, so its order must match
	 * the order in which the writer first sent each name.
	 */
	private Vector _inTbl = new Vector();
	/**
	 * Null in socket mode.
	 */
	DatagramPacket _packet;
	private byte[] _bytes;
	private int _index;

	private static final String CLASS_PREFIX = "com.mivotro.vbroker.ds.";

	public static boolean debug = false;

	// udp/multicast mode
	public IStream(DatagramPacket packet) {
		// An empty datagram is rejected before any byte is read.
		if (packet.getLength() == 0)
			throw new COMM_FAILURE();
		_packet = packet;
		_index = 0;
		_bytes = packet.getData();
		// After this read the cursor sits at 4, so the fields that follow start after the prefix;
		// a 20-byte packet must begin 0,0,0,20.
		int size = read_int();
		if (size != _packet.getLength())
			throw new COMM_FAILURE();
		if (debug)
			System.out.println("Reading packet with " + size + " bytes");
	}

	// tcp/stream mode
	public IStream(Socket socket) {
		_packet = null;
		_index = 0;
		byte[] bytes = new byte[BOUNDARY];

		try {
			// find the packet size
			new DataInputStream(socket.getInputStream()).readFully(bytes, 0, BOUNDARY);
			// Big-endian: bytes 0,0,0,20 give 20, counting these four prefix bytes.
			int size = ((bytes[0] & 0xff) << 24)
					+ ((bytes[1] & 0xff) << 16) + ((bytes[2] & 0xff) << 8)
					+ (bytes[3] & 0xff);
			if (size < 0)
				throw new COMM_FAILURE();

			// read the packet out.
			ByteArrayOutputStream received = new ByteArrayOutputStream();
			byte[] chunk = new byte[8192];
			// The prefix is already consumed, so only size - 4 bytes remain; for size 20 the loop
			// reads 16.
			int toRead = size - BOUNDARY;
			while (toRead > 0) {
				// A read may return fewer bytes than asked for, so the loop runs until the whole
				// body has arrived.
				int rc = socket.getInputStream().read(chunk, 0,
						Math.min(chunk.length, toRead));
				// End of stream before the body is complete.
				if (rc < 0)
					throw new COMM_FAILURE();
				received.write(chunk, 0, rc);
				toRead -= rc;
			}
			// Unlike datagram mode, the body lands at offset 0 with no prefix in front of it, and
			// the last four bytes stay zero.
			_bytes = new byte[size];
			System.arraycopy(received.toByteArray(), 0, _bytes, 0,
					received.size());
			_index = 0;
		} catch (Exception ex) {
			throw new COMM_FAILURE();
		}
	}

	public int read_int() {
		try {
			if (debug)
				System.out.print("[read_int(" + _index + ")]");
			int b1 = _bytes[_index + 0] & 0xff;
			int b2 = _bytes[_index + 1] & 0xff;
			int b3 = _bytes[_index + 2] & 0xff;
			int b4 = _bytes[_index + 3] & 0xff;
			_index += 4;
			// For example, bytes 0,0,1,2 give 258.
			int result = ((b1 << 24) + (b2 << 16) + (b3 << 8) + b4);
			if (debug) {
				System.out.print(": " + result + "]");
				System.out.flush();
			}
			return result;
		} catch (ArrayIndexOutOfBoundsException ex) {
			throw new MARSHAL(ex.toString());
		}
	}

	public char read_char() {
		try {
			if (debug)
				System.out.print("[read_char(" + _index + ")]");
			// The byte is sign-extended, so values above 127 become chars near the top of the char
			// range. The cursor then skips a whole 4-byte slot.
			char result = (char) _bytes[_index];
			_index += BOUNDARY;
			if (debug) {
				System.out.print(": " + result + "]");
				System.out.flush();
			}
			return result;
		} catch (ArrayIndexOutOfBoundsException ex) {
			throw new MARSHAL(ex.toString());
		}
	}

	byte[] read_bytes(int size) {
		try {
			if (debug) {
				System.out.print("[read_bytes: " + size + "]");
				System.out.flush();
			}
			byte[] bytes = new byte[size];
			System.arraycopy(_bytes, _index, bytes, 0, size);
			_index += size;
			return bytes;
		} catch (ArrayIndexOutOfBoundsException ex) {
			throw new MARSHAL(ex.toString());
		}
	}

	public String read_String() {
		if (debug)
			System.out.print("[read_String(" + _index + ")]");
		int size = read_int();
		byte[] bytes = read_bytes(size);
		// A leading zero byte encodes a null string.
		if (bytes[0] == 0)
			return null;
		// The terminator is searched only in the last four bytes; for 8 bytes "abcde" followed by
		// three zeros, indexes 4..7 are scanned, the zero at 5 is found and "abcde" is returned.
		// With no zero there, all size bytes are used.
		int i = size - BOUNDARY;
		while (i < size) {
			if (bytes[i] == 0)
				break;
			i++;
		}
		// The hibyte form of the String constructor with 0 maps each byte to the char of the same
		// value in 0..255.
		return new String(bytes, 0, 0, i);
	}

	public DSResource read_Resource() {
		try {
			if (debug)
				System.out.print("[read_Resource(" + _index + ")]");
			// The delimiter takes a full 4-byte char slot.
			char ch = read_char();
			DSResource resource = null;
			switch (ch) {
			case ':':
				String name = read_String();
				if (debug)
					System.out.println("read the class named: " + name);
				// The name "::" encodes a null resource.
				if (name.equals("::"))
					return (null);

				try {
					// The class must be in this package and have a public no-argument constructor.
					Class resourceClass = Class.forName(CLASS_PREFIX + name);
					resource = (DSResource) resourceClass.newInstance();
					// The name is recorded before the resource reads its body, so nested resources
					// that introduce new names get higher ids.
					if (!_inTbl.contains(name)) {
						_inTbl.addElement(name);
					}
					resource.read(this);
				} catch (Exception ex) {
					throw new INTERNAL("Error using DS class: " + name + ":"
							+ ex.toString());
				}
				break;
			case '#':
				int id = read_int();
				String className = null;
				// An unknown id yields null rather than an error.
				if (id < 0 || id >= _inTbl.size()) {
					return (null);
				}
				className = (String) _inTbl.elementAt(id);
				if (className == null) {
					System.out
							.println("IStream::read_Resource. Internal Error reading class "
									+ id);
					return (null);
				}
				try {
					Class resourceClass = Class.forName(CLASS_PREFIX + className);
					resource = (DSResource) resourceClass.newInstance();
					resource.read(this);
				} catch (Exception ex) {
					throw new INTERNAL("Error using DS class: " + className + ":"
							+ ex.toString());
				}
				break;
			case '@':
				throw new INTERNAL("Not supporting delimiter \"" + ch + "\"");
			default:
				System.out.println("Invalid delimiter \""
						+ ch
						+ "("
						+ Integer.toHexString(Character.getNumericValue(ch))
						+ ")" + "\"");
				throw new INTERNAL();
			}
			return (resource);
		} catch (SystemException e) {
			try {
				// dump the packet to stdout
				byte[] bytes = _packet.getData();
				for (int i = 0; i < _packet.getLength(); i++) {
					byte b = bytes[i];
					System.out.print("[");
					// Printable ASCII is shown padded with spaces; other bytes are shown as three
					// decimal digits, so byte 7 prints as 007.
					if ((32 <= b) && (b <= 126)) {
						char[] c = { ' ', (char) b, ' ' };
						System.out.print(c);
					} else {
						System.out.print(Character.forDigit(b / 100, 10));
						System.out.print(Character.forDigit((b / 10) % 10, 10));
						System.out.print(Character.forDigit(b % 10, 10));
					}
					System.out.print("]");
				}
				System.out.println();
			} catch (Exception ee) {
			}
			throw e;
		}
	}
}
