package com.borland.sanctuary.c6;

import java.io.File;

/**
 * IRoleFeedback is an interface
 * that will provide feedback info
 * to a role implementation object
 * -- to be used as a callback mechanism.
 */
public interface IRoleFeedback {

	public void info(String msg);

	/**
	 * category groups the error for the receiving role object. Its values are set by the caller.
	 */
	public void error(String msg, int category);

	/**
	 * May be asked to locate a slip file on behalf of the role.
	 */
	public File findSlipFile();
}
