/*
 * Runs a single-transaction protocol over an interface repository node. prepare marks the node as
 * in a transaction and returns the next id from the node's counter. commit writes the repository's
 * IDL text to a rollback file, and rollback clears the repository and reparses that file. The
 * file, the in-transaction flag and the counter all live on the node, so every service built over
 * the same node shares them. After their id checks pass, commit and rollback clear the flag and
 * report failures through the node's error reporter instead of throwing.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.TransactionServicePackage.NoActiveTransaction;
import com.mivotro.vbroker.ir.TransactionServicePackage.TransactionIsActive;
import com.mivotro.vbroker.ir.TransactionServicePackage.WrongTransactionID;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class TransactionServiceImpl extends TransactionServicePOA {
    volatile IRRepositoryNode _rep;
    volatile IdlTranslatorImpl _translator;

    public TransactionServiceImpl(IRRepositoryNode rep) {
        this(rep, new IdlTranslatorImpl(rep));
    }

    /**
     * Lets a caller supply its own translator. A node that already has a rollback file keeps it,
     * so the first service built over a node fixes the path for all later ones.
     */
    protected TransactionServiceImpl(IRRepositoryNode rep, IdlTranslatorImpl translator) {
        _rep = rep;
        _translator = translator;
        if (_rep.irepFile == null)
            _rep.irepFile = createIrepFile();
    }

    /**
     * Reads the whole file in chunks of up to 65535 bytes, decoding each chunk with the platform
     * default charset, until read reports end of stream.
     */
    private final String readFile(File inFile) throws IOException {
        StringBuffer sbuff = new StringBuffer();
        BufferedInputStream bis = new java.io.BufferedInputStream(new FileInputStream(inFile));
        byte[] bytes = new byte[65535];
        int n;
        while ((n = bis.read(bytes)) > 0)
            sbuff.append(new String(bytes, 0, n));
        bis.close();
        return sbuff.toString();
    }

    /**
     * FileOutputStream truncates the file, so the new IDL text replaces earlier content rather
     * than appending to it.
     */
    private void writeFile(File outFile, String content) throws IOException {
        BufferedOutputStream bos =
            new BufferedOutputStream(new FileOutputStream(outFile));
        bos.write(content.getBytes());
        bos.close();
    }

    /**
     * Starts new transaction.
     */
    public final synchronized long prepare() throws TransactionIsActive {
        // Only one transaction may be open at a time, so a second prepare before commit or
        // rollback fails.
        if (_rep.inTransaction)
            throw new TransactionIsActive();

        _rep.inTransaction = true;
        // Pre-increment makes the returned id the counter's new value (a counter at 4 yields 5),
        // which is the value that commit, rollback and getXID later compare against.
        return ++_rep.idCounter;
    }

    /**
     * Ends transaction with commit.
     */
    public synchronized void commit(long xid) throws WrongTransactionID, NoActiveTransaction {
        if (!_rep.inTransaction)
            throw new NoActiveTransaction();

        // Only the id from the most recent prepare is accepted.
        if (xid != _rep.idCounter)
            throw new WrongTransactionID();

        // The file is written before the flag is cleared. A write failure still clears the flag,
        // so a new prepare can start, and the error goes to the reporter, not to the caller.
        try {
            String idl = _translator.get_as_idl();
            writeFile(_rep.irepFile, idl);
            _rep.inTransaction = false;
        } catch (Throwable cause) {
            _rep.inTransaction = false;
            _rep._ER.internalError(cause);
        }
    }

    /**
     * Ends transaction with rollback.
     */
    public synchronized void rollback(long xid) throws WrongTransactionID, NoActiveTransaction {
        if (!_rep.inTransaction)
            throw new NoActiveTransaction();

        if (xid != _rep.idCounter)
            throw new WrongTransactionID();

        // Rollback discards in-memory state and restores it from the text last written by commit,
        // or from the empty file made at creation.
        try {
            // IR is read from file
            _rep.clear();
            // skip parsing if empty file
            if (_rep.irepFile.length() == 0) {
               _rep.inTransaction = false;
               return;
            }

            String idl = readFile(_rep.irepFile);
            // A negative result from parse counts as failure, and the repository is cleared again
            // so no partially parsed content remains.
            if (_translator.parse(_rep, _rep.irepFile.getPath(), idl) < 0)
                _rep.clear();
            _rep.inTransaction = false;
        } catch (Throwable cause) {
            // Any thrown error also leaves the repository empty and the transaction closed.
            _rep.clear();
            _rep.inTransaction = false;
            _rep._ER.internalError(cause);
        }
    }

    /**
     * Returns current transaction id.
     */
    public final long getXID() throws NoActiveTransaction {
        if (!_rep.inTransaction)
            throw new NoActiveTransaction();
        return _rep.idCounter;
    }

    /**
     * Creates Rollback IRep file.
     * This is an internal method.
     */
    private File createIrepFile() {
        // Builds the name from _irName, or "irep" when that is null or empty, then trims it and
        // appends ".rollback". For example, " repA " becomes "repA.rollback" under the user's home
        // directory. A relative name that starts with a backslash is kept relative to the working
        // directory.
        File file = null;
        try {
            String name = _rep._irName;
            if ((name == null) || (name.length() <= 0))
                name = "irep";
            name = name.trim();
            name += ".rollback";

            file = new File(name);
            if (!file.isAbsolute() && (name.charAt(0) != '\\'))
                file = new File(System.getProperty("user.home"), name);

            if (!file.exists())
                createNewFile(file);
        } catch (Throwable t) {
            // On failure the error is reported, and either null or the path built so far is
            // returned.
            _rep._ER.internalError(t);
        }
        return file;
    }

    /**
     * Creates any missing parent directories (failures ignored), then opens and closes a stream to
     * leave an empty file. If the directory could not be made, the stream constructor throws
     * IOException.
     */
    void createNewFile(File file) throws IOException {
        File parentDirectory = file.getParentFile();
        try {
            if (parentDirectory != null)
                parentDirectory.mkdirs();
        } catch (Exception e) {
        }
        FileOutputStream fout = new FileOutputStream(file);
        fout.close();
    }
}
