package com.borland.security.provider.authn;

import java.io.BufferedReader;
import java.io.Console;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.PushbackInputStream;
import java.util.Arrays;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.ChoiceCallback;
import javax.security.auth.callback.ConfirmationCallback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextInputCallback;
import javax.security.auth.callback.TextOutputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * A simple command line based callback handler. It can process:
 * <UL>
 * <LI>NameCallback</LI>
 * <LI>PasswordCallback</LI>
 * <LI>TextOutputCallback</LI>
 * <LI>TextInputCallback</LI>
 * <LI>ConfirmationCallback</LI>
 * <LI>ChoiceCallback</LI>
 * </UL>
 */
public class CmdLineCallbackHandler
  implements CallbackHandler
{
  /**
   * Handles the callbacks.
   *
   * @param callbacks The callback list.
   * @throws IOException
   * @throws UnsupportedCallbackException
   */
  public void handle(Callback[] callbacks)
    throws IOException, UnsupportedCallbackException
  {
    // The reader and writer are created anew on each call. They wrap System.in and System.out and
    // are never closed.
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    PrintWriter out = new PrintWriter(System.out, true);

    for (int i = 0; i < callbacks.length; i++)
    {
      if (callbacks[i] instanceof TextOutputCallback)
      {
        // simply display the message
        outputText((TextOutputCallback)callbacks[i], out);
      }
      else if (callbacks[i] instanceof ConfirmationCallback)
      {
        ConfirmationCallback cc  = (ConfirmationCallback)callbacks[i];

        // The default is preselected, so an empty or unmatched answer leaves the callback at its
        // default option.
        cc.setSelectedIndex(cc.getDefaultOption());
        // display the message
        String options = null;
        int optionType = cc.getOptionType();

        if (optionType == ConfirmationCallback.OK_CANCEL_OPTION)
          options = "OK/Cancel";
        else if (optionType == ConfirmationCallback.YES_NO_CANCEL_OPTION)
          options = "Yes/No/Cancel";
        else if (optionType == ConfirmationCallback.YES_NO_OPTION)
          options = "Yes/No";
        else
        if (optionType == ConfirmationCallback.UNSPECIFIED_OPTION){
            String[] thoptions = cc.getOptions();

            if(thoptions.length > 0){
                StringBuffer theBuffer = new StringBuffer();
                theBuffer.append(thoptions[0]);
                for(int j = 1; j< thoptions.length ; j++)
                    theBuffer.append("/"+thoptions[j]);
                options = theBuffer.toString();
            }
        }

        // unknown option type or no options: keep the default selection
        if (options == null)
          return;

        int messageType = cc.getMessageType();
        String messageTypeStr = "Info";

        if (messageType == ConfirmationCallback.WARNING)
          messageTypeStr = "Warning";
        else if (messageType == ConfirmationCallback.ERROR)
          messageTypeStr = "Error";

        int defaultOption = cc.getDefaultOption();
        // Any default other than OK, CANCEL or YES is shown as "No".
        String defaultOptionStr = "No";
        if (defaultOption == ConfirmationCallback.OK)
          defaultOptionStr = "Ok";
        else if (defaultOption == ConfirmationCallback.CANCEL)
          defaultOptionStr = "Cancel";
        else if (defaultOption == ConfirmationCallback.YES)
          defaultOptionStr = "Yes";

        out.print(messageTypeStr + ":" + cc.getPrompt() +
                  " (" + options + ") ? [" + defaultOptionStr + "] ");
        // The writer auto-flushes only on println, so a prompt written with print has to be
        // flushed before blocking on input.
        out.flush();
        String valueStr = in.readLine().trim();

        // For custom options the answer must equal an option exactly, case included. If several
        // options are equal, the last one wins. Without a match the default stays.
        if (optionType == ConfirmationCallback.UNSPECIFIED_OPTION){
            String[] thoptions = cc.getOptions();

            for(int j = 0; j<thoptions.length; j++){
                if(valueStr.equals(thoptions[j]))
                    cc.setSelectedIndex(j);
            }
            out.println();
            continue;
        }

        int value = -1;

        // Only the first letter is checked, in either case: Y maps to YES (OK for an OK/Cancel
        // prompt), O to OK for an OK/Cancel prompt, N to NO and C to CANCEL. Any other answer,
        // including an empty one, keeps the default.
        if (valueStr.startsWith("Y") || valueStr.startsWith("y"))
          value = 1;
        else if (optionType == ConfirmationCallback.OK_CANCEL_OPTION &&
                 (valueStr.startsWith("O") || valueStr.startsWith("o")))
          value = 1;
        else if (valueStr.startsWith("N") || valueStr.startsWith("n"))
          value = 3;
        else if (valueStr.startsWith("C") || valueStr.startsWith("c"))
          value = 2;

        if (value == 1)
          cc.setSelectedIndex(optionType == ConfirmationCallback.OK_CANCEL_OPTION ?
                              ConfirmationCallback.OK : ConfirmationCallback.YES);
        else if (value == 2)
          cc.setSelectedIndex(ConfirmationCallback.CANCEL);
        else if (value == 3)
          cc.setSelectedIndex(ConfirmationCallback.NO);

      }
      else if (callbacks[i] instanceof NameCallback)
      {
        getName((NameCallback)callbacks[i], out, in);
      }
      else if (callbacks[i] instanceof PasswordCallback)
      {
        getPassword((PasswordCallback)callbacks[i], out, in);
      }
      else if (callbacks[i] instanceof ChoiceCallback)
      {
        selectChoice((ChoiceCallback)callbacks[i], out, in);
      }
      else if (callbacks[i] instanceof TextInputCallback)
      {
        TextInputCallback tic = (TextInputCallback)callbacks[i];
        out.print(tic.getPrompt() + ": ");
        out.flush();
        tic.setText(in.readLine().trim());
      }
      else
      {
        throw new UnsupportedCallbackException(callbacks[i], "Unrecognized Callback");
      }
      out.flush();
    }
  }

  /**
   * Sends a TextOutputCallback text to the specified writer.
   *
   * @param toc The TextOutputCallback.
   * @param out The PrintWriter.
   * @throws IOException
   */
  protected void outputText(TextOutputCallback toc, PrintWriter out)
    throws IOException
  {
    switch (toc.getMessageType())
    {
      case TextOutputCallback.INFORMATION:
        out.println(toc.getMessage());
        break;

      case TextOutputCallback.WARNING:
        out.println("WARNING: " + toc.getMessage());
        break;

      case TextOutputCallback.ERROR:
        out.println("ERROR: " + toc.getMessage());
        break;

      default:
        // Message types other than INFORMATION, WARNING and ERROR are refused rather than printed.
        throw new IOException("Unsupported message type: " + toc.getMessageType());
    }
  }

  /**
   * Displays a choice to the user and returns the selected one.
   *
   * @param cc  The issuing ChoiceCallback.
   * @param out The output.
   * @param in  The input.
   * @return The selected choice.
   * @throws IOException
   */
  protected int selectChoice(ChoiceCallback cc, PrintWriter out,
                             BufferedReader in)
    throws IOException
  {
    int choice = -1;
    String[] details = cc.getChoices();

    // keep asking until a valid answer is provided
    do
    {
      for (int i = 0; i < details.length; i++)
        out.println("" + (i + 1) + ". " + details[i]);

      out.print(cc.getPrompt() + ": ");
      out.flush();
      String temp = in.readLine().trim();

      // first verify if the response is a number
      try
      {
        // The number is 1-based, as in the listing: "2" selects index 1. "0" gives -1 and leads to
        // another prompt.
        choice = Integer.parseInt(temp) - 1;
      }
      catch (NumberFormatException e)
      {
        // if not, then verify whether it is one of the values
        for (int i = 0; i < details.length; i++)
          if (details[i].equals(temp))
            choice = i;
      }

      if (choice < 0 || choice >= details.length)
        choice = -1;

      // The loop ends only once some index other than -1 has been set.
      if (choice == -1)
        out.println("Invalid choice. Please choose again.");

    } while (choice == -1);

    // set the value for return
    cc.setSelectedIndex(choice);
    return choice;
  }

  /**
   * Requests a name from the user.
   *
   * @param nc  The Callback requesting the name.
   * @param out The output.
   * @param in  The input.
   * @return The name provided by the user.
   * @throws IOException
   */
  protected String getName(NameCallback nc, PrintWriter out,
                           BufferedReader in)
    throws IOException
  {
    out.print(nc.getPrompt() + ": ");
    out.flush();
    String name = in.readLine().trim();
    nc.setName(name);
    return name;
  }

  /**
   * Requests a password from the user.
   *
   * @param pc  The Callback requesting the password.
   * @param out The output.
   * @param in  The input, used when no console is available.
   * @return The password as a char array.
   * @throws IOException
   */
  protected char[] getPassword(PasswordCallback pc, PrintWriter out,
                               BufferedReader in)
    throws IOException
  {
    out.print(pc.getPrompt() + ": ");
    out.flush();
    char[] password;
    if (System.console() != null)
      password = getNativePassword().toCharArray();
    else {
      // Without a console the line comes from the reader, which may already hold it.
      String line = in.readLine();
      // Nothing entered: the password is the "enter" char followed by '\0'.
      password = (line == null || line.length() == 0) ? new char[] {'\n', '\0'} : line.toCharArray();
    }
    pc.setPassword(password);
    out.println();
    return password;
  }

  String getNativePassword() throws IOException {
    // At a console the password is read without echo.
    Console console = System.console();
    char[] password = (console != null) ? console.readPassword() : readPassword(System.in);
    // An empty line or immediate end of stream yields no chars. The password then becomes the two
    // chars '\n' and '\0', not an empty string.
    if (password == null || password.length == 0) {
        /* Nothing was entered: return an array with the "enter" char in it. */
        password = new char[2];
        password[0] = '\n';
        password[1] = '\0';
    }

    return new String(password);
  }

  /**
   * Read chars from an input stream until EOL and return the chars as an
   * array.  System.in is not closed.
   *<p>The terminating line end is discarded.
   * @param str inputstream to read.
   * @return char[] an array of chars entered before the first
   * EOL character, or NULL if no characters were present
   * before the first EOL character.
   */
  private char[] readPassword(InputStream str) throws IOException {
    // Input is read one byte at a time and each byte becomes one char, so a multi-byte character
    // arrives as several chars.
    char[] in = new char[128];  //initial capacity
    char[] temp; //used for resizing
    char[] ret; //returned
    int inx = 0;    //stream index
    int total = 0;  //total characters (valid for discarding)
    int rem = in.length;     //remaining room for characters

    for (;;) {
        inx = str.read();

        if (inx == -1 || inx == '\n') {
            break;
        }

        // A CR followed by LF or end of stream ends the line. A lone CR is kept as a password
        // char, and the byte read after it is pushed back so it is read again on the next pass.
        if (inx == '\r') {
            int next = str.read();
            if (next != '\n' && next != -1) { //a lone CR is kept
                //if the stream is not a pushbackstream let's make it so.
                if (!(str instanceof PushbackInputStream)) {
                    str = new PushbackInputStream(str);
                }
                // and unread what we just read.
                ((PushbackInputStream)str).unread(next);
            } else {
                break;
            }
        }

        rem--;

        /*Add new char to the end of the existing return values*/
        if (rem < 0) {  //resize
            /*Fixed resize number.*/
            int newsize = (total + 128);
            temp = new char[newsize];
            rem = temp.length - total - 1;
            System.arraycopy(in, 0, temp, 0, total);
            /*Blank out the old array*/
            Arrays.fill(in, ' ');
            in = temp;
        }

        in[total++] = (char) inx;

    }
    if (total == 0) { //return null if no chars are in the input stream
        return null;
    }

    /*copy over into a smaller correctly-sized array*/
    ret = new char[total];
    System.arraycopy(in, 0, ret, 0, total);

    /*Blank out local input array*/
    Arrays.fill(in, ' ');
    return ret;
  }
}
