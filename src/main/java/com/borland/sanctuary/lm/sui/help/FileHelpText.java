/*
 * Loads help from an HTML file in the given directory, preferring a file for the default locale's
 * language. getHelpText gets a file URL from findLocalizedUrl and reads it with readText. It
 * returns an empty string when testing is true, when no URL could be built, or when reading
 * throws.
 */
package com.borland.sanctuary.lm.sui.help;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class FileHelpText implements HelpText {

	File directory = null;
	
	private FileHelpText() {
		
	}
	
	public FileHelpText(File dir) {
		directory = dir;
	}

	@Override
	public String getHelpText(boolean testing) {
		if (testing) {
			return "";
		}
		
		URL localized = findLocalizedUrl();
		
		if (localized == null ) {
			return "";
		}

		try {
			return readText(localized);
		} catch (Exception e) {
			// an unreadable help file yields no text
		}
		
		return "";
	}
	
	private URL findLocalizedUrl() {
		final String baseName = "info";
		final String extension = ".html";

		String language = Locale.getDefault().getLanguage();
		File file = null;

		//English is the default so we prefer in this order
		// 1. the localized file, like info_de.html for German
		// 2. the default file (info.html)
		if (!language.equals(Locale.ENGLISH.getLanguage())) {
			// English skips this step, so an English locale always uses the base file.
			file = new File(directory, baseName + "_" + language + extension);
		}

		// The base file is used without checking that it exists; a missing file makes readText
		// throw, and getHelpText turns that into an empty string.
		if (file == null || !file.exists()) {
			file = new File(directory, baseName + extension);
		}
	
		try {
			return new URL("file", "localhost", file.getAbsolutePath());
		} catch (MalformedURLException e) {
			return null;
		}
	}

	public String readText(URL url) throws Exception {
		BufferedReader reader = null;
		StringBuffer out = new StringBuffer();

		url.openConnection().setDoInput(true);

		reader = new BufferedReader(new InputStreamReader(url.openStream()));

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				// Lines are joined with no separator, so the file's line breaks do not appear in
				// the result.
				out.append(line);
			}
		} finally {
			if (reader != null)
				reader.close();
		}
		
		return out.toString();
	}
}
