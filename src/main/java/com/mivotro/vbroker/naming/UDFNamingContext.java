/*
 * Naming-context delegate whose binding operations do nothing. The bind, rebind, unbind, destroy,
 * flush and list methods return without effect, and the resolve methods return null. Its only
 * state is the oid and factory given at construction, and getOID returns that oid unchanged.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.ClusterNotFound;

import org.omg.CosNaming.BindingListHolder;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.NotEmpty;
import org.omg.CosNaming.NamingContextPackage.NotFound;

  /**
   * Package-private; UDFFactory.create_context creates it.
   */
  class UDFNamingContext extends NamingContextDelegate {

    private UDFFactory  _factory ;
    private String      _oid     ;

    UDFNamingContext(String oid, UDFFactory factory) {
        _oid     = oid ;
        _factory = factory;
    }

    public synchronized void bind(NameComponent nc, org.omg.CORBA.Object obj) throws NotFound, CannotProceed, InvalidName, AlreadyBound {}

    public synchronized void rebind(NameComponent nc, org.omg.CORBA.Object obj) throws NotFound, CannotProceed, InvalidName {
  }

    public synchronized void bind_context(NameComponent nc,NamingContext nctx, int operationIfAlreadyBound) throws NotFound, CannotProceed, InvalidName, AlreadyBound {}

    public synchronized void rebind_context(NameComponent nc,NamingContext nctx,int operationIfNotAlreadyBound) throws NotFound, CannotProceed, InvalidName{}

    public synchronized void flush() {}

    /**
     * retValue and ir_index are left untouched, so callers see whatever they held before the call.
     */
    public  org.omg.CORBA.Object resolve(NameComponent nc,int[] retValue,int[] ir_index) throws NotFound, CannotProceed, InvalidName { return null;  }

         public org.omg.CORBA.Object resolveWithIndex(int index,NameComponent nc,int[] retValue,int[] ir_index) throws NotFound, CannotProceed, InvalidName { return null;}
    public synchronized org.omg.CORBA.Object resolveCluster(NameComponent nc) throws ClusterNotFound, CannotProceed, InvalidName { return null; }

    public synchronized void unbind(NameComponent nc) throws NotFound, CannotProceed, InvalidName {}

    public synchronized void destroy() throws NotEmpty {}

    /**
     * Neither holder is set, so their value fields stay as the caller left them.
     */
    public synchronized void list(int how_many,BindingListHolder bl,BindingListHolder bi){}

    /**
     * From create_context this is getIndexForContext's result, which is null in UDFFactory.
     */
    public String getOID()
    {
            return _oid;
    }
}
