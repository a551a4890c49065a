package com.mivotro.j2se.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Utility class for files on the local machine
 * <p>
 */
public class FileUtil {

  // NO CONSTRUCTOR
  private FileUtil() { }

  // ========================================================================
  //   UTILITY METHODS TO READ AND WRITE TEXT FILES

  /**
   * Write a string followed by a newline to the writer
   * <p>
   * @param w the buffered writer to write to
   * @param s string to write
   */
  public static void writeln(BufferedWriter w, String s) throws IOException {
    w.write(s, 0, s.length());
    w.newLine();
  }

  /**
   * Write a string to the writer
   * <p>
   * @param w the buffered writer to write to
   * @param s string to write
   */
  public static void write(BufferedWriter w, String s) throws IOException {
    w.write(s, 0, s.length());
  }

  /**
   * Read a text file and put the result in a string
   * <p>
   * @param file file to read
   * @returns a string with the file contents
   */
  public static String readFile(String file)
  throws IOException, FileNotFoundException {
    // Get the length of the file, so we can estimate how big the string
    // buffer should be
    int file_len = (int) new File(file).length();
    // The file length only sizes the buffer; the cast to int truncates for files over 2 GB, and
    // the actual content length can differ.
    FastStringBuffer fsb = new FastStringBuffer(file_len);
    // Read the file into the string buffer
    BufferedReader in =
      new BufferedReader(new InputStreamReader(new FileInputStream(file)));
    // The reader is closed in the finally block, so it is released even when a read throws.
    try {
      for (;;) {
        String s = in.readLine();
        if (s == null) break;
        fsb.append(s);
        // Each line is followed by a single '\n' whatever the original line ending was, so CRLF
        // input comes back with LF only and a final newline is always present.
        fsb.append('\n');
      }
    } finally {
      in.close();
    }
    return fsb.toString();
  }

  /**
   * Read a text file and put the result in an array of Strings
   * <p>
   * @param file file to read
   * @returns an ArrayList containing the string contents of the file.
   */
  public static ArrayList readFileArray(String file)
  throws IOException, FileNotFoundException {
    // Each element is one line with its terminator stripped; an empty file yields an empty list.
    ArrayList res = new ArrayList();
    BufferedReader in =
      new BufferedReader(new InputStreamReader(new FileInputStream(file)));
    try {
      for (;;) {
        String s = in.readLine();
        // readLine returns null only at end of stream; an empty line comes back as "" and is kept.
        if (s == null) break;
        res.add(s);
      }
    } finally {
      in.close();
    }
    return res;
  }

  /**
   * Read a file into a byte array
   * <p>
   * @param file file to be read
   */
  public static byte [] readFileBytes(String file)
  throws IOException, FileNotFoundException {
    FileInputStream fin = null;
    ByteArrayOutputStream bout = null;
    try {
      // The byte buffer is created before the file is opened, so a missing file throws
      // FileNotFoundException with nothing left open.
      bout = new ByteArrayOutputStream();
      fin = new FileInputStream(file);
      bufferedStreamCopy(fin, bout);
    }
    finally {
      // Closing a ByteArrayOutputStream has no effect on its contents, so toByteArray still works
      // after the finally block.
      if (bout != null) bout.close();
      if (fin != null) fin.close();
    }
    return bout.toByteArray();
  }

  // ========================================================================
  //   UTILITY METHODS THAT USE THE SYMBOLIC OR REGULAR NAMES OF FILES AND DIRS

