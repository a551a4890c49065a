package com.mivotro.security.CORBAsec;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.portable.IDLEntity;

/**
 * Java enum declares constants in CORBASec module [HashAlgorithm]
 */
public final class HashAlgorithm implements IDLEntity{

	
//  class whose instances represent the enumeration elements of HashAlgorithm
	private int __value;
	/**
	 * Instances are the three constants; from_int maps the wire values 0..2 to them and throws
	 * BAD_PARAM for any other value.
	 */
	protected HashAlgorithm(int value) {
		__value = value;
	}

	private static final long serialVersionUID = 1L;


	// const variables to hold the enumeration values 
	public static final int _MD5 = 0;
	public static final int _MD2 = 1;
	public static final int _SHA1 = 2;

//  class fields for each of the enumeration elements 
	public static final HashAlgorithm MD5 = new HashAlgorithm(_MD5);
	public static final HashAlgorithm MD2 = new HashAlgorithm(_MD2);
	public static final HashAlgorithm SHA1 = new HashAlgorithm(_SHA1);


	// access methods
	public int value() {	
		return __value;
	}


	public static HashAlgorithm from_int(int value) {
		switch (value) {
		case _MD5 :
			return MD5;
		case _MD2 :
			return MD2;
		case _SHA1 :
			return SHA1;
		default :
			throw new BAD_PARAM();
		}
	}

	public String toString() {
		switch (__value) {
		case _MD5 :
			return "MD5";
		case _MD2 :
			return "MD2";
		case _SHA1 :
			return "SHA1";
		default :
			throw new BAD_PARAM();
		}
	}

	public boolean equals(Object obj) {

		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

//  This makes sure that instances of this class and other subclasses such as automatically provided implementation classes are considered equal
		if (obj instanceof HashAlgorithm){
			// Equality goes by the ordinal alone, so instances of subclasses with the same value
			// are also equal.
			return __value == ((HashAlgorithm) obj).__value;
		}

		return false;
	}

	public int hashCode() {
		// The constant offset plus the ordinal keeps the hashes of the three values distinct.
		return (-2008733498 *31) + __value;
	}

} //hashAlgorithm
