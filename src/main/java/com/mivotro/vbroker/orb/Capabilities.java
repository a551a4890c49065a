/*
 * Represents a capability bit set with a version, a byte length and a count of bits used in the
 * last byte. It is read from and written to CORBA streams as three header octets, then the value
 * with the low byte first. The factories build empty, default or stream-level sets, and the
 * stream-level factory returns an empty set once disableStreamLevelCapabilities has been called.
 * intersect narrows this object in place to the bits also set in another.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.properties.PropertyManager;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class Capabilities {

    private final byte _version;
    private final byte _length;
    private final byte _mask;
    private       int  _value;

    // upper bound for the bit values this capability set can express
    private final int _max;

    public static Capabilities createEmptyCapabilities() {
	return new Capabilities((byte)0, (byte)0, (byte)0, 0);
    }

    public static Capabilities createDefaultCapabilities() {
	return new Capabilities(DEFAULT_VERSION, DEFAULT_NUMBER_OF_BITS_USED_IN_LAST_BYTE, DEFAULT_LENGTH, DEFAULT_CAPABILITIES);
    }

    private static boolean _disableStreamLevelCapabilities = false;

    public static Capabilities createStreamLevelCapabilities() {
	if (_disableStreamLevelCapabilities)
	    return createEmptyCapabilities();
	return new Capabilities(DEFAULT_VERSION, DEFAULT_NUMBER_OF_BITS_USED_IN_LAST_BYTE,
				DEFAULT_LENGTH,
				VBJ_ANY_OPTIMIZE
				| TOPLEVEL_TYPECODE_INDIRECTION);
    }

    public static void disableStreamLevelCapabilities() {
	_disableStreamLevelCapabilities = true;
    }

    public static Capabilities read(InputStream in) {
	final byte version = in.read_octet();
	final byte mask = in.read_octet();
	final byte length = in.read_octet();
	int value = 0;
	// Octets arrive lowest first: with length 2 and octets 0x34, 0x12 the value is 0x34 + 0x12 *
	// 0x100 = 0x1234, and a length of 0 yields 0.
	for (int i = 1, jump = 1; i <= length; ++i, jump *= 0x100)
	    value += (in.read_octet() & 0xff) * jump;
	return new Capabilities(version, mask, length, value);
    }

    public void write(OutputStream out) {
	out.write_octet(_version);
	out.write_octet(_mask);
	out.write_octet(_length);

	int written = 0;
	// Writes exactly _length octets, lowest first, mirroring read; the unsigned shift makes any
	// octet past the fourth zero.
	for (int i = _value; written < _length; ++written, i >>>= 8)
	    out.write_octet((byte)i);
    }

    public Capabilities(byte version, byte mask, byte length, int value) {
	this._version = version;
	this._mask = mask;
	this._length = length;
	this._value = value;

	// _max is one past the highest bit this set can express. With length 1 and 8 bits used it is 2
	// << 7 = 256, so bits up to 1 << 7 are known and NEXT_VALUE is not; length 0 makes no bit
	// known.
	if (length == 0)
	    _max = 0;
	else
	    _max = 2 << ((length - 1) * 8 + (mask - 1));
    }


    public boolean isEnabled(int bit) {
	// An unknown bit reads as disabled even if it is set in the value.
	return isKnown(bit) && (_value & bit) != 0;
    }

    public void enable(int bit) {
	_value |= bit;
    }

    public void disable(int bit) {
	// only clear the bit if it is set
	if ((_value & bit) != 0)
	    _value ^= bit;
    }

    public boolean isDisabled(int bit) {
	// Unlike isEnabled, this does not check isKnown.
	return (_value & bit) == 0;
    }

    public boolean isKnown(int bit) {
	return bit < _max;
    }

    public int version() {
	return _version;
    }

    public String toString() {
	return "nothing";
    }

    public Capabilities intersect(Capabilities other) {
	// Changes and returns this object rather than a new one.
	this._value &= other._value;
	return this;
    }

    public void mergeProperties(PropertyManager props) {
	// Unless VB4 back-compat is on, 0xdf sets bits 0-4, 6 and 7, and the next line clears
	// ALTERNATIVE_RMI_IIOP_MARSHALING in case it was already set.
	if (!props.getBoolean("vbroker.orb.enableVB4backcompat")) {
	    _value |= 0xdf;
	    _value &= ~0x20;
	}
    }

    public static final int CORRECT_RESPONSE_FLAGS_BEHAVIOR = 1 << 0;
    public static final int CORRECT_WCHAR_MARSHALING        = 1 << 1;
    public static final int CORRECT_UNKNOWN_EXCEPTION_INFO_MARSHALING = 1 << 2;
    public static final int CORRECT_CONTEXT_OBJECT_LEN      = 1 << 3;

    public static final int CORRECT_RMI_IIOP_INTEROP_BEHAVIOUR = 1 << 4;
    public static final int ALTERNATIVE_RMI_IIOP_MARSHALING    = 1 << 5;

    public static final int VBJ_ANY_OPTIMIZE                   = 1 << 6;

    public static final int TOPLEVEL_TYPECODE_INDIRECTION      = 1 << 7;

    public static final int NEXT_VALUE                         = 1 << 12;

    public boolean equals(Object o) {
	if (this == o) return true;
	if (o instanceof Capabilities) {
	    Capabilities other = (Capabilities)o;
	    return  this._version == other._version &&
	            this._length  == other._length  &&
	            this._mask    == other._mask    &&
	            this._value   == other._value;
	}
	return false;
    }

    private static final byte DEFAULT_VERSION=7;

    private static final byte DEFAULT_LENGTH=1;
    private static final byte DEFAULT_NUMBER_OF_BITS_USED_IN_LAST_BYTE = 8;

    /**
     * Covers all eight low bits, 0xff, which fits the default single byte.
     */
    private static final int  DEFAULT_CAPABILITIES =   CORRECT_RESPONSE_FLAGS_BEHAVIOR
						     | CORRECT_WCHAR_MARSHALING
						     | CORRECT_UNKNOWN_EXCEPTION_INFO_MARSHALING
						     | CORRECT_RMI_IIOP_INTEROP_BEHAVIOUR
						     | VBJ_ANY_OPTIMIZE
						     | ALTERNATIVE_RMI_IIOP_MARSHALING
						     | TOPLEVEL_TYPECODE_INDIRECTION
						     | CORRECT_CONTEXT_OBJECT_LEN;

}