  /**
   * Recursively deletes a directory on the filesystem
   * <p>
   * @param path the symbolic pathname of file to be removed
   * @param remove true -> remove the directory, too. false -> do not do that
   * @returns true if deletion completed.
   */
  public static boolean recursiveDelete(String path, boolean remove) {
    // A null path counts as nothing to delete and reports success.
    if (path == null) {
      return true;
    }

    // One trailing slash or backslash is stripped so child paths are not built with a doubled
    // separator.
    if (path.endsWith("\\") || path.endsWith("/")) {
      path = path.substring(0, path.length() - 1);
    }

    File f = new File(path);
    if (f.isFile()) {
      // With remove false a plain file is left alone and counts as success.
      return remove ? f.delete() : true;
    }
    // list() returns null for a path that does not exist or is not a directory, so the loop then
    // runs zero times.
    String[] children = f.list();
    int nc = children == null ? 0 : children.length;
    boolean ret = true;
    for (int i = 0; i < nc; i++) {
      // Children are always removed, even when only emptying; one failure does not stop the rest
      // from being tried.
      if (!recursiveDelete(path + File.separator + children[i], true)) {
        ret = false;
      }
    }

    // The directory is deleted only after its children, because File.delete fails on a non-empty
    // directory.
    if (remove && !f.delete()) {
      ret = false;
    }
    return ret;
  }

  /**
   * Recursively deletes a directory on the filesystem
   * <p>
   * @param path the symbolic pathname of file to be removed
   * @returns true if deletion completed.
   */
  public static boolean recursiveDelete(String path) {
    // Removes the directory itself as well as its contents.
    return recursiveDelete(path, true);
  }

  /**
   * Removes the contents of a directory without removing the directory itself
   * <p>
   * @param path the symbolic directory pathname to be cleared
   * @returns true if deletion completed.
   */
  public static boolean emptyDirectory(String path) {
    // Keeps the directory but deletes everything inside it, including subdirectories.
    return recursiveDelete(path, false);
  }

  /**
   * Creates a normalized path from the folder name, target name, and suffix
   * <p>
   * Append any needed separator, and append any needed suffix.
   */
  public static String normalize(String folder, String target, String suffix) {
    // With no folder the target is used as is; otherwise exactly one separator joins them, e.g.
    // "a" + "b" gives "a/b" on a '/' system, and "a/" + "b" gives the same.
    String res = null;
    if (folder == null || folder.length() == 0)
      res = target;
    else if (folder.endsWith(File.separator))
      res = folder + target;
    else
      res = folder + File.separator + target;

    return normalize(res, suffix);
  }

  /**
   * Creates a normalized path from the pathspec and suffix
   * <p>
   * Append suffix if needed
   */
  public static String normalize(String pathName, String suffix) {
    // A null or empty suffix leaves the path unchanged.
    if (suffix == null || suffix.length() == 0)
      return pathName;

    // The suffix check ignores case, so "Doc.TXT" with ".txt" is left as "Doc.TXT", while "doc"
    // becomes "doc.txt".
    String lowerPathName = pathName.toLowerCase();
    String lowerSuffix = suffix.toLowerCase();

    String res = pathName;
    if (!lowerPathName.endsWith(lowerSuffix))
      res += suffix;

    return res;
  }

  /**
   * Replaces file separators in given string with symbolic pathname
   * <p>
   * does nothing if separator matches system separator
   */
  public static String adjustSeparators(String pathName, String separator) {
    String res = pathName;
    if (!File.separator.equals("/"))
      res = StrUtil.strReplaceFast(pathName, "/", separator);
    if (!File.separator.equals("\\"))
      res = StrUtil.strReplaceFast(pathName, "\\", separator);
    return res;
  }

  /**
   * Replaces file separators in given string with system File.separator symbol
   * <p>
   * based on adjustSeparators(String, String)
   */
  public static String adjustSeparators(String pathName) {
    return adjustSeparators(pathName, java.io.File.separator);
  }

  /**
   * Finds relative path of file with respect to a base path
   * <p>
   * @param path1 path to use as the reference
   * @param path2 path to be determined relative to Path1.
   */
  public static String findRelativePath(String path1, String path2) {
    // Both paths are made canonical so the shared prefix matches character for character before it
    // is cut off.
    String path = getCanonicalForm(adjustSeparators(path1));
    // The base ends with a separator so the result does not start with one, e.g. "/a/b" and
    // "/a/b/c/d" give "c/d".
    if (!path.endsWith(File.separator))
      path = path + File.separator;
    path2 = getCanonicalForm(path2);
    path2 = adjustSeparators(path2);
    // The result is simply path2 with the base's length removed; path2 is assumed to lie under
    // path1.
    if ((path2 + File.separator).equals(path))
      return "";
    String res = path2.substring(path.length());
    return res;
  }

