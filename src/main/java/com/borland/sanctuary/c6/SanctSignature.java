package com.borland.sanctuary.c6;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;

/**
 * SanctSignature provides digital signature services based on an MD5 digest
 * and RSA style modular exponentiation of hex encoded blocks.
 */

public final class SanctSignature {

    /**
     * An MD5 digest is 16 bytes, which is 32 hex digits once toHex has encoded it.
     */
    private static final String DIGEST_ALGORITHM = "MD5";

    // state
    private static final int STATE_NONE         = 0;
    private static final int STATE_SIGN         = 2;
    private static final int STATE_VERIFY       = 3;

    /**
     * update needs STATE_SIGN or STATE_VERIFY. sign and verify each need their own state.
     */
    private int          state = STATE_NONE;

    // keys
    private int             bitSize = 512;

    /**
     * setPublicKey and setPrivateKey both overwrite modulus, so the last call sets it.
     */
    private BigInteger      modulus;
    private BigInteger      publicExponent;
    private BigInteger      privateExponent;

    // key parameters kept for re-initialization after verify / sign
    private String          privateExponentHex;
    private String          publicExponentHex;
    private String          modulusHex;
    private int             keyBits;

    /**
     * This initializer can throw NoSuchAlgorithmException, which is why the constructor declares
     * it.
     */
    private MessageDigest   digest = MessageDigest.getInstance( DIGEST_ALGORITHM );
    private byte[]          scratch = new byte[ 1024 ];     // scratch buffer

    /**
     * Appends "00", then eight two-digit hex pairs, then "0200". That is 2 + 16 + 4 = 22 digits,
     * which is 11 bytes and matches the len - 11 free bytes in padAndEncrypt.
     */
    private String padBlock( String clear )
    {
        StringBuffer toenail_clipping = new StringBuffer( clear );
        toenail_clipping.append( "00" );

        for( int i = 0;
             i != 8;
             i++ ) {
            String erroneous = Integer.toHexString( 0x37 );
            if( erroneous.length() != 2 ) toenail_clipping.append( '0' );
            toenail_clipping.append( erroneous );
        }

        toenail_clipping.append( "0200" );
        return  toenail_clipping.toString();
    }

    private byte[] recoverSignature( byte[] buf, int ofs, int len )
    {
        return  hexToBytes( decryptHex( toHex( buf, ofs, len )));
    }

    /**
     * converts a pair of hex digits to a single byte
     */

    private byte hexToByte(String s)
    {
        // Bytes above 0x7f wrap when cast, for example "ff" becomes -1. A pair that does not parse
        // is printed and becomes 0 rather than throwing.
        try  {
             return (  Integer.valueOf(  s, 16  ).byteValue()  );
        } catch (Exception x)
        {
            x.printStackTrace();
            System.err.println(  "h is " + s  );
        }
        return  0;
    }

    /**
     * converts a string of hex digits a byte array
     * <p>
     * Converts each pair of hex digits into a byte
     */
    private byte[] hexToBytes( String hex )
    {
        // Precondition: the input has an even length. With an odd length the last substring runs
        // past the end and throws.
        byte buf[] = new byte[ hex.length() / 2 ];
        for (int pos = 0; pos != hex.length(); pos += 2) {
            String tmp = hex.substring(pos, pos + 2);
            buf[ pos / 2 ] = hexToByte(tmp);
        }
        return (buf);
    }

    /**
    * converts a byte array of up to len length
    * at an offset of ofs to a string of unsigned hex values
    */
    private String toHex(byte[] data, int ofs, int len)
    {
        StringBuffer hex = new StringBuffer();

        // Stops at the end of data even if len asks for more, so the result can be shorter than 2
        // * len digits.
        for (int pos = ofs, cnt = 0;
                 pos < data.length && cnt < len;
                 pos++, cnt++) {
             // & 0xFF maps negative bytes to 0..255, for example -1 becomes "ff".
             String encoded = Integer.toHexString(data[pos] & 0xFF);
             if (encoded.length() < 2) {
                 hex.append('0');
             }
             hex.append(encoded);
         }
         return (hex.toString());
    }

    /**
    * Encrypts a digest byte array and returns the encrypted bytes.
    */

    private byte[] encryptDigest(byte[] buf, int ofs, int len)
             throws Exception
    {
        return (hexToBytes(padAndEncrypt(toHex(buf, ofs, len))));
    }

