package com.mivotro.vbroker.naming;

/**
 * Base of the hand-written scanners: reads its input one character at a time, with look-ahead.
 * Past the end of the input, LA answers '\uffff'.
 */
abstract class Lexer
{
  private final String _input;
  private int _pos;

  Lexer(String in)
  {
    _input = in;
    _pos = 0;
  }

  /**
   * The i-th character ahead of the current position; LA(1) is the current one.
   */
  protected final char LA(int i)
  {
    // At _pos 3, LA(1) reads index 3 and LA(2) reads index 4.
    int at = _pos + i - 1;
    return at < _input.length() ? _input.charAt(at) : '\uffff';
  }

  protected final void consume()
  {
    if (_pos < _input.length())
      _pos++;
  }

  public abstract Token nextToken();
}
