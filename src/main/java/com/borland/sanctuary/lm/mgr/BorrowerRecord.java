package com.borland.sanctuary.lm.mgr;

import com.borland.sanctuary.license.FileLocks;
import com.borland.sanctuary.license.Parsing;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

/**
 * Class that keeps track of borrowed licenses.
 */
public class BorrowerRecord
{
    /**
     * Written as the first field of every record; readFrom parses it as a number but does not
     * compare it with this value.
     */
    private static final int FORMAT_VERSION = 2;
    private static final String FILE_EXTENSION = ".brw";
    private static final String TEMP_EXTENSION = ".tmp";
    private static final String CHARSET = "UTF-8";
    /**
     * Placeholder for the contact fields. The reader splits with StringTokenizer, which drops
     * empty tokens, so an empty field would shift every later field by one.
     */
    private static final String EMPTY_VALUE = "0";
    public static final char FIELD_SEPARATOR = ',';
    public static final String FIELD_SEPARATOR_TEXT = String.valueOf(FIELD_SEPARATOR);
    /**
     * Escape scheme: a comma becomes "+d" and a plus becomes "+e". For example, "a,b+c" is stored
     * as "a+db+ec", so escaped text never contains the separator.
     */
    public static final char ESCAPE_CHAR = '+';
    public static final char ESCAPED_PLUS = 'e';
    public static final char ESCAPED_COMMA = 'd';

    private int licenseType;
    private long machineId;
    private String borrowerId;
    private String borrowerName;
    private long revision;
    private int userCount;
    private long trialPeriod;
    private long baseTime;
    private long graceTime;
    String company;
    String email;
    String phone;
    String address;
    String notes;

    /**
     * Constructor.
     * @param licenseType The type of license being borrowed
     * @param machineId The machine that is borrowing the license
     * @param productId The product id
     * @param productSku The product sku
     * @param borrowerId The ID identifying this borrowed license; if empty,
     * one is built from the product id and sku
     */
    public BorrowerRecord(int licenseType,
                          long machineId,
                          int productId,
                          int productSku,
                          String borrowerId)
    {
        this.licenseType = licenseType;
        this.machineId = machineId;
        if (borrowerId == null || borrowerId.length() == 0)
            this.borrowerId = productId + "_" + productSku;
        else
            this.borrowerId = borrowerId;
        // -1 until set or loaded from a stored record.
        userCount = -1;
        // Contact fields are written without escaping, so they must never be empty or contain a
        // comma, or the field order breaks on reading.
        this.notes = EMPTY_VALUE;
        this.address = EMPTY_VALUE;
        this.phone = EMPTY_VALUE;
        this.email = EMPTY_VALUE;
        this.company = EMPTY_VALUE;
    }

    /**
     * Set the license type being borrowed.
     * @param licenseType The license type being borrowed
     */
    public void setLicenseType(int licenseType)
    {
        this.licenseType = licenseType;
    }

    /**
     * Get the license type being borrowed.
     * @return The license type being borrowed
     */
    public int getLicenseType()
    {
        return licenseType;
    }

    /**
     * Set the custom name assigned to this borrowed license.
     * @param borrowerName The requestor name associated with this
     * borrowed license.
     */
    public void setBorrowerName(String borrowerName)
    {
        this.borrowerName = borrowerName;
    }

    /**
     * Get the custom name assigned to this borrowed license.
     * @return The name stored for this borrower.
     * @see #setBorrowerName(String)
     */
    public String getBorrowerName()
    {
        return borrowerName;
    }

    /**
     * Set the number that identifies the revision for this record.
     * @param revision A number that identifies the revision of this
     * borrowed record.
     */
    public void setRevision(long revision)
    {
        this.revision = revision;
    }

    /**
     * Get the number that identifies the revision for this record.
     * @return A number that identifies the revision of this
     * borrowed record.
     */
    public long getRevision()
    {
        return revision;
    }