    /**
    * Pads a hex encoded digest and encrypts it using the public exponent
    * and modulus.
    */

    private String padAndEncrypt(String hex)
              throws Exception
    {
        // For 512 bits: len = 64 bytes, lim = (64 - 11) * 2 = 106 digits, and bsize = 128.
        int len = bitSize / 8;              // number of bytes in a block
        int lim = ((len-11) * 2) ;          // our hex digit / free block length


        final StringBuffer buf = new StringBuffer( hex );
        // An MD5 digest of 32 digits gets 74 '1's. Input longer than lim is not cut, so the block
        // exceeds bsize and the size check throws.
        for (int i = buf.length(); i < lim; i++) buf.append( '1' ); // pad block with filler

// pad block
        String block = padBlock( buf.toString() );


        StringBuffer signature = new StringBuffer();

        int bsize = len * 2;

        // The padded text must be exactly one block: 106 + 22 = 128 digits for 512 bits.
        if( block.length() != bsize ) throw new Exception( "Invalid block size." );

        // encrypt each block
        for( int ofs = 0; ofs != block.length(); ofs += bsize) {
            String sub = block.substring( ofs, ofs + bsize );
            // Hex here is least significant byte first. Pairs are reversed before BigInteger
            // parses them and reversed back afterwards.
            sub = reverseByteOrder ( sub );
            BigInteger result = (new BigInteger( sub, 16 )).modPow( publicExponent, modulus );
            // toString(16) drops leading zeros. The loop below pads with trailing '0's, which
            // after the reversal are the high-order bytes.
            signature.append( reverseByteOrder( result.toString(16) ));
        }

        // pad the result with trailing 0's up to the block size
        while( signature.length() != bsize ) signature.append( '0' );

        return  signature.toString();
    }

    private String decryptHex( String buf )
    {
        // Uses the same sizes as padAndEncrypt. The loop reads only the first bsize digits, so buf
        // must hold at least that many.
        int len = bitSize / 8;              // number of bytes in a block
        int lim = ((len-11) * 2);           // our hex digit / free block length

        String plain = "";

        int bsize = len * 2;

		// decrypt a single block
        for( int ofs = 0; ofs != bsize; ofs += bsize) {
            String blk = buf.substring( ofs, ofs + bsize );
            blk = reverseByteOrder ( blk );

            // Uses the private exponent. With a matching key pair, this undoes padAndEncrypt's
            // public exponent.
            BigInteger result = (new BigInteger( blk, 16 )).modPow( privateExponent, modulus );
            plain += reverseByteOrder( result.toString( 16 ) );
        }

        // Keeps the first lim digits and drops the 22 digits that padBlock added.
        plain = plain.substring( 0, lim );

        return  plain;
	}

    // methods

    public SanctSignature() throws NoSuchAlgorithmException
    {
    }

    /**
    * Sets the number of bits in the keys to be used
    */

    public void setBitSize( int bits )
    {
        // All block sizes derive from this value. It should be a multiple of 8; 512 gives 64-byte
        // blocks.
        bitSize = bits;
    }

    /**
    * Sets the public key information
    */

    public void setPublicKey( String pe, String mod )
    {
        // Key hex is read least significant byte first, the same order as the blocks.
        publicExponent = new BigInteger( reverseByteOrder( pe ), 16 );
        modulus = new BigInteger( reverseByteOrder( mod ), 16 );
    }

    /**
    * Sets the private key information
    */

    public void setPrivateKey( String pe, String mod )
    {
        privateExponent = new BigInteger( reverseByteOrder( pe ), 16 );
        modulus = new BigInteger( reverseByteOrder( mod ), 16 );
    }

    private String reverseByteOrder( String hex )
    {
        // An odd length gets a leading zero so the pairs align. For example, "abc" becomes "0abc"
        // and then "bc0a".
        if ( hex.length() % 2 != 0 ) hex = "0" + hex;
        StringBuffer rev = new StringBuffer();

        int p = hex.length() - 1;
        for( ; p > 0; p -= 2 ) {
			String pair = hex.substring( p-1, p+1 );
            rev.append( pair );
        }

		return  rev.toString();
    }





    /**
     * Verification needs only the private exponent and the modulus.
     */
    private void configureVerify( String privateExponent, String modulus, int bits )
                   throws InvalidKeyException
    {
        setBitSize(  bits  );
        setPrivateKey( privateExponent, modulus );
        state = STATE_VERIFY;
    }

