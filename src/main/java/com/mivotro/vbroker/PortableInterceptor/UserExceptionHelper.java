/*
 * Moves user exceptions into and out of Any values by reflection on the IDL helper class that
 * RepIdFunctions finds for the exception. It calls that helper's static insert, read, id and type
 * methods. Every failure is reported as BAD_PARAM. The stream-based methods restore the stream
 * offset on both success and failure, so callers see the stream unchanged.
 */
package com.mivotro.vbroker.PortableInterceptor;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.util.RepIdFunctions;

import java.lang.reflect.Method;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UserException;

public class UserExceptionHelper {
    /**
     * Looks up insert(Any, <exact exception class>). A helper that declares insert only for a
     * superclass is not found, and the lookup ends in BAD_PARAM.
     */
    public static void insert(Any any, UserException ue) {
        try {
            Class helperCls = RepIdFunctions.getHelperClass(ue.getClass());
            Class[] insertSig = new Class[] {Any.class, ue.getClass()};
            Method insert = helperCls.getMethod("insert", insertSig);
            Object[] args = new Object[] {any, ue};
            insert.invoke(null, args);
        }
        catch (Exception ex) {
            throw new BAD_PARAM();
        }
    }

    /**
     * Reads the repository id to pick the helper, rewinds to the data offset so the helper's read
     * sees the id, decodes the exception, and inserts it with the helper's TypeCode.
     */
    public static void insert(Any any, InputStream inStr) {
        int pos = inStr.offset();
        try {
            String id = id(inStr);

            Class helperCls = RepIdFunctions.getHelperClass(id);
            Class[] readSig = new Class[] {org.omg.CORBA.portable.InputStream.class};
            Method read = helperCls.getMethod("read", readSig);

            // move the offset to the beginning of the RepId
            inStr.offset(inStr.dataOffset());
            UserException ue = (UserException)read.invoke(null, new Object[]{inStr});            

            inStr.offset(pos);
            any.insert_Value(ue, type(ue));
        }
        catch (Throwable ex) {
            // Catches Throwable, not just Exception, so the offset is restored even when decoding
            // fails with an Error.
            inStr.offset(pos);
            throw new BAD_PARAM();
        }
    }

    /**
     * Throws ClassCastException if the Any holds a value that is not a UserException.
     */
    public static UserException extract(Any any) {
        return (UserException) any.extract_Value();
    }

    public static String id(UserException ue) {
        try {
            Class helperCls = RepIdFunctions.getHelperClass(ue.getClass());
            Class[] idSig = new Class[0];
            Method idMethod = helperCls.getMethod("id", idSig);
            Object[] args = new Object[0];
            return (String)idMethod.invoke(null, args);
        }
        catch (Exception ex) {
            throw new BAD_PARAM();
        }
    }

    /**
     * The repository id is the first string at the data offset. The original offset is put back
     * afterwards.
     */
    public static String id(InputStream inStr) {
        int pos = inStr.offset();
        try {
            inStr.offset(inStr.dataOffset());
            String id = inStr.read_string();
            inStr.offset(pos);
            return id;
        }
        catch (Throwable ex) {
            inStr.offset(pos);
            throw new BAD_PARAM();
        }
    }

    /**
     * Same reflective pattern as id(UserException), but calls the helper's type().
     */
    public static TypeCode type(UserException ue) {
        try {
            Class helperCls = RepIdFunctions.getHelperClass(ue.getClass());
            Class[] idSig = new Class[0];
            Method idMethod = helperCls.getMethod("type", idSig);
            Object[] args = new Object[0];
            return (TypeCode)idMethod.invoke(null, args);
        }
        catch (Exception ex) {
            throw new BAD_PARAM();
        }
    }
}
