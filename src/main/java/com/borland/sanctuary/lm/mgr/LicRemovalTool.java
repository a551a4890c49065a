package com.borland.sanctuary.lm.mgr;

import java.io.File;

/**
 * Command-line tool that deletes the directory holding the backup lic file, then the info
 * directory. In dry-run mode it only reports what it found.
 */
public class LicRemovalTool 
{
    private File infoDir = null;
    private boolean dryRun = false;
    private boolean helpRequested = false;
    private boolean verbose = false;

    /**
     * All work happens in the constructor: the arguments are parsed, then the two deletions run in
     * order. Progress goes to stdout and failures to stderr. No exit status is set.
     */
    public LicRemovalTool(String[] args){
  
        if (!parseArgs(args))
            // Parsing found something illegal, improperly formed
            return;
        if (helpRequested)
            // Help message was printed, don't do anything else
            return;
    
        // True only when no --infodir was given. In that case findBackupLicFile searches from the
        // preferred base directory rather than the given one.
        boolean probablyHackApp = (infoDir == null);

        // First search for the lic file
        if ( isVerbose() )
            System.out.println("Searching to find the backup lic file directory");
        File licFile = findBackupLicFile(infoDir, probablyHackApp);
        if ( licFile != null )
        {
            System.out.println("Found backup lic in: '"+licFile.getParent().toString() +"'");
            if (!isDryRun())
            {
                System.out.println("Deleting: '"+licFile.getParent().toString() +"'");
                // The whole parent directory of the found file is removed, not just the file
                // itself.
                if (!deleteRecursively(licFile.getParentFile()))
                    System.err.println("Failed to delete '"+licFile.getParent().toString()+"'");
            }
        } else {
            System.err.println("Cannot find backup lic file directory");
        }

        if ( isVerbose() )
            System.out.println("Searching to find the borland.lic file directory");
        // Without --infodir, getInfoDir falls back to .borland under the preferred base directory,
        // so this step also reports and deletes that fallback path.
        if ( getInfoDir() != null )
        {
            System.out.println("Found borland.lic in: '"+getInfoDir().toString() +"'");
            if (!isDryRun())
            {
                System.out.println("Deleting: '"+getInfoDir().toString() +"'");
                if (!deleteRecursively(getInfoDir()))
                    System.err.println("Failed to delete '"+getInfoDir().toString()+"'");
            }
        } else {
            System.err.println("Cannot find borland.lic file directory");
        }
    }

    /**
     * Returns the file SlipFileLocator finds under infoDir, or null. When checkFlexLcstDir is set,
     * the search starts from preferredBaseDir(infoDir) instead.
     */
    public static File findBackupLicFile(File infoDir, boolean checkFlexLcstDir)
    {
        if ( checkFlexLcstDir )
        {
            infoDir = SlipFileLocator.preferredBaseDir(infoDir);
        }
        
        File licFile = SlipFileLocator.findExistingFile(infoDir);
        
        if ( licFile != null )
            return licFile;
        
        return null;
    }

    /**
     * Children are deleted before the directory itself, because File.delete only removes empty
     * directories. A child that fails is passed over, and the result reflects only the final
     * delete of pathToDelete.
     */
    private boolean deleteRecursively(File pathToDelete)
    {
        if ( pathToDelete.isDirectory() )
        {
            String[] list = pathToDelete.list();
            for ( int i = 0; i < list.length; i++ )
            {
                if ( !deleteRecursively(new File(pathToDelete, list[i])) )
                {
                    // What do we do here?  We need to clear the way ahead of us!
                }
            }
        }
        return pathToDelete.delete();
    }

  private void setDryRun(boolean dryRun ){
    this.dryRun = dryRun ;
    // The message appears only if --verbose came earlier on the command line.
    if ( dryRun && isVerbose())
      System.out.println("dryrun mode on");
  }

  private void setVerbose(boolean verbose){
    this.verbose = verbose;
    if ( verbose)
      System.out.println("verbose mode on");
  }

  /**
   * Accepts the path only if it exists, is a directory and is writable. On any failure it prints
   * the reason, leaves infoDir unchanged and makes parseArgs stop.
   */
  private boolean setInfoDir(String dirName ){
    File file = new File(dirName);
    if ( isVerbose())
      System.out.println("checking to see if '"+dirName+"' exists on the filesystem");
    if( file.exists() ){
      if ( isVerbose())
        System.out.println("'"+dirName+"' exists on the filesystem");
    } else {
      System.err.println("The directory name '"+dirName+"' cannot be found");
      return false;
    }
    if ( isVerbose())
      System.out.println("checking to see if '"+dirName+"' is a directory");
    if( file.isDirectory() ){
      if ( isVerbose())
        System.out.println("'"+dirName+"' is a directory");
    } else {
      System.err.println("The directory name '"+dirName+"' is not a directory");
      return false;
    }
    if ( isVerbose())
      System.out.println("checking to see if '"+dirName+"' is deletable");
    if( file.canWrite() ){
      if ( isVerbose())
        System.out.println("'"+dirName+"' is deletable");
    } else {
      System.err.println("The directory name '"+dirName+"' is not deletable");
      return false;
    }

    infoDir = file;
    if ( isVerbose())
      System.out.println("infoDir is set to'"+dirName+"'");
    return true;
  }

  private boolean isDryRun(){
      return dryRun;
  }
  
  private boolean isVerbose(){
      return verbose;
  }
  
  private File getInfoDir(){
      // Without an explicit infoDir, use .borland under the preferred base directory
      return (infoDir == null) ? new File(SlipFileLocator.preferredBaseDir(infoDir), ".borland") : infoDir;
  }
  
  private void showUsage(){
    helpRequested = true;
    System.err.println(
      "Usage: LicRemovalTool [--help] [--verbose] [--dry-run] [--infodir path]");
  }

  /**
   * Options are read only while arguments start with "-". The first other argument ends parsing,
   * and everything after it is ignored. Returns false on an illegal option or a missing --infodir
   * value. Help returns true but sets helpRequested, so the constructor stops.
   */
  private boolean parseArgs(String[] args){
    int i=0;
    while ( (i < args.length) && args[i].startsWith("-") ){
      String arg = args[i++];
      if (arg.equals("--verbose") ){
        setVerbose(true);
        continue;
      }
      if (arg.equals("--dry-run") || arg.equals("--simulate")
        || arg.equals("--no-act") ){
        setDryRun(true);
        continue;
      }
      if ( arg.equals("--infodir")){
        if (i < args.length ){
          // The path is taken from the next argument, so a trailing "--infodir" with nothing after
          // it fails.
          if (!setInfoDir(args[i++])) return false;
        } else {
          System.err.println("-infodir requires a directory path as parameter");
          return false;
        }
        continue;
      }
      if ( arg.equals("--help")){
        showUsage();
        return true;
      }

      // Anything else is read as bundled single-letter flags; for example, "-vh" turns on verbose
      // and then shows usage. Only v and h are known, and the first other letter rejects the whole
      // command line. A lone "-" passes with no effect.
      for (int j = 1; j < arg.length(); j++) {
        char c = arg.charAt(j);
        switch (c) {
          case 'v':
            setVerbose(true);
            continue;
          case 'h':
            showUsage();
            return true;
          default:
            System.err.println("LicRemovalTool: illegal option " + c);
            return false;
        }
      }
    }
    return true;
  }

  public static void main(String[] args){
      new LicRemovalTool(args);
  }

}
