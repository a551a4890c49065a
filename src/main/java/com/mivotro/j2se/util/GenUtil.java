package com.mivotro.j2se.util;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Comparator;

/**
 * Miscelanous methods for general purpose use
 * <p>
 */
public abstract class GenUtil {

  // NO CONSTRUCTOR
  private GenUtil() { }

  // ========================================================================
  //   EXIT CONVENTIONS

  public static final int EXIT_SUCCESS = 0;
  /**
   * Exit code for a planned abort, used by abort().
   */
  public static final int EXIT_ABORT = 3;
  /**
   * Exit code asking whatever launched the process to restart the application.
   */
  public static final int EXIT_RESTART = 99;

  // ========================================================================
  //   UTILITY METHODS OF DUBIOUS APPLICABILITY

  /**
   * Returns a comparator that sorts objects in descending order.
   * <p>
   * parameters to comparator are assumed to be comparable objects.
   */
  public static Comparator descendingComparator() {
    return new Comparator() {
      public int compare(Object o1, Object o2) {
        // The arguments are swapped, which reverses natural ordering; both objects must be
        // Comparable.
        return ((Comparable)o2).compareTo(o1);
      }
    };
  }

  // ========================================================================
  //   PROCESS EXIT UTILITIES

  /**
   * Generic system.exit(0) routine
   * <p>
   * Used to terminate the process in an orderly fashion.
   */
  public static void exit() {
    System.exit(EXIT_SUCCESS);
  }

  /**
   * Generic system.exit(3) routine
   * <p>
   * Used to terminate process, indicating a planned abort
   */
  public static void abort() {
    System.exit(EXIT_ABORT);
  }

  /**
   * Generic system.exit(99) routine
   * <p>
   * Used to indicate desired restart of application
   */
  public static void restart() {
    System.exit(EXIT_RESTART);
  }

  // ========================================================================
  //   EXCEPTION TOSTRING UTILITIES

  /**
   * print a java exception or similar object to the supplied writer
   * <p>
   * @param e the exception to be printed
   * @param w the PrintWriter to write to
   * @param br boolean true -> do a brief print
   */
  public static void printException(Throwable e, PrintWriter w, boolean br) {
    // A null exception prints nothing.
    if (e == null) {
      return;
    }

    // The type shown is that of the innermost exception, not the FwException wrapping it.
    Throwable deepex = getInnerMostException(e);
    w.println(StrUtil.ripple("Error type: {1}", deepex.getClass().getName()));

    // The thread line is printed only for a full print.
    if (!br)
    w.println(StrUtil.ripple("Thread: {1}", String.valueOf(Thread.currentThread())));

    // display the full list of exception details
    String tmp = buildDetailString(e, "");
    // Detail and suggestion lines come only from FwException links in the chain.
    if (!StrUtil.isBlank(tmp)) {
      w.println(tmp);
    }

    // display the full list of suggestions for the action to take
    tmp = buildSuggestionString(e, "");
    if (!StrUtil.isBlank(tmp)) {
      w.println("Suggested action:");
      w.println(tmp);
    }

    // A full print shows the innermost exception's stack trace; a brief print shows only the outer
    // localized message.
    if (!br)
    {
      // Lastly, show java's full stack trace
      w.println("Stack trace:");
      if (deepex != null) {
        deepex.printStackTrace(w);
      }
    }
    else
    {
      // brief print: only the localized message
      w.println( "\n" + e.getLocalizedMessage() );
    }
  }

  /**
   * print a java exception or similar object to the supplied writer
   * <p>
   * shorthand method, assumes full print
   * @param e the exception to be printed
   * @param w the PrintWriter to write to
   */
  public static void printException(Throwable e, PrintWriter w) {
    printException(e, w, false);
  }

  /**
   * print a java exception or similar object to a new writer
   * <p>
   * @param e the exception to be printed
   * @param br boolean true -> do a brief print
   * @returns the writer holding the printed exception
   */
  public static Writer printException(Throwable e, boolean br) {
    // The writer starts at 32768 chars and grows if needed; it is returned so the caller can read
    // its text with toString.
    CharArrayWriter caw = new CharArrayWriter(32768);
    // The PrintWriter is not flushed, but it writes straight to the CharArrayWriter without
    // buffering of its own.
    PrintWriter w = new PrintWriter(caw);
    printException(e, w, br);
    return caw;
  }

