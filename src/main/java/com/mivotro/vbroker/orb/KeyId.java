/*
 * Identifies an object by a table id and an index within that table, and writes itself as tag 3
 * followed by both ints.
 */
package com.mivotro.vbroker.orb;

public class KeyId extends ObjectId {

    protected int     _tableId;
    protected int     _indexInTable;

    public KeyId(org.omg.CORBA.ORB orb,  int tableId, int indexInTable) {
        super(orb);
        _tableId      = tableId;
        _indexInTable = indexInTable;
    }

    public KeyId(org.omg.CORBA.ORB orb, FastInputStream inputStream) {
        super(orb);
        // The stream must be positioned after the tag byte. The fields are read in the same order
        // write emits them.
        _tableId = inputStream.read_long();
        _indexInTable = inputStream.read_long();
    }

    /**
     * write the type tag, table id and index of this object id to output stream
     */

    void write(FastOutputStream outputStream) {
        // This tag value matches type(), so readers can pick KeyId before calling the stream
        // constructor.
        outputStream.write_octet((byte)3);
        outputStream.write_long(_tableId);
        outputStream.write_long(_indexInTable);
    }

    public int key() {
         return _indexInTable;
    }

    public int hashCode() {
        // XOR of the two ints, so table 1 index 1 and table 2 index 2 both hash to 0. equals still
        // tells them apart.
        return  _indexInTable ^ _tableId;
    }
    
    public boolean equals(Object objectId) {
        if ( !(objectId instanceof KeyId))
            return false;
        KeyId key = (KeyId) objectId;
        return (_tableId == key._tableId && _indexInTable == key._indexInTable);
    }

    public int type() {
        return 3;
    }

    public String toString() {
        return "KeyId["+ "tableId="       + _tableId + "," +
                         "indexInTable="  + _indexInTable + "," +
                         "key_string="    + key_string() + "]";
    }
}
