package com.borland.sanctuary.lm.mgr;

import com.borland.sanctuary.srs.v6.common.TextCodec;
import com.borland.sanctuary.srs.v6.common.VersionedProductKey;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * An in-memory representation of a license stored on disk.
 */
public class LicenseFile extends Info
{
    /**
     * Keyed by VersionedProductKey built from product id and sku.
     */
    protected HashMap entries;  // Maps productId:productSku to a LicenseEntry
    protected byte[] rawData;

    // Seed of the checksum that also scrambles the file content
    protected static final int MAGIC = -403099198;

    // Value keys
    public static final String PERSON_KEY = "licensed.person";
    public static final String COMPANY_KEY = "licensed.company";
    public static final String SERIAL_KEY = "licensed.serialno";
    public static final String SESSION_KEY = "nodelock.session";
    public static final String PHYSICAL_KEY = "nodelock.physical";
    public static final String IMPORT_SILENT_KEY = "import.silent";
    public static final String IMPORT_ALLOWED_KEY = "import.allowed";
    public static final String EXPORT_ALLOWED_KEY = "export.allowed";
    public static final String MAX_INSTALLS_KEY = "constraint.maxinstalls";
    public static final String USERS_KEY = "constraint.users";

    /**
     * Creates an empty license file.
     */
    public LicenseFile()
    {
        entries = new HashMap();
        rawData = null;
    }

    /**
     * Creates an instance of LicenseFile and reads the contents of the given
     * stream to initialize it.
     *
     * @throws IOException If some error occurs reading the file
     */
    public LicenseFile(InputStream s) throws IOException
    {
        entries = new HashMap();
        rawData = null;
        readLicense(s);
    }

    /**
     * Creates an instance of LicenseFile from encoded file data.
     *
     * @throws IOException When there is a problem reading the file or it is in
     *                     an incorrect format.
     * @throws SlipException 7002 Signals the license data could not be decoded
     */
    public LicenseFile(String fileData) throws IOException, SlipException
    {
        try
        {
            // Each decoded char is narrowed to a byte, keeping only its low 8 bits.
            String rawDataString = TextCodec.decode(fileData);
            byte[] data = new byte[rawDataString.length()];
            for (int i = 0; i < rawDataString.length(); i++)
                data[i] = (byte) rawDataString.charAt(i);
            entries = new HashMap();
            rawData = null;
            readLicense(new ByteArrayInputStream(data));
        }
        catch (IllegalArgumentException e)
        {
            throw new SlipException(7002);
        }
        catch (StringIndexOutOfBoundsException e)
        {
            throw new SlipException(7002);
        }
    }

    /**
     * Copies contents of one license file to another
     * without reading from disk.
     */
    public void copyFrom(LicenseFile src)
    {
        // Shares rather than copies: both objects then refer to the same map, byte array and
        // values table.
        this.entries = src.entries;
        this.rawData = src.rawData;
        this.values = src.values;
    }

    /**
     * Layout: a checksum int, a length int (big-endian, as DataInputStream reads them), then that
     * many scrambled bytes.
     */
    private void readLicense(InputStream fis) throws IOException
    {
        DataInputStream dis = new DataInputStream(fis);
        int n, magic;

        rawData = null;

        // Read magic and length of encrypted content
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        magic = dis.readInt();
        n = dis.readInt();
        dos.writeInt(magic);
        dos.writeInt(n);

        // Sanity check
        if (n > 1000000)
            throw new IOException("Corrupted license file");

        // Read encrypted content
        byte[] ret = new byte[n];
        dis.readFully(ret);
        dis.close();
        dos.write(ret);
        dos.close();

        // Verify file
        if (LicenseFile.checksum(ret) != magic)
            throw new IOException("Corrupted license file");

        // OK, content is authentic and safe to store
        InputStream content = new ByteArrayInputStream(ret);
        parseEntries(content);
        // Stored only after parsing succeeds; it was cleared above, so a failed read leaves it
        // null.
        rawData = baos.toByteArray();
    }

    /**
     * Initializes this object with data read from input stream.
     */
    private void parseEntries(InputStream is) throws IOException
    {
        // ISO-8859-1 maps each byte to exactly one character.
        BufferedReader in = new BufferedReader(new InputStreamReader(is, "ISO-8859-1"));
        try
        {
            // The file is parsed into locals and assigned at the end, so a failed parse keeps the
            // previous values and entries.
            Hashtable values = new Hashtable();
            HashMap entries = new HashMap();

            // Read defaults
            readTable(in, values);

            // Read product entries
            int nProducts = Integer.parseInt(in.readLine());
            for (int i = 0; i < nProducts; i++)
            {
                LicenseEntry entry = readEntry(in);
                // A later entry with the same id and sku replaces an earlier one.
                entries.put(new VersionedProductKey(entry.getProductId(), entry.getProductSku()), entry);
            }
            this.values = values;
            this.entries = entries;
        }
        catch (Exception e)
        {
            throw new IOException("Corrupted license file");
        }
    }

