/*
 * Lets any ClusterManagerOperations object be served without extending the skeleton: each of the
 * four operations is forwarded to _delegate, and the inherited dispatch in ClusterManagerPOA calls
 * these forwarders. _delegate can be replaced at any time, and calls go to whichever one is set
 * when they arrive.
 */
package com.mivotro.vbroker.CosNamingExt;

public class ClusterManagerPOATie extends ClusterManagerPOA {
    private ClusterManagerOperations _delegate;
    private org.omg.PortableServer.POA _poa;
    public ClusterManagerPOATie(ClusterManagerOperations delegate) {
        _delegate = delegate;
    }
    public ClusterManagerPOATie(ClusterManagerOperations delegate, org.omg.PortableServer.POA poa) {
        _delegate = delegate;
        _poa = poa;
    }
    public ClusterManagerOperations _delegate() {
        return _delegate;   }
    public void _delegate(ClusterManagerOperations delegate) {
        _delegate = delegate;
    }
    /**
     * Uses the POA given to the constructor, or falls back to the servant default when none was
     * given.
     */
    public org.omg.PortableServer.POA _default_POA() {
        if (_poa != null) {
            return _poa;
        } else {
            return super._default_POA();    }
    }
    public Cluster[] clusters ()
    {
        return _delegate.clusters ();
    }

    public Cluster find_cluster_str (org.omg.CosNaming.NamingContext context, String n_str) throws org.omg.CosNaming.NamingContextPackage.CannotProceed, org.omg.CosNaming.NamingContextPackage.InvalidName, ClusterNotFound{
        // Checked exceptions from the delegate pass straight through for the skeleton to turn into
        // exception replies.
        return _delegate.find_cluster_str(context, n_str);
    }

    public Cluster find_cluster (org.omg.CosNaming.NamingContext context, org.omg.CosNaming.NameComponent[] n) throws org.omg.CosNaming.NamingContextPackage.CannotProceed, org.omg.CosNaming.NamingContextPackage.InvalidName, ClusterNotFound{
        return _delegate.find_cluster(context, n);
    }

    public Cluster create_cluster (String cluster_name)
    {
        return _delegate.create_cluster (cluster_name);
    }

}
