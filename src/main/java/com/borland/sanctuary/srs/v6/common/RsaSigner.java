/*
 * Signs and verifies stream content with RSA over hex strings. computeSignature digests the
 * stream, hex-encodes the digest, fills it with '1' characters and a fixed trailer up to one
 * key-sized block, raises it to the private exponent and Base64-encodes the result on one line.
 * verify decodes a signature, raises it to the public exponent, keeps the leading body and
 * compares it byte by byte with a fresh digest. keySize, modulus and both exponents are shared
 * fields, so the key size and the matching key must be set before either call. Hex numbers are
 * byte-reversed before parsing, so keys and blocks are little-endian.
 */
package com.borland.sanctuary.srs.v6.common;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import org.apache.commons.codec.binary.Base64;

/*
  A simple class that is used to compute and verify rsa signatures
*/

public class RsaSigner {
		
	/**
	 * Key length in bits; one block is keySize / 8 bytes, so the default 512 gives 64-byte blocks.
	 */
	int     keySize     = 512;
	BigInteger     modulus;
	BigInteger     privateExponent;
	BigInteger     publicExponent;
	
    /**
     * Output is the source plus 22 hex characters: 2 for "00", 16 for the filler bytes and 4 for
     * "0200".
     */
    private String addPadding(String source)
    {
	/* Appends 00, eight 0x37 filler bytes and 02 00 after the data;
	   once the byte order is reversed the block reads
           00 02 37 ... 37 00 XXXXXXXX
	   where XXXXXXXX is the data 
	*/

        StringBuffer sb = new StringBuffer(source);

	sb.append("00");

	for (int i = 0; i != 8; ++i) {
	    // Builds the hex of the filler byte; the length check below keeps every byte at exactly
	    // two characters.
	    String s = Integer.toHexString(0xff & (byte) '7');

	    if(s.length() != 2)
		sb.append('0');

	    sb.append(s);
	}

	sb.append("0200"); // little endian order

	return sb.toString();
    }

    private byte[] publicDecrypt(byte[] data)
    {
	// Hex round trip: bytes to hex, public-exponent transform, then back to bytes.
	return hexToBytes(publicTransform(bytesToHex(data)));
    }

    private byte parseHexByte(String s)
    {
        try {
	    // Values above 0x7f wrap on byteValue, so "ff" gives 255 and then -1.
	    Integer x = Integer.valueOf(s, 16);
       return x.byteValue();
        }
	catch(Exception e) {
		e.printStackTrace();
		System.err.println("" + s);
		// A failed parse is reported on stderr and yields 0 instead of stopping the conversion.
		return 0;
	}
    }
    private byte[] hexToBytes(String source)
    {
        // Expects an even-length string; each pair becomes one byte, so "0aff" gives two bytes.
        byte[] bytes = new byte[source.length() / 2];
	int    i;
	String s;

	for (i = 0; i != source.length(); i += 2) {
	    s   = source.substring(i, i + 2);
	    bytes[i / 2] = parseHexByte(s);
	}

	return bytes;
    }

    private String bytesToHex(byte[] b)
    {
        StringBuffer sb = new StringBuffer();

	for (int i = 0; i != b.length; ++i) {
	    String s = Integer.toHexString(0xff & b[i]);

	    // Pads single-digit values, so 0x0a becomes "0a" rather than "a", keeping two characters
	    // per byte.
	    if(s.length() < 2)
		sb.append('0');

	    sb.append(s);
	}

	return sb.toString();
    }

    private byte[] privateEncrypt(byte[] data) throws Exception
    {
	return hexToBytes(privateTransform(bytesToHex(data)));
    }

    private String privateTransform(String source) throws Exception
    {
	String dest        = "";
	int    blockSize   = keySize / 8;
	// With 512-bit keys: blockSize 64, bodyLength (64 - 11) * 2 = 106 hex characters, and 106 + 22
	// padding characters equals the 128-character chunk.
	int    bodyLength  = (blockSize - 11) * 2;
	int    i;
	// Add extra '1's So it can be an integer
	StringBuffer sb    = new StringBuffer(source);
	// Fills with '1' until the length reaches bodyLength; the loop ends only if the source is no
	// longer than bodyLength.
	for(i = sb.length();i != bodyLength;++i)
	    sb.append('1');

	source             = sb.toString();
	source             = addPadding(source);

	i                  = 0;
	int nchunksize     = blockSize * 2;

	// The padded text must fill exactly one block, so only a single chunk is ever transformed.
	if(source.length() != nchunksize)
		    throw new Exception("Invallid block size.");
	for (i = 0; i != blockSize * 2; i += nchunksize) {
	    String  s     = source.substring(i, i + nchunksize);
	    
	    BigInteger biS = new BigInteger(reverseByteOrder(s), 16);
	    BigInteger k   = biS.modPow(privateExponent,modulus);
	    // BigInteger drops leading zeros, so the reversed result can be shorter than a block.
	    String  r     = reverseByteOrder(k.toString(16));

	    dest          += r;
	}

	// Restores the dropped high-order bytes as trailing zeros, since the string is little-endian.
	while(dest.length() != nchunksize)
	    dest  += '0';

	return dest;
    }