  /**
   * Returns the extension of a file
   * <p>
   * Returns empty string if path contains a directory portion,
   * but no extension.
   */
  public static String getExtension(String path) {
    int sep = path.lastIndexOf(File.separator);
    int ext = path.lastIndexOf(".");
    // Returns "" when there is no dot, when the last dot lies in a directory part, or when the
    // name ends with a dot; "dir.x/file" gives "".
    if ((ext == -1) || (sep > ext) || (ext+1 == path.length()))
      return "";
    return path.substring(ext+1);
  }

  /**
   * Return the base name (filename except for extension) of a path
   * <p>
   * Remove directory and extension if present
   */
  public static String getBase(String path) {
    int sep = path.lastIndexOf(File.separator);
    int ext = path.lastIndexOf(".");
    // A dot in a directory part is not an extension, so "dir.x/file" gives "file"; with no
    // separator sep is -1 and the substring starts at 0.
    if ((ext == -1) || (ext < sep))
      ext = path.length();
    return path.substring(sep+1, ext);
  }

  /**
   * Return the filename portion of a path
   * <p>
   * Remove directory if present
   */
  public static String getFilename(String path) {
    int sep = path.lastIndexOf(File.separator);
    // With no separator lastIndexOf gives -1, so the whole path is returned.
    return path.substring(sep+1, path.length());
  }

  /**
   * return the directory portion of a path, or an empty string if not present
   */
  public static String getDirectory(String path) {
    int i = path.lastIndexOf(File.separator);

    // For a path without a directory, return an empty string
    return (i == -1) ? "" : path.substring(0, i);
  }

  /**
   * return the parent directory of a path, or the root directory if not present
   */
  public static String getParentDirectory(String path) {
    // One trailing separator is dropped so "/a/b/" has the same parent as "/a/b".
    if (path.endsWith(File.separator))
      path = path.substring(0, path.length() - 1);
    int i = path.lastIndexOf(File.separator);

    // For a drive specification, return its root; for a relative path
    // without a directory, return the root directory
    if (i == -1) {
      // A bare drive spec such as "C:" maps to its root "C:\"; any other name with no separator
      // maps to the root separator.
      if (path.endsWith(":"))
        return path + File.separator;
      return File.separator;
    }

    String res = path.substring(0, i);

    // For directly relative to root, return the root directory
    if (res.length() == 0)
      return File.separator;

    return res;
  }

  /**
   * Remove the extension of a file name
   * <p>
   * if "ext" is null, anything starting with the last '.' (if present) is removed
   */
  public static String removeExtension(String name, String ext) {
    String res = name;
    if (ext == null) {
      // With no ext given, everything from the last dot is removed, e.g. "a.tar.gz" gives "a.tar";
      // a name without a dot is unchanged.
      int dot = res.lastIndexOf(".");
      if (dot != -1) {
        res = res.substring(0, dot);
      }
    } else if (res.toLowerCase().endsWith(ext.toLowerCase())) {
      res = res.substring(0, res.length() - ext.length());
    }
    return res;
  }

  /**
   * Remove the extension of a file name
   * <p>
   * Removes anything starting with the last "." character
   */
  public static String removeExtension(String name) {
    return removeExtension(name, null);
  }

  /**
   * Return the canonical path name of a string
   */
  public static String getCanonicalForm(String path) {
    String res = path;
    try {
      // getCanonicalPath can throw IOException; the absolute path is then used, which does not
      // resolve links or "..".
      res = (new File(res)).getCanonicalPath();
    } catch (Exception ex) {
      res = (new File(res)).getAbsolutePath();
    }
    return res;
  }

  /**
   * Return the canonical path name of a file object
   */
  public static String getCanonicalForm(File file) {
    String res = null;
    try {
      // Same fallback as the String overload: absolute path when canonicalization fails.
      res = file.getCanonicalPath();
    } catch (Exception ex) {
      res = file.getAbsolutePath();
    }
    return res;
  }