    /**
     * Format: a count line, then that many key-line and value-line pairs.
     */
    private void readTable(BufferedReader in, Hashtable t)
            throws IOException
    {
        int n = Integer.parseInt(in.readLine());
        for (int i = 0; i < n; i++)
            t.put(in.readLine(), in.readLine());
    }

    private LicenseEntry readEntry(BufferedReader in)
            throws IOException
    {
        Hashtable attributes = new Hashtable();
        Hashtable userValues = new Hashtable();

        readTable(in, attributes);
        readTable(in, userValues);
        return new LicenseEntry(attributes, userValues);
    }

    // Unscrambles the content in place and returns its checksum
    private static int checksum(byte[] b)
    {
        int magic = MAGIC;
        for (int i = 0; i < b.length; i++)
        {
            byte old = b[i];
            b[i] ^= ((magic >> 24) & 0xff);
            magic ^= old;
            magic ^= magic << 8;
            magic ^= magic << 16;
            magic ^= magic << 24;
        }
        return magic;
    }

    public String toString()
    {
        return null;
    }

    /**
     * Retrieves a list of the valid property keys.
     */
    public Enumeration getKeys()
    {
        return values.keys();
    }

    /**
     * Retrieves the value of the named property or returns null no such key.
     */
    public String getProperty(String key)
    {
        return getValue(key);
    }

    /**
     * A missing key also fails to parse and yields -1.
     */
    private int getInt(String key)
    {
        String value = getValue(key);
        try
        {
            return (new Integer(value)).intValue();
        }
        catch (NumberFormatException eNFE)
        {
            return -1;
        }

    }

    /**
     * Retrieves the licensee of this product
     */
    public String getPerson()
    {
        return getValue(PERSON_KEY);
    }

    /**
     * Retrieves the company owning this product
     */
    public String getCompany()
    {
        return getValue(COMPANY_KEY);
    }

    /**
     * Retrieves the serial number of the license
     */
    String getSerialNo()
    {
        return getValue(SERIAL_KEY);
    }

    /**
     * Returns the value of the session lock.
     *
     * @return The session lock, or -1 if it is missing or not a number.
     */
    public long getSessionLock()
    {
        return getInt(SESSION_KEY);
    }

    /**
     * Tells you whether the license is locked to a session.
     */
    public boolean isSessionLocked()
    {
        long id = getSessionLock();
        // Both 0 and -1 (missing or not a number) mean not locked.
        return ((id != 0L) && (id != -1L));
    }

    /**
     * Retrieves the ID of the hardware this licence file is locked to.
     *
     * @return The physical lock, or -1 if it is missing or not a number.
     */
    public long getPhysicalLock()
    {
        return getInt(PHYSICAL_KEY);
    }

    /**
     * Tells you whether the license is locked to a physical ID.
     */
    public boolean isPhysicalLocked()
    {
        long id = getPhysicalLock();
        return (id != 0L) && (id != -1L);
    }

    /**
     * Returns true if importing this license is allowed.
     */
    public boolean isImportAllowed()
    {
        return getInt(IMPORT_ALLOWED_KEY) > 0;
    }

    /**
     * Returns true if exporting this license is allowed and every product
     * in it is exportable.
     */
    public boolean isExportAllowed()
    {
        // Needs the file flag and every product's flag; with no products, the file flag alone
        // decides.
        boolean ret = getInt(EXPORT_ALLOWED_KEY) > 0;
        if (ret)
        {
            LicenseEntry[] entries = getProducts();
            if (entries != null)
            {
                for (int i = 0; i < entries.length; i++)
                    ret &= entries[i].isExportable();
            }
        }
        return ret;
    }

    /**
     * Checks if this license asks for a silent import
     */
    public boolean isImportSilent()
    {
        return getInt(IMPORT_SILENT_KEY) > 0;
    }

    /**
     * Retrieves array of products currently contained in the file.
     */
    public LicenseEntry[] getProducts()
    {
        Collection c = entries.values();
        LicenseEntry[] arr = new LicenseEntry[c.size()];
        c.toArray(arr);
        return arr;
    }

    /**
     * Opens the raw license data for export.
     *
     * @return The raw license data, or null if export is not allowed
     */
    public InputStream openLicenseStream() throws IOException
    {
        // Each call opens a new stream over the same header-plus-scrambled bytes that were read.
        InputStream ret = null;
        if (isExportAllowed())
            ret = new ByteArrayInputStream(rawData);
        return ret;
    }
}
