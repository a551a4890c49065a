/*
 * Adapts the standard Java object-input API onto a FieldReader: every overridden read, field and
 * resolution call is forwarded unchanged to the reader held in _reader. An instance is built
 * empty, bound to a reader with init, used, and then detached with resetState, after which init
 * can bind another reader. Between resetState and the next init, any forwarded call throws
 * NullPointerException because _reader is null.
 */
package com.mivotro.vbroker.rmi.CORBA;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.NotActiveException;
import java.io.ObjectInputValidation;
import java.io.ObjectStreamClass;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.lang.reflect.InvocationTargetException;

public final class ObjectInputStream extends java.io.ObjectInputStream 
{
/**
 * Sole target of every forwarding method; null until init and again after resetState.
 */
FieldReader _reader;

    /**
     * The superclass's no-argument constructor puts java.io.ObjectInputStream in override mode, so
     * its readObject delegates to readObjectOverride below instead of parsing a standard
     * serialization stream.
     */
    ObjectInputStream() 
        throws StreamCorruptedException, 
               IOException
    {}


    /**
     * Package-private, so only code in this package can bind a reader; a later call simply
     * replaces the earlier reader.
     */
    void init( FieldReader reader )
    {
        _reader = reader;
    }

    /**
     * Only drops the reference; the reader is neither closed nor reset here.
     */
    public final void resetState() 
        throws IOException, 
               IllegalAccessException,
               InvocationTargetException
    {
        _reader = null;
    }

    public final int available()
        throws IOException
    {
        return _reader.available();
    }

    public final void close()
        throws IOException
    {
        _reader.close();
    }
    
    public final void defaultReadObject()
        throws IOException, 
               ClassNotFoundException, 
               NotActiveException
    {
        _reader.defaultReadObject();
    }

    /**
     * Whether resolveObject is applied is decided by the reader; the superclass's own flag is
     * neither read nor changed.
     */
    protected final boolean enableResolveObject( boolean enable )
        throws SecurityException
    {
        return _reader.enableResolveObject( enable );
    }

    public final int read()
        throws IOException
    {
        return _reader.read();
    }

    public final int read( byte[] buf, int off, int len )
        throws IOException
    {
        return _reader.read( buf, off, len );
    }

    public final boolean readBoolean()
        throws IOException
    {
        return _reader.readBoolean();
    }

    public final byte readByte()
        throws IOException
    {
        return _reader.readByte();
    }

    public final char readChar()
        throws IOException
    {
        return _reader.readChar();
    }

    public final double readDouble()
        throws IOException
    {
        return _reader.readDouble();
    }

    public final GetField readFields()
        throws IOException, 
               ClassNotFoundException, 
               NotActiveException
    {
        return _reader.readFields();
    }

    public final float readFloat()
        throws IOException
    {
        return _reader.readFloat();
    }

    public final void readFully( byte[] buf )
        throws IOException
    {
        _reader.readFully( buf );
    }
    
    public final void readFully( byte[] buf, int off, int len )
        throws IOException
    {
        _reader.readFully( buf, off, len );
    }


    public final int readInt()
        throws IOException
    {
        return _reader.readInt();
    }

    public final String readLine()
        throws IOException
    {
        return _reader.readLine();
    }

    public final long readLong()
        throws IOException
    {
        return _reader.readLong();
    }

    /**
     * Reached through the inherited readObject, which calls this method in override mode; the
     * reader's readObject does all of the decoding.
     */
    protected final Object readObjectOverride()
        throws OptionalDataException, 
               ClassNotFoundException, 
               IOException
    {
        return _reader.readObject();
    }

    public final short readShort()
        throws IOException
    {
        return _reader.readShort();
    }

    protected final void readStreamHeader()
        throws IOException, 
               StreamCorruptedException
    {
        _reader.readStreamHeader();
    }

    public final String readUTF()
        throws IOException
    {
        return _reader.readUTF();
    }
 
    public final int readUnsignedByte()
        throws IOException
    {
        return _reader.readUnsignedByte();
    }

    public final int readUnsignedShort()
        throws IOException
    {
        return _reader.readUnsignedShort();
    }

    /**
     * Not part of java.io.ObjectInputStream; an extra entry point that lets holders of this class
     * read an IOR through the same reader.
     */
    public final Object readIOR()
        throws IOException
    {
        return _reader.readIOR();
    }
    

    /**
     * The only synchronized method here; it locks this wrapper, not the reader, before passing on
     * the validator and its priority.
     */
    public final synchronized void registerValidation( ObjectInputValidation validator,
                                                       int priority )
        throws NotActiveException,
               InvalidObjectException
    {
        _reader.registerValidation( validator, priority );
    }

    protected final Class resolveClass( ObjectStreamClass v )
        throws IOException, 
               ClassNotFoundException
    {
        return _reader.resolveClass( v );
    }

    protected final Object resolveObject( Object obj )
        throws IOException
    {
        return _reader.resolveObject( obj );
    }

    /**
     * The count returned comes from the reader and, as for any skipBytes, may be less than len.
     */
    public final int skipBytes( int len )
        throws IOException
    {
        return _reader.skipBytes( len );
    }

}
