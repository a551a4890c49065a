package com.mivotro.vbroker.gatekeeper;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.omg.CORBA.portable.ObjectImpl;

/**
 * Helpers of the gatekeeper's start.
 */
class Util
{
    /**
     * Writes the stringified reference to the file, when a file name is set.
     */
    static void object_to_file(org.omg.CORBA.Object obj, String fileName) throws IOException
    {
        // A null or empty name means no file is wanted, which is not an error.
        if (fileName == null || fileName.equals(""))
            return;
        PrintWriter out = new PrintWriter(new FileWriter(fileName));
        // obj must be an ObjectImpl, otherwise this cast throws ClassCastException.
        out.println(((ObjectImpl) obj)._orb().object_to_string(obj));
        out.close();
    }
}
