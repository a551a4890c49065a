/*
 * Gives typed access to fields, with one get and one set for each Java primitive plus Object, so a
 * primitive field is handled in its own Java type. Each call names the field by a FieldDescriptor
 * together with the TypeDescriptor of its class. Allocation and the readObject/writeObject hooks
 * complete the set that FieldWriter relies on.
 */
package com.mivotro.vbroker.rmi.CORBA;

import com.mivotro.vbroker.util.FieldDescriptor;
import com.mivotro.vbroker.util.TypeDescriptor;

import java.io.Serializable;

/**
 * Reads and writes the fields of serializable objects, makes instances without calling their
 * constructors and runs their readObject / writeObject methods (see Java2FieldAccess).
 */
interface FieldAccess {

    /**
     * Each getter reads the field described by field from src, where type is the descriptor of its
     * class. FieldWriter picks getInteger for a tk_long field, getLong for tk_longlong, and so on.
     */
    int getInteger(TypeDescriptor type, Serializable src, FieldDescriptor field);
    byte getByte(TypeDescriptor type, Serializable src, FieldDescriptor field);
    long getLong(TypeDescriptor type, Serializable src, FieldDescriptor field);
    float getFloat(TypeDescriptor type, Serializable src, FieldDescriptor field);
    double getDouble(TypeDescriptor type, Serializable src, FieldDescriptor field);
    short getShort(TypeDescriptor type, Serializable src, FieldDescriptor field);
    char getChar(TypeDescriptor type, Serializable src, FieldDescriptor field);
    boolean getBoolean(TypeDescriptor type, Serializable src, FieldDescriptor field);
    Object getObject(TypeDescriptor type, Serializable src, FieldDescriptor field);

    /**
     * Setters write val into dest the same way; FieldWriter uses setObject to fill a new
     * ClassDesc.
     */
    void setInteger(TypeDescriptor type, Serializable dest, FieldDescriptor field, int val);
    void setByte(TypeDescriptor type, Serializable dest, FieldDescriptor field, byte val);
    void setLong(TypeDescriptor type, Serializable dest, FieldDescriptor field, long val);
    void setFloat(TypeDescriptor type, Serializable dest, FieldDescriptor field, float val);
    void setDouble(TypeDescriptor type, Serializable dest, FieldDescriptor field, double val);
    void setShort(TypeDescriptor type, Serializable dest, FieldDescriptor field, short val);
    void setChar(TypeDescriptor type, Serializable dest, FieldDescriptor field, char val);
    void setBoolean(TypeDescriptor type, Serializable dest, FieldDescriptor field, boolean val);
    void setObject(TypeDescriptor type, Serializable dest, FieldDescriptor field, Object val);

    Serializable doAllocObject(TypeDescriptor type);
    /**
     * FieldWriter passes doWriteObject the stream it gets from Java2Factory.
     */
    void doReadObject(java.io.ObjectInputStream is, TypeDescriptor td, Serializable dest);
    void doWriteObject(java.io.ObjectOutputStream os, TypeDescriptor td, Serializable src);
}
