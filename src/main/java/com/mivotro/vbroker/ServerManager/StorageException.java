/*
 * CORBA user exception that carries a single reason string, with equality and hashing based on
 * that string alone.
 */
package com.mivotro.vbroker.ServerManager;

import org.omg.CORBA.UserException;

public final class StorageException extends UserException {
    private static final long serialVersionUID = 1L;

    public String reason;

    public StorageException()
    {
        super(StorageExceptionHelper.id());
    }

    public StorageException(String _reason)
    {
        this();
        reason = _reason;
    }

    /**
     * The first argument is appended after the repository id to form the exception message, while
     * the reason is stored separately.
     */
    public StorageException(String _p0, String _reason)
    {
        super(StorageExceptionHelper.id() + " " + _p0);
        reason = _reason;
    }

    @Override
    public String toString()
    {
        StringBuffer s_s_ = new StringBuffer("exception com.mivotro.vbroker.ServerManager.StorageException {");
        s_s_.append("\n");
        s_s_.append("java.lang.String reason=");
        // A null reason prints as null; otherwise it is shown in double quotes.
        s_s_.append(reason != null ? '"' + reason + '"' : null);
        s_s_.append("\n");
        s_s_.append("}");
        return s_s_.toString();
    }

    @Override
    public boolean equals(Object o_)
    {
        boolean result = true;
        if (this == o_) return result;
        if (o_ == null) return false;
        if (!(o_ instanceof StorageException)) return false;
        StorageException that = (StorageException) o_;
        int count = 1;
        // Two exceptions are equal when both reasons are null, or when both are non-null and equal
        // strings.
        result = result && (this.reason == that.reason ||
            (this.reason != null && that.reason != null &&
            this.reason.equals(that.reason)));
        return result;
    }

    @Override
    public int hashCode()
    {
        // Fixed seed: a null reason leaves the hash at this value, so every reason-less instance
        // hashes alike.
        int hash = -2050521378;
        if (reason != null)
            hash = hash * 31 + reason.hashCode();
        return hash;
    }
} // class StorageException
