/*
 * Wraps a byte array so it can serve as a hash key. The array is not copied, so its contents must
 * not change after construction or the stored hash goes stale.
 */
package com.mivotro.vbroker.orb;

public final class ByteArray {

    private byte[] _bytes;
    private int _hash = 0;

    public ByteArray(byte[] ia) {
	_bytes = ia;
	int i = 0;

	// The hash starts from the length, XORs in each full 4-byte group as a little-endian int, then
	// XORs each trailing byte shifted left by 8 bits per position.
	_hash = _bytes.length;

	for( ; i + 4 <= _bytes.length; i += 4)
	    _hash ^= _bytes[i] | _bytes[i + 1] << 8 | _bytes[i + 2] << 16
			 | _bytes[i + 3] << 24;

	for (int j = 0; j < _bytes.length - i; j++)
	    _hash ^= _bytes[i + j] << (j << 3);
    }


    public byte[] getBytes() {
	return _bytes;
    }


    public int hashCode() {
	return _hash;
    }


    public boolean equals(Object o) {
	ByteArray ia = (ByteArray) o;
	byte[] ra = ia._bytes;
	if (ra.length != _bytes.length)
	    return false;
	if (ia._hash != _hash)
	    return false;
	for (int i = _bytes.length - 1; i >= 0; --i) {
	    if (ra[i] != _bytes[i])
		return false;
	}
	return true;
    }
}
