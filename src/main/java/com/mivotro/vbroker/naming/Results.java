package com.mivotro.vbroker.naming;

/**
 * A SoftCache entry: the binding type, the stored reference string and the resolved object.
 */
class Results
{
  /**
   * The fields are package-visible and not final, so an entry can be updated in place.
   */
  int _refType;
  String _ref;
  org.omg.CORBA.Object _obj;

  Results(int refType, String ref, org.omg.CORBA.Object obj)
  {
    _refType = refType;
    _ref = ref;
    _obj = obj;
  }
}
