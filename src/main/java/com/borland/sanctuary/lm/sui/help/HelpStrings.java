/*
 * Holds the HTML fragments and English labels and descriptions that the help classes concatenate
 * into pages. Openers and closers must be appended in pairs for the markup to stay well formed:
 * HTML_OPEN with HTML_CLOSE, either bold font opener with FONT_BOLD_CLOSE, table and row tags with
 * their closers, and either cell opener with CELL_CLOSE.
 */
package com.borland.sanctuary.lm.sui.help;

public interface HelpStrings {
	
	public final static String HTML_OPEN = "<html><body>";
	public final static String HTML_CLOSE = "</body></html>";
	public final static String INTRO = "The following menu commands are available on the right-click menu:";
	public final static String FLEXLM_IN_USE = "FLEXlm is currently in use: No menu commands available on the right-click menu.";
	/**
	 * The Arial variants differ only by the FACE attribute, so they share the same closing
	 * strings.
	 */
	public final static String FONT_ARIAL_BOLD_OPEN = "<FONT FACE=\"Arial\" SIZE=\"2\"><B>";
	public final static String FONT_BOLD_OPEN = "<FONT SIZE=\"2\"><B>";
	public final static String FONT_BOLD_CLOSE = "</B></FONT>";
	public final static String BR_TAG = "<BR>";

	public final static String TABLE_OPEN = "<table border=\"1\">";
	public final static String TABLE_CLOSE = "</table>";
	public final static String ROW_OPEN = "<tr>";
	public final static String ROW_CLOSE = "</tr>";
	/**
	 * Each cell opens a FONT element inside the td, which is why CELL_CLOSE ends the FONT before
	 * the td.
	 */
	public final static String CELL_OPEN = "<td><FONT SIZE=\"2\">";
	public final static String CELL_ARIAL_OPEN = "<td><FONT FACE=\"Arial\" SIZE=\"2\">";
	public final static String CELL_CLOSE = "</FONT></td>";

	/**
	 * Labels and descriptions come in pairs: the help classes put the label in a row's first cell
	 * and the description in its second.
	 */
	public final static String DELETE_LABEL = "Delete";
	public final static String DELETE_SUITE_DESC = "Provides the ability to remove the selected suite or product.";
	public final static String DISABLE_LABEL = "Disable";
	public final static String DISABLE_SUITE_DESC = "Provides the ability to disable the selected suite or product.";
	public final static String ENABLE_LABEL = "Enable";
	public final static String ENABLE_SUITE_DESC = "Provides the ability to enable the selected suite or product.";
	public final static String CHECKOUT_LABEL = "Checkout License";
	public final static String CHECKOUT_DESC = "Provides the ability to checkout a concurrent license from Belise for offline use.";
	public final static String CHECKIN_LABEL = "Check in License";
	public final static String CHECKIN_DESC = "Provides the ability to check in the offline license.";
	public final static String REFRESH_LABEL = "Refresh Time Limit";
	public final static String REFRESH_DESC = "Provides the ability to refresh the time limit view that displays time remaining with offline license.";

	public final static String SELECT_NODE_HELP = "Select any node in the product tree for more help.";
	public final static String REGISTER_LABEL = "Register";
	public final static String REGISTER_DESC = "Provides the ability to register unregistered serial numbers.";
	public final static String REGISTER_ALL_LABEL = "Register All";
	public final static String REGISTER_ALL_DESC = "Provides the ability to register all unregistered serial numbers.";
	/**
	 * SerialMenuHelp reads DELETE_LABEL for its delete row, not this constant, so editing only
	 * this one leaves that row unchanged.
	 */
	public final static String DELETE_SERIAL_LABEL = "Delete";
	public final static String DELETE_SERIAL_DESC = "Provides the ability to remove the selected serial number.";
	public final static String DELETE_ALL_LABEL = "Delete All";
	public final static String DELETE_ALL_DESC = "Provides the ability to remove all unregistered serial numbers.";

	/**
	 * Worded in the singular because DisableEnableHelp lists exactly one row under it, unlike
	 * INTRO.
	 */
	public final static String INTRO_UNLICENSED = "The following menu command is available on the right-click menu for unlicensed products:";
	public final static String DISABLE_ENABLE_LABEL = "Disable/Enable";
	public final static String DISABLE_ENABLE_DESC = "Provides the ability to disable/enable temporary products.";
}
