package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.ClusterNotFound;

import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CosNaming.BindingListHolder;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.NotEmpty;
import org.omg.CosNaming.NamingContextPackage.NotFound;

/**
 * One naming context as a backing store keeps it. NamingContextExtWrapper and ClusterImpl hand
 * each single-component operation to it; each store (in memory, JDBC, JNDI, DataStore) extends it.
 */
public abstract class NamingContextDelegate
{
  /**
   * Each operation takes a single component; the callers split multi-component names before
   * calling.
   */
  public abstract void bind(NameComponent n, org.omg.CORBA.Object obj)
    throws NotFound, CannotProceed, InvalidName, AlreadyBound;

  /**
   * Unlike bind, this declares no AlreadyBound: an existing binding under n is replaced.
   */
  public abstract void rebind(NameComponent n, org.omg.CORBA.Object obj)
    throws NotFound, CannotProceed, InvalidName;

  /**
   * The int tells the binding type of the context: a local context or a remote reference.
   */
  public abstract void bind_context(NameComponent n, NamingContext nc, int contType)
    throws NotFound, CannotProceed, InvalidName, AlreadyBound;

  /**
   * Same as bind_context, except that an existing binding is replaced and AlreadyBound is never
   * raised.
   */
  public abstract void rebind_context(NameComponent n, NamingContext nc, int contType)
    throws NotFound, CannotProceed, InvalidName;

  /**
   * Returns the bound object; type[0] receives its binding type and index[0], where the store
   * keeps one, the index of the context or cluster it names.
   */
  public abstract org.omg.CORBA.Object resolve(NameComponent n, int[] type, int[] index)
    throws NotFound, CannotProceed, InvalidName;

  /**
   * Resolves n in the context with the given index, which an earlier resolve returned.
   */
  public abstract org.omg.CORBA.Object resolveWithIndex(int ctxIndex, NameComponent n, int[] type, int[] index)
    throws NotFound, CannotProceed, InvalidName;

  /**
   * When n names no cluster, this raises ClusterNotFound rather than NotFound.
   */
  public abstract org.omg.CORBA.Object resolveCluster(NameComponent n)
    throws ClusterNotFound, CannotProceed, InvalidName;

  public abstract void unbind(NameComponent n)
    throws NotFound, CannotProceed, InvalidName;

  /**
   * Raises NotEmpty while the context still holds bindings, and leaves it in place.
   */
  public abstract void destroy() throws NotEmpty;

  public abstract void list(int how_many, BindingListHolder bl, BindingListHolder rest);

  public abstract void flush();

  public abstract String getOID();

  /**
   * Names under which obj is bound here; a store that cannot search by object raises
   * NO_IMPLEMENT.
   */
  public String[] getObjectNames(org.omg.CORBA.Object obj) throws NotFound, CannotProceed
  {
    // The default for stores that keep no lookup by object; such stores do not override this
    // method.
    throw new NO_IMPLEMENT();
  }
}
