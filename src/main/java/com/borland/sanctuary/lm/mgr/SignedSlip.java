/*
 * Reads a license slip from a binary stream or from encoded text, checks and unscrambles it with a
 * running checksum, and parses it into envelope properties plus a set of products that the
 * accessors then answer licensing questions from. A slip is an int checksum, an int body length
 * and a body of newline-separated ISO-8859-1 lines: an envelope map, a product count, then two
 * maps per product. The bytes as read are kept in rawBytes so writeSlipToFile can store them
 * unchanged, while toStream and toLegacyStream rebuild a length-prefixed body from the parsed
 * maps. Signature checking is separate and runs only through verify.
 */
package com.borland.sanctuary.lm.mgr;

import com.borland.sanctuary.c6.LicensePackage;
import com.borland.sanctuary.c6.Product;
import com.borland.sanctuary.c6.SanctException;
import com.borland.sanctuary.license.Parsing;
import com.borland.sanctuary.srs.v6.common.LicenseEnvelope;
import com.borland.sanctuary.srs.v6.common.SlipVerifier;
import com.borland.sanctuary.srs.v6.common.TextCodec;
import com.borland.sanctuary.srs.v6.common.VerificationException;
import com.borland.sanctuary.srs.v6.common.VersionedProductKey;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;

/**
 *
 *  A SignedSlip contains envelope properties and product infos
 *  read from a checksummed stream, and can be written out again.
 *
 * @see SlipManager
 */
public class SignedSlip extends SettingsStore implements LicensePackage, LicenseEnvelope
{
    /**
     * Products keyed by Integer product id; when two products share an id, the later one read
     * replaces the earlier one.
     */
    protected TreeMap productsById = new TreeMap();
    /**
     * Products as exposed by getProductLicenses and toStream: keyed by VersionedProductKey when
     * the envelope sets e.sign2, otherwise the very same map object as productsById.
     */
    protected TreeMap products      = new TreeMap();
    /**
     * Exact bytes of the last fully accepted slip, header included; null after the default
     * constructor and while a read is in progress.
     */
    protected byte[] rawBytes = null;

    /**
     * Starting value of the running checksum in computeChecksum.
     */
    protected static final int CHECKSUM_SEED = -403099198;

    public SignedSlip()
    {}

    public SignedSlip(InputStream inp) throws IOException
    {
        // Any read, length or checksum failure surfaces as IOException.
        readSlip( inp );
    }

    public SignedSlip(String inp) throws IOException, SlipException
    {
        try
        {
            // Decoding failures show up as IllegalArgumentException or
            // StringIndexOutOfBoundsException and are reported below as CORRUPTED_LICENSE.
            String inp2 = TextCodec.decode( inp );

            // Each char becomes one byte by keeping its low 8 bits, e.g. char 0x41 gives byte 0x41
            // and char 0x141 also gives 0x41.
            byte[] tmp = new byte[ inp2.length() ];
            for (int i = 0; i < inp2.length(); i++)
                tmp[i] = (byte) (inp2.charAt( i ));

            // IOException from the binary parse is not converted and passes straight to the
            // caller.
            readSlip( new ByteArrayInputStream( tmp ) );
        }
        catch (IllegalArgumentException i)
        {
            throw new SlipException( SlipException.CORRUPTED_LICENSE );
        }
        catch (StringIndexOutOfBoundsException e)
        {
            throw new SlipException( SlipException.CORRUPTED_LICENSE );
        }
    }

    /**
     *  Set the underlying references to match those of s.
     */
    public void setReferences( SignedSlip s )
    {
        // Shares rather than copies: afterwards both slips point at the same maps and byte array,
        // so a change through one shows in the other.
        this.productsById   = s.productsById;
        this.products       = s.products;
        this.rawBytes       = s.rawBytes;
        this.entries        = s.entries;
    }

