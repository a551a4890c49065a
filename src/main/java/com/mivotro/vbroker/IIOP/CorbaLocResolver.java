package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.GIOP.Version;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.InterceptorExt.URLInterceptor;
import com.mivotro.vbroker.naming.NamingUtil;
import com.mivotro.vbroker.orb.ClientThreadInfo;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.util.StringFunctions;
import com.mivotro.vbroker.util.UnGuardedVector;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextHelper;

/**
 * Resolves corbaloc: and corbaname: URLs into IORs. The parse state lives in currentProtocol, so
 * one instance must not parse two URLs at the same time.
 */
public class CorbaLocResolver implements URLInterceptor
{
    private static final char[] _numbers = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

    private ORB _orb;

    private boolean _resolveHosts;

    private static final int UNSET_PROTOCOL = -2;

    private static final int UNKNOWN_PROTOCOL = -1;

    private static final int IIOP_PROTOCOL = 0;

    private static final int RIR_PROTOCOL = 1;

    /**
     * Holds the protocol seen so far in the URL being parsed. It is reset to UNSET_PROTOCOL at the
     * start of each resolve, which lets parseAddress reject a mix of iiop and rir addresses.
     */
    private int currentProtocol = UNSET_PROTOCOL;

    private static final String[] protocolList = new String[] { "iiop", "rir" };

    private static final String[] prefixList = new String[] { "corbaloc", "corbaname" };

    /**
     * 
     * @param orb The orb
     */
    public CorbaLocResolver(ORB orb)
    {
        _orb = orb;
        // When this property is false, a hostname that does not resolve is still accepted, and
        // only a failed lookup is ignored.
        _resolveHosts = _orb.getPropertyManager().getBoolean("vbroker.orb.corbaloc.resolveHosts", false);
    }

    /**
     * Decodes the %XX hex escapes of a URL string into bytes
     * 
     * @param url The escaped string
     * @return The byte array
     */
    private static byte[] hex_unescape_url_string(String url) throws NumberFormatException
    {
        int i, blen = 0;
        int hi, lo;

        // Each input char gives at most one byte, so the URL length is an upper bound for the
        // output. For example, "a%41" is 4 chars and decodes to 2 bytes.
        byte[] buf2 = new byte[url.length()];

        for (i = 0; i < url.length(); i++)
            if (url.charAt(i) == '%')
            {
                //the next two bytes hold the value, or fail
                if (i + 2 >= url.length())
                    throw new NumberFormatException();

                hi = StringFunctions.toInt(url.charAt(i + 1));
                lo = StringFunctions.toInt(url.charAt(i + 2));
                if ((hi == -1) || (lo == -1))
                    throw new NumberFormatException();

                // Two hex digits form one byte, so "%4F" gives 4*16+15 = 79.
                buf2[blen++] = (byte) (hi * 16 + lo);
                // Skips the two digits just consumed, and the for loop's own increment moves past
                // the '%'.
                i += 2;
            }
            else
                buf2[blen++] = (byte) url.charAt(i);

        //get exactly the size we need
        byte[] buf3 = new byte[blen];
        System.arraycopy(buf2, 0, buf3, 0, blen);
        return buf3;
    }

    // ---------------------------------------------------------------------
    // URLInterceptor Implementation
    // ---------------------------------------------------------------------

    /**
     * Answers with the URL protocols supported by this interceptor
     * 
     * @return String[]
     */
    public String[] supportedProtocols()
    {
        return prefixList;
    }

    /**
     * Returns the corresponding IOR URL
     * 
     * @param s The URL
     * @return IORValue
     */
    public IORValue resolve(String s)
    {
        // The prefix includes the colon, so "corbalocx:..." matches neither branch and ends in
        // INTERNAL.
        if (s.startsWith("corbaloc:"))
            return resolveCorbaLoc(s);
        else if (s.startsWith("corbaname:"))
            return resolveCorbaName(s);
        else
            throw new INTERNAL();
    }

