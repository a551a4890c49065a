/*
 * Gathers locale facts read once at class load: the default locale, the encoding, language and
 * region system properties with fallbacks, flags for five languages, and shared format, collation
 * and text-break instances. A static block records which localized resource table is on the class
 * path. getLanguageIndex maps a text component's input locale to a small language code.
 */
package com.borland.sanctuary.lm.registration.wizard;

import java.awt.im.InputContext;
import java.text.BreakIterator;
import java.text.Collator;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.text.JTextComponent;

public final class LocaleInfo {
  public static final Locale defaultLocale = Locale.getDefault();
  public static final String fileEncoding = System.getProperty(
      "file.encoding", "ISO8859_1");
  public static final String language = System.getProperty("user.language",
      "en");
  public static final String region = System.getProperty("user.region", "US");

  /**
   * Each flag tests the user.language property rather than defaultLocale. So at most one of them
   * is true, and all are false for any other language.
   */
  public static final boolean isEnglish = "en".equals(language);
  public static final boolean isFrench = "fr".equals(language);
  public static final boolean isGerman = "de".equals(language);
  public static final boolean isSpanish = "es".equals(language);
  public static final boolean isJapanese = "ja".equals(language);

  /**
   * These are created once for the default locale at class load, so later changes to the default
   * locale do not reach them.
   */
  public static final NumberFormat numberFormat = NumberFormat
      .getNumberInstance();
  public static final NumberFormat currencyFormat = NumberFormat
      .getCurrencyInstance();
  public static final NumberFormat percentFormat = NumberFormat
      .getPercentInstance();
  public static final DateFormat dateFormat = DateFormat.getDateInstance();
  public static final DateFormat timeFormat = DateFormat.getTimeInstance();
  public static final DateFormat dateTimeFormat = DateFormat
      .getDateTimeInstance();
  public static final Collator collator = Collator.getInstance();
  public static final BreakIterator characterBreaker = BreakIterator
      .getCharacterInstance();
  public static final BreakIterator wordBreaker = BreakIterator
      .getWordInstance();
  public static final BreakIterator sentenceBreaker = BreakIterator
      .getSentenceInstance();
  public static final BreakIterator lineBreaker = BreakIterator
      .getLineInstance();

  /**
   * After the static block below, exactly one of these five flags is true. They stay public and
   * assignable.
   */
  public static boolean isDefaultResources = false;
  public static boolean isFrenchResources = false;
  public static boolean isGermanResources = false;
  public static boolean isSpanishResources = false;
  public static boolean isJapaneseResources = false;

  static {
    // The tables are looked up as resources, so nothing is loaded. The checks run French, German,
    // Spanish, Japanese and stop at the first table found, so when several are present only the
    // first sets its flag.
    Class clazz = LocaleInfo.class;

    // Detect which localized resource table is on the class path.
    if (clazz.getResource("/com/borland/jbuilder/ResTable_fr.class") != null) {
      isFrenchResources = true;
    } else if (clazz.getResource("/com/borland/jbuilder/ResTable_de.class") != null) {
      isGermanResources = true;
    } else if (clazz.getResource("/com/borland/jbuilder/ResTable_es.class") != null) {
      isSpanishResources = true;
    } else if (clazz.getResource("/com/borland/jbuilder/ResTable_ja.class") != null) {
      isJapaneseResources = true;
    } else {
      isDefaultResources = true;
    }
  }

  /**
   * These are the codes returned by getLanguageIndex. LANG_UNKNOWN covers a missing input locale
   * and every language not listed.
   */
  public static final int LANG_EN = 0;
  public static final int LANG_FR = 1;
  public static final int LANG_DE = 2;
  public static final int LANG_JA = 3;
  public static final int LANG_ES = 4;

  public static final int LANG_UNKNOWN = 100;

  /**
   * Uses the input method's locale, which can differ from the default locale, and compares only
   * its language: a Swiss German locale gives LANG_DE (2), an Italian one LANG_UNKNOWN (100). The
   * component must not be null.
   */
  public static int getLanguageIndex(JTextComponent c) {
    int index = LANG_UNKNOWN;
    InputContext ic = c.getInputContext();
    Locale loc = ic.getLocale();

    if (loc == null) {
      return LANG_UNKNOWN;
    } else {
      String loc_lang = loc.getLanguage();
      if ("en".equals(loc_lang)) {
        index = LANG_EN;
      } else if ("fr".equals(loc_lang)) {
        index = LANG_FR;
      } else if ("de".equals(loc_lang)) {
        index = LANG_DE;
      } else if ("ja".equals(loc_lang)) {
        index = LANG_JA;
      } else if ("es".equals(loc_lang)) {
        index = LANG_ES;
      }
    }
    return index;
  }
}
