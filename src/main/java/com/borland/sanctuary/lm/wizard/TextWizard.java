package com.borland.sanctuary.lm.wizard;

import com.borland.sanctuary.c6.Registrant;
import com.borland.sanctuary.c6.SanctException;
import com.borland.sanctuary.c6.SanctLicenseManager;
import com.borland.sanctuary.lm.mgr.UserInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * This is a wizard used to register through a terminal.
 */
public class TextWizard
{
  final static String serverUrl = "http://license.acme.example";
  final static String serverErrorMessage = TextWizard.formatStringForConsole(
     "Cannot access the Acme server to register your product. " +
     "You'll need to perform a web registration of the product."
  );

  /**
   * Created on first use and reused, so text read ahead by the buffer is not lost between prompts.
   */
  private static BufferedReader consoleReader = null;

  /**
   * Lock used to switch the value of printingDots
   */
  static Object dotsLock = new Object();
  /**
   * Boolean that marks if we're printing '.' characters periodically
   */
  static boolean printingDots = false;
  /**
   * Boolean used to return the connection status from the thread started by testConnection()
   */
  static boolean connectionOk = false;
  /**
   * Boolean used to return the connection status from the thread started by testProxyConnection()
   */
  static boolean proxyConnectionOk = false;
  
  private static String consoleTty = null;
  private static boolean ttyUnavailable = false;

  /**
   * Asks a yes/no question and matches the answer by its first letter, ignoring case. Empty input
   * or end of input gives defaultAnswer, or false when that is null; anything else asks again.
   * Both words must be non-empty, or substring throws.
   */
  public static boolean askBooleanQuestion(String question,
                                           String yesWord, String noWord,
                                           Boolean defaultAnswer) {

    // Prepare choices words
    if (yesWord == null)
    {
      yesWord = "Yes";
    }
    if (noWord == null)
    {
      noWord = "No";
    }

    // Prepare typed letters
    String defaultLetter = null;
    String yesLetter = yesWord.substring(0, 1);
    String noLetter = noWord.substring(0, 1);
    if (defaultAnswer != null) {
      defaultLetter = defaultAnswer.booleanValue() ? yesLetter : noLetter;
    }
    // With the same first letter, every answer starting with that letter counts as yes, so no can
    // never be chosen.
    if (yesLetter.equalsIgnoreCase(noLetter)) {
      System.err.println("** Error: cannot have 2 choices with the same first letter **");
    }

    // Create prompt and question
    StringBuffer prompt = new StringBuffer(question);
    prompt.append(' ');
    // Words longer than one letter show only their first letter: Yes/No gives "(Y)/(N)?".
    if (yesWord.length() > 1) {
      prompt.append('(').append(yesLetter).append(')');
    } else {
      prompt.append(yesWord);
    }
    prompt.append('/');
    if (noWord.length() > 1) {
      prompt.append('(').append(noLetter).append(')');
    } else {
      prompt.append(noWord);
    }
    prompt.append('?');
    if (defaultLetter != null) {
      prompt.append(" [")
            .append(defaultLetter)
            .append("] ");
    }
    String promptStr = formatStringForConsole(prompt.toString());
    // Read answer
    while (true)
    {
      System.out.print(promptStr);
      String result = readConsoleLine(defaultLetter);
      if (result == null)
      {
        return defaultAnswer != null ? defaultAnswer.booleanValue() : false;
      }
      // Check if it is yes or no, ignoring the case of the first letter
      if (result.toLowerCase().startsWith(yesLetter.toLowerCase()))
      {
        return true;
      }
      if (result.toLowerCase().startsWith(noLetter.toLowerCase()))
      {
        return false;
      }

      System.out.println(FormatUtil.format("Invalid entry: {0}\n", result));
    }

  }

