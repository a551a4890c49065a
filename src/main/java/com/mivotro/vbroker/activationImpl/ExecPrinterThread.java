package com.mivotro.vbroker.activationImpl;

import com.mivotro.vbroker.util.LoggingNDC;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
   * The ExecPrinterThread reads the output of the launched processes and, in
   * verbose mode, prints it to the console.
   */
class ExecPrinterThread  implements Runnable {

    private Vector _execs;  // list of ExecInfo records
    private boolean _verbose;  // verbose flag
    private String _string;
   /**
    * Scratch buffer shared by every stream this thread reads; reads take at most 8000 chars, so it
    * is only touched from the printer thread.
    */
   private char[] cbuf = new char[8005];

   /**
    * Last value passed to AddCommand; each entry's readers are null when it was "enable" for that
    * entry.
    */
   private String _close_fds;

    ExecPrinterThread(boolean verbose) {
	// set verbose
	_verbose = verbose;

	// create a vector
	_execs = new Vector();

	// create and start the thread
	Thread t	= new Thread(this);
	// Daemon so the endless polling loop in run() never keeps the JVM alive on its own.
	t.setDaemon(true);
	t.start();
	if(_verbose)
	    System.out.println("OAD::PrinterThread:Started PrinterThread");

    }

    /**
     * When close_fds is "enable", both output readers are closed and null at once, and the process
     * output is never read or printed afterwards.
     */
    void AddCommand(ExecForwarder f, ExecObjectStatusWrapper wrapper, String[] argsPath, String close_fds) {
	// get all input and error streams from Process
	InputStream brPri	= wrapper._process.getInputStream();
	InputStream berr = wrapper._process.getErrorStream();
   _close_fds = close_fds;

	// close the Process's standard input
	OutputStream bwPri	= wrapper._process.getOutputStream();
	// Closing the child's standard input right away tells it no input will come.
	OutputStreamWriter osw = new OutputStreamWriter(bwPri);
	BufferedReader bin = new BufferedReader(new InputStreamReader(brPri));
	BufferedReader be = new BufferedReader(new InputStreamReader(berr));
	try {
	    osw.flush();
	    osw.close();
	    if("enable".equals(_close_fds)) {
		be.close();
		bin.close();
		be = null;
		bin = null;
	    }
	} catch(IOException i) {}

	// create an exec info and add to vector
	ExecInfo ei			= new ExecInfo(f,
	    wrapper,
	    argsPath,
	    bin,
	    be);
	// Printed whether or not verbose is set; the "#id" prefix matches the tags used on output
	// lines.
	System.out.println("#"+ei.unique_id+"="+ei.command);
	_execs.addElement(ei);
    }

    /**
     * Returns the command of the first entry whose forwarder is the same object as f, or null when
     * there is none.
     */
    String getCommandString(ExecForwarder f) {
        ExecInfo ei;
        Enumeration e = _execs.elements();
        while (e.hasMoreElements()) {
            ei = (ExecInfo)e.nextElement();
            if (f == ei.forwarder()) {
                return ei.command;
            }
        }
        return null;
    }

    /**
      * Printer thread
      */
    public void run() {
	try {
	    LoggingNDC.push("ExecPrinterThread");
	    // Polls every entry roughly every 10 ms and never exits normally, so the finally block
	    // runs only when an exception escapes.
	    while(true) {
	    Enumeration e;
	    ExecInfo rv;
	    int exit;
	    // traverse through the list of works that is initialized in AddCommand method and
	    // print out the output from the Process
	    e = _execs.elements();
	    while (e.hasMoreElements()) {
		rv = (ExecInfo)e.nextElement();

		// if reading the Process output fails, remove it from its forwarder
		try {
		    // Reads at most one chunk per stream per pass, so a chatty process is drained over
		    // several passes.
		    _printForInfo(rv);
		} catch (IOException io) {
		    rv.removeFromForwarder();
		}
		try {
		    // exitValue() throws IllegalThreadStateException while the process still runs; that
		    // case is ignored and the entry is checked again on the next pass.
		    exit = rv.exec.exitValue();
		    if(_verbose)
			System.out.println(
			    "OAD::PrinterThread:(" + rv.command + ") exit=" + exit);
		    rv.removeFromForwarder();
		} catch (IllegalThreadStateException ise) {}
	    } // while (e.hasMoreElements())

	    try {
		Thread.currentThread().sleep(10);
	    } catch (InterruptedException ie) {}
	    }

	} finally {
	    LoggingNDC.remove();
	}
    } // run() method

    void RemoveCommand(Process p) {
	// Looks the entry up through a probe ExecInfo built from the Process, so it relies on ExecInfo
	// equality for that match.
	int n = _execs.indexOf(new ExecInfo(p));
	if (n == -1) {
	    if(_verbose)
		System.out.println("OAD::PrinterThread:RemoveCommand: " +
		    "Process not in list");
	    return;
	}
	ExecInfo rv = (ExecInfo)_execs.elementAt(n);
	try {
         // The readers are closed here only when AddCommand did not close them already.
         if(rv._brerr != null && rv._brout != null) {
	    rv._brerr.close();
	    rv._brout.close();
         }
	} catch (IOException ie) {}
	_execs.removeElementAt(n);
    }

    private void _writeAvailableBytes(String prefix, BufferedReader br)
	throws IOException {
	try {
	    int n = 0;
	    // ready() keeps this poll from blocking on a process with no pending output.
	    if (br.ready()) {
		n = br.read(cbuf, 0, 8000);	// read max 8000 chars
		if(_verbose)
		    System.out.println(prefix + new String(cbuf, 0, n));
	    }
	} catch (IOException ie) {
	    if(_verbose)
		System.out.println("OAD::PrinterThread:(" + prefix + ") " +
		    "exception=" + ie);
	    // Rethrown so run() drops this process from its forwarder.
	    throw ie;
	}
    }

    private void _printForInfo(ExecInfo info) throws IOException {
    // When AddCommand closed this entry's readers they are null, so nothing may be read.
    if (info._brout == null || info._brerr == null) return;
	_writeAvailableBytes("#" + Integer.toString(info.unique_id) + " output:\t", info._brout);
	_writeAvailableBytes("#" + Integer.toString(info.unique_id) + " error:\t", info._brerr);
    }
} // class ExecPrinterThread
