/*
 * Holds a fixed table of two known codesets and answers lookups by codeset id and whether two
 * codesets share a character set. The entries are filled in a static block when the class loads,
 * and lookups scan the table linearly.
 */
package com.mivotro.vbroker.CONV_FRAME;

/**
 * This class specifies the CodeSet Registry Table.
 */

public class CodeSetRegistryTable {

	public static final int _codesetRgyTblSz = 2;

	public static CodeSetRegistryInfo[] _codesetRegistryTable = new CodeSetRegistryInfo[2];

	//Initializing the table entries.
	static {
		_codesetRegistryTable[0] =
			new CodeSetRegistryInfo(
				"UTF-16",
				0x00010109,
				CodeSetMapping.CHARSET_ISO_UTF_16);
		_codesetRegistryTable[1] =
			new CodeSetRegistryInfo(
				"UCS-2",
				0x00010100,
				CodeSetMapping.CHARSET_ISO_UCS2_1);
	}

	public static CodeSetRegistryInfo getCodesetRegistryInfo(int codeset_value) {
		// Scans only the first _codesetRgyTblSz entries; an id not found there yields null.
		for (int i = 0; i < _codesetRgyTblSz; i++) {
			if (_codesetRegistryTable[i]._codesetValue == codeset_value) {
				return _codesetRegistryTable[i];
			}
		}
		return null;
	}

	/**
	 * An id missing from the table is never compatible. Otherwise the result is true as soon as
	 * any charset id appears in both lists, so comparing a known id with itself is true whenever
	 * its charset list is non-empty.
	 */
	public static boolean isCompatible(int codeset0, int codeset1) {

		CodeSetRegistryInfo tmp0;
		if ((tmp0 = getCodesetRegistryInfo(codeset0)) == null) {
			return false;
		}
		CodeSetRegistryInfo tmp1;
		if ((tmp1 = getCodesetRegistryInfo(codeset1)) == null) {
			return false;
		}

		for (int i = 0; i < tmp1._charsetValue.length; i++) {
			for (int j = 0; j < tmp0._charsetValue.length; j++) {
				if (tmp1._charsetValue[i] == tmp0._charsetValue[j]) {
					return true;
				}
			}
		}

		return false;
	}

	public String toString() {
		return null;
	}

}