  /**
   * Loops until the input parses as an int. With no default, empty input asks again. A default
   * that parses makes ENTER return it.
   */
  public static int askIntValue(String question, Integer defaultAnswer) {


    StringBuffer prompt = new StringBuffer(question);
    if (defaultAnswer != null) {
      prompt.append(" [")
            .append(defaultAnswer.intValue())
            .append("] ");
    } else {
      prompt.append(' ');
    }
    String promptStr = formatStringForConsole(prompt.toString());
    while (true)
    {
      System.out.print(promptStr);
      String result = readConsoleLine(defaultAnswer != null ? ("" + defaultAnswer) : null);
      // readConsoleLine gives null only on an I/O error; retrying then can loop without end while
      // the error continues.
      if (result == null) continue;
      try {
        return Integer.parseInt(result);
      } catch (NumberFormatException ne) {
        continue;
      }
    }
  }

  /**
   * If you pass null as a defaultAnswer and you press ENTER, the result of this
   * method will be null too.
   *
   * @param question the question to be displayed
   * @param defaultAnswer the default answer. If <code>null</code>, it will not be displayed.
   *
   * @return the answer the user gave.
   */
  public static String askStringValue(String question, String defaultAnswer) {


    StringBuffer prompt = new StringBuffer(question);
    // A blank default is not shown in the prompt, but readConsoleLine still returns it on ENTER.
    if (defaultAnswer != null && !"".equals(defaultAnswer.trim()))
    {
      prompt.append(" [")
            .append(defaultAnswer)
            .append("] ");
    } else {
      prompt.append(' ');

    }
    System.out.print(formatStringForConsole(prompt.toString()));
    return readConsoleLine(defaultAnswer);
  }

  /**
   * Read a line from the console.
   * @param defaultValue the value to return if the user pressed ENTER. If it is
   *    <code>null</code>, then you are guaranteed that, if you input a valid value,
   *    this method will return the value the user typed as a nonempty string,
   *    already trimmed.
   * @return the value the user typed (trimmed), or <code>defaultValue</code> if
   *    the user pressed ENTER. If an I/O error happens, then it returns <code>
   *    null</code>.
   */
  private static String readConsoleLine(String defaultValue) {
    if (consoleReader == null) {
      consoleReader = new BufferedReader(new InputStreamReader(System.in));
    }

    try
    {
      String result = consoleReader.readLine();
      // End of input is treated the same as pressing ENTER.
      if (result == null) return defaultValue;
      result = result.trim();
      if ("".equals(result)) return defaultValue;
      return result;
    }
    catch (IOException e)
    {
      System.out.println("" + e);
      return null;
    }
  }

  /**
   * Reads a password from the console while a PasswordReader thread hides the input.
   */
  private static String readPassword(final String prompt)
  {
    final PasswordReader pwReader = new PasswordReader(prompt);
    new Thread(pwReader).start();
    // A separate reader from consoleReader; input that either one has already buffered cannot be
    // seen by the other.
    BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
    String password = "";


    try
    {
      password = reader.readLine();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }

    // The hiding thread is closed after the line is read, also when reading failed.
    pwReader.close();

    return password;
  }

  /**
   * Starts a thread that prints '.' to stdout every second. Useful in tasks that
   * block.
   */
  public static void startPrintingDots() {
    startPrintingDots(1);
  }

  /**
   * Only one dots thread runs at a time; a second call while dots are printing does nothing, and
   * its interval is ignored.
   */
  public static void startPrintingDots(final int seconds) {
    synchronized (dotsLock)
    {
      if (printingDots) return;
      printingDots = true;
    }
    new Thread(
        new Runnable()
        {
          @Override
          public void run()
          {
            // printingDots is read here without the lock and is not volatile, so the thread may
            // see stopPrintingDots() late; up to one more dot can appear after the newline.
            while (printingDots)
            {
              System.out.print('.');
              try
              {
                // The interval is seconds times 1000 ms, for example 1 gives one dot per second.
                Thread.currentThread().sleep(seconds * 1000);
              }
              catch (InterruptedException e)
              {
              }
            }
          }
        }
    ).start();

  }

