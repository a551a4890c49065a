package com.borland.sanctuary.c6;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/**
 * <p>The JarNotary class verifies the contents of a jarfile against
 * the signature embedded in the jarfile.
 * </p>
 *
 */

public class JarNotary{

    private static final String SIGNATURE_PATH = "META-INF/sanctuary.sig";
    private static final String MANIFEST_PATH  = "META-INF/MANIFEST.MF";

    /**
     * Filled in by loadSignature and read later by verifyEntries. Because it is static, instances
     * share it, so concurrent verifications can overwrite each other's signature.
     */
    private static byte[] signatureBytes = new byte[256];

	/**
	 * The verification key is split into two hex parts that are passed to SanctSignature together
	 * with the 512 size.
	 */
	private static final String KEY_PART_ONE = "E336779021C469B6A6F79FE97872DA1006269BB1D693B95474739177361CC1AFBEF3"
												+ "566BEBFC5FDD8C5D09941B757706F45B9C89D3C29E11F84F54C1190DBC88";
	private static final String KEY_PART_TWO = "89356562F1D33B55A7714B9767E3AD20497F43E3DD07CF02E7954FCEE453E474"
												+ "3C03F866BA8A1BA4B3EEBB1B4E60A1526B145848BF1AED6308F0FC605CCD0190";

	private SanctSignature signature;
	private HashSet includedEntries;

	protected JarNotary(HashSet includedEntries) {
		this.includedEntries = includedEntries;
	}

	/**
	 * Parse through all the entries in the jarfile, and verify each entry.
	 *
	 * @param url location of the jarfile
	 * @return boolean result of the verify
	 * @throws Exception if there is a serious exception
	 */
	public static boolean verify(URL url) throws Exception {
		// A null set means every eligible entry is included in the digest.
		return verify(url, null);
	}

	public static boolean verify(URL url, HashSet includedFiles) throws Exception {
		JarNotary notary = new JarNotary(includedFiles);

		notary.signature = new SanctSignature();
		// The verifier must be initialised before any entry bytes are fed to update.
		notary.signature.initVerify(JarNotary.KEY_PART_ONE, JarNotary.KEY_PART_TWO, 512);

		boolean success = false;

		try {
			// url.getFile() is used as a filesystem path, so only file URLs resolve to a readable
			// jar.
			JarFile jar = new JarFile(url.getFile());
			boolean sigFileFound = notary.findSignature(jar);

			if (!sigFileFound) {
				throw new Exception("Signature file could not be located");
			}

			// Failures are reported only as false. IOException and other exceptions are printed to
			// stderr and never rethrown.
			success = notary.verifyEntries(jar);
		} catch (IOException ioe) {
			System.err.println("Failure while attempting to read jar file:" + url.getFile());
		} catch (Exception e) {
			System.err.println(e.getLocalizedMessage());
		}

		return success;
	}

    /**
     *  Find the signature jarfileEntry and load it.  Returns false if the signature can't be found.
     */
    private boolean findSignature(JarFile jar) throws Exception {
        boolean found = false;
		Enumeration entries;

        for (entries = jar.entries(); entries.hasMoreElements();) {
        	Object obj = entries.nextElement();
			if (obj instanceof ZipEntry) {
				ZipEntry jarEntry = (ZipEntry)obj;
				// The signature entry name is matched case-insensitively. The first match wins.
				if (SIGNATURE_PATH.equalsIgnoreCase(jarEntry.getName())) {
					found = true;
					loadSignature(jar, jarEntry);
	                break;
				}
			}
        }
        return found;
    }

    /**
     *  Load the signature, so it can be verified later.
     */
	private boolean loadSignature(JarFile jar, ZipEntry jarEntry) throws Exception {
		byte[] buf = new byte[256];
		InputStream entryStream;
		int len = 0;
		int offset = 0;
		boolean success = false;

		if (jar == null || jarEntry == null) {
			return success;
		}

		entryStream = jar.getInputStream(jarEntry);

   		ByteArrayOutputStream bout = new ByteArrayOutputStream();

		if (entryStream == null) {
    		return success;
		}

        try {
			// Reads in 256-byte blocks. Offset stays 0, so each block overwrites the buffer before
			// it is appended.
			while ( (len = entryStream.read(buf, offset, 256)) != -1){
				bout.write(buf, offset, len);
            }

            // Replaces the shared static signature buffer with the full entry content.
            signatureBytes = bout.toByteArray();
            success = true;
        } finally {
            try {
				entryStream.close();
            } catch (Exception e) {}
        }
        return success;
    }

    /**
     * Parse through all the entries in the jarfile, and verify each entry.
     */
    private boolean verifyEntries(JarFile jar) throws Exception {
		byte[] buf = new byte[256];
        int len = 0;
        int offset = 0;
        boolean success = false;

      	Enumeration entries = jar.entries();  //iterate through all the entries
		while (entries.hasMoreElements() ) {
			Object obj = entries.nextElement();
			if (obj instanceof ZipEntry) {
				ZipEntry jarEntry = (ZipEntry)obj;

				// The signature, the manifest, .gif files and directories are left out of the
				// digest. When a set is given, only names contained in it are hashed. Entries are
				// fed in jar enumeration order, so the signer must have used the same order and
				// the same exclusions.
				if ( !(SIGNATURE_PATH.equalsIgnoreCase(jarEntry.getName())) &&
		             !(MANIFEST_PATH.equalsIgnoreCase(jarEntry.getName())) &&
		             !(jarEntry.getName().endsWith(".gif")) &&
		             !jarEntry.isDirectory() &&
					 ((includedEntries == null) || includedEntries.contains(jarEntry.getName())) ) {

		            InputStream entryStream = jar.getInputStream(jarEntry);
					int tmpLen = 0;
					while ((len = entryStream.read(buf, offset, 256)) != -1) {
						signature.update(buf, offset, len);
					}
		            entryStream.close();
				}
			}
		}
		// Verification happens once, over the bytes of all included entries combined.
		success = signature.verify(signatureBytes);
		return success;
    }

}
