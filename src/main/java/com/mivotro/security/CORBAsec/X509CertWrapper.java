/*
 * Adapts a java.security X509Certificate to the X509Cert interface. It exposes the subject and
 * issuer names, the serial number, the DER encoding, message digests, validity times in seconds
 * and the extensions. getExtensions turns the certificate's critical and then non-critical
 * extension OIDs into X509CertExtension entries numbered in one running sequence. toString builds
 * on getExtensions, and getHash and equals build on getDER. The trust-point flag is fixed at
 * construction.
 */
package com.mivotro.security.CORBAsec;

import com.borland.security.util.CertUtil;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.Principal;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.IntHolder;

public class X509CertWrapper implements X509Cert
{
	public String[] _truncatable_ids() 
	{
		return new String[] { "IDL:mivotro.com/CORBAsec/X509Cert:1.0" };
	}

	public X509CertWrapper(X509Certificate cert, boolean isTrustPoint)
	{
		_cert = cert;
		_isTrustPoint = isTrustPoint;
	}


	/**
	 * The javax.security.cert form is converted through CertUtil so that every method works on the
	 * same java.security type.
	 */
	public X509CertWrapper ( final javax.security.cert.X509Certificate cert, boolean isTrustPoint) {
		_cert = CertUtil.convert(cert);
		_isTrustPoint = isTrustPoint;
	}


	public String getSubjectDN()
	{
		Principal subj = _cert.getSubjectDN();
		return subj.getName();
	}

	public String getIssuerDN()
	{
		Principal issuer = _cert.getIssuerDN();
		return issuer.getName();
	}

	public byte[] getSignatureAlgorithm()
	{
		// The dotted OID string's characters are returned in the platform default charset; this is
		// not a DER-encoded OID.
		return _cert.getSigAlgOID().getBytes();
	}

	public byte[] getDER()
	{
		try {
			return _cert.getEncoded();
		}
		catch(Exception e){
			e.printStackTrace();
			// Any encoding failure is printed and then surfaced to CORBA callers as BAD_PARAM.
			throw new BAD_PARAM();
		}
	}

	public byte[] getSerialNumber()
	{
		BigInteger bigInt = _cert.getSerialNumber();
		// The result is minimal two's-complement and big-endian, so serial 255 gives {0x00, 0xFF}.
		return bigInt.toByteArray();
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("----------------------------------------\n");
		sb.append("----------------------------------------\n");

		sb.append("SERIAL NUMBER:\n");
		sb.append(_cert.getSerialNumber().toString());
		sb.append('\n');
		sb.append("SUBJECT DISTINGUISHED NAME:\n");
		sb.append(_cert.getSubjectDN().getName());
		sb.append('\n');
		sb.append("ISSUER DISTINGUISHED NAME:\n");
		sb.append(_cert.getIssuerDN().getName());
		sb.append('\n');
		sb.append("DATE ISSUED:\n");
		sb.append(_cert.getNotBefore());
		sb.append('\n');
		sb.append("DATE EXPIRES:\n");
		sb.append(_cert.getNotAfter());
		sb.append('\n');

		sb.append("----------------------------------------\n");
		sb.append("----------------------------------------\n");


		X509CertExtension[] certExt = getExtensions();
		// A certificate without extensions returns here, before the closing separator lines.
		if (certExt.length == 0) {
			sb.append("NO Extension\n");
			return sb.toString();
		}
		for (int i = 0; i < certExt.length; ++i) {
			sb.append("Extension number " + certExt[i].seq + '\n');
			sb.append("oid              " + intArrayToString(certExt[i].oid) + '\n');
			sb.append("critical         " + certExt[i].critical + '\n');
			sb.append("value was       \n" + byteArrayToString(certExt[i].value) + '\n');
			sb.append("----------------------------------------\n");
		}
		sb.append("----------------------------------------\n");

		return sb.toString();
	}

	/**
	 * Hex-dumps bytes with a leading space, a space after every 4 bytes, and a newline plus a
	 * space after every 32 bytes unless at the end. Example: {1,2,3,4,5} gives " 01020304 05".
	 */
	public static String byteArrayToString(byte[] data) {
		StringBuffer buf = new StringBuffer(data.length * 2);
		final String pre = " ";
		buf.append(pre);
		for (int j = 0; j < data.length; j++) { 
			// Masking each nibble with 0x0f clears the sign bits that the shift carries in from
			// negative bytes.
			buf.append("0123456789abcdef".charAt((data[j] >> 4) & 0x0f));
			buf.append("0123456789abcdef".charAt(data[j] & 0x0f));
			int nxt = j +1;
			if ((nxt % 32) == 0) {
				if (nxt != data.length) {
					buf.append("\n" + pre);
				}
			}
			else if ((nxt % 4) == 0) {
				buf.append(' ');
			}
		}
		return buf.toString();
	}