  /**
   * Stops a thread started with startPrintingDots. Prints a new line.
   */
  public static void stopPrintingDots() {
    synchronized (dotsLock)
    {
      // The newline is printed only when dots were printing, so it ends the dot line only once.
      if (printingDots)
      {
        System.out.println();
      }
      printingDots = false;
    }
  }


  static public String formatStringForConsole(String original) {
    // Wraps at 80 columns.
    return formatStringForConsole(original, 80);
  }

  /**
   * Breaks the string into lines of at most <code>length</code> characters by
   * replacing whitespace with newline characters where possible.
   * @param original the string to change
   * @param length the maximum line length desired
   * @return the formatted string
   */
  static public String formatStringForConsole(String original, int length){
    if (original == null) return null;
    // split ==> where the process of replacing whitespaces by '\n' starts
    int split = 0;

    return wrapText(original, length, split);

  }

  /**
   * Recursive wrap from index split. In each window of length characters it replaces the last
   * whitespace with '\n'. An existing '\n' restarts the scan after it, and a window with no
   * whitespace past index 0 is left as one long line. For example, with length 10, "aaaa bbbb
   * cccc" becomes "aaaa bbbb\ncccc".
   */
  static String wrapText(String str, int length, int split) {
    // if line is too small count it as good
    if (str.length() - split < length)
    {
      return str;
    }

    // where in the line to split
    int splitAt = 0;

    for(int i=split; i < split + length; i++)
    {
      if (str.charAt(i) == '\n') {
        // existing line break: continue after it
        return wrapText(str, length, i + 1);
      }
      if (Character.isWhitespace(str.charAt(i)))
      {
        splitAt = i;
      }
    }
    // 0 also means "none found", so whitespace at index 0 of the string cannot be used as a break.
    if (splitAt == 0) {
      return wrapText(str, length, split + length);
    }
    StringBuffer buffer = new StringBuffer(str);
    buffer.setCharAt(splitAt, '\n');
    return wrapText(buffer.toString(), length, splitAt + 1);
  }

  /**
   * The session id printed as the key must belong to the same license manager that later takes the
   * serial.
   */
  public static String offlineRegistrationInstruction(SanctLicenseManager registrationService)
  {
    StringBuffer buffer = new StringBuffer();

    buffer.append(FormatUtil.format("In order to use {0}, you need to register your serial number.\n\n", "the product"));
    buffer.append("\t- Use a web browser to go to http://reg.acme.example\n");
    buffer.append("\t- Enter your serial number in the serial number field\n");
    buffer.append(
       FormatUtil.format("\t- Enter the key {0} in the Registration key field", new Integer(registrationService.getSessionId()))
    );
    buffer.append(
       "\n\nYour product activation file will be emailed to you. " +
       "Follow the instructions from the email in order to activate the product.\n\n"
    );

    return buffer.toString();
  }


