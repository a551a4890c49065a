/*
 * Adapts the standard Java object-output API onto a FieldWriter: each overridden write, field,
 * replacement and stream-control call is passed straight to the writer in _writer. An instance is
 * created empty, bound with init, used, and unbound with resetState, which clears both the writer
 * and the cached stream. Any forwarded call made while unbound throws NullPointerException.
 */
package com.mivotro.vbroker.rmi.CORBA;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.omg.CORBA_2_3.portable.OutputStream;

public final class ObjectOutputStream extends java.io.ObjectOutputStream 
{
FieldWriter _writer;
/**
 * Copy of the writer's _stream taken in init; it is not refreshed if the writer later changes that
 * field.
 */
OutputStream _stream;

    /**
     * The inherited no-argument constructor selects override mode, so the superclass's writeObject
     * routes to writeObjectOverride and no standard stream header is written at construction.
     */
    ObjectOutputStream() 
        throws IOException
    {
    }


    /**
     * Public, unlike the input side's init; writer must be non-null, since its _stream field is
     * read at once.
     */
    public final void init( FieldWriter writer )
        throws IOException
    {
        _writer = writer;
        _stream = _writer._stream;
    }


    /**
     * Clears both references in the same step so _stream never outlives its writer; neither is
     * closed or flushed.
     */
    public final void resetState() 
        throws IOException, 
               IllegalAccessException,
               InvocationTargetException
    {
        _writer = null;
        _stream = null;
    }
    

    protected final void annotateClass( Class cl )
        throws IOException
    {
        _writer.annotateClass( cl );
    }


    public final void close()
        throws IOException
    {
        _writer.close();
    }


    public final void defaultWriteObject()
        throws IOException
    {
        _writer.defaultWriteObject();
    }


    protected final void drain()
        throws IOException
    {
        _writer.drain();
    }


    /**
     * The replace flag lives in the writer; the superclass's own setting is neither read nor
     * changed.
     */
    protected final boolean enableReplaceObject( boolean enable )
        throws SecurityException
    {
        return _writer.enableReplaceObject( enable );
    }


    public final void flush()
        throws IOException
    {
        _writer.flush();
    }


    public final PutField putFields()
        throws IOException
    {
        return _writer.putFields();
    }

    protected final Object replaceObject( Object obj )
        throws IOException
    {
        return _writer.replaceObject( obj );
    }

    public final void reset()
        throws IOException
    {
        _writer.reset();
    }

    public final void useProtocolVersion( int version )
        throws IOException
    {
        _writer.useProtocolVersion( version );
    }

    public final void write( int data )
        throws IOException
    {
        _writer.write( data );
    }

    public final void write( byte[] buf )
        throws IOException
    {
        _writer.write( buf );
    }

    public final void write( byte[] buf, int off, int len )
        throws IOException
    {
        _writer.write( buf, off, len );
    }

    public final void writeBoolean( boolean data )
        throws IOException
    {
        _writer.writeBoolean( data );
    }

    public final void writeByte( int data )
        throws IOException
    {
        _writer.writeByte( data );
    }

    public final void writeBytes( String data )
        throws IOException
    {
        _writer.writeBytes( data );
    }

    public final void writeChar( int data )
        throws IOException
    {
        _writer.writeChar( data );
    }

    public final void writeChars( String data )
        throws IOException
    {
        _writer.writeChars( data );
    }

    public final void writeDouble( double data )
        throws IOException
    {
        _writer.writeDouble( data );
    }

    public final void writeFields()
        throws IOException
    {
        _writer.writeFields();
    }

    public final void writeFloat( float data )
        throws IOException
    {
        _writer.writeFloat( data );
    }

    public final void writeInt( int data )
        throws IOException
    {
        _writer.writeInt( data );
    }

    public final void writeLong( long data )
        throws IOException
    {
        _writer.writeLong( data );
    }

    /**
     * Target of the inherited writeObject in override mode; encoding of the object is left
     * entirely to the writer.
     */
    protected final void writeObjectOverride( Object data )
        throws IOException
    {
        _writer.writeObject( data );
    }

    public final void writeShort( int data )
        throws IOException
    {
        _writer.writeShort( data );
    }

    protected final void writeStreamHeader()
        throws IOException
    {
        _writer.writeStreamHeader();
    }


    public final void writeUTF( String str )
        throws IOException
    {
        _writer.writeUTF( str );
    }

    /**
     * Extra to java.io.ObjectOutputStream; gives holders of this class a way to write an IOR
     * through the same writer.
     */
    public final void writeIOR( Object data )
        throws IOException
    {
        _writer.writeIOR( data );
    }

}
