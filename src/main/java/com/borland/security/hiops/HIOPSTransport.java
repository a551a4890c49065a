/*
 * Empty interface with no members; implementing it adds no methods.
 */
package com.borland.security.hiops;

public interface HIOPSTransport
{
}
