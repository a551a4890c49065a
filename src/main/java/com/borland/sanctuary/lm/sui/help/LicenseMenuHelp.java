/*
 * Builds the help page for license menu commands, chosen by a mode fixed at construction. If
 * hasData was true, getHelpText returns only the in-use notice. Otherwise, checkout mode gives one
 * row, checkin mode gives two rows (check in and refresh time limit), and any other mode gives an
 * empty HTML page. Testing true drops the HTML, intro and table wrappers, leaving only the rows.
 */
package com.borland.sanctuary.lm.sui.help;

import static com.borland.sanctuary.lm.sui.help.HelpStrings.*;

public class LicenseMenuHelp implements HelpText {

	private int mode = -1;
	private boolean menuEnabled = true;
	private boolean inUse = false;

	public LicenseMenuHelp(boolean menuEnabled, boolean hasData) {
		this(MODE_NONE, menuEnabled, hasData);
	}

	public LicenseMenuHelp(boolean menuEnabled) {
		this(MODE_NONE, menuEnabled, false);
	}

	public LicenseMenuHelp(int mode, boolean hasData) {
		this(mode, true, hasData);
	}

	public LicenseMenuHelp(int mode, boolean menuEnabled, boolean hasData) {
		this.menuEnabled = menuEnabled;
		this.mode = mode;
		// hasData is kept as inUse, and in getHelpText it takes precedence over any mode.
		this.inUse = hasData;
	}

	public int getMode() {
		return this.mode;
	}

	/**
	 * With testing true both appends are skipped, so the result is an empty string.
	 */
	private String getInUseHelp(boolean testing) {
		StringBuffer help = new StringBuffer();

		if (!testing) {
			help.append(HTML_OPEN + FONT_BOLD_OPEN + FLEXLM_IN_USE
					+ FONT_BOLD_CLOSE + BR_TAG);
		}

		if (!testing) {
			help.append(HTML_CLOSE);
		}

		return help.toString();
	}

	@Override
	public String getHelpText(boolean testing) {
		if (inUse) {
			return getInUseHelp(testing);
		}

		StringBuffer help = new StringBuffer();

		if (!testing) {
			help.append(HTML_OPEN);

			// The intro and table open only for the two modes that emit rows, matching the
			// conditional close further down.
			if (mode == MODE_CHECKOUT || mode == MODE_CHECKIN){
				help.append(FONT_BOLD_OPEN + INTRO + FONT_BOLD_CLOSE + BR_TAG + BR_TAG + TABLE_OPEN);
			}
		}

		if (mode == MODE_CHECKOUT) {
			help.append(ROW_OPEN + CELL_OPEN + CHECKOUT_LABEL + CELL_CLOSE);
			help.append(CELL_OPEN + CHECKOUT_DESC + CELL_CLOSE + ROW_CLOSE);

		} else if (mode == MODE_CHECKIN) {
			help.append(ROW_OPEN + CELL_OPEN + CHECKIN_LABEL + CELL_CLOSE);
			help.append(CELL_OPEN + CHECKIN_DESC + CELL_CLOSE + ROW_CLOSE);

			help.append(ROW_OPEN + CELL_OPEN + REFRESH_LABEL + CELL_CLOSE);
			help.append(CELL_OPEN + REFRESH_DESC + CELL_CLOSE + ROW_CLOSE);
		}

		if (!testing) {
			if (mode == MODE_CHECKOUT || mode ==  MODE_CHECKIN){
				help.append(TABLE_CLOSE);
			}

			help.append(HTML_CLOSE);
		}

		return help.toString();

	}

	public final static int MODE_CHECKOUT = 0;
	public final static int MODE_CHECKIN = 1;
  public final static int MODE_RESERVED_2 = 2;
  public final static int MODE_NONE = -1;
  
  private final static int MODE_RESERVED_3 = 3;
	private final static int MODE_RESERVED_4 = 4;
  private final static int MODE_RESERVED_5 = 5;

}
