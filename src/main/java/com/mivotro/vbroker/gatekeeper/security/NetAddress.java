package com.mivotro.vbroker.gatekeeper.security;

/**
*   A host pattern of an ACL rule (a host name or an IP address with a mask); equals matches it
*   against another pattern or a host name.
*/
abstract class NetAddress {
}
