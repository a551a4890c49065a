/*
 * Contract for anything that can report an integer error code.
 */
package com.borland.sanctuary.c6;

public interface FatalSanctException {
	public int getCode();
}
