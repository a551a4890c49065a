package com.mivotro.vbroker.HIOP.servlets;

/**
 * Looks up the bytes of a file that ORBServlet serves, in one place (a directory, a zip file).
 */
abstract class FileLoader {

  /** The file's bytes, or null when this loader doesn't hold it. */
  abstract byte[] getFileBytes(String file);
}