	public static String intArrayToString(int[] tab) {
		String retVal = "";
		int j = 0;
		for (; j < tab.length -1; j++) {
			retVal = retVal + tab[j];
			retVal = retVal + ".";
		}
		retVal = retVal + tab[j];
		return retVal;
	}

	public byte[] getHash(HashAlgorithm digAlg)
	{
		MessageDigest digest = null;
		String fmt = digAlg.toString();
		// The name "SHA" is the JCA name for SHA-1.
		if ( fmt.equals("SHA1") ) {
			fmt = "SHA";
		}
		try {
			digest = MessageDigest.getInstance(fmt);
		}
		catch (Exception ex){
			digest = null;
			throw new BAD_PARAM();
		}
		byte[] result = null;
		try {
			// The digest covers the whole DER encoding, so two wrappers hash alike exactly when
			// their encodings match.
			digest.update(getDER());
			result = digest.digest();
		}
		catch(Exception e){
			result = null;
			throw new BAD_PARAM();
		}
		return result;
	}

	public X509CertExtension[] getExtensions()
	{
		// Critical extensions are collected first, so they take the lowest sequence numbers.
		// Example: two critical and one non-critical get 0, 1 and 2.
		Set critical = _cert.getCriticalExtensionOIDs();

		int seqNo = 0;

		ArrayList<X509CertExtension> collector = new ArrayList<X509CertExtension>();
		seqNo = extractExtensions ( collector, critical, seqNo, true );

		Set nonCritical =  _cert.getNonCriticalExtensionOIDs();
		extractExtensions (collector, nonCritical, seqNo, false );

		X509CertExtension[] result = collector.toArray(new X509CertExtension[0]);
		return result;
	} 

	private int extractExtensions (final ArrayList<X509CertExtension> store, final Set oids, int firstSeqNo, boolean critical ) {

		if ( oids == null) {
			return -1;
		}

		int stepSeqNo = firstSeqNo;

		for ( Iterator i = oids.iterator(); i.hasNext(); ) {
			X509CertExtension  element = new X509CertExtension();
			String oid = (String) i.next();
			StringTokenizer st = new StringTokenizer (oid, ".", false);
			int itemsOid = st.countTokens();
			element.oid = new int[itemsOid];
			for ( int j = 0; j < itemsOid; j++) {
				element.oid[j] = Integer.parseInt(st.nextToken());
			}

			element.critical = critical;
			element.seq = stepSeqNo;
			// getExtensionValue returns the DER-encoded OCTET STRING that wraps the extension's
			// value.
			element.value = _cert.getExtensionValue(oid);
			store.add(element);
			stepSeqNo++;
		}

		return stepSeqNo;
	}

	/**
	 * The certificate is valid when the current time lies between notBefore and notAfter. Only in
	 * that case is notAfter, in seconds, written to time; otherwise time is left untouched.
	 */
	public boolean isValid(IntHolder time)
	{
		boolean bRet = true;

		Date curDate = new Date();
		if(curDate.before(_cert.getNotBefore())) bRet = false;
		else if(curDate.after(_cert.getNotAfter())) bRet = false;
		else 
		{
			long t = (_cert.getNotAfter()).getTime();
			// Milliseconds since the epoch are divided by 1000 and narrowed to int seconds, which
			// is the same conversion startDate and endDate use.
			int iTime = (int)(t/1000);
			time.value = iTime;
		}

		return bRet;
	}

	public int startDate()
	{
		long t = (_cert.getNotBefore()).getTime();
		return (int)(t/1000);
	}

	public int endDate()
	{
		long t = (_cert.getNotAfter()).getTime();
		return (int)(t/1000);
	}

	/**
	 * Two certificates are equal when their DER encodings have the same length and the same bytes.
	 */
	public boolean equals(X509Cert x509)
	{
		byte[] thatCert = x509.getDER();
		byte[] thisCert = this.getDER();

		int iDegree;
		if(thatCert.length == thisCert.length)
		{
			iDegree = thisCert.length;
			for(int j = 0; j < iDegree; j++)
			{
				if(thatCert[j] != thisCert[j]) return false;
			}
		}
		else return false;

		return true;
	}

	public boolean isTrustpoint()
	{
		return _isTrustPoint;
	}

	private X509Certificate _cert;
	private boolean _isTrustPoint = false;

}