    /**
     * Converts a corbaloc: url into an IOR
     * 
     * @param s The corbaloc url
     * @return The IOR
     */
    private IORValue resolveCorbaLoc(String s)
    {
        // Must be reset here because the instance is reused across resolves, and a stale RIR or
        // IIOP value would wrongly reject the next URL.
        currentProtocol = UNSET_PROTOCOL;
        int j = "corbaloc:".length();
        int pos;
        UnGuardedVector addrs;

        addrs = new UnGuardedVector();
        pos = parseAddressList(j, s, addrs);

        //need to parse the object key
        byte[] ok = parseObjectKey(pos, s);

        String skey = new String(ok);

        if (currentProtocol == RIR_PROTOCOL)
            try
            {
                // rir requires a '/' after the address, even when the key is empty.
                // "corbaloc:rir:/" maps to NameService, while "corbaloc:rir:" is rejected.
                if (pos >= s.length() || s.charAt(pos) != '/')
                    throw new InvalidName();

                // An empty key defaults to the initial reference "NameService".
                org.omg.CORBA.Object obj = _orb.resolve_initial_references(("".equals(skey)) ? "NameService" : skey);
                return _orb.objectToIor(obj);
            }
            catch (InvalidName invname)
            {
                throw new INV_OBJREF("ObjectId " + s.substring(pos) + " has not been configured, and can't be used to resolve " + s);
            }
        else
            return toIORValue(addrs, ok);
    }

    /**
     * Converts a corbaname: url into an IOR
     * 
     * @param s The corbaname url
     * @return The IORValue
     */
    private IORValue resolveCorbaName(String s)
    {
        currentProtocol = UNSET_PROTOCOL;
        int j = "corbaname:".length();
        int pos;
        UnGuardedVector addrs;

        addrs = new UnGuardedVector();
        pos = parseAddressList(j, s, addrs);

        //the object key ends where the stringified name starts
        int nhpos = s.indexOf('#');
        if (nhpos == -1)
            nhpos = s.length();

        //this is our pre-naming context portion
        String pnc = s.substring(pos, nhpos);
        // The key is parsed relative to pnc, so index 0 must be the '/' that follows the address
        // list.
        byte[] ok = parseObjectKey(0, pnc);

        String skey = new String(ok);
        if ("".equals(skey))
        {
            skey = "NameService";
            // For iiop, the default key "NameService" also becomes the object key bytes placed in
            // the profiles.
            ok = skey.getBytes();
        }

        pos += pnc.length();
        String name = parseStringName(pos, s);

        try
        {
            org.omg.CORBA.Object obj = null;
            // If the protocol is neither RIR nor IIOP, obj stays null. Any failure, including a
            // naming lookup failure, surfaces as INV_OBJREF carrying the cause message.
            if (currentProtocol == RIR_PROTOCOL)
                obj = _orb.resolve_initial_references(skey);
            else if (currentProtocol == IIOP_PROTOCOL)
                obj = _orb.iorToObject(toIORValue(addrs, ok));
            // With no "#name", the naming context itself is returned rather than an object
            // resolved in it.
            if (!"".equals(name))
            {
                NameComponent[] nc = NamingUtil.to_name(name);
                NamingContext nameSvc = NamingContextHelper.narrow(obj);
                obj = nameSvc.resolve(nc);
            }

            return _orb.objectToIor(obj);
        }
        catch (Exception ne)
        {
            throw new INV_OBJREF(ne.getMessage());
        }
    }

    /**
     * Answer with an objectkey. If no objectkey is supplied, then return an empty objectkey.
     * 
     * @param pos The starting index
     * @param s The whole string
     * @return The objectkey
     */
    private byte[] parseObjectKey(int pos, String s)
    {
        // Without a leading '/', the key is empty rather than an error.
        byte[] ok = new byte[0];
        if (pos < s.length() && s.charAt(pos) == '/')
        {
            try
            {
                ok = decodeObjectKey(pos + 1, s);
            }
            catch (NumberFormatException e)
            {
                throw new INV_OBJREF();
            }
        }

        return ok;
    }

    /**
     * Takes the processed addrs and creates IOR
     * 
     * @param v The addressList
     * @param ok The object key
     * @return The IOR reference
     */
    private IORValue toIORValue(UnGuardedVector v, byte[] ok)
    {
        ProfileImpl[] ps = new ProfileImpl[v.size()];

        boolean balanceProfiles = true;

        // Rotation is on only when the thread attribute is exactly Boolean.TRUE.
        if (ClientThreadInfo.instance(_orb).getAttribute("BalanceProfiles".intern()) != Boolean.TRUE)
            balanceProfiles = false;

        int start = 0;
        int max = v.size();

        // Picks a time-based first profile so that clients spread across addresses. For example,
        // with 3 addresses and a clock ending ...7, 7 % 3 = 1, giving the order 1,2,0.
        if (balanceProfiles)
            start = (int) (System.currentTimeMillis() % v.size());

        // When balancing, i counts the v.size() profiles filled while start wraps to 0. When not,
        // start runs 0..max-1 and i tracks it in step.
        for (int i = 0; balanceProfiles ? i < max : start < max; start++)
        {
            if (balanceProfiles && start >= max)
                start = 0;

            IIOPLocInfo li = (IIOPLocInfo) v.elementAt(start);
            ps[i] = new ProfileImpl(_orb, li.hostname, li.port, null);
            ps[i].version = new Version((byte) li.major, (byte) li.minor); //set the version
            ps[i].object_key = ObjectId.create(_orb, ok);
            i++;
        }

        IORValue ior = new IORValueImpl("", ps);

        String skey = new String(ok);

        ior = modifyIOR(ior, skey);

        return ior;
    }