    /**
     *  Dispatch the input stream into body and checksum, checking the
     *  latter.
     */
    private void readSlip( InputStream inp ) throws IOException
    {
        DataInputStream dIn = new DataInputStream( inp );
        // Cleared up front so a failed read leaves no raw bytes from an earlier slip.
        this.rawBytes = null;

        byte[] slip;
        int fileChecksum;
        int fileLengthWritten;

        ByteArrayOutputStream rawSlip = new ByteArrayOutputStream();
        DataOutputStream dOut = new DataOutputStream( rawSlip );

        fileChecksum       = dIn.readInt();
        fileLengthWritten  = dIn.readInt();

        // The header is echoed into rawSlip so rawBytes reproduces the whole slip, not just the
        // body.
        dOut.writeInt( fileChecksum );
        dOut.writeInt( fileLengthWritten );

        // sanity check, fail if it seems too large.
        if (fileLengthWritten > 1000000)
            throw new IOException( "Corrupted license file" );

        // Allocated to exactly the declared length; readFully throws EOFException if the stream
        // ends sooner.
        slip = new byte[ fileLengthWritten ];

        dIn.readFully( slip );
        dIn.close();
        // Copied into rawSlip before computeChecksum runs, because that call rewrites slip in
        // place; rawBytes therefore holds the bytes as read, not the unscrambled text.
        dOut.write( slip );
        dOut.close();

        // computeChecksum both verifies and unscrambles: after it returns, slip holds the plain
        // body text that readBody parses.
        if (computeChecksum( slip ) != fileChecksum)
            throw new IOException( "Corrupted license file" );

        readBody( new ByteArrayInputStream( slip ) );

        // Set only after the body parsed, so rawBytes is non-null only for a fully accepted slip.
        rawBytes = rawSlip.toByteArray();
    }

    /**
     *  Read the slip (maps and products)
     */
    private void readBody( InputStream inp ) throws IOException
    {
        BufferedReader reader = new BufferedReader( new InputStreamReader( inp, "ISO-8859-1" ) );

        try
        {
            // Parsed into locals and assigned to the fields only at the end, so a parse error
            // leaves this slip's previous maps untouched.
            TreeMap slip        = new TreeMap();
            TreeMap productsById = new TreeMap();
            TreeMap products    = new TreeMap();

            readMap( reader, slip );

            String v2Flag = (String) slip.get( "e.sign2" );
            // Any e.sign2 value other than missing, empty or "0" turns on versioned keys, e.g. "1"
            // does, "0" does not.
            boolean hasV2 = ((v2Flag != null) && !v2Flag.equals( "" ) && !v2Flag.equals( "0" ));

            // A missing line gives null and a non-numeric line throws; both end in the catch below
            // as a corrupted file.
            int numProducts = Integer.parseInt( reader.readLine() );

            for (int i = 0; i < numProducts; i++)
            {
                OrderedProductInfo pi = readProduct( reader );

                String roleId = (String) slip.get( "role.id" );
                String roleLbl = (String) slip.get( "role.lbl" );

                if (roleId != null)
                    roleId = roleId;
                else
                    roleId = "-1";

                if (roleLbl != null)
                    roleLbl = roleLbl;
                else
                    roleLbl = "";

                // Every product gets role id -1 and the envelope's role.lbl, or an empty label
                // when that entry is absent.
                pi.setRoleId( -1 );
                pi.setRoleLabel( roleLbl );

                productsById.put( new Integer( pi.getProductId() ), pi );

                // With versioned keys, two products sharing a product id but differing in sku stay
                // separate here, while productsById keeps only the last one.
                if (hasV2)
                    products.put( new VersionedProductKey( pi.getProductId(),
                                                           pi.getSkuId(),
                                                           pi.getRoleId() ), pi );
            }

            this.entries = slip;
            this.productsById = productsById;
            // Without e.sign2 both fields refer to one map, so toStream and toLegacyStream write
            // the same products.
            this.products = hasV2 ? products : productsById;
        }
        catch (Exception e)
        {
            // Every failure, including number parsing and null lines, is reported with the same
            // IOException message.
            throw new IOException( "Corrupted license file" );
        }
    }

    /**
     * Owner names and company are replaced by their canonical form, if it is not empty.
     */
    private String normalizeValue( String name, String val )
    {
        // Only the owner names and company are canonicalized; all other keys, and empty or null
        // values, pass through unchanged.
        if (val != null && val.length() > 0
            && (   name.equals( "e.first" )
                || name.equals( "e.last" )
                || name.equals( "licensed.company" ) ))
        {
            String normalized = TextCodec.canonicalize( val );
            // If canonicalize yields null or an empty string, the original value is kept.
            if (normalized != null && normalized.length() > 0)
            {
                val = normalized;
            }
        }
        return val;
    }

