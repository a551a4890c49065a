package com.borland.security.core;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Enciphers a vault with its password, and deciphers one. The key is derived from the password
 * with PBKDF2 and a random salt; the vault is AES encrypted. A vault file holds a magic number,
 * the salt, the IV and the ciphertext.
 */
public class VaultGenerator {
    private static final int MAGIC = 0x56415531; // "VAU1"
    /**
     * Not stored in the file: changing it makes every existing vault impossible to decipher.
     */
    private static final int ITERATIONS = 65536;

    public VaultGenerator() {
    }

    /**
     * Deciphers the vault read from in with the password and writes the clear bytes to out.
     */
    public VaultGenerator(InputStream in, byte[] passwd, OutputStream out)
        throws IOException, GeneralSecurityException {
        DataInputStream din = new DataInputStream(in);
        // A wrong magic number fails at once, before any key derivation.
        if (din.readInt() != MAGIC) {
            throw new StreamCorruptedException("Not a vault");
        }
        // Salt and IV sizes are fixed, not stored; both methods must use 16 bytes.
        byte[] salt = new byte[16];
        byte[] iv = new byte[16];
        din.readFully(salt);
        din.readFully(iv);
        ByteArrayOutputStream cipherText = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads to the end of the stream, since the ciphertext has no length field; nothing may
        // follow it.
        for (int n; (n = din.read(buf)) > 0;) {
            cipherText.write(buf, 0, n);
        }
        // A wrong password usually fails here with BadPaddingException, before anything is written
        // to out.
        out.write(cipher(Cipher.DECRYPT_MODE, passwd, salt, iv).doFinal(cipherText.toByteArray()));
        out.flush();
    }

    /**
     * Enciphers the clear vault bytes with the password and writes the vault to out.
     */
    public void vaultEncrypt(byte[] passwd, byte[] clear, OutputStream out)
        throws IOException, GeneralSecurityException {
        // A fresh salt and IV on every call, so the same password and bytes give a different vault
        // each time.
        SecureRandom random = new SecureRandom();
        byte[] salt = new byte[16];
        byte[] iv = new byte[16];
        random.nextBytes(salt);
        random.nextBytes(iv);
        byte[] cipherText = cipher(Cipher.ENCRYPT_MODE, passwd, salt, iv).doFinal(clear);
        // Big-endian, the order readInt expects.
        out.write(new byte[] { (byte) (MAGIC >>> 24), (byte) (MAGIC >>> 16), (byte) (MAGIC >>> 8), (byte) MAGIC });
        out.write(salt);
        out.write(iv);
        out.write(cipherText);
        out.flush();
    }

    private static Cipher cipher(int mode, byte[] passwd, byte[] salt, byte[] iv) throws GeneralSecurityException {
        // A vault without a password is still enciphered, with the empty password.
        char[] chars = new char[passwd == null ? 0 : passwd.length];
        for (int i = 0; i < chars.length; i++) {
            // The mask keeps bytes unsigned: byte 0xE9 becomes char 233, not 0xFFE9.
            chars[i] = (char) (passwd[i] & 0xFF);
        }
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            .generateSecret(new PBEKeySpec(chars, salt, ITERATIONS, 128)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