    /**
     * Parses a list of addresses; may be one address
     * 
     * @param i The starting point of the first address
     * @param s The source string
     * @param v The vector of IIOPLocInfo records
     * @return The ending index
     */
    private int parseAddressList(int i, String s, UnGuardedVector v)
    {
        // Steps back one so the pre-increment in the loop lands on the first address. Later passes
        // skip the ',' separator the same way.
        i -= 0x1;

        do
        {
            i++;
            i = parseAddress(i, s, v);
        }
        while (i < s.length() && s.charAt(i) == ',');

        return i;
    }

    /**
     * Parses an address from the string. An address may contain a hostname, and possibly major/minor versions of the protocol. No check is done for the protocol version in the iiop url. If version
     * information is supplied, the version info is set.
     * 
     * @param i The starting index
     * @param s The string
     * @param v The vector to contain IIOPLocInfo for each address
     * @return The ending index
     */
    private int parseAddress(int i, String s, UnGuardedVector v)
    {
        int j;

        // Finds the end of the protocol token. An empty token, as in ":host", means iiop.
        for (j = i; j < s.length() && s.charAt(j) != ':'; j++);

        // An address list that ends at a ',' or has nothing after the prefix is rejected.
        if (i == s.length())
            throw new INV_OBJREF();

        if (i == j)
        {
            //protocol was not supplied, assume iiop
            if (currentProtocol == RIR_PROTOCOL)
                throw new INV_OBJREF();

            currentProtocol = IIOP_PROTOCOL;
            i++;
            i = parseIIOPAddr(i, s, v);
        }
        else
        {
            String prot = s.substring(i, j);
            j++;

            if (prot.equals(protocolList[IIOP_PROTOCOL]))
            {
                if (currentProtocol == RIR_PROTOCOL)
                    throw new INV_OBJREF();

                currentProtocol = IIOP_PROTOCOL;
                i = j;
                i = parseIIOPAddr(i, s, v);
            }
            else if (prot.equals(protocolList[RIR_PROTOCOL]))
            {
                // rir cannot follow another address. The check on UNKNOWN_PROTOCOL is kept as the
                // code has it.
                if (currentProtocol == IIOP_PROTOCOL || currentProtocol == UNKNOWN_PROTOCOL)
                    throw new INV_OBJREF();

                currentProtocol = RIR_PROTOCOL;
                // rir takes no host or port, so parsing continues right after "rir:".
                i = j;
                //no address to parse, multiple ones not allowed
            }
            else
                throw new INV_OBJREF();

        }

        return i;
    }

    /**
     * Parses an iiop address from the string. An iiop address may contain a hostname, and possibly major/minor versions of the protocol. If version information is supplied, the version info is set.
     * 
     * @param i The starting index
     * @param s The string
     * @param v The vector to contain IIOPLocInfo for each address
     * @return The ending index
     */
    private int parseIIOPAddr(int i, String s, UnGuardedVector v)
    {
        int i2;
        IIOPLocInfo li = new IIOPLocInfo();

        i2 = i;
        i2 = parseVersion(i2, s, li);
        i2 = parseHostname(i2, s, li);

        //get the port if any
        if (i2 < s.length() && s.charAt(i2) == ':')
        {
            int j = i2;
            IntHolder n_holder = new IntHolder();
            i2 = parseNumber(j + 1, s, n_holder);
            // A ':' with no digits, as in "host:/key", is rejected.
            if (i2 == j + 1)
                throw new INV_OBJREF();
            li.port = n_holder.value;
        }

        v.addElement(li);

        return i2;
    }

