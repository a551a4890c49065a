/*
 * Empty interface with no members; implementing it adds no methods.
 */
package com.borland.security.csiv2;

public interface SSLTransport
{
}
