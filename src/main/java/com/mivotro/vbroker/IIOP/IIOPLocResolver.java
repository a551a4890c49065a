package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.GIOP.Version;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.InterceptorExt.URLInterceptor;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.util.StringFunctions;

import java.nio.charset.Charset;
import java.util.Vector;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INTERNAL;

public class IIOPLocResolver implements URLInterceptor
{
    static final char[] numbers = new char[]
    { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

    static final String iioploc = "iioploc";

    static String[] prefixList = new String[]
    { iioploc };

    ORB _orb;

    public IIOPLocResolver(ORB orb)
    {
        _orb = orb;
    }

    /**
     * Each %XX becomes one char of value hi*16+lo, and other chars are copied as they are. A '%'
     * with fewer than two chars after it, or a digit that StringFunctions.toInt maps to -1, raises
     * NumberFormatException; for example "a%2" fails.
     */
    static String hex_unescape_url_string(String url) throws NumberFormatException
    {
        StringBuffer buf;
        int i;
        int hi, lo;

        buf = new StringBuffer(url.length());

        for (i = 0; i < url.length(); i++)
        {
            if (url.charAt(i) == '%')
            {
                //the next two bytes hold the value, or fail
                if (i + 2 >= url.length())
                {
                    throw new NumberFormatException();
                }

                hi = StringFunctions.toInt(url.charAt(i + 1));
                lo = StringFunctions.toInt(url.charAt(i + 2));
                if ((hi == -1) || (lo == -1))
                {
                    throw new NumberFormatException();
                }
                buf.append((char) (hi * 16 + lo));
                i += 2;
            }
            else
                buf.append(url.charAt(i));
        }
        return new String(buf);
    }

    // ---------------------------------------------------------------------
    // URLInterceptor Implementation
    // ---------------------------------------------------------------------

    public String[] supportedProtocols()
    {
        return prefixList;
    }

    public IORValue resolve(String s)
    {
        if (!s.startsWith(iioploc + "://"))
            throw new INTERNAL();
        int j = iioploc.length() + 3;
        int pos;
        Vector addrs;

        addrs = new Vector();
        pos = parseAddressList(j, s, addrs);

        //need to parse the object key
        String skey = parseObjectKey(pos, s);

        return toIORValue(addrs, skey);
    }

    String parseObjectKey(int pos, String s)
    {
        String skey = "";
        // Without a '/' after the addresses the key stays empty. Everything after that '/' is
        // decoded as one key, including any later '/' or ','.
        if (pos < s.length() && s.charAt(pos) == '/')
        {
            try
            {
                skey = decodeObjectKey(pos + 1, s);
            }
            catch (NumberFormatException e)
            {
                throw new BAD_PARAM();
            }
        }
        return skey;
    }

    IORValue toIORValue(Vector v, String skey)
    {
        ProfileImpl[] ps;

        ps = new ProfileImpl[v.size()];
        // Profiles follow address order. Only host, port and version differ per address; each
        // profile gets the same object key and an empty component list.
        for (int i = 0; i < v.size(); i++)
        {
            IIOPLocInfo li = (IIOPLocInfo) v.elementAt(i);
            ps[i] = new ProfileImpl(_orb);
            ps[i].host = li.hostname;
            ps[i].port = li.port;
            ps[i].components = new ComponentValue[0];
            ps[i].version = new Version((byte) li.major, (byte) li.minor); //set the version
            // The key goes back to bytes via ISO-8859-1, so each decoded char from 0 to 255
            // becomes exactly one byte.
            ps[i].object_key = ObjectId.create(_orb, skey.getBytes(Charset.forName("ISO-8859-1")));
        }
        IORValue ior = new IORValueImpl("", ps);

        return ior;
    }

    int parseAddressList(int i, String s, Vector v)
    {
        // Starts one before the first address because the loop increments first. On later passes
        // that increment steps over the ',' that ended the previous address; for example "h1,h2:5"
        // parses h1, skips the ',' and then parses h2:5.
        i -= 0x1;
        do
        {
            i++;
            i = parseAddress(i, s, v);
        }
        while (i < s.length() && s.charAt(i) == ',');
        return i;
    }

    int parseAddress(int i, String s, Vector v)
    {
        int i2;
        IIOPLocInfo li = new IIOPLocInfo();

        i2 = i;
        i2 = parseVersion(i2, s, li);
        i2 = parseHostname(i2, s, li);

        //get the port if any
        if (i2 < s.length() && s.charAt(i2) == ':')
        {
            // A ':' after the host must be followed by at least one digit, otherwise the index has
            // not moved and BAD_PARAM is thrown. When no ':' is present the default port from
            // IIOPLocInfo stays.
            int j = i2;
            IntegerValueHolder n_holder = new IntegerValueHolder();
            i2 = parseNumber(j + 1, s, n_holder);
            if (i2 == j + 1)
                throw new BAD_PARAM();
            li.port = n_holder.value;
        }

        v.addElement(li);

        return i2;
    }

    int parseHostname(int i, String s, IIOPLocInfo li)
    {
        int i2 = i;
        for (; i2 < s.length() && s.charAt(i2) != ':' && s.charAt(i2) != '/' && s.charAt(i2) != ','; i2++);
        li.hostname = s.substring(i, i2);

        if (li.hostname.equals(""))
            li.hostname = _orb.getLocalHost();

        return i2;
    }

    int parseVersion(int i, String s, IIOPLocInfo li)
    {
        int i2 = i;
        IntegerValueHolder n_holder = new IntegerValueHolder();
        i2 = parseNumber(i2, s, n_holder);
        if (i2 != i && s.charAt(i2) == '.')
        {
            i2++;
            IntegerValueHolder n_holder2 = new IntegerValueHolder();
            int j = parseNumber(i2, s, n_holder2);
            if (j == s.length())
                throw new BAD_PARAM();
            if (j != i2 && s.charAt(j) == '@')
            {
                //set the major/minor version
                li.major = n_holder.value;
                li.minor = n_holder2.value;
                i2 = j + 1;
            }
            else
                i2 = i;
        }
        else
            i2 = i;

        return i2;
    }

    int parseNumber(int i, String s, IntegerValueHolder n_holder)
    {
        int n = 0;

        for (; i < s.length(); i++)
        {
            char c = s.charAt(i);

            int j;
            for (j = 0; j < numbers.length && numbers[j] != c; j++);

            if (j >= numbers.length)
                break;

            // A char's index in numbers is its digit value. If the first char is not a digit, i is
            // returned unchanged and the held value is 0.
            n = n * 10 + j;
        }
        n_holder.value = n;
        return i;
    }

    String decodeObjectKey(int i, String s) throws NumberFormatException
    {
        return hex_unescape_url_string(s.substring(i));
    }

    class IntegerValueHolder
    {
        int value;

        IntegerValueHolder()
        {
        }
    }

    class IIOPLocInfo
    {
        String hostname;

        int port;

        int major;

        int minor;

        IIOPLocInfo()
        {
            // These defaults apply when the URL omits them: port 9999 and version 1.0.
            port = 9999;
            major = 1;
            minor = 0;
        }

        String tostring()
        {
            return "class IIOPLocInfo{port=" + port + ", version=" + major + "." + minor + ", host=" + hostname + "}";
        }
    }
}
