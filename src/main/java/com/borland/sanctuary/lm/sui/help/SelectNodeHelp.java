/*
 * Returns a bold prompt to pick a node in the product tree, wrapped in HTML. With testing true it
 * returns an empty string.
 */
package com.borland.sanctuary.lm.sui.help;

import static com.borland.sanctuary.lm.sui.help.HelpStrings.*;

public class SelectNodeHelp implements HelpText {

	@Override
	public String getHelpText(boolean testing) {
		StringBuffer help = new StringBuffer();

    if (!testing)
			help.append(HTML_OPEN + FONT_BOLD_OPEN + SELECT_NODE_HELP + FONT_BOLD_CLOSE);

    if (!testing)
			help.append(HTML_CLOSE);

		return help.toString();
	}
}