    /**
     * Set the number of users granted by this borrowed license.
     * @param userCount The number of users this license applies to.
     */
    public void setUserCount(int userCount)
    {
        this.userCount = userCount;
    }

    /**
     * Get the number of users granted by this borrowed license.
     * @return The number of users granted by this borrowed license.
     * @see #setUserCount(int) 
     */
    public int getUserCount()
    {
        return userCount;
    }

    /**
     * Set the trial period assigned to this borrowed license.
     * @param trialPeriod The trial period assigned to this borrowed license.
     */
    public void setTrialPeriod(long trialPeriod)
    {
        this.trialPeriod = trialPeriod;
    }

    /**
     * Get the trial period granted by this borrowed license.
     * @return The trial period granted by this borrowed license.
     * @see #setTrialPeriod(long)
     */
    public long getTrialPeriod()
    {
        return trialPeriod;
    }

    /**
     * Set the installation time for the borrowed license.
     * @param baseTime the time from which a time based license was activated.
     */
    public void setBaseTime(long baseTime)
    {
        this.baseTime = baseTime;
    }

    /**
     * Get the installation time for the borrowed license.
     * @return the time from which a time based license was activated.
     * @see #setBaseTime(long)
     */
    public long getBaseTime()
    {
        return baseTime;
    }

    /**
     * Set the grace time granted by this borrowed license.
     * @param graceTime The grace time granted by this borrowed license.
     */
    public void setGraceTime(long graceTime)
    {
        this.graceTime = graceTime;
    }

    /**
     * Get the grace time granted by this borrowed license.
     * @return The grace time granted by this borrowed license.
     * @see #setGraceTime(long)
     */
    public long getGraceTime()
    {
        return graceTime;
    }

    /**
     * Get the total effective time granted by this borrowed license.
     * This value is the sum of trialPeriod and baseTime.
     * @return The total effective time granted by this borrowed license.
     */
    public long getTotalTime()
    {
        return this.baseTime + this.trialPeriod;
    }

    /**
     * Get the ID that identifies this borrowed license.
     * @return The ID that identifies this borrowed license.
     */
    public String getBorrowerId()
    {
        return borrowerId;
    }

