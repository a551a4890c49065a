package com.mivotro.vbroker.naming;

/**
 * A token from NameLexer or AddressLexer: its text and its type, one of the constants of
 * NameTokenTypes or AddressTokenTypes.
 */
class Token
{
  /**
   * Text and type are fixed by the constructor, so a token never changes.
   */
  private final String _text;
  private final int _type;

  Token(String text, int type)
  {
    _text = text;
    _type = type;
  }

  String getText() { return _text; }

  int getType() { return _type; }
}
