/*
 * Builds the right-click help table for serial number nodes. MODE_SERIAL gives a register row and
 * a delete row; MODE_ALL gives register-all and delete-all rows. Any other mode gives an empty
 * table. Testing true drops the wrappers.
 */
package com.borland.sanctuary.lm.sui.help;

import static com.borland.sanctuary.lm.sui.help.HelpStrings.*;

public class SerialMenuHelp implements HelpText {

	private int mode = 0;
	/**
	 * Defaults to 1, so the single-argument constructor always produces the plain Register label.
	 */
	private int count = 1;
	private static final int MODE_ALL = 2;
	private static final int MODE_SERIAL = 11;

	private SerialMenuHelp() {
	}

	public SerialMenuHelp(int mode) {
		this.mode = mode;
	}

	public SerialMenuHelp(int mode, int count) {
		this.mode = mode;
		this.count = count;
	}

	@Override
	public String getHelpText(boolean testing) {
		StringBuffer help = new StringBuffer();
		if (!testing) {
			help.append(HTML_OPEN + FONT_BOLD_OPEN + INTRO + FONT_BOLD_CLOSE + BR_TAG + BR_TAG);
			help.append(TABLE_OPEN);
		}

		if (mode == MODE_SERIAL) {
			String registerLabel = "Register";

			// For example, count 3 gives "Register All", while 0 or 1 keep "Register".
			if (count > 1) {
				registerLabel += " All";
			}

			help.append(ROW_OPEN + CELL_OPEN + registerLabel + CELL_CLOSE);
			help.append(CELL_OPEN + REGISTER_DESC + CELL_CLOSE + ROW_CLOSE);

			help.append(ROW_OPEN + CELL_OPEN + DELETE_LABEL + CELL_CLOSE);
			help.append(CELL_OPEN + DELETE_SERIAL_DESC + CELL_CLOSE + ROW_CLOSE);
		}


		else if (mode == MODE_ALL) {
			help.append(ROW_OPEN + CELL_OPEN + REGISTER_ALL_LABEL 	+CELL_CLOSE 
        + CELL_OPEN + REGISTER_ALL_DESC + CELL_CLOSE + ROW_CLOSE);
			help.append(ROW_OPEN + CELL_OPEN + DELETE_ALL_LABEL + CELL_CLOSE 
        + CELL_OPEN + DELETE_ALL_DESC + CELL_CLOSE + ROW_CLOSE);
		}

		if (!testing) {
			help.append(TABLE_CLOSE);
			help.append(HTML_CLOSE);
		}

		return help.toString();
	}
}