    /**
     * Escape field separators in order to allow credential entries like john,smith
     * @param entry the string data that needs to be escaped
     * @return entry check and encoded
     */
    private String escapeFields(String entry)
    {
        if (entry == null)
            return null;

        int originalLen = entry.length();
        // Worst case: every character expands to a two-character escape pair.
        StringBuffer sb = new StringBuffer(originalLen * 2);
        for (int i = 0; i < originalLen; ++i)
        {
            char ch = entry.charAt(i);
            switch (ch)
            {
                case FIELD_SEPARATOR:
                    sb.append(ESCAPE_CHAR);
                    sb.append(ESCAPED_COMMA);
                    break;
                case ESCAPE_CHAR:
                    sb.append(ESCAPE_CHAR);
                    sb.append(ESCAPED_PLUS);
                    break;
                default:
                    sb.append(ch);
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Unscape field separators in order to restore credential entries like john,smith
     * from the john+dsmith format to the original data
     * @param entry the string data that needs to be unescaped
     * @return original data
     */
    private String unescapeFields(String entry)
    {
        if (entry == null)
            return null;

        int originalLen = entry.length();
        StringBuffer sb = new StringBuffer(originalLen);
        // The index advances inside the body, by one character or by two for an escape pair.
        for (int si = 0; si < originalLen; )
        {
            char ch = entry.charAt(si++); //si has now offset 1
            if (ch == ESCAPE_CHAR)
            {
                // The character after an escape is always consumed. An unknown code letter is kept
                // as is and the '+' is dropped.
                ch = entry.charAt(si++); //SI has now offset 2
                switch (ch)
                {
                    case ESCAPED_COMMA:
                        ch = FIELD_SEPARATOR;
                        break;
                    case ESCAPED_PLUS:
                        ch = ESCAPE_CHAR;
                        break;
                    default:
                        break;
                }
            }
            sb.append(ch);
        }
        return sb.toString();
    }

    private long difference(long a, long b)
    {
        // Absolute difference, so the argument order does not matter.
        return (a > b ? a - b : b - a);
    }

    /**
     * Each digit is counted in a permuted slot, commas are skipped, and every other byte is XORed
     * into one value. Slot i is weighted 10^i. For example, data "2,3," with graceTime 0, baseTime
     * 0 and machineId 5 gives counts[6]=1 and counts[0]=1, so 1000001 + 0 + 5 = 1000006.
     */
    private long computeChecksum(String data, long machineId, long baseTime, long graceTime)
    {
        // Digit counts are kept in a shuffled order, other bytes are xored together
        long[] counts = new long[10];
        int xorCount = 0;
        byte[] bytes = null;
        try
        {
            bytes = data.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException ex)
        {
        }
        for (int i = 0; i < bytes.length; ++i)
        {
            byte b = bytes[i];

            switch (b)
            {
                case ',':
                    break;
                case '0':
                    counts[3]++;
                    break;
                case '1':
                    counts[4]++;
                    break;
                case '2':
                    counts[6]++;
                    break;
                case '3':
                    counts[0]++;
                    break;
                case '4':
                    counts[7]++;
                    break;
                case '5':
                    counts[1]++;
                    break;
                case '6':
                    counts[8]++;
                    break;
                case '7':
                    counts[2]++;
                    break;
                case '8':
                    counts[9]++;
                    break;
                case '9':
                    counts[5]++;
                    break;
                default:
                    // Bytes are signed, so non-ASCII UTF-8 bytes can make xorCount negative.
                    xorCount ^= b;
                    break;
            }
        }

        long ret = xorCount + difference(difference(graceTime, baseTime), machineId);
        // The tenth slot needs a weight of 10^9, which still fits in an int. The product is formed
        // as a long because counts is long[].
        int multiplier = 0x0001;
        for (int i = 0; i < counts.length; ++i)
        {
            ret += counts[i] * multiplier;
            multiplier *= 0x000a;
        }

        return ret;
    }

    /**
     * Returns the checksum as a decimal string, or null for null data.
     */
    private String computeSignature(String data, long machineId, long baseTime, long graceTime)
    {
        if (data == null)
            return null;

        String ret = null;
        try
        {
            ret = Long.toString(computeChecksum(data, machineId, baseTime, graceTime));
        }
        catch (Exception e)
        {
        }

        return ret;
    }

    /**
     * The signature is the text after the last comma. The checksum covers everything up to and
     * including that comma, matching writeTo. There must be a comma that is neither the first nor
     * the last character.
     */
    private void verifySignature(String data, long machineId, long baseTime, long graceTime) throws IOException
    {
        if (data == null)
            throw new IOException("Missing content");

        int lastFieldSeparator = data.lastIndexOf(FIELD_SEPARATOR);
        int len = data.length();
        if (lastFieldSeparator <= 0 || lastFieldSeparator >= len - 1)
            throw new IOException("Missing signature");

        String externalValue = data.substring(0, lastFieldSeparator + 1);
        String signature = data.substring(lastFieldSeparator + 1, len);

        String expectedSignature = computeSignature(externalValue, machineId,
                baseTime, graceTime);
        if (expectedSignature == null
                || !signature.equals(expectedSignature))
        {
            throw new IOException("Bad borrower signature");
        }
    }

    /**
     * Populate this object with data restored from an input stream.
     * @param is The InputStream where the borrower data will be retrieved.
     * @param forUpdating True if the stored revision must match this record's revision.
     * @throws java.io.IOException on IO Errors
     */
    private void readFrom(InputStream is, boolean forUpdating)
            throws IOException
    {
        // The whole stream is read into memory before it is decoded, so multi-byte characters are
        // never split.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buff = new byte[256];
        int count = -1;
        while ((count = is.read(buff)) != -1)
            baos.write(buff, 0, count);
        String contents = baos.toString(CHARSET);

        // Empty tokens are skipped, and a missing token throws NoSuchElementException.
        StringTokenizer st = new StringTokenizer(contents, FIELD_SEPARATOR_TEXT);
        int version = Integer.parseInt(st.nextToken());

        int readLicenseType = Parsing.parseInt(st.nextToken(), -1);
        long readMachineId = Long.parseLong(st.nextToken());
        String readId = unescapeFields(st.nextToken());
        String readName = unescapeFields(st.nextToken());
        long readRevision = Long.parseLong(st.nextToken());
        int readUserCount = Integer.parseInt(st.nextToken());
        long readTrialPeriod = Long.parseLong(st.nextToken());
        long readBaseTime = Long.parseLong(st.nextToken());
        long readGraceTime = Long.parseLong(st.nextToken());
        // The check runs on the full contents, using the stored machine id, base time and grace
        // time rather than this object's values.
        verifySignature(contents, readMachineId, readBaseTime, readGraceTime);
        String readCompany = st.nextToken();
        String readEmail = st.nextToken();
        String readPhone = st.nextToken();
        String readAddress = st.nextToken();
        String readNotes = st.nextToken();
        // The final token is the signature, already verified above.
        st.nextToken();

        // The record must match this license type, machine and borrower id; otherwise no field
        // changes.
        if ((readLicenseType != licenseType)
                || (readMachineId != machineId)
                || (!readId.equals(borrowerId)))
        {
            throw new IOException("Mismatched borrower");
        }

        // Name can't be empty
        if (readName != null)
            readName = readName.trim();

        if ((readName == null) || (readName.length() == 0))
            throw new IOException("Missing user name");

        // Revision check: a record changed elsewhere since it was loaded stops the update.
        if (forUpdating && (revision != readRevision))
        {
            throw new IOException("License identifier has been changed"
                    + " elsewhere");
        }

        // Fields are assigned only after every check passes, so a failed read leaves this object
        // unchanged.
        this.borrowerName = readName;
        this.revision = readRevision;
        this.userCount = readUserCount;
        this.trialPeriod = readTrialPeriod;
        this.baseTime = readBaseTime;
        this.graceTime = readGraceTime;
        this.company = readCompany;
        this.email = readEmail;
        this.phone = readPhone;
        this.address = readAddress;
        this.notes = readNotes;
    }

    /**
     * Attempts to load previously saved borrower record.
     * @param baseDir The location where borrower records are stored.
     * @param forUpdating True if the stored revision must match this record's revision.
     * @throws java.io.IOException on IO Errors
     */
    public void load(File baseDir, boolean forUpdating) throws IOException
    {
        String bid = getBorrowerId();
        // The borrower id is used directly as the file name.
        File fileToLoad = new File(baseDir, bid + FILE_EXTENSION);

        InputStream is = null;
        try
        {
            // The lock covers the whole read and is released in the finally block, also on the
            // early return.
            FileLocks.acquireLockFile(fileToLoad);

            // If file doesn't exist or isn't writable, just return now
            if (fileToLoad == null || !fileToLoad.exists()
                    || fileToLoad.isDirectory() || !fileToLoad.canWrite())
            {
                // This object keeps its current values.
                return;
            }

            is = new FileInputStream(fileToLoad);
            readFrom(is, forUpdating);

            // Closed here so that a close failure is reported. Nulling the stream keeps the
            // finally block from closing it again.
            is.close();
            is = null;
        }
        finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                }
            }
            FileLocks.releaseLockFileQuietly(fileToLoad);
        }
    }

