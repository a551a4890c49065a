/*
 * Feeds askBooleanQuestion canned console input through swapped System.in and System.out: an
 * invalid answer is reported and the question asked again, and the next answer is returned.
 */
package com.borland.sanctuary.lm.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import org.junit.Test;

/** The text wizard's questions: a wrong answer gets the wizard's message and the question again. */
public class TextWizardTest {
  @Test
  public void wrongAnswerIsRefusedThenTheAnswerCounts() {
    InputStream in = System.in;
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    try {
      // First line is invalid and gets rejected; the second line, no, gives the answer false.
      System.setIn(new ByteArrayInputStream("maybe\nno\n".getBytes()));
      System.setOut(new PrintStream(printed, true));
      // The default TRUE is what shows as [Y] in the prompt checked below.
      boolean answer = TextWizard.askBooleanQuestion("Do you use a proxy", null, null, Boolean.TRUE);
      assertEquals(false, answer);
    } finally {
      System.setIn(in);
      System.setOut(out);
    }
    assertTrue(printed.toString().contains("Invalid entry: maybe"));
    assertTrue(printed.toString().contains("(Y)/(N)? [Y]"));
  }
}
