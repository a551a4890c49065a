package com.mivotro.vbroker.HIOP.servlets;

import java.io.File;
import java.io.FileInputStream;

/* a PathFileLoader is used to load files from a Path of directories,
 * instead of a zip file.
 */
class PathFileLoader extends FileLoader {

  String _path;

  PathFileLoader(String path) {
    if (path.endsWith(File.separator)){
      _path = path+File.separator;
    }else{
      _path = path;
    }
  }
  
  public byte[] getFileBytes(String file) {
    // file is the servlet path, so it is appended directly to the root.
    String fn = _path+file;
    try {
      File f = new File(fn);
      FileInputStream fis = new FileInputStream(fn);
      byte[] b = new byte[(int)f.length()];
      fis.read(b);
      fis.close();
      return b;
    } catch (Exception e) {
      // Any failure returns null so the caller tries the next loader.
      return null;
    }
  }
}