  /**
   * Asks the user questions and register the product.
   * @param registrationService an instance of SanctLicenseManager.
   * @param product the product
   *
   * @param edition the product edition
   *
   * @param release the product release
   *
   * @return <code>true</code> if the registration succeeded <code>false</code>
   *   otherwise.
   */
  static public boolean directTextRegister(SanctLicenseManager registrationService,
                                           int product, int edition, int release) {
    //
    // Variables where the "current" values are stored
    //
    String proxyHost = null;
    String proxyUser = null;
    String proxyPassword = null;
    Integer proxyPort = null;

    //
    // Time to figure out how to connect to the server
    //



    // See if can connect directly
    System.out.print(formatStringForConsole("Connecting to the Acme server..."));
    startPrintingDots();
    // A labeled block: a proxy that works jumps with break connectionCheck past the direct-failure
    // path to the registration steps.
    connectionCheck:
    if (!testConnection())
    {
      // can't use direct connection, so offer a proxy
      stopPrintingDots();

      System.out.println(formatStringForConsole("Failed to establish a connection with the Acme server."));

      if (askBooleanQuestion("Do you use a proxy to connect to the Internet",
                             null, null, Boolean.FALSE))
      {

        //
        // Get the proxy name, and the user/password of the proxy.
        //
        do {

          proxyHost =
             askStringValue("Enter the host name or IP address of your proxy:",
                            proxyHost);

          // Values from a previous attempt are offered as defaults when the user enters the proxy
          // settings again.
          proxyPort = new Integer(
             askIntValue("Enter the port used by your proxy:", proxyPort));
          final String username = proxyUser;
          boolean autnehticate = askBooleanQuestion("Does your proxy require authentification",
                                                    null,
                                                    null,
                                                    new Boolean(username != null));
          if (autnehticate) {
            proxyUser = askStringValue("Enter the user name used to authentificate with the proxy:", proxyUser);
            proxyPassword = askStringValue("Enter the password used to authentificate with the proxy:", proxyPassword);
          }

          //
          // Try to connect through the proxy
          //

          System.out.print(
             formatStringForConsole("Connecting to the Acme server through proxy...")
          );
          startPrintingDots();
          if (testProxyConnection(proxyHost, proxyPort.intValue(),
                                  proxyUser, proxyPassword))
          {
            stopPrintingDots();
            // we can connect thru proxy.
            break connectionCheck;
          }
          stopPrintingDots();
          System.out.println(
             formatStringForConsole("Failed to establish a connection with the Acme server.")
          );
        } while (askBooleanQuestion("Do you want to reenter the proxy settings",
                                    null, null, Boolean.TRUE));
        // Reached when the user stops re-entering proxy settings; only a break out of the labeled
        // block goes on to registration.
        return false;
      }
      else
      {
        return false;
      }
    }
    stopPrintingDots();

    // What to prompt the user with

    String serialNumber = null;
    String activationKey = null;

    Registrant registrant = null;

    // Starts as TRUE, and later carries the previous answer as the default for the next attempt.
    Boolean hasLogin = Boolean.TRUE;

    // Only one of serverLogin or emailAddress is used. If what the user types
    // looks like an email, we put it in emailAddress; otherwise we keep it in
    // serverLogin. We modify the other var to be the empty string ("").
    String serverLogin = null;
    String emailAddress = null;

    do
    {

      // ==================================== Ask for the serial number

      do
      {
        serialNumber = askStringValue("Enter your Serial Number:",
                                      serialNumber);

        activationKey = askStringValue("Enter the key:",
                                       activationKey);
        if (serialNumber != null)
        {
          serialNumber = serialNumber.toUpperCase();
        }
        if (activationKey != null)
        {
          activationKey = activationKey.toUpperCase();
        }
        // putSerial returning non-null means the pair was accepted; a null or rejected pair asks
        // again, with the last input as the default.
        if (registrationService.putSerial(serialNumber, activationKey) != null)
        {
          break;
        }
        System.out.println("The serial number and/or key specified are invalid.");
      }
      while (true);

      // Put the serial in the registration state
      SanctuaryState st = new SanctuaryState(registrationService, product, edition, release);

      // ==================================== Does he have a valid ADN login?

      hasLogin = new Boolean(askBooleanQuestion("Do you have a Acme "
                                                         +"Developer Network (ADN) account from a previous "
                                                         +"Acme product registration",
                                                null, null, hasLogin));
      if (hasLogin.booleanValue())
      {
        // User has an ADN account
        st.setMemberStatus(true);

        // Create a place-holder for the user info
        registrant = new UserInfo();

        do
        {
          // Ask the user for the login or email of his existing account

          String prevLoginVal = null;
          // The last login or email that is not empty becomes the default; the other one was set
          // to "" below.
          if (serverLogin != null && !"".equals(serverLogin))
          {
            prevLoginVal = serverLogin;
          }
          else if (emailAddress != null && !"".equals(emailAddress))
          {
            prevLoginVal = emailAddress;
          }

          serverLogin = askStringValue("Enter your Acme Developer "
                                                  + "Network (ADN) login name or your email address:",
                                       prevLoginVal);

          if (serverLogin != null && !"".equals(serverLogin.trim()))
          {
            break;
          }
          System.out.println("Invalid login");
        }
        while (true);

        // If the thing the user typed is likely to be an email, we put it there instead
        if (serverLogin.indexOf("@") != -1)
        {
          emailAddress = serverLogin;
          serverLogin = "";
        }
        else
        {
          emailAddress = "";
        }

        // Ask for the password
        String pw = readPassword("Enter your Acme Developer Network (ADN) password: ");
        if (pw == null)
        {
          pw = "";
        }

        registrant.setValue("uid", serverLogin);
        registrant.setValue("em", emailAddress);
        registrant.setValue("pw", pw);

      }
      else
      {
        // User did not register yet
        st.setMemberStatus(false);

        // Passing in the previous registrant keeps its answers as defaults on a retry. It can
        // return null if the field tables differ in length.
        registrant = promptUserInfo(registrant);

      }

      registrationService.setUserInfo(registrant);


      // ==================================== Do the actual registration

      System.out.print("Registering your information...");
      startPrintingDots();
      boolean registered = st.doRegister();
      stopPrintingDots();

      if (registered)
      {
        System.out.println("Registration completed successfully.");
        try
        {
          // A failed sync after registering is ignored; registration still counts as successful.
          registrationService.synch();
        }
        catch (SanctException se)
        {
          // ignored
        }
        return true;
      }
      else
      {
        System.out.println("Registration failed:");
        System.out.println(st.lastError);
        if (!askBooleanQuestion("Would you like to try to register again",
                                null, null, Boolean.TRUE))
        {
          return false;
        }
      }

    }
    while (true);
  }