    private void readMap( BufferedReader reader, TreeMap map ) throws IOException
    {
        // Layout is a count line followed by that many name-line and value-line pairs; a count of
        // 0 reads nothing more.
        int numEntries = Integer.parseInt( reader.readLine() );
        for (int i = 0; i < numEntries; i++)
        {
            String name  = reader.readLine();
            String value = reader.readLine();
            map.put( name, normalizeValue( name, value ) );
        }
    }

    private OrderedProductInfo readProduct( BufferedReader reader ) throws IOException
    {
        TreeMap stdProps = new TreeMap();
        TreeMap cusProps = new TreeMap();

        // Each product is two consecutive maps, standard then custom, the same order writeProduct
        // emits.
        readMap( reader, stdProps );
        readMap( reader, cusProps );

        return new OrderedProductInfo( stdProps, cusProps );
    }

    /**
     *  Do a signature verification on the slip.
     */
    public boolean verify() throws SanctException
    {
        try
        {
            // A false result from the verifier is returned as is; only a VerificationException
            // becomes WRONG_LICENSE.
            return SlipVerifier.verifySlip( this );
        }
        catch (VerificationException ex)
        {
            throw new SlipException( SlipException.WRONG_LICENSE );
        }
    }

    /**
     *  Compute the checksum of the input data
     */
    private static int computeChecksum( byte[] seg )
    {
        // Per byte, the stored byte is XORed with the top 8 bits of the running value, then the
        // stored byte is folded in and spread by three shift-XOR rounds, so each byte's key
        // depends on every byte before it.
        int chks = CHECKSUM_SEED;
        byte b;

        for (int i = 0; i < seg.length; i++)
        {
            // Saved before the in-place XOR so the checksum is computed over the bytes as stored,
            // not as unscrambled.
            b = seg[i];

            // scramble the byte in place with the running checksum
            seg[i] ^= (byte) ((chks >> 24) & 0xff);

            chks ^= b;

            chks ^= chks << 8;
            chks ^= chks << 16;
            chks ^= chks << 24;
        }

        return chks;
    }

    //-------------------------------------------------------------------------------

    public java.util.Iterator getEnvelopeProperties()
    {
        // Keys come in the TreeMap's sorted order.
        return this.entries.keySet().iterator();
    }

    public String getEnvelopeValue( String name )
    {
        return get( name );
    }

    private int getLongValue( String name )
    {
        return Parsing.parseInt( get( name ) );
    }

    public String getOwnerFirstName()
    {
        return get( "e.first" );
    }

    public String getOwnerLastName()
    {
        return get( "e.last" );
    }

    public String getLicensedCompany()
    {
        return get( "licensed.company" );
    }

    public String getSerialNumber()
    {
        return get( "licensed.serialno" );
    }

    public long getSessionLock()
    {
        return getLongValue( "nodelock.session" );
    }

    public boolean isSessionLocked()
    {
        long n = getSessionLock();
        // 0 and -1 both mean not locked; any other value, e.g. 42, means locked.
        return (n != 0 && n != -1);
    }

    public long getNodeLock()
    {
        return getLongValue( "nodelock.node" );
    }

    public boolean isNodeLocked()
    {
        long n = getNodeLock();
        // Same rule as isSessionLocked: 0 and -1 mean no node lock.
        return (n != 0 && n != -1);
    }

    public boolean isImportable()
    {
        return getLongValue( "import.allowed" ) > 0;
    }

    public boolean isExportable()
    {
        // Export needs export.allowed above 0 and every product to be exportable; with the flag
        // set and no products, the slip counts as exportable.
        boolean b = getLongValue( "export.allowed" ) > 0;
        if (b)
        {
            Product[] a = getProductLicenses();
            if (a != null)
            {
                for (int i = 0; i < a.length; i++)
                {
                    b &= a[i].isExportable();
                }
            }
        }
        return b;
    }

    public boolean isSilentImport()
    {
        return getLongValue( "import.silent" ) > 0;
    }

    public String getPackageTitle()
    {
        return get( "e.pkg" );
    }

