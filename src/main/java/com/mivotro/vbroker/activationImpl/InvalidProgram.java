/*
 * Checked exception with no state whose string form is a fixed word.
 */
package com.mivotro.vbroker.activationImpl;

public
class InvalidProgram extends Exception {
    public String toString() {
	return "InvalidProgram";
    }
}
