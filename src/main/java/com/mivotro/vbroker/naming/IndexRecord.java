package com.mivotro.vbroker.naming;

/**
 * The last index InMemoryDBFactory gave out for a kind of entry.
 */
class IndexRecord
{
  private final String _type;
  /**
   * The last index given out; value(int) moves it on.
   */
  private int _value;

  IndexRecord(String type, int value)
  {
    _type = type;
    _value = value;
  }

  int value() { return _value; }

  void value(int value) { _value = value; }
}