    public Product[] getProductLicenses()
    {
        Collection c = products.values();
        // The array is created as OrderedProductInfo[] so the cast to Product[] holds; order
        // follows the map's keys.
        return (Product[]) c.toArray( new OrderedProductInfo[c.size()] );
    }

    public OrderedProductInfo[] getProductLicenseImpls()
    {
        Collection c = products.values();
        return (OrderedProductInfo[]) c.toArray( new OrderedProductInfo[c.size()] );
    }

    private OrderedProductInfo[] getLegacyProductInfos()
    {
        Collection c = productsById.values();
        // One entry per product id, whatever e.sign2 says.
        return (OrderedProductInfo[]) c.toArray( new OrderedProductInfo[c.size()] );
    }

    /**
     * Serialize this slip with the given products into an in-memory stream.
     */
    private InputStream toByteStream( OrderedProductInfo[] products ) throws IOException
    {
        // Buffered fully in memory and handed back as a fresh stream positioned at its start.
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        writeSlip( out, products );

        out.close();

        return new ByteArrayInputStream( out.toByteArray() );
    }

    public String toString()
    {
        return null;
    }

    public void writeSlipToFile( File slipFile ) throws SlipException
    {
        try
        {
            FileOutputStream fOut = new FileOutputStream( slipFile );
            // Writes the bytes as last read, header and scrambled body included, not a
            // re-serialization of the current maps; any failure, including no slip having been
            // read, becomes CANT_WRITE_SLIP with the file's name as argument.
            fOut.write( rawBytes );
            fOut.close();
        }
        catch (Exception e)
        {
            throw new SlipException( SlipException.CANT_WRITE_SLIP, slipFile.getName() );
        }
    }

    /**
     *  Write the length-prefixed slip body onto that stream.
     */
    private void writeSlip( OutputStream out, OrderedProductInfo[] products ) throws IOException
    {
        // The body is built first so its byte length is known before the length prefix is written.
        ByteArrayOutputStream tmp = new ByteArrayOutputStream();

        writeBody( tmp, products );

        tmp.close();

        DataOutputStream dOut = new DataOutputStream( out );

        byte[] slip = tmp.toByteArray();

        // Only a length int precedes the body; unlike the layout readSlip expects, there is no
        // checksum int and the body is not scrambled.
        dOut.writeInt( slip.length );
        dOut.write( slip );
        // Closing dOut also closes out.
        dOut.close();
    }

    /**
     *   Write the slip body using the internal TreeMaps and products.
     */
    private void writeBody( OutputStream out, OrderedProductInfo[] products ) throws IOException
    {
        BufferedWriter writer =
            new BufferedWriter( new OutputStreamWriter( out, "ISO-8859-1" ) );

        // Envelope first, then product count and products: the same order readBody reads.
        writeMap( writer, this.entries );

        writer.write( Integer.toString( products.length ) );
        writer.write( '\n' );

        for (int i = 0; i < products.length; i++)
        {
            writeProduct( writer, products[i] );
        }
        // Closing flushes the buffered text into out; without it the bytes may never reach out.
        writer.close();
    }

    private void writeMap( BufferedWriter writer, TreeMap attrs ) throws IOException
    {
        // Entries are written in sorted key order, so two slips with equal maps serialize
        // identically.
        writer.write( Integer.toString( attrs.size() ) );
        writer.write( '\n' );

        Iterator it = attrs.keySet().iterator();
        while (it.hasNext())
        {
            String key = (String) it.next();

            writer.write( key );
            writer.write( '\n' );
            writer.write( (String) attrs.get( key ) );
            writer.write( '\n' );
        }
    }

    private void writeProduct( BufferedWriter writer, OrderedProductInfo pi ) throws IOException
    {
        writeMap( writer, pi.getStandardMap() );
        writeMap( writer, pi.getCustomMap() );
    }

    public TreeMap getEnvelope()
    {
        // Returns the live envelope map, so a caller's changes affect this slip.
        return this.entries;
    }

    public InputStream toStream() throws IOException
    {
        // Writes the products as getProductLicenses exposes them.
        return toByteStream( getProductLicenseImpls() );
    }

    public InputStream toLegacyStream() throws IOException
    {
        // Writes one product per product id, taken from productsById.
        return toByteStream( getLegacyProductInfos() );
    }
}
