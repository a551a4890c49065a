package com.mivotro.vbroker.HIOP.servlets;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/* a ZipFileLoader is used to load files from a zip or jar file, as
 * PathFileLoader does for a Path of directories.
 */
class ZipFileLoader extends FileLoader {

  ZipFile _zipFile;

  ZipFileLoader(String filename) throws IOException {
    _zipFile = new ZipFile(filename);
  }
    
  public byte[] getFileBytes(String file) {
    try {
      // Zip entry names carry no leading "/", so one is stripped from the servlet path.
      ZipEntry ze = _zipFile.getEntry(file.startsWith("/") ? file.substring(1) : file);
      if (ze == null) {
        return null;
      }
      // An unknown size (-1) makes the allocation throw, which returns null.
      byte[] b = new byte[(int)ze.getSize()];
      InputStream zip_is = _zipFile.getInputStream(ze);
      // an inflating stream may return fewer bytes per read
      int off = 0;
      // Reading stops early only if the stream ends before the entry's declared size.
      while (off < b.length) {
        int n = zip_is.read(b, off, b.length - off);
        if (n < 0) {
          break;
        }
        off += n;
      }
      zip_is.close();
      return b;
    } catch (Exception e) {
      // Any failure returns null so the caller tries the next loader.
      return null;
    }
  }
}
