/*
 * Record linking a spawned process to its forwarder, status wrapper, output readers, uid and the
 * command joined with spaces. Equality compares the Process reference only, so an instance built
 * from a process alone matches the full one in an equals-based lookup.
 */
package com.mivotro.vbroker.activationImpl;

import java.io.BufferedReader;

class ExecInfo {

    /**
     * Only the process is set here, so this form serves as a lookup key.
     */
    ExecInfo(Process proc) {
        exec = proc;
    }

    ExecInfo(ExecForwarder fwd,
                       ExecObjectStatusWrapper wrap,
                       String[] command,
                       BufferedReader br_out,
                       BufferedReader br_err) {
        _fwd = fwd;
        _wrap = wrap;
        _brout = br_out;
        _brerr = br_err;
        // The process is read from the wrapper, so it must already hold the spawned process when
        // this constructor runs.
        exec = _wrap._process;
        unique_id = _wrap.status().unique_id;

        // join all the command string, make it nice and pretty
        if (command!=null) {
            int i;
            String s1 = new String(command[0]);
            for(i = 1;i < command.length;++i)
                s1 = s1 + " " + command[i];
            this.command = s1;
        }
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof ExecInfo)) return(false);
        return(exec==((ExecInfo)obj).exec);
    }

    /**
     * Does nothing for instances built from a process alone; otherwise it removes the child entry
     * from the forwarder and then kills the process and wakes any waiters.
     */
    public void removeFromForwarder() {
        if (_fwd!=null) {
            _fwd.removeChild(_wrap.status().unique_id,_wrap.status().objRef);
            _fwd.destroyForStatus(_wrap);
        }
    }

    ExecForwarder forwarder()	{ return(_fwd); }

    public Process exec;
    public String command;
    public int unique_id;
    public BufferedReader _brout;
    public BufferedReader _brerr;

    private ExecForwarder _fwd;
    private ExecObjectStatusWrapper _wrap;
}
