package com.mivotro.j2se.util;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * A common base exception class to support chaining errors.
 * <p>
 * In addition to the usual message, support for detail and suggested action
 * descriptions are included to fill in the gaps between raw technical error
 * information and more meaningful statements.
 * <p>
 */
public class FwException extends RuntimeException {
  /** the inner exception, if any */
  protected Exception m_exception;

  /** message describing the exception at the current level */
  protected String m_details;

  /** local message to be shown to the user */
  protected String m_msg;

  /** message describing the action that should be taken in response */
  protected String m_suggestion;

   /**
   * construct an FwException object from an inner exception and message
   * <p>
   * @param exception actual exception that occurred, if any
   * @param message local message to be show to the user in a dialog
   * @param details a separate description of the error, descriptive only
   * @param suggestion a separate statement describing what should be done
   */
  public FwException(Exception exception, String message, String details,
                     String suggestion)
  {
    // Null texts are stored as "", so the getters never return null for local text; the inner
    // exception may stay null.
    this.m_exception = exception;
    this.m_details = details == null ? "" : details;
    this.m_msg = message == null ? "" : message;
    this.m_suggestion = suggestion == null ? "" : suggestion;
  }

  /**
   * construct an FwException object from an inner exception and message
   * <p>
   * @param exception actual exception that occurred, if any
   * @param message local message to be show to the user in a dialog
   * @param details a separate description of the error, descriptive only
   */
  public FwException(Exception exception, String message, String details) {
    this(exception, message, details, "");
  }

  /**
   * construct an FwException object from an inner exception and message
   * <p>
   * @param e actual exception that occurred, if any
   * @param msg local message to be show to the user in a dialog
   */
  public FwException(Exception e, String msg) {
    this(e, msg, "", "");
  }

  /**
   * construct an FwException object from an inner exception
   * <p>
   * @param e actual exception that occurred
   */
  public FwException(Exception e) {
    this(e, "", "", "");
  }

  /**
   * construct an FwException object local message only
   * <p>
   * @param msg The local message to be show to the user in a dialog
   */
  public FwException(String msg) {
    this(null, msg, "", "");
  }

  /**
   * construct an FwException object local message only
   * <p>
   * @param msg The local message to be show to the user in a dialog
   * @param details a separate description of the error, descriptive only
   * @param suggestion a separate statement describing what should be done
   */
  public FwException(String msg, String details, String suggestion) {
    this(null, msg, details, suggestion);
  }

  /**
   * construct an FwException object local message only
   * <p>
   * @param msg The local message to be show to the user in a dialog
   * @param details a separate description of the error, descriptive only
   */
  public FwException(String msg, String details) {
    this(null, msg, details, "");
  }

  /**
   * returns the error message as a Java `String'.
   * <p>
   * If there is an inner exception, its message is appended,
   * separated by an NL.
   */
  public String getMessage() {
    // Combines the local message with the inner exception's message, using a newline only when
    // both are non-blank.
    String localMsg = m_msg;
    Exception e = m_exception;
    if (e != null) {
      String em = e.getMessage();
      if (!StrUtil.isBlank(localMsg) && !StrUtil.isBlank(em))
        localMsg += "\n";
      // An inner exception with no message appends the text "null".
      localMsg += em;
    }
    return localMsg;
  }

  /**
   * returns the inner exception, if any
   */
  public Exception getException() {
    return m_exception;
  }

  /**
   * returns detailed error message as a Java `String'.
   * <p>
   * If the inner exception is also an FwException, it's messages are
   * appended together, separated by an NL.
   */
  public String getDetail() {
    // Details are gathered only through FwException links; an ordinary inner exception adds
    // nothing.
    String localMsg = m_details;
    Exception e = m_exception;
    if (e instanceof FwException) {
      String em = ((FwException)e).getDetail();
      if (!StrUtil.isBlank(localMsg) && !StrUtil.isBlank(em))
        localMsg += "\n";
      localMsg += em;
    }
    return localMsg;
  }

  /**
   * returns the suggested action as a Java `String'.
   * <p>
   * If the inner exception is also an FwException, it's messages are
   * appended together, separated by an NL.
   */
  public String getSuggestion() {
    // As getDetail: suggestions are joined down the FwException chain with newlines.
    String localMsg = m_suggestion;
    Exception e = m_exception;
    if (e instanceof FwException) {
      String em = ((FwException)e).getSuggestion();
      if (!StrUtil.isBlank(localMsg) && !StrUtil.isBlank(em))
        localMsg += "\n";
      localMsg += em;
    }
    return localMsg;
  }

  /**
   * Returns the exception closest to the original problem.
   * <p>
   * The inner exception chain is traced down until an exception is found which
   * is not also an FwException. If they are all FwException, we return this.
   */
  public Exception findDeepestException() {
    // Recursion follows inner FwExceptions until it reaches an ordinary exception or one with no
    // inner exception.
    Exception e = m_exception;
    if (e == null)
      return this;
    if (e instanceof FwException)
      return ((FwException) e).findDeepestException();
    return e;
  }

  /**
   * Print the stack trace (to standard error unless told elsewhere).
   * We print only the inner exception, the general stack trace data is not
   * useful.
   */
  public void printStackTrace() {
    // With an inner exception only its trace is printed, so this exception's own frames are not
    // shown.
    if (m_exception == null)
      super.printStackTrace();
    else
      m_exception.printStackTrace();
  }

  /**
   * Print the stack trace (to standard error unless told elsewhere).
   * We print only the inner exception, the general stack trace data is not
   * useful.
   */
  public void printStackTrace(PrintStream s) {
    if (m_exception == null)
      super.printStackTrace(s);
    else
      m_exception.printStackTrace(s);
  }

  /**
   * Print the stack trace (to standard error unless told elsewhere).
   * We print only the inner exception, the general stack trace data is not
   * useful.
   */
  public void printStackTrace(PrintWriter s) {
    if (m_exception == null)
      super.printStackTrace(s);
    else
      m_exception.printStackTrace(s);
  }

  /**
   * standard toString for an FwException shows only the deepest exception
   * and its message.
   */
  public String toString() {
    // The class named is that of the deepest exception, while the message is this one's combined
    // message.
    String name = findDeepestException().getClass().getName();
    String s1 = getLocalizedMessage();
    // getMessage never returns null here unless it is overridden, so in practice the name is
    // always followed by the message.
    if (s1 != null)
      return name + ": " + s1;
    return name;
  }
}
