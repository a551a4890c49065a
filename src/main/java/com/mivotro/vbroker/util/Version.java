package com.mivotro.vbroker.util;

import java.io.ByteArrayInputStream;

/**
 * Reads tagged fields from a stamp string to check the license and to build version, Java and
 * platform banner lines.
 */
public class Version
{
	public static final void showErrorMessage() {
		System.err.println("There is no valid license to run this product or component.");
		System.err.println("Please make sure that a license enabling this product or component is installed correctly and it has not yet expired.");
	}
	
	private static final byte[] extractTagFromStamp(String str, short s) {
		// The stamp starts and ends with "@@@@". After the first 11 bytes comes
		// a byte holding the number of tags plus one; 20 more bytes are skipped,
		// then each tag has the following structure:
		// TAG | FLAGS | LEN(n) | VALUE
		// A FLAGS value with 0x40 set marks a scrambled value; LEN(n) then
		// includes one extra byte before the value, which is skipped and not
		// part of the byte[] value returned.

		if (!str.startsWith("@@@@"))
			return null;
		if (!str.endsWith("@@@@"))
			return null;

		// getBytes uses the platform charset, so the byte offsets below hold only while the stamp
		// is single-byte text.
		byte valueString[] = str.getBytes();

		ByteArrayInputStream stream = new ByteArrayInputStream(valueString);
		int temp = 0;
		int byteStop = 0;

		stream.skip(11);
		// read returns 0..255, so a stamp holds at most 254 tags. A count byte of 0 or 1 runs no
		// loop and yields null.
		byteStop = stream.read() - 1;
		stream.skip(20);
		for (int i = 1; i <= byteStop; i++) {
			int tag = 0;
			tag = stream.read();
			int scramble = stream.read();
			int len = stream.read();
			byte value[];
			boolean mangled = ((scramble & 64) == 64);
			if (mangled) {
				// The extra byte of a scrambled value is counted in LEN, so it is taken off before
				// the array is sized. A scrambled LEN of 0 makes the size -1 and throws.
				len = len - 1;
				stream.skip(1);
			}
			value = new byte[len];

			// Past the end of the stream, read returns -1, which is stored as the byte -1 rather
			// than stopping.
			for (int j = 1; j <= len; j++) {
				int readByte = 0;
				readByte = stream.read();
				value[j - 1] = (byte) readByte;
			}

			//
			// Begin decrypt
			//
			byte dvalue[] = null;
			// Decoding works back from the last byte, because each earlier byte depends on the
			// decoded byte after it. A scrambled value of length 0 throws here.
			if (mangled) {
				final byte delta = -13;
				final byte seed = -7;
				dvalue = new byte[value.length];
				dvalue[dvalue.length - 1] = (byte) (value[dvalue.length - 1] - seed);
				dvalue[0] =
					(byte) (value[0] - seed - dvalue[dvalue.length - 1]
						% delta);
				for (int j = dvalue.length - 2; j > 0; j--) {
					dvalue[j] =
						(byte) (value[j] - dvalue[j + 1] % delta - seed);
				}
			}
			//
			// End Decrypt
			//
			// check for tag to see if it is the tag we want.
			if (tag == s) {
				if (mangled) {
					return dvalue;
				} else {
					return value;
				}
			}
		}
		return null;
	}


	/**
	 * Returns true when the stamp passes. When exitsVM is true, a failing stamp ends the JVM with
	 * status 1; otherwise it returns false or rethrows the expiry failure.
	 */
	public static final boolean checkLicense(String str, boolean exitsVM) throws Exception {
		byte tag53[] = extractTagFromStamp(str, (short) 53);
		if (tag53 == null) {
			return true;
		}
		byte tag54[] = extractTagFromStamp(str, (short) 54);
		if (tag54 != null) {
			byte tag55[] = extractTagFromStamp(str, (short) 55);
			if (tag55 != null) {
				String t55String = new String(tag55);
				if (!t55String.equals("")) {
					return true;
				}
			}
		}
		// get tag 51 (Eval or nil)
		byte tag51[] = extractTagFromStamp(str, (short) 51);
		// Without tag 51 the stamp counts as not installed.
		if (tag51 == null) {
			if (exitsVM) {

				System.err.println("This product might not have been installed");
				System.err.println(" correctly. Please use the product installer");
				System.err.println(" to install the product.");
				System.exit(1);
			}
			return false; // invalid
		}
		String t51String = new String(tag51);
		if (!t51String.equals("Eval")) {
			if (exitsVM) {

				System.err.println("This product might not have been installed");
				System.err.println(" correctly. Please use the product installer");
				System.err.println(" to install the product.");
				System.exit(1);
			}
			return false; // invalid
		}
		// A missing tag 2 or a non-numeric tag 2 fails inside this try and is handled as expired.
		try {
			// get tag 2 (exp)
			byte tag2[] = extractTagFromStamp(str, (short) 2);
			String tag2Str = new String(tag2);

			long expiration = Long.valueOf(tag2Str).longValue();
			expiration *= (long) 1000; // sec->ms

			long diff = expiration - System.currentTimeMillis();

			// remaining days; any less & expired
			long rem = diff / (long) (1000 * 60 * 60 * 24);

			if (rem < 0) {
				throw new Exception(); // expired
			}
		} catch (Exception e) {
			if (exitsVM) {
				System.err.println("License has expired.");
				System.exit(1);
				return false;
			} else {
				throw e;
			}
		}

		return true;
	}

	/**
	 * Any exception, including one thrown before the expiry check, becomes false.
	 */
	public static final boolean checkLicense(String str) {
		try {
			return checkLicense(str, true);
		} catch (Exception e) {

			return false;
		}
	}

	/**
	 * Builds "V [S] (D)" from tags 4, 3 and 7 and leaves out any part whose tag is absent. No tags
	 * give "".
	 */
	public static final String getVersion(String strBanner) {
		StringBuffer buff = new StringBuffer();
		byte verBuf[] = extractTagFromStamp(strBanner, (short) 4);
		if (verBuf != null) {
			buff.append(new String(verBuf));
		}
		byte stageBuf[] = extractTagFromStamp(strBanner, (short) 3);
		if (stageBuf != null) {
			buff.append(" [");
			buff.append(new String(stageBuf));
			buff.append("]");
		}
		byte dateBuf[] = extractTagFromStamp(strBanner, (short) 7);
		if (dateBuf != null) {
			buff.append(" (");
			buff.append(new String(dateBuf));
			buff.append(")");
		}
		return buff.toString();
	}

	/**
	 * Safely retrieves the value of a system property.
	 */
	public static final String sysprop(String strProp)
	{
		String strVal = null;
		// A SecurityException or other failure from reading the property gives null.
		try {
			strVal = System.getProperty(strProp);
		} catch (Exception e) {
			strVal = null;
		}
		return strVal;
	}
	 
	public static final String java()
	{
		String strJavaVersion = sysprop("java.version");
		String strJavaVendor = sysprop("java.vendor");
		// An unreadable property shows up as the text "null" in the result.
		String strJava = "Java: Version " + strJavaVersion + " from " + strJavaVendor;
		return strJava;
	}

	public static final String platform()
	{
		String strPlatOS = sysprop("os.name");
		String strPlatOSVersion = sysprop("os.version");
		String strPlatCPU = sysprop("os.arch");
		String strPlatform = "OS:   "
			+ strPlatOS
			+ " version "
			+ strPlatOSVersion
			+ "; CPU: "
			+ strPlatCPU;
		return strPlatform;
	}
}