  /**
   * Ask the user for information to fill the registrant with.
   * @param registrant The Registrant to be filled in.
   * @return the filled registrant, or <code>null</code> on an internal error.
   */
  static Registrant promptUserInfo(Registrant registrant)
  {

    if (registrant == null) registrant = new UserInfo();

    // Build the arrays with the questions to ask the user
    final String[] prompts = {
      "Choose a user id for your new Acme Developer Network (ADN) account:",
      "Enter your email address:",
      "Choose a password for your new Acme Developer Network (ADN) account:",
      "Enter your first name:",
      "Enter your last name:",
      "Enter your company:",
      "Enter your address:",
      "Enter your city:",
      "Enter your state:",
      "Enter your region:",
      "Enter your country:",
      "Enter your zip/postal code:",
      "Enter your phone number:",
      "Enter your fax number:",
      "Enter your job title:",
    };

    // These four arrays are parallel by index, and so are contactPrompts and contactFields; the
    // length check below returns null when they differ.
    final String[] fieldNames = {
      "uid",
      "em",
      "pw",
      "fn",
      "ln",
      "co",
      "ad",
      "ct",
      "st",
      "rg",
      "ctr",
      "zip",
      "ph",
      "fx",
      "jt",
    };

    final boolean[] required = {
      true,     // uid
      true,     // em
      true,     // pw
      true,     // fn
      true,     // ln
      false,    // co
      false,    // ad
      false,    // ct
      true,     // st
      false,    // rg
      true,     // ctr
      true,     // zip
      false,    // ph
      false,    // fx
      false,    // jt
    };

    final boolean[] plainText = {
      true,     // uid
      true,     // em
      false,    // pw
      true,     // fn
      true,     // ln
      true,     // co
      true,     // ad
      true,     // ct
      true,     // st
      true,     // rg
      true,     // ctr
      true,     // zip
      true,     // ph
      true,     // fx
      true,     // jt
    };

    if (
       prompts.length != fieldNames.length ||
       fieldNames.length != required.length ||
       required.length != plainText.length
       )
    {
      System.err.println("Internal error #98");
      return null;
    }

    // Ask the questions; an invalid answer asks the same question again
    int i = 0;
    while (i < prompts.length)
    {
      StringBuffer buffer = new StringBuffer(prompts[i]);
      if (!required[i])
      {
        buffer.append(" (optional)");
      }

      String answer = null;

      if (plainText[i])
      {
        // The earlier value of the field is offered as the default, so a retry keeps what was
        // entered before.
        answer = askStringValue(buffer.toString(), registrant.getValue(fieldNames[i]));
      }
      else
      {
        answer = readPassword(buffer.toString());
        // The trimmed password needs at least 5 characters to be accepted.
        if (answer == null || answer.trim().length() < 5)
        {
          System.out.println("Password has to be minimum 4 characters long.");
          continue;
        }
      }

      if (answer == null || "".equals(answer.trim()))
      {
        if (required[i])
        {
          System.out.println("This value is required.");
          continue;
        }
        else
        {
          registrant.setValue(fieldNames[i], "N/A");
        }
      }
      else
      {
        registrant.setValue(fieldNames[i], answer);
      }
      i++;
    }

    // Ask for contact preferences
    String[] contactPrompts = {
      "Would you like to be notified by email",
      "Would you like to be notified by phone",
      "Would you like to be notified by fax",
      "Would you like to be notified by postal mail",
      "Would you like to be signed up for email notification on what's happening on the ADN site"
    };
    String[] contactFields = {
      "cbe",
      "cbf",
      "cbp",
      "cbm",
      "cnn"
    };
    if (contactPrompts.length != contactFields.length)
    {
      System.err.println("Internal error #99");
      return null;
    }
    for (int j = 0; j < contactPrompts.length; j++)
    {
      boolean answer = askBooleanQuestion(contactPrompts[j],
                                          null, null, Boolean.FALSE);
      registrant.setValue(contactFields[j], answer ? "Yes" : "No");
    }


    return registrant;
  }

