package com.borland.security.util;

/**
 * The ORB's hex dump of bytes (offset, hex and text), under the name the security classes use.
 */
public class HexDumpEncoder extends com.mivotro.vbroker.util.HexDumpEncoder {
}
