/*
 * Accepts a host string only when it is non-null and non-empty, is not the text "null" or "0", and
 * matches none of the loopback addresses or localhost names held in the constants.
 */
package com.mivotro.vbroker.clientaddr.predicates;

import com.mivotro.vbroker.common.Predicate;

public class NonLoopbackStringValidityPredicate implements Predicate<String> {
    static final String ipv4localhost = "127.0.0.1";
    static final String ipv6localhost = "::1";
    static final String ipv4localhostname = "localhost";
    static final String ipv6localhostname = "localhost6";
    
    public boolean evaluate(String object) {
		return  object != null && !object.equals("") && !object.equals("null")
                && !object.equals(ipv4localhost)
				&& !object.equals(ipv6localhost)
				&& !object.equals(ipv4localhostname)
				&& !object.equals(ipv6localhostname)
                && !object.equals("0");
	}

}