  /**
   * Tries to connect to the server in a separate thread, waiting for it up to
   * ten times three seconds.
   *
   * @return <code>true</code> if the connection succeeded <code>false</code> if not.
   */
  static boolean testConnection()
  {
    // A static flag, so connection tests must not run at the same time.
    connectionOk = false;
    Runnable runnable =
       new Runnable()
           {
             @Override
             public void run()
             {
               // Clears only the legacy proxySet property; proxy host properties set by
               // testProxyConnection() stay in place.
               System.setProperty("proxySet", "false");
               try
               {
                 URL url = new URL(TextWizard.serverUrl);
                 HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                 connection.connect();
                 connection.disconnect();
                 connectionOk = true;
               }
               catch (Throwable e)
               {
                 connectionOk = false;
               }
             }
           };                  // end of Runnable
    Thread connectionThread = new Thread(runnable);
    connectionThread.start();
    for (int i = 0; i < 10; i++)
    {
      try
      {
        Thread.currentThread().sleep(3000);
      }
      catch (InterruptedException e)
      {
      }
      if (connectionOk)
      {
        return true;
      }
      if (!connectionThread.isAlive())
      {
        return connectionOk;
      }
    }
    return false;

  }

  /**
   * Sets the proxy system properties for the whole JVM, for plain and HTTP/HTTPS use, and then
   * tests the server URL with the same 30 s polling as testConnection(). proxyUser and
   * proxyPassword are not used here.
   */
  static boolean testProxyConnection(String proxyHost, int proxyPort,
                                     String proxyUser, String proxyPassword)
  {

    proxyConnectionOk = false;
    System.setProperty("proxySet", "true");
    System.setProperty("proxyHost", proxyHost);
    System.setProperty("proxyPort", "" + proxyPort);
    System.setProperty("http.proxyHost", proxyHost);
    System.setProperty("http.proxyPort", "" + proxyPort);
    System.setProperty("https.proxyHost", proxyHost);
    System.setProperty("https.proxyPort", "" + proxyPort);

    Thread proxyThread =
       new Thread(
          new Runnable()
          {
            @Override
            public void run()
            {
              try
              {
                URL url = new URL(TextWizard.serverUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                connection.disconnect();
                proxyConnectionOk = true;
              }
              catch (Throwable e)
              {
                proxyConnectionOk = false;
              }
            }
          }
       );
    proxyThread.start();

    for (int i = 0; i < 10; i++)
    {
      try
      {
        Thread.currentThread().sleep(3000);
      }
      catch (InterruptedException e)
      {
      }
      if (proxyConnectionOk) return true;
      if (!proxyThread.isAlive()) return proxyConnectionOk;
    }
    return false;
  }
  
  
  
  /**
   * Finds the terminal name from ps and caches the result. A found tty and a known failure are
   * both remembered, so ps runs at most once. Windows, and any error, mark the tty as unavailable.
   */
  private static boolean detectConsoleTty() {
    if (consoleTty != null) return true;
    if (ttyUnavailable) return false;
    
    String os = null;
    try {
        
        os = System.getProperty("os.name");
    
        boolean hpUx = false;
        if (os != null) {
            
            // HP-UX needs a different ps invocation
            hpUx = os.toLowerCase().startsWith("hp-ux");
            
            // if we are on Windows then say tty is unavailable, and return
            if (os.toLowerCase().indexOf("windows") != -1)
            {          
              ttyUnavailable = true;
              return false;
            }
        }
        
        Process process = null;
        try
        {
          if (hpUx)
          {
            process = Runtime.getRuntime().exec(new String[]{"sh", "-c", "UNIX95=1;export UNIX95;ps -p $PPID -o tty="});
          }
          else
          {
            process = Runtime.getRuntime().exec("ps -o tty=");
          }
          // Waits for ps to finish before reading its output; this relies on the output being
          // small enough to fit in the pipe.
          process.waitFor();
        }
        catch (InterruptedException e)
        {
          ttyUnavailable = true;
          return false;
        }
        catch (IOException e)
        {
          ttyUnavailable = true;
          return false;
        }

        InputStream is = process.getInputStream();

        StringBuffer tty = new StringBuffer(80);
        int read = -1;
        try
        {
          while ((read = is.read()) != -1)
          {
            // Only the first line of ps output is used, cut at LF (10) or CR (13).
            if (read == 10 || read == 13) break;
            tty.append((char) read);
          }
          is.close();
        }
        catch (IOException e)
        {
          ttyUnavailable = true;
          return false;
        }
        TextWizard.consoleTty = tty.toString().trim();

      return true;
    } catch (Throwable t) {
      ttyUnavailable = true;
      return false;
    }
    

   
  }
  
  /**
   * Hides typed input by running stty -echo on the detected tty. It does nothing when no tty was
   * found, and all errors are ignored.
   */
  public static void turnOffConsoleEcho() {

    if (!detectConsoleTty()) return;
    
    try
    {
      Runtime.getRuntime().exec(new String[]{"sh", "-c", "stty -echo </dev/" + consoleTty}).waitFor();
    }
    catch (InterruptedException e)
    {
      return;
    }
    catch (IOException e)
    {
      return;
    }  catch (Throwable e) {
      
    }
  }

  /**
   * Restores echo on the detected tty, with the same detection and error handling as
   * turnOffConsoleEcho().
   */
  public static void turnOnConsoleEcho()
  {
    if (!detectConsoleTty()) return;
    
    try
    {
      Runtime.getRuntime().exec(new String[]{"sh", "-c", "stty echo </dev/" + consoleTty}).waitFor();
    }
    catch (InterruptedException e)
    {
      return;
    }
    catch (IOException e)
    {
      return;
    } catch (Throwable e) {}
  }
  
}
