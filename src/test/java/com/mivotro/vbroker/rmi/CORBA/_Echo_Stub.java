/*
 * Each method opens a request that expects a response and writes its arguments in the order the
 * tie reads them. It then reads the result from the reply. A RemarshalException repeats the call
 * by calling the same method again. A system exception is mapped to a RemoteException through
 * Util. The reply stream is released in finally; it is still null when _invoke did not return.
 */
package com.mivotro.vbroker.rmi.CORBA;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

/** The client stub of Echo, in the form an RMI-IIOP stub compiler writes it. */
public class _Echo_Stub extends Stub implements Echo {

    private static final String[] _type_ids = { "RMI:com.mivotro.vbroker.rmi.CORBA.Echo:0000000000000000" };

    public String[] _ids() {
        return _type_ids.clone();
    }

    public String echo(String text) throws RemoteException {
        InputStream in = null;
        try {
            OutputStream out = (OutputStream) _request("echo", true);
            out.write_value(text, String.class);
            in = (InputStream) _invoke(out);
            return (String) in.read_value(String.class);
        } catch (ApplicationException ex) {
            // Echo declares no user exceptions, so the exception's id string is read and reported
            // as an UnexpectedException.
            throw new UnexpectedException(ex.getInputStream().read_string());
        } catch (RemarshalException ex) {
            return echo(text);
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        } finally {
            _releaseReply(in);
        }
    }

    public int add(int a, int b) throws RemoteException {
        InputStream in = null;
        try {
            OutputStream out = (OutputStream) _request("add", true);
            // Both ints go out as 32-bit CDR longs, first a and then b, the order in which the tie
            // reads them.
            out.write_long(a);
            out.write_long(b);
            in = (InputStream) _invoke(out);
            return in.read_long();
        } catch (ApplicationException ex) {
            throw new UnexpectedException(ex.getInputStream().read_string());
        } catch (RemarshalException ex) {
            return add(a, b);
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        } finally {
            _releaseReply(in);
        }
    }
}