  /**
   * return true if file exists and is readable
   */
  public static boolean canRead(String path) {
    File f = new File(path);
    return f.canRead();
  }

  /**
   * do a file exists on the file name
   * <p>
   * @param path filename to check
   * @returns true of the file exists, false otherwise
   */
  public static boolean exists(String path) {
    File f = new File(path);
    return f.exists();
  }

  /**
   * check if a file is the same as another file, crudely
   */
  public static boolean sameFile(String path1, String path2) {
    // File.equals compares the abstract path names only, not the file on disk, so "a/../b" and "b"
    // count as different.
    return new File(path1).equals(new File(path2));
  }

  /**
   * check if a file is a valid, existing directory name
   */
  public static boolean isValidPath(String path) {
    File f = new File(path);
    // Only an existing directory passes; an existing plain file gives false.
    return f.exists() && f.isDirectory();
  }

  /**
   * check if a path is a directory and does not contain files or directories
   */
  public static boolean isEmptyDirectory(String path) {
    File f = new File(path);
    if (!f.isDirectory())
      return false;

    String[] children = f.list();
    return children.length == 0;
  }

  /**
   * Returns true of the specified file is writable. Attempts to follow
   * the rules for real file systems but may be inaccurate. If the file
   * does not exists, we return true.
   */
  public static boolean isWritable(String path) {
    return isWritable(new File(path));
  }

  /**
   * Returns true of the specified file is writable. Attempts to follow
   * the rules for real file systems but may be inaccurate. If the file
   * does not exists, we return true.
   */
  public static boolean isWritable(File f) {
    // A file that does not exist yet counts as writable, so creating it is not checked against its
    // parent directory.
    if (!f.exists()) {
      return true;
    } else {
      return  f.canWrite();
    }
  }

  // ========================================================================
  //   UTILITY METHODS TO CREATE TEMP FILES AND DIRS

  /**
   * Returns java.io.tmpdir system property, usually /tmp/.
   */
  public static String getSystemTempDir() {
    return System.getProperty("java.io.tmpdir");
  }

  /**
   * Create a temporary directory and return the name
   * <p>
   * The directory is created in the system default temporary directory
   * @param prefix desired prefix of temp directory
   * @param suffix desired suffix
   */
  public static File createTempDir(String prefix, String suffix) {
    String tmpdir = getSystemTempDir();
    if (tmpdir == null) {
      return null;
    }
    File f = null;
    // Up to five attempts are made; the temp file is reserved by createTempFile, then replaced by
    // a directory of the same name.
    for (int i = 0; i < 5; i++) {
      try {
        f = File.createTempFile(prefix, suffix, new File(tmpdir));
        f.delete();
        f.mkdir();
      }
      catch (Exception e) {
        // On failure the partly created file or directory is removed and f is reset so the loop
        // tries again.
        if (f != null) {
          f.delete();
        }
        f = null;
      } finally {
        // The finally block ends the loop on the first attempt that leaves f set; after five
        // failures null is returned.
        if (f != null) {
          break;
        }
      }
    }
    // Returns null when java.io.tmpdir is unset or all attempts fail.
    return f;
  }

  /**
   * Create a temporary directory and return the name
   * <p>
   * The directory is created in the system default temporary directory
   * @param prefix desired prefix of temp directory
   */
  public static File createTempDir(String prefix) {
    return createTempDir(prefix, null);
  }

  /**
   * Create a temporary directory and return the name
   * <p>
   * The directory is created in the system default temporary directory
   */
  public static File createTempDir() {
    return createTempDir("tmp", null);
  }