  /**
   * print a java exception or similar object to a new writer
   * <p>
   * shorthand method, assumes full print
   * @param e the exception to be printed
   */
  public static Writer printException(Throwable e) {
    return printException(e, false);
  }

  /**
   * return a string containing the given exception printed to a string
   * <p>
   * @param e the exception to be printed
   * @param br boolean true -> do a brief print
   */
  public static String print(Throwable e, boolean br) {
    return printException(e, br).toString();
  }

  /**
   * return a string containing the given exception printed to a string
   * <p>
   * Shorthand method, assumes full print
   * @param e the exception to be printed
   */
  public static String print(Throwable e) {
    return print(e, false);
  }

  /**
   * recursively search the non-FwException chain and return last one found.
   * <p>
   * returns the innermost non-FwException. If no non-FwException exists,
   * returns the innermost FwException
   */
  public static Throwable getInnerMostException(Throwable e) {
    if (e == null) {
      return null;
    }
    // Any ordinary Throwable ends the search and is returned as it is.
    if (! (e instanceof FwException)) {
      return e;
    }
    Exception ie = ((FwException)e).getException();
    // An FwException without an inner exception is itself the innermost one.
    if (ie == null) {
      return e;
    }
    return getInnerMostException(ie);
  }

  /**
   * builds a string containing the error details recursively
   * <p>
   * the details are joined by StrUtil.smartConcat
   */
  protected static String buildDetailString(Throwable e, String s) {
    if (e == null) {
      return s;
    }

    // Recursion stops at the first ordinary exception, since only FwException carries details.
    if (! (e instanceof FwException)) {
      return s;
    }
    // getDetail already joins the whole inner FwException chain, and the recursion then visits the
    // inner links again.
    String s1 = StrUtil.smartConcat(s, ((FwException)e).getDetail());
    return buildDetailString(((FwException)e).getException(), s1);
  }

  /**
   * builds a string containing suggested action recursively
   * <p>
   * the suggestions are joined by StrUtil.smartConcat
   */
  protected static String buildSuggestionString(Throwable e, String s) {
    if (e == null) {
      return s;
    }

    if (! (e instanceof FwException)) {
      return s;
    }
    // Same walk as buildDetailString, gathering suggestions instead.
    String s1 = StrUtil.smartConcat(s, ((FwException)e).getSuggestion());
    return buildSuggestionString(((FwException)e).getException(), s1);
  }

  // ========================================================================
  //   GENERAL PURPOSE COMPARATION UTILITIES

  /**
   * Compares two objects, using a given comparator or the standard comparator
   * <p>
   * Nulls are low.
   * @param obj1 First item to compare
   * @param obj2 second item to compare
   * @param comp a Comparator to use if non-null
   */
  public static int compareObjects(Object obj1, Object obj2, Comparator comp) {
    // A comparator, when given, also decides how nulls are ordered.
    if (comp != null)
      return comp.compare(obj1, obj2);

    if (obj1 == null && obj2 == null)
      return 0;
    // Nulls sort lowest, and they are returned as extreme values rather than -1 or 1.
    if ((obj1 == null) || (obj2 == null))
      return obj1 == null ? Integer.MIN_VALUE : Integer.MAX_VALUE;

    if (obj1 instanceof Comparable)
      return ((Comparable)obj1).compareTo(obj2);

    // When only obj2 is Comparable the comparison is done from its side and the sign reversed to
    // keep the order of obj1 against obj2.
    if (obj2 instanceof Comparable)
      return -((Comparable)obj2).compareTo(obj1);

    return obj1.hashCode() - obj2.hashCode();
  }

  /**
   * General purpose check for equality of objects
   */
  public static boolean equalObjects(Object obj1, Object obj2) {
    // Two nulls are equal, and a null is never equal to a non-null.
    if (obj1 == null && obj2 == null)
      return true;
    if ((obj1 == null) || (obj2 == null))
      return false;
    return obj1.equals(obj2);
  }
}