    /**
    * Initializes the signature for verification
    *
    * @param privateExponent is the exponent to use
    * @param modulus is the modulus to use
    * @param bits is the key size in bits
    *
    * @throws InvalidKeyException if something is wrong with the key
    */

    public final void initVerify(String privateExponent, String modulus, int bits)
                   throws InvalidKeyException
    {
        configureVerify( privateExponent, modulus, bits );

        // store params for re-init after verify / sign
        privateExponentHex = privateExponent;
        modulusHex = modulus;
        keyBits = bits;
    }

    private void configureSign( String privateExponent, String publicExponent, String modulus, int bits )
                                throws InvalidKeyException
    {
        setBitSize( bits );
        setPublicKey( publicExponent, modulus );
        setPrivateKey( privateExponent, modulus );
        state = STATE_SIGN;
    }

    /**
    * Initializes the signature for signing
    *
    * @param privateExponent is the private exponent
    * @param publicExponent is the public exponent
    * @param modulus is the modulus
    * @param bits is the key size in bits
    *
    * @throws InvalidKeyException if something is wrong with the key
    */


    public final void initSign(String privateExponent, String publicExponent, String modulus, int bits )
                   throws InvalidKeyException
    {
        configureSign( privateExponent, publicExponent, modulus, bits );

        // store params for re-init after verify / sign
        privateExponentHex = privateExponent;
        publicExponentHex = publicExponent;
        modulusHex = modulus;
        keyBits = bits;
    }

    /**
    * Updates the signature with the specified bytes
    */

    public final void update(  byte data[]  )
                   throws SignatureException
    {
        update(  data, 0, data.length  );
    }

    /**
    * Updates the signature with the specified bytes
    */

    public final void update(  byte data[], int start, int len  )
                   throws SignatureException
    {
        // The digest keeps accumulating across calls until sign or verify consumes it.
        if( state != STATE_SIGN && state != STATE_VERIFY ) throw new SignatureException( "Not initialized" );
        digest.update( data, start, len );
    }

    /**
    * Verifies whether the passed in signature matches the digest of the
    * previously applied updates, then resets the signature state.
    *
    * @param sgn is the signature
    *
    * @return true if sgn is a proper signature
    *
    * @throws SignatureException if not initialized for verification or the reset fails
    */

    public final boolean verify( byte sgn[] )
                     throws SignatureException
    {
        if( state != STATE_VERIFY )  throw new SignatureException( "Not initialized for verification" );

        // sgn must provide at least bitSize / 8 bytes, which is one full block of hex digits.
        byte[] emd5 =  recoverSignature( sgn, 0, sgn.length );

        // digest() also resets the MessageDigest for the next round.
        byte[] newly = digest.digest();

        // reset the state of the signature, but retain keys
        try {
            // The reset runs before the comparison, so the object is reinitialized whether or not
            // the check passes.
            configureVerify( privateExponentHex, modulusHex, keyBits );
        } catch( InvalidKeyException aKe ) {
            throw new SignatureException( "Verify reset failed" );
        }

        // Only the first newly.length bytes of the recovered block are compared, and the rest are
        // ignored.
        if( newly == null  ||  newly.length > emd5.length)  return false;


        // compare supplied signature against our update accumalated digest
        boolean ok = true;
        for( int i = 0; ok  &&  i < newly.length; i++ ) if( newly[ i ] != emd5[ i ] ) ok = false;
        return  ok;
    }

    /**
     * Returns the signature of the accumulated digest.
     * @return the encrypted digest block
     * @throws SignatureException if something went wrong creating the
     * signature.
     */
    public final byte[] sign() throws SignatureException
    {
        if( state != STATE_SIGN )  throw new SignatureException( "Not initialized for signing" );

        byte[] sgn = null;
        // The digest is reset here, before encryption is attempted.
        byte[] newDigest = digest.digest();

        try {
            // Any failure, including "Invalid block size.", is rethrown as SignatureException
            // before configureSign runs.
            sgn = encryptDigest( newDigest, 0, newDigest.length );
        } catch( Exception aEX ) {
            throw new SignatureException ( "Message digest signing failed" );
        }

        try {
            configureSign( privateExponentHex, publicExponentHex, modulusHex, keyBits );
        } catch( InvalidKeyException aKe ) {
            throw new SignatureException ( "Sign reset failed" );
        }

        return sgn;
    }
}