  /**
   * Create a temporary directory and return the name relative to
   * a working directory
   * <p>
   * @param prefix desired prefix of temp directory
   * @param suffix desired suffix; NULL is ok
   * @param workDirectory working directory for temp file
   */
  public static File createTempDir(String prefix, String suffix, String workDirectory) {
    String tmpdir = workDirectory;
    if (tmpdir == null) {
      // Unlike the overloads that use the system temp directory, a missing work directory is an
      // exception rather than a null return.
      throw new FwException("No work directory provided");
    }
    File f = null;
    // Same five-attempt scheme as createTempDir(String, String), but inside the given directory.
    for (int i = 0; i < 5; i++) {
      try {
        f = File.createTempFile(prefix, suffix, new File(tmpdir));
        f.delete();
        f.mkdir();
      }
      catch (Exception e) {
        if (f != null) {
          f.delete();
        }
        f = null;
      } finally {
        if (f != null) {
          break;
        }
      }
    }
    return f;
  }

  /**
   * Creates a file in the default temp directory, marked for deletion when the JVM exits; returns
   * null if creation fails.
   */
  public static File createTempFile() {
    File f = null;
    try {
      f = File.createTempFile("tmp", null);
      f.deleteOnExit();
    } catch (IOException ioe) {
      f = null;
    }
    return f;
  }

  /**
   * As createTempFile(), with the given suffix; a null suffix lets File.createTempFile use ".tmp".
   */
  public static File createTempFile(String suffix) {
    File f = null;
    try {
      f = File.createTempFile("tmp", suffix);
      f.deleteOnExit();
    } catch (IOException ioe) {
      f = null;
    }
    return f;
  }

  // ========================================================================
  //   UTILITY METHODS TO COPY FILES AND STREAMS

  /**
   * copy content of source file to target
   * @param s file to be copied
   * @param t new name of "copied" file
   * @param replace if true, overwrite existing file
   */
  public static void copyFile(String s, String t, boolean replace)
  throws IOException {

    // Both names are made canonical first so the existence check and the copy act on the same
    // resolved paths.
    String src_file = getCanonicalForm(s);
    String dst_file = getCanonicalForm(t);

    File fdel = new File(dst_file);
    // An existing target is deleted when replace is true; otherwise the copy is refused with an
    // IOException before the source is opened.
    if (fdel.exists()) {
      if (replace) {
        if (dst_file.equals(src_file)) return;
        fdel.delete();
      } else {
        throw new IOException(
          StrUtil.ripple("File {1} already exists", dst_file)
        );
      }
    }

    FileInputStream in = null;
    try {
      in = new FileInputStream(src_file);
      // The target is created or truncated by copyInputStreamToFile, which closes it; this method
      // closes only the source.
      copyInputStreamToFile(in, dst_file);
    } finally {
      if (in != null) in.close();
    }
  }

  /**
   * Copy an input stream to a file
   * <p>
   * @param in input stream to read from
   * @param filename target filename to write to
   */
  public static void copyInputStreamToFile(InputStream in, String filename)
  throws IOException {
    // The output stream belongs to this method and is always closed; the input stream stays open
    // for the caller.
    FileOutputStream out = new FileOutputStream(filename);
    try {
      bufferedStreamCopy(in, out);
    } finally {
      out.close();
    }
  }