    /**
     * Parses a host name from the string. Square bracket protected IPv6 addresses are supported. If the hostname is not supplied, li.hostname will be set to the local hostname.
     * 
     * @param i The starting index
     * @param s The string to read from
     * @param li An IIOPLocInfo to store the hostname
     * @return The ending position
     */
    private int parseHostname(int i, String s, IIOPLocInfo li)
    {
        int i2 = i;
        boolean isIp6 = false;
        // Throws StringIndexOutOfBounds if i is at the end of the string, for example "corbaloc::"
        // after a version.
        if (s.charAt(i) == '[')
        {
            //ip6 in the URL must be protected
            i++;
            i2++;
            // An unclosed '[' takes the rest of the string as the host.
            for (; i2 < s.length() && s.charAt(i2) != ']'; i2++);

            isIp6 = true;
        }
        else
        {
            for (; i2 < s.length() && s.charAt(i2) != ':' && s.charAt(i2) != '/' && s.charAt(i2) != ','; i2++);
        }

        li.hostname = s.substring(i, i2);
        // Steps past the closing ']' so the caller sees the ':' of the port.
        if (isIp6)
            i2++;

        if (li.hostname.equals(""))
            li.hostname = _orb.getLocalHost();
        else
        {
            //check if the host name is valid
            try
            {
                // The lookup is done only to validate. The resolved address is not stored.
                InetAddress.getByName(li.hostname);
            }
            catch (UnknownHostException ue)
            {
                if (_resolveHosts)
                    throw new BAD_PARAM("Could not map " + li.hostname + " to IP address", 1330446344, CompletionStatus.COMPLETED_NO);
            }
        }
        return i2;
    }

    /**
     * Parses the version, if it's supplied
     * 
     * @param i The starting index
     * @param s The string to read from
     * @param li An IIOPLocInfo to store the version
     * @return The ending position
     */
    private int parseVersion(int i, String s, IIOPLocInfo li)
    {
        int i2 = i;
        IntHolder n_holder = new IntHolder();

        i2 = parseNumber(i2, s, n_holder);

        // Digits running to the end, as in "iiop:1234", are rejected before any hostname is
        // parsed.
        if (i2 == s.length())
            throw new INV_OBJREF();

        if (i2 != i && s.charAt(i2) == '.')
        {
            i2++;
            IntHolder n_holder2 = new IntHolder();

            int j = parseNumber(i2, s, n_holder2);

            if (j == s.length())
                throw new INV_OBJREF();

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

    /**
     * Parsers a number from the string
     * 
     * @param i The starting index
     * @param s The string
     * @param n_holder The holder of the number
     * @return The index after the number
     */
    private int parseNumber(int i, String s, IntHolder n_holder)
    {
        int n = 0;
        for (; i < s.length(); i++)
        {
            char c = s.charAt(i);

            int j;
            // Linear search over the digits, so j is the digit's value.
            for (j = 0; j < _numbers.length && _numbers[j] != c; j++);

            if (j >= _numbers.length)
                break;

            // Has no overflow guard, so very long digit runs wrap silently.
            n = n * 10 + j;
        }
        n_holder.value = n;
        return i;
    }

    /**
     * Decodes the escaped object key
     * 
     * @param i The location to read from
     * @param s The string
     * @return The decoded bytes
     */
    private byte[] decodeObjectKey(int i, String s) throws NumberFormatException
    {
        return hex_unescape_url_string(s.substring(i));
    }

    /**
     * Parses the stringified naming service object name. If missing, will be assigned the empty string
     * 
     * @param i The starting location
     * @param s The string
     * @return The stringified object name
     */
    private String parseStringName(int i, String s)
    {
        String snc = "";

        // The name is %-decoded like an object key, and a bad escape becomes INV_OBJREF.
        if (i < s.length() && s.charAt(i) == '#')
        {
            try
            {
                snc = new String(decodeObjectKey(i + 1, s));
            }
            catch (NumberFormatException e)
            {
                throw new INV_OBJREF();
            }
        }

        return snc;
    }

    /**
     * Allow modifications to IOR
     * 
     * @param ior The ior to modify
     * @param objectName The object name
     * @return IORValue The resulting IOR
     */
    private IORValue modifyIOR(IORValue ior, String objectName)
    {
        return ior;
    }

    /**
     * Per-address parse result. The port defaults to 2809 and the version to 1.0 when the URL
     * omits them.
     */
    static class IIOPLocInfo
    {
        String hostname;

        int port;

        int major;

        int minor;

        IIOPLocInfo()
        {
            port = 2809;
            major = 1;
            minor = 0;
        }

        String tostring()
        {
            return "class IIOPLocInfo{port=" + port + ", version=" + major + "." + minor + ", host=" + hostname + "}";
        }
    }
}
