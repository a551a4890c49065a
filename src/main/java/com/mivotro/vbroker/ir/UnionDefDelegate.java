/*
 * Static helpers behind a union definition in the interface repository, each working on an
 * IRUnionNode. Readers take the repository's read lock, then lazily build and cache the node's
 * description, members, type code or discriminator IDL type, checking twice with the node's
 * monitor held between checks. Setters update the node and its cache under the same read lock and
 * node monitor. Each method rethrows runtime exceptions, or RepositoryDelegate._internalError for
 * any other throwable, only after unlocking. describe builds the type code, which in turn needs
 * the discriminator type and the members.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.CORBA.IDLTypeHelper;
import com.mivotro.vbroker.compiler.ast.Node;
import com.mivotro.vbroker.compiler.ast.Type;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;
import com.mivotro.vbroker.ir.ast.IRUnionNode;
import com.mivotro.vbroker.util.RWMutex;

import org.omg.CORBA.ContainedPackage.Description;

final class UnionDefDelegate {

    /**
     * Holds only static methods and cannot be instantiated.
     */
    private UnionDefDelegate() { }

    /////////////////////////////////////////////////////////////////////////
    // Contained Operations
    /////////////////////////////////////////////////////////////////////////

    static Description describe(IRUnionNode self)
    {
        // The exception is held and thrown from finally after unlock, so the read lock is released
        // before anything propagates.
        RuntimeException exc = null;
        Description desc = null;
        RWMutex mutex = IRUtil.getMutex(self);
        mutex.readLock();
        try
        {
            // The first check avoids locking once cached. The second, under the node's monitor,
            // stops two threads from both building the description.
            if((desc = self.irDesc) == null)
            {
                synchronized(self)
                {
                    if((desc = self.irDesc) == null)
                    {
                        // A fresh Any carries the union's description, and type(self) is computed
                        // here, so the first describe also builds and caches the type code.
                        org.omg.CORBA.Any any = IRUtil._orb(self).create_any();
                        self.irDesc = desc = ContainedDelegate.describe(self, any, type(self));
                    }
                }
            }
        }
        catch(RuntimeException e)
        {
            exc = e;
        }
        catch(Throwable t)
        {
            // Errors and checked throwables are replaced by the shared internal-error exception,
            // so callers only ever see runtime exceptions.
            exc = RepositoryDelegate._internalError;
        }
        finally
        {
            mutex.unlock();
            if(exc != null)
                throw exc;
        }
        
        return desc;
    }

    /////////////////////////////////////////////////////////////////////////
    // UnionDef Operations
    /////////////////////////////////////////////////////////////////////////

    static org.omg.CORBA.UnionMember[] members(IRUnionNode self)
    {
        RuntimeException exc = null;
        org.omg.CORBA.UnionMember[] members = null;
        RWMutex mutex = IRUtil.getMutex(self);
        mutex.readLock();
        try
        {
            // Members are cached on the node after FieldDefDelegate.members first converts them.
            if((members = self.irMembers) == null)
            {
                synchronized(self)
                {
                    if((members = self.irMembers) == null)
                        self.irMembers = members = FieldDefDelegate.members(self);
                }
            }
        }
        catch(RuntimeException e)
        {
            exc = e;
        }
        catch(Throwable t)
        {
            exc = RepositoryDelegate._internalError;
        }
        finally
        {
            mutex.unlock();
            if(exc != null)
                throw exc;
        }
        
        return members;
    }

    /**
     * FieldDefDelegate applies the new members to the node first. The cache is replaced only if
     * that succeeds, so a failure leaves the previous cached array.
     */
    static void members(IRUnionNode self, org.omg.CORBA.UnionMember[] members)
    {
        RuntimeException exc = null;
        RWMutex mutex = IRUtil.getMutex(self);
        mutex.readLock();
        try
        {
            synchronized(self)
            {
                FieldDefDelegate.members(self, members);
                self.irMembers = members;
            }
        }
        catch(RuntimeException e)
        {
            exc = e;
        }
        catch(Throwable t)
        {
            exc = RepositoryDelegate._internalError;
        }
        finally
        {
            mutex.unlock();
            if(exc != null)
                throw exc;
        }
    }

    /**
     * Checks the cache three times: without locks, under the node's monitor, and under the
     * TypeCode class monitor. That last monitor serializes all type-code builds done through it in
     * the JVM.
     */
    static org.omg.CORBA.TypeCode type(IRUnionNode self)
    {
        RuntimeException exc = null;
        org.omg.CORBA.TypeCode type = null;
        RWMutex mutex = IRUtil.getMutex(self);
        mutex.readLock();
        try
        {
            if((type = self.irTypeCode) == null)
            {
                synchronized(self)
                {
                    if((type = self.irTypeCode) == null)
                    {
                        synchronized(org.omg.CORBA.TypeCode.class)
                        {
                            org.omg.CORBA.ORB orb = IRUtil._orb(self);
                            if((type = self.irTypeCode) == null)
                            {
                                // The flag is true only while this thread is already inside the
                                // build below, for example when a member's type refers back to
                                // this union. A recursive type code naming the repository id is
                                // returned instead of recursing forever; Java monitors are
                                // reentrant, so that thread gets here.
                                if(self.irTypeCodeIniting)
                                {
                                    type = orb.create_recursive_tc(self._repId);
                                }
                                else
                                {
                                    // Set before discriminator_type and members run, because
                                    // either can lead back into type(self).
                                    self.irTypeCodeIniting = true;
                                    try
                                    {
                                        // The built type code is cached only when create_union_tc
                                        // returns normally.
                                        self.irTypeCode = type = orb.create_union_tc(self._repId, 
                                                                                     self._name,
                                                                                     discriminator_type(self),
                                                                                     members(self));
                                    }
                                    finally
                                    {
                                        // The flag is reset on every path, so a failed build does
                                        // not leave later calls returning recursive placeholders.
                                        self.irTypeCodeIniting = false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        catch(RuntimeException e)
        {
            exc = e;
        }
        catch(Throwable t)
        {
            exc = RepositoryDelegate._internalError;
        }
        finally
        {
            mutex.unlock();
            if(exc != null)
                throw exc;
        }
        
        return type;
    }

    static org.omg.CORBA.IDLType discriminator_type_def(IRUnionNode self)
    {
        RuntimeException exc = null;
        org.omg.CORBA.IDLType idlType = null;
        RWMutex mutex = IRUtil.getMutex(self);
        mutex.readLock();
        try
        {
            // Cached after converting the node's discriminator AST node to an object reference and
            // narrowing it to IDLType.
            if((idlType = self.irDiscType) == null)
            {
                synchronized(self)
                {
                    if((idlType = self.irDiscType) == null)
                        self.irDiscType = idlType = 
                            IDLTypeHelper.narrow(IRUtil.nodeToRef((Node)self._discriminator));
                }
            }
        }
        catch(RuntimeException e)
        {
            exc = e;
        }
        catch(Throwable t)
        {
            exc = RepositoryDelegate._internalError;
        }
        finally
        {
            mutex.unlock();
            if(exc != null)
                throw exc;
        }
        
        return idlType;
    }

    /**
     * Converts the reference back to a node of this repository, and the cast requires that node to
     * be a Type; otherwise a ClassCastException propagates. The cache is set only after the
     * conversion and cast succeed.
     */
    static void discriminator_type_def(IRUnionNode self, org.omg.CORBA.IDLType type)
    {
        RuntimeException exc = null;
        IRRepositoryNode rep = (IRRepositoryNode)self._repository;
        RWMutex mutex = IRUtil.getMutex(self);
        mutex.readLock();
        try
        {
            synchronized(self)
            {
                self._discriminator = (Type)IRUtil.refToNode(rep, type);
                self.irDiscType = type;
            }
        }
        catch(RuntimeException e)
        {
            exc = e;
        }
        catch(Throwable t)
        {
            exc = RepositoryDelegate._internalError;
        }
        finally
        {
            mutex.unlock();
            if(exc != null)
                throw exc;
        }
    }

    /**
     * Goes through discriminator_type_def, so it also fills that cache, and then asks the IDLType
     * reference for its type code.
     */
    static org.omg.CORBA.TypeCode discriminator_type(IRUnionNode self)
    {
        RuntimeException exc = null;
        org.omg.CORBA.TypeCode type = null;
        RWMutex mutex = IRUtil.getMutex(self);
        mutex.readLock();
        try
        {
            type = discriminator_type_def(self).type();
        }
        catch(RuntimeException e)
        {
            exc = e;
        }
        catch(Throwable t)
        {
            exc = RepositoryDelegate._internalError;
        }
        finally
        {
            mutex.unlock();
            if(exc != null)
                throw exc;
        }
        
        return type;
    }
}