  /**
   * Copy an input stream to a string object
   * <p>
   * @param in input stream to read from
   * @returns a string object containing the stream's contents
   */
  public static String copyInputStreamToString(InputStream in)
  throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      bufferedStreamCopy(in, out);
    } finally {
      out.close();
    }
    // Bytes are decoded with the platform default charset.
    return out.toString();
  }

  public static byte[] copyInputStreamToBytes(InputStream in)
  throws IOException {
    // The caller's stream is read to its end but not closed.
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      bufferedStreamCopy(in, out);
    } finally {
      out.close();
    }
    return out.toByteArray();
  }

  /**
   * Copy an input stream to an output stream
   * <p>
   * @param in input stream to read from
   * @param out output stream to write to
   */
  public static void bufferedStreamCopy(InputStream in, OutputStream out)
  throws IOException {
    int len;
    // The buffer is reused for every read; only the len bytes actually read are written each time.
    for (byte[] buf = new byte[8196]; true;) {
      len = in.read(buf);
      // Only -1 marks end of stream; a read of 0 bytes just loops again.
      if (len == -1) {
        break;
      }
      out.write(buf, 0, len);
    }
    // The output is flushed but not closed; closing it is left to the caller.
    out.flush();
  }

  // ========================================================================
  //   FILESYSTEM MISCELANEOUS UTILITIES

  /**
   * Create the subdirectory structure to match a name. If isFile is true,
   * we remove the last name portion before creation; otherwise we use the full
   * name for the directory itself.
   */
  public static void createSubDirectories(String pathname, boolean isFile) {
    // For a file name only its directory part is created; a name with no directory gives "", which
    // creates nothing.
    if (isFile)
      pathname = getDirectory(pathname);
    File file = new File(pathname);
    // mkdirs creates any missing parents; its result is ignored, so an existing directory or a
    // failure is not reported.
    file.mkdirs();
    return;
  }

  /**
   * Returns a list of all files with the selected suffix that are in the
   * the directory and below it
   */
  public static Collection findFiles(String dir, String suffix, boolean want_dirs) {
    ArrayList list = new ArrayList();
    File r = new File(dir);
    // A path that is not a directory yields an empty list.
    if (r.isDirectory()) {
      findFilesImpl(r, suffix, want_dirs, list);
    }
    return list;
  }

  /**
   * Returns a list of all files with the selected suffix that are in the
   * the directory and below it
   */
  public static Collection findFiles(String dir, String suffix) {
    return findFiles(dir, suffix, false);
  }

  /**
   * Internal support for FindFiles: start at the specified directory
   * and walk down the tree, looking for files that match the selector
   */
  protected static void findFilesImpl(File dir, String suffix, boolean want_dirs,
                                      Collection result)
  {
    try {
      // With want_dirs, each directory visited, starting with the root given, is added as a
      // canonical path before its contents.
      if (want_dirs)
        result.add(dir.getCanonicalPath());
    } catch (Exception ex) {};

    // listFiles returns null when the directory cannot be read, which is treated as empty.
    File[] children = dir.listFiles();
    int nc = children == null ? 0 : children.length;
    for (int i = 0; i < nc; i++) {
      if (children[i].isDirectory()) {
        findFilesImpl(children[i], suffix, want_dirs, result);
      } else {
        try {
          String s = children[i].getCanonicalPath();
          // The suffix test is on the canonical path and is case-sensitive; a null suffix accepts
          // every file.
          if (suffix == null || s.endsWith(suffix))
            result.add(s);
        } catch (Exception ex) {};
      }
    }
  }

  /**
   * check if a file is an ancestor of another file, crudely
   */
  public static boolean isAncestor(String anc, String desc) {
    String path = desc;
    for (;;) {
      // Walks up from desc one parent at a time; a path counts as its own ancestor.
      if (sameFile(anc, path))
        return true;
      String par = getParentDirectory(path);
      // getParentDirectory returns the root for the root itself, so the walk stops once a path
      // equals its parent.
      if (path.equals(par))
        return false;
      path = par;
    }
  }

  /**
   * find the closest common ancestor of two paths, crudely; null if none
   */
  public static String findCommonAncestor(String path1, String path2) {
    // First checks whether path1 already contains path2, then tries each parent of path2 in turn
    // as an ancestor of path1.
    if (isAncestor(path1, path2))
      return path1;
    String path = path2;
    for (;;) {
      if (isAncestor(path, path1))
        return path;
      String par = getParentDirectory(path);
      // Reaching the root without a match means the paths share no ancestor, reported as null.
      if (path.equals(par))
        return null;
      path = par;
    }
  }

  /**
   * Close an input stream, suppressing exceptions
   * <p>
   * @param is Input stream to be closed
   */
  public static void closeInputStream(InputStream is) {
    // A null stream is ignored, and any exception from close is swallowed.
    try {
      if (is != null)
        is.close();
    } catch (Exception ex) { }
  }

  /**
   * Close an output stream, suppressing exceptions
   * <p>
   * @param os Output stream to be closed
   */
  public static void closeOutputStream(OutputStream os) {
    try {
      if (os != null)
        os.close();
    } catch (Exception ex) { }
  }
}