    private String publicTransform(String source)
    {
        String dest        = "";
	int    blockSize   = keySize / 8;
	int    bodyLength  = (blockSize - 11) * 2;
	int    nchunksize  = blockSize * 2;
	int    i           = 0;

	for (i = 0; i != blockSize * 2; i += nchunksize) {
	    String  s     = source.substring(i, i + nchunksize);
	    BigInteger biS = new BigInteger(reverseByteOrder(s), 16);
	    BigInteger k   = biS.modPow(publicExponent, modulus);
	    String  r     = reverseByteOrder(k.toString(16));

	    dest          += r;
	}
	// Strip of "filler" bytes
	return dest.substring(0, bodyLength);
    }

    // Public methods
    // Set the key size (used both for public and private keys)
    public void setKeySize(int keySize) {
	this.keySize = keySize;
    }

    public void setPrivateKey(String  privateExponentHex, String modulusHex) {
	// Keys are given little-endian, so they are reversed into the big-endian hex BigInteger
	// expects.
	this.privateExponent = new BigInteger(reverseByteOrder(privateExponentHex), 16);
	this.modulus         = new BigInteger(reverseByteOrder(modulusHex), 16);
    }

    public void setPublicKey(String  publicExponentHex, String modulusHex) {
	this.publicExponent = new BigInteger(reverseByteOrder(publicExponentHex), 16);
	this.modulus        = new BigInteger(reverseByteOrder(modulusHex), 16);
    }

    private String reverseByteOrder(String s)
    {
	// Make sure we have an even number of characters
	// Otherwise the last hex number won't be parsed correctly
	if((s.length() % 2) != 0) {
	    // Odd lengths gain a leading zero, so "abc" becomes "0abc" and then reverses to "bc0a".
	    s = "0" + s;
	}
	StringBuffer result = new StringBuffer();
	for(int i = s.length() - 1;i > 0;i -= 2) {
	    String cur = s.substring(i - 1, i + 1);
	    result.append(cur);
	}

	return result.toString();
    }
 
    public boolean verify(InputStream content, String base64Signature) {
	try {
			// Decrypt signature
			byte[] decSignature = publicDecrypt(Base64.decodeBase64(base64Signature));
			MessageDigest  md   = MessageDigest.getInstance("");
			byte[] buffer       = new byte[1024];
			
			// Reads only while the stream reports available bytes.
			while(content.available() != 0) {
			    int nbytes      = content.read(buffer);
			    md.update(buffer, 0, nbytes);
			}
			byte[] digest = md.digest();
			// Compare decrypted signature to digest[]
			for(int i = 0;i != digest.length;++i)  {
			    // Only the first digest.length bytes of the decrypted block are compared; the
			    // filler after them is ignored.
			    if(digest[i] != decSignature[i])
				return false;
			}

			return true;

	} 
	catch(Exception e) {
		// Any failure while decoding, digesting or transforming counts as a failed verification.
		return false;
	} 
    }

    public String computeSignature(InputStream content) {
		try {
			byte[] buffer    = new byte[1024];
			MessageDigest  md   = MessageDigest.getInstance("");
			      
			while(content.available() != 0) {
			    int nbytes   = content.read(buffer);
			    md.update(buffer, 0, nbytes);
			}
			// Sign by encrypting the digest with the private key
			byte[] digest = privateEncrypt(md.digest());

			// Line breaks are removed so the signature is a single line.
			return stripNewlines(Base64.encodeBase64String(digest));
		}
		catch(Exception e) {
		    e.printStackTrace();
			// On any error the trace is printed and callers receive null instead of a signature.
			return null;
		}
    }

    private String stripNewlines(String str)
    {
	int len = str.length();
	// Deletes every '\n' and then every '\r', rescanning after each removal.
	for(int i = str.indexOf('\n');i != -1;i = str.indexOf('\n')) {
	    str = str.substring(0, i) + str.substring(i + 1, len);
	    len = str.length();
	}

	for(int i = str.indexOf('\r');i != -1;i = str.indexOf('\r')) {
	    str = str.substring(0, i) + str.substring(i + 1, len);
	    len = str.length();
	}
	
	return str;
    }
}
