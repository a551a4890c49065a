package com.mivotro.vbroker.naming;

/**
 * A binding row of InMemoryDBFactory's graph table: the parent context's index, the name, the
 * bound object and its type, OBJECT_TYPE for an object or the index of a bound context.
 */
class GraphRecord
{
  /**
   * The type value of a plain object binding; any other value is the index of the bound context.
   */
  static final int OBJECT_TYPE = 0;

  private final int _parentCtxIndex;
  private final String _nameId;
  private final String _nameKind;
  private final org.omg.CORBA.Object _value;
  private final int _type;

  /**
   * All fields are final, so changing a binding means building a new record.
   */
  GraphRecord(int parentCtxIndex, String nameId, String nameKind, org.omg.CORBA.Object value, int type)
  {
    _parentCtxIndex = parentCtxIndex;
    _nameId = nameId;
    _nameKind = nameKind;
    _value = value;
    _type = type;
  }

  int parentCtxIndex() { return _parentCtxIndex; }

  String nameId() { return _nameId; }

  String nameKind() { return _nameKind; }

  org.omg.CORBA.Object object() { return _value; }

  int type() { return _type; }
}
