package com.borland.security.util;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Password bytes, digests and private keys, on the JDK's own providers.
 */
public class KeyUtil {
    private static final String[] KEY_ALGORITHMS = { "RSA", "DSA", "EC" };

    /**
     * Checks that the digests the security service uses are there.
     */
    public static void Init() {
        // Fails early with a RuntimeException when either digest is missing, instead of failing at
        // first use.
        digest("SHA-1", new byte[0]);
        digest("MD5", new byte[0]);
    }

    /**
     * The UTF-8 bytes of a password.
     */
    public static byte[] convertPass(char[] password) {
        // UTF-8 gives some characters more than one byte; é gives two.
        ByteBuffer bb = StandardCharsets.UTF_8.encode(CharBuffer.wrap(password));
        byte[] result = new byte[bb.remaining()];
        bb.get(result);
        // Clears the encoder's buffer, so the password bytes remain only in the returned array,
        // which is the caller's to clear.
        Arrays.fill(bb.array(), (byte) 0);
        return result;
    }

    public static byte[] sha1_digest(byte[] data) {
        return digest("SHA-1", data);
    }

    public static byte[] md5_digest(byte[] data) {
        return digest("MD5", data);
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (GeneralSecurityException e) {
            throw new RuntimeException("No " + algorithm + " digest: " + e);
        }
    }

    /**
     * Decrypts a PKCS#8 EncryptedPrivateKeyInfo with the password; a key that is not encrypted
     * is read as a plain PKCS#8 key. Returns null if the bytes are not such a key.
     */
    public static PrivateKey decryptPKCS8EncryptedPrivateKey(byte[] key, char[] password) {
        PKCS8EncodedKeySpec spec;
        try {
            // Bytes that are not an EncryptedPrivateKeyInfo, or that fail to decrypt, land in the
            // catch and are read as plain PKCS#8.
            EncryptedPrivateKeyInfo info = new EncryptedPrivateKeyInfo(key);
            SecretKeyFactory skf = SecretKeyFactory.getInstance(info.getAlgName());
            Cipher cipher = Cipher.getInstance(info.getAlgName());
            cipher.init(Cipher.DECRYPT_MODE, skf.generateSecret(new PBEKeySpec(password)), info.getAlgParameters());
            spec = info.getKeySpec(cipher);
        } catch (Exception notEncrypted) {
            spec = new PKCS8EncodedKeySpec(key);
        }
        // Each key factory is tried in turn, and the first that parses the spec wins.
        for (int i = 0; i < KEY_ALGORITHMS.length; i++) {
            try {
                return KeyFactory.getInstance(KEY_ALGORITHMS[i]).generatePrivate(spec);
            } catch (Exception e) {
                // try the next algorithm
            }
        }
        // Returns null when no algorithm reads the key, which also follows a wrong password.
        return null;
    }
}
