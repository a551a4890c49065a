/*
 * Server-side skeleton base for a typed pull supplier. Subclasses supply the operations. _invoke
 * looks each incoming operation name up in a static table and either runs get_typed_supplier here
 * or hands the request to the inherited pull supplier skeleton.
 */
package org.omg.CosTypedEventComm;

public abstract class TypedPullSupplierPOA
        extends org.omg.PortableServer.Servant
        implements org.omg.CORBA.portable.InvokeHandler, org.omg.CosTypedEventComm.TypedPullSupplierOperations {
  /**
   * Both overloads narrow the reference obtained from the servant through the helper's checked
   * path.
   */
  public TypedPullSupplier _this() {
    return TypedPullSupplierHelper.narrow(
            super._this_object());
  }

  public TypedPullSupplier _this(org.omg.CORBA.ORB orb) {
    return TypedPullSupplierHelper.narrow(
            super._this_object(orb));
  }

  /**
   * Repository ids reported for any object id: the typed interface first, then the inherited pull
   * supplier interface.
   */
  private static String[] __ids = {
          "IDL:omg.org/CosTypedEventComm/TypedPullSupplier:1.0",
          "IDL:omg.org/CosEventComm/PullSupplier:1.0"};

  @Override
  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
    return __ids;
  }

  /**
   * Each value is {level, index}. Level 0 goes to this class's static _invoke and level 1 to
   * PullSupplierPOA's, where the index picks the operation. For example, try_pull maps to {1,1},
   * so index 1 is passed to the base skeleton.
   */
  private static java.util.Dictionary<String, Object> _methods = new java.util.Hashtable<>();
  static {
    _methods.put("get_typed_supplier", new int[] {0,0});
    _methods.put("pull", new int[] {1,0});
    _methods.put("try_pull", new int[] {1,1});
    _methods.put("disconnect_pull_supplier", new int[] {1,2});
  }

  public org.omg.CORBA.portable.OutputStream
  _invoke(final java.lang.String method,
          final org.omg.CORBA.portable.InputStream in,
          final org.omg.CORBA.portable.ResponseHandler rh) {
    final int[] which = (int[]) _methods.get(method);

    // A name not in the table is rejected with BAD_OPERATION before any dispatch.
    if (which == null) {
      throw new org.omg.CORBA.BAD_OPERATION();
    }

    switch (which[0]) {
      case 0:
        return _invoke(this, which[1], in, rh);

      case 1:
          return org.omg.CosEventComm.PullSupplierPOA._invoke(this, which[1], in, rh);
    }

    throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
  }

  public static org.omg.CORBA.portable.OutputStream
  _invoke(TypedPullSupplierOperations target, int which,
          org.omg.CORBA.portable.InputStream _input,
          org.omg.CORBA.portable.ResponseHandler rh) {
    org.omg.CORBA.portable.OutputStream return_stream = null;
    java.lang.Object ret = null;

    switch (which) {
      case 0: {
        // The operation takes no arguments, so nothing is read from the input stream; the returned
        // reference is written into a normal reply.
        org.omg.CORBA.Object _result = target.get_typed_supplier();

        return_stream = rh.createReply();
        return_stream.write_Object(_result);
          return return_stream;
      }


    }

    throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
  }
}