    private void writeTo(OutputStream os) throws IOException
    {
        // Field order must match the token order in readFrom. A null borrower name is appended as
        // the text "null".
        StringBuffer sb = new StringBuffer();
        sb.append(FORMAT_VERSION);

        sb.append(FIELD_SEPARATOR).append(licenseType);
        sb.append(FIELD_SEPARATOR).append(machineId);
        sb.append(FIELD_SEPARATOR).append(escapeFields(borrowerId));
        sb.append(FIELD_SEPARATOR).append(escapeFields(borrowerName));
        sb.append(FIELD_SEPARATOR).append(revision);
        sb.append(FIELD_SEPARATOR).append(userCount);
        sb.append(FIELD_SEPARATOR).append(trialPeriod);
        sb.append(FIELD_SEPARATOR).append(baseTime);
        sb.append(FIELD_SEPARATOR).append(graceTime);
        sb.append(FIELD_SEPARATOR).append(company);
        sb.append(FIELD_SEPARATOR).append(email);
        sb.append(FIELD_SEPARATOR).append(phone);
        sb.append(FIELD_SEPARATOR).append(address);
        sb.append(FIELD_SEPARATOR).append(notes);
        sb.append(FIELD_SEPARATOR);
        // The signature covers everything above, including the trailing separator.
        sb.append(computeSignature(sb.toString(), machineId, baseTime, graceTime));

        os.write(sb.toString().getBytes(CHARSET));
    }

