/*
 * Builds help for the single disable/enable command as one label/description row. When testing is
 * false, the row is wrapped in HTML with a bold intro line and table tags.
 */
package com.borland.sanctuary.lm.sui.help;

import static com.borland.sanctuary.lm.sui.help.HelpStrings.*;

public class DisableEnableHelp implements HelpText {

	public DisableEnableHelp() {
	}

	@Override
	public String getHelpText(boolean testing) {
		StringBuffer help = new StringBuffer();

		if (!testing) {
			help.append(HTML_OPEN + FONT_BOLD_OPEN + INTRO_UNLICENSED + FONT_BOLD_CLOSE + BR_TAG + BR_TAG);
			help.append(TABLE_OPEN);
		}

		help.append(ROW_OPEN + CELL_OPEN + DISABLE_ENABLE_LABEL + CELL_CLOSE);
		help.append(CELL_OPEN + DISABLE_ENABLE_DESC + CELL_CLOSE + ROW_CLOSE);

		if (!testing) {
			help.append(TABLE_CLOSE);
			help.append(HTML_CLOSE);
		}

		return help.toString();
	}

}
