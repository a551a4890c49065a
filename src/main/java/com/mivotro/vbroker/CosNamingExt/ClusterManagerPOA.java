/*
 * Server-side skeleton for ClusterManager: the POA calls _invoke with an operation name, which is
 * looked up in _methods to get a method index, and the static _invoke decodes arguments from the
 * request, calls the matching ClusterManagerOperations method and writes the reply. Subclasses
 * supply the four operations; _this obtains the servant's reference and narrows it with
 * ClusterManagerHelper.
 */
package com.mivotro.vbroker.CosNamingExt;

public abstract class ClusterManagerPOA extends org.omg.PortableServer.Servant implements org.omg.CORBA.portable.InvokeHandler, ClusterManagerOperations
{
  /**
   * The single repository id this servant reports from _all_interfaces, whatever POA or object id
   * is asked about.
   */
  private static String[] __ids = { "IDL:omg.org/CosNamingExt/ClusterManager:1.0" };
  // Operation name -> { inheritance index, method index }
  private static java.util.Dictionary<String, Object> _methods = new java.util.Hashtable<String,Object>();
  static
  {
    // The second number must equal the case label in the static _invoke; for example find_cluster
    // maps to 1, whose case reads a context and then a name.
    _methods.put( "create_cluster", new int[] { 0, 0 });
    _methods.put( "find_cluster", new int[] { 0, 1 });
    _methods.put( "find_cluster_str", new int[] { 0, 2 });
    _methods.put( "clusters", new int[] { 0, 3 });
  }

  public ClusterManager _this()
  {
    return ClusterManagerHelper.narrow(super._this_object());
  }

  public ClusterManager _this(org.omg.CORBA.ORB orb)
  {
    return ClusterManagerHelper.narrow(super._this_object(orb));
  }

  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) { return __ids; }

  public org.omg.CORBA.portable.OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
  {
    // Dictionary lookup
    int[] args = (int[]) _methods.get(method);
    // Unknown operation names are refused before any argument is read.
    if (args == null)
      throw new org.omg.CORBA.BAD_OPERATION();

    // Do case for inheritance or method
    switch (args[0])
    {
      case 0:
        // Handle 0th inheritance
        return _invoke(this, args[1], _input, handler);
    }
    // No match
    throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
  }

  /**
   * Static and given the target, so any ClusterManagerOperations implementation can be dispatched,
   * not only this servant.
   */
  public static org.omg.CORBA.portable.OutputStream _invoke(ClusterManagerOperations target,
    int method,
    org.omg.CORBA.portable.InputStream _input,
    org.omg.CORBA.portable.ResponseHandler handler)
  {
    // Case for every method in the interface
    switch (method)
    {
      case 0:
      {
        // Arguments are read in the order the client wrote them.
        String cluster_name = _input.read_string();
        Cluster __result = target.create_cluster (cluster_name);
        org.omg.CORBA.portable.OutputStream _output = handler.createReply();
        ClusterHelper.write(_output,__result);
        return _output;
      }
      case 1:
      {
        // The normal reply is created only after find_cluster returns, so a thrown user exception
        // produces only an exception reply; other exceptions are not caught here and leave
        // _invoke.
        org.omg.CORBA.portable.OutputStream _output;
        try {
          org.omg.CosNaming.NamingContext context = org.omg.CosNaming.NamingContextHelper.read(_input);
          org.omg.CosNaming.NameComponent[] n = org.omg.CosNaming.NameHelper.read(_input);
          Cluster __result = target.find_cluster (context, n);
          _output = handler.createReply();
          ClusterHelper.write(_output,__result);
        } catch (org.omg.CosNaming.NamingContextPackage.CannotProceed _exception) {
          _output = handler.createExceptionReply();
          // Each declared user exception is marshalled with its own helper, which writes its
          // repository id first.
          org.omg.CosNaming.NamingContextPackage.CannotProceedHelper.write(_output,_exception);
        } catch (org.omg.CosNaming.NamingContextPackage.InvalidName _exception) {
          _output = handler.createExceptionReply();
          org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.write(_output,_exception);
        } catch (ClusterNotFound _exception) {
          _output = handler.createExceptionReply();
          ClusterNotFoundHelper.write(_output,_exception);
        }

        return _output;
      }
      case 2:
      {
        org.omg.CORBA.portable.OutputStream _output;
        try {
          org.omg.CosNaming.NamingContext context = org.omg.CosNaming.NamingContextHelper.read(_input);
          // Same as case 1 except that the name arrives as one string rather than a component
          // sequence.
          String n_str = _input.read_string();
          Cluster __result = target.find_cluster_str (context, n_str);
          _output = handler.createReply();
          ClusterHelper.write(_output,__result);
        } catch (org.omg.CosNaming.NamingContextPackage.CannotProceed _exception) {
          _output = handler.createExceptionReply();
          org.omg.CosNaming.NamingContextPackage.CannotProceedHelper.write(_output,_exception);
        } catch (org.omg.CosNaming.NamingContextPackage.InvalidName _exception) {
          _output = handler.createExceptionReply();
          org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.write(_output,_exception);
        } catch (ClusterNotFound _exception) {
          _output = handler.createExceptionReply();
          ClusterNotFoundHelper.write(_output,_exception);
        }

        return _output;
      }
      case 3:
      {
        // clusters declares no user exceptions, so no exception reply is prepared.
        Cluster[] __result = target.clusters ();
        org.omg.CORBA.portable.OutputStream _output = handler.createReply();
        ClusterListHelper.write(_output,__result);
        return _output;
      }
    }
    // No match
    throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
  }
}