    /**
     * Saves borrower record data to a file.
     * @param baseDir The location where borrower records are stored.
     * @throws java.io.IOException on IO Errors
     */
    public void save(File baseDir) throws IOException
    {
        String bid = getBorrowerId();
        File fileToLoad = new File(baseDir, bid + FILE_EXTENSION);

        OutputStream os = null;
        try
        {
            FileLocks.acquireLockFile(fileToLoad);

            // Save to a temp file then move
            File tempFile = File.createTempFile(bid + "_", TEMP_EXTENSION, baseDir);
            // The record file is replaced only after the full record has been written and closed.
            os = new FileOutputStream(tempFile);

            writeTo(os);
            os.close();
            os = null;

            FileLocks.moveFile(tempFile, fileToLoad);
        }
        finally
        {
            if (os != null)
            {
                try
                {
                    os.close();
                }
                catch (IOException e)
                {
                }
            }

            FileLocks.releaseLockFileQuietly(fileToLoad);
        }
    }

    /**
     * Saves borrower record data to a file.
     * @param baseDir The location where borrower records are stored.
     * @param isGrant True to keep this record's base time over the stored one.
     * @throws java.io.IOException on IO Errors
     */
    public void saveUpdate(File baseDir, boolean isGrant) throws IOException
    {
        String bid = getBorrowerId();
        File fileToLoad = new File(baseDir, bid + FILE_EXTENSION);

        InputStream is = null;
        OutputStream os = null;
        // readFrom overwrites these fields, so the caller's values are kept here to be restored
        // afterwards.
        long thisBaseTime = this.baseTime;
        long thisGraceTime = this.graceTime;
        try
        {
            FileLocks.acquireLockFile(fileToLoad);

            // If file already exists, this will load its original content
            if (fileToLoad != null && fileToLoad.exists()
                    && !fileToLoad.isDirectory())
            {
                is = new FileInputStream(fileToLoad);
                // Throws if the stored revision differs from this record's, so a change made
                // elsewhere aborts the save.
                readFrom(is, true);
                is.close();
                is = null;

                // With isGrant set, the caller's base time wins; otherwise the stored one is kept.
                // The grace time always comes from the caller, and every other field comes from
                // the file.
                this.baseTime = isGrant ? thisBaseTime : this.baseTime;
                this.graceTime = thisGraceTime;
            }

            //Save to temp dir then move
            File tempFile = File.createTempFile(bid, FILE_EXTENSION, baseDir);
            os = new FileOutputStream(tempFile);

            writeTo(os);
            os.close();
            os = null;

            FileLocks.moveFile(tempFile, fileToLoad);
        }
        finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                }
            }
            if (os != null)
            {
                try
                {
                    os.close();
                }
                catch (IOException e)
                {
                }
            }

            FileLocks.releaseLockFileQuietly(fileToLoad);
        }
    }
}
