/*
 * One method returning help text; each implementation shapes its output by the testing flag.
 */
package com.borland.sanctuary.lm.sui.help;

public interface HelpText {

	public String getHelpText(boolean testing);
}
