package com.mivotro.vbroker.util;

/**
 * A table keyed by byte arrays compared by content, such as object keys. The server engine
 * declares one for its aliased object keys and calls none of its members yet.
 */
public class ByteMap {
}
