/*
 * Pairs a codeset name and id with the charset ids it covers, which the registry table compares
 * for compatibility.
 */
package com.mivotro.vbroker.CONV_FRAME;

public class CodeSetRegistryInfo {
    String 		  _codesetName;
    int    		  _codesetValue;
    short[] 	  _charsetValue;

    CodeSetRegistryInfo(String c, int codeset_id, short[] charset_ids) {
	_codesetName = c;
	_codesetValue = codeset_id;
	_charsetValue = charset_ids;
    }

    public String toString(){
	return null;
    }

}
