/*
 * A growable char array with a separate count of used characters, filled by the append methods.
 * Each append grows the array first, through expand or ensureCapacity, and then copies in the new
 * characters. toString and the equals methods look only at the used characters.
 */
package com.mivotro.vbroker.util;

/**
 * This class provides a mutable char[] buffer, an alternative
 * to String.
 */
public final class SimpleStringBuffer {

    public final static int DEFAULT_CAPACITY = 1024 * 1;

    /**
     * Number of valid characters; anything in Data past this index is left over and ignored.
     */
    private int    Length;
    private char[] Data;

    public SimpleStringBuffer() {
        this(DEFAULT_CAPACITY);
    }

    public SimpleStringBuffer(int size) {
        Data = new char[size]; Length = 0;
    }

    public SimpleStringBuffer(String cString) {
        this(cString.length());
        append(cString);
    }

    public int length() { return Length; }

    /**
     * Truncates without clearing the array; a position past the current length throws.
     */
    public void reset(int pos) throws IllegalArgumentException {
	if (pos > Length)
	    throw new IllegalArgumentException("" + pos + " exceeds current length of " + Length);
	
	this.Length = pos;
    }
    
    /**
     * Drops the array and starts over with a new one of default capacity.
     */
    public void reset() {
	this.Length = 0;
	this.Data   = new char[DEFAULT_CAPACITY];
    }
    
    public void append(String cString) {
        int length = cString.length();

        if (Length + length > Data.length)
            expand(Length + length - Data.length);

        cString.getChars(0, length, Data, Length);

        Length += length;
    }

    /**
     * max must not exceed the string's length, or getChars throws.
     */
    public void append(String cString, int max) {

        if (Length + max > Data.length)
            expand(Length + max - Data.length);

        cString.getChars(0, max, Data, Length);

        Length += max;
    }


    public void append(char c, int num) {

        if (Length + num > Data.length) 
            expand(Length + num - Data.length);

        for (int counter = 0; counter < num; counter++)
            Data[Length++] = c;
    }

    public void append(SimpleStringBuffer newCh) {

        int newLength = newCh.Length;
        ensureCapacity(Length + newLength);

        for (int counter = 0; counter < newLength; counter++)
            Data[Length++] = newCh.Data[counter];
    }

    public void append(char c) {
        append(c, 1);
    }

    public final static int max(int a, int b) {
	return (a >= b) ? a : b;
    }

    /**
     * Grows to at least double. Example: capacity 1024, length 1000, appending 100 chars gives
     * minimum 76 and a new capacity of max(2048, 1100) = 2048.
     */
    private final void expand(int minimum) {
        ensureCapacity( max(Data.length * 2, Data.length + minimum));
    }

    public void ensureCapacity(int newSize)
    {
        if (Data.length < newSize) {
	    char[] temp = new char[newSize];
	    System.arraycopy(Data, 0, temp, 0, Data.length);
	    Data = temp;
	}
    }

    public String toString() {
        return new String(Data, 0, Length);
    }

    /**
     * Returns the backing array itself, not a copy; only the first length() chars are valid.
     */
    public char[] toReadOnlyArray() {
        return Data;
    }

    public boolean equals(String otherString) {

        if (Length != otherString.length())
            return false;

        for (int counter = 0; counter < Length; counter++)
            if (Data[counter] != otherString.charAt(counter))
                return false;

        return true;
    }

    public boolean equals(char[] otherCharArray) {

        if (Length != otherCharArray.length)
            return false;

        for (int counter = 0; counter < Length; counter++)
            if (Data[counter] != otherCharArray[counter])
                return false;

        return true;
    }

}
