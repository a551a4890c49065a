package com.mivotro.vbroker.PortableServerExt;

public class PortableServerstamp
{
  private final static String _evalStampString = "";

  private final static int _evalStampStringLength = ""
          .length();

  public static String getStampString()
  {
    return _evalStampString;
  }

  public static int getStampStringLength()
  {
    return _evalStampStringLength;
  }

/**
 * Returns true if the _evalStampString length is not equal to _evalStampStringLength.
 */
  public static boolean checkStampStringLength()
  {
    return ("".length() != _evalStampStringLength);
  }
}
