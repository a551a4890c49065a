/*
 * Converts between the member lists held by FieldNode and UnionNode AST nodes and the CORBA
 * StructMember and UnionMember arrays, in both directions. Every accessor takes the node's RWMutex
 * from IRUtil in read mode, then synchronizes on the node itself, and releases the mutex in
 * finally. A RuntimeException is held until after the unlock and then rethrown, and any other
 * Throwable is replaced by RepositoryDelegate._internalError. The setters rebuild the node's
 * parallel name, type and label vectors from scratch, resolving each type_def through
 * IRUtil.refToNode against the node's repository.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.CORBA.IDLTypeHelper;
import com.mivotro.vbroker.compiler.ast.EnumNode;
import com.mivotro.vbroker.compiler.ast.FieldNode;
import com.mivotro.vbroker.compiler.ast.Node;
import com.mivotro.vbroker.compiler.ast.PrimitiveNode;
import com.mivotro.vbroker.compiler.ast.Type;
import com.mivotro.vbroker.compiler.ast.UnionNode;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;
import com.mivotro.vbroker.util.RWMutex;

import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.IDLType;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.UnionMember;

/**
 * Holds only static methods; the private constructor prevents instances.
 */
final class FieldDefDelegate
{
    private FieldDefDelegate()
    {
    }

    /**
     * Builds one StructMember per entry of the parallel _memberNames and _memberTypes vectors,
     * where index i of each describes the same member. type_def is the IDLType reference for the
     * member node, and type is read back from that reference.
     */
    static StructMember[] members(FieldNode self)
    {
        // Holds a failure until finally has released the mutex, so an exception cannot escape with
        // the lock still held.
        RuntimeException re = null;

        StructMember[] retVal = null;

        RWMutex monitor = IRUtil.getMutex(self);
        monitor.readLock();
        try
        {
            synchronized(self)
            {
                retVal = new StructMember[self._memberTypes.size()];

                for(int i = 0; i < retVal.length; i++)
                {
                    retVal[i] = new StructMember();

                    retVal[i].name = (String)self._memberNames.elementAt(i);

                    retVal[i].type_def =
                        IDLTypeHelper.narrow(IRUtil.nodeToRef((Node)self._memberTypes.elementAt(i)));

                    retVal[i].type = retVal[i].type_def.type();
                }
            }
        }
        catch(RuntimeException e)
        {
            re = e;
        }
        catch(Throwable e)
        {
            // Replaces a non-runtime throwable with the shared internal-error exception, because
            // only a RuntimeException can be rethrown here without a throws clause.
            re = RepositoryDelegate._internalError;
        }
        finally
        {
            monitor.unlock();

            if(re != null)
                throw re;
        }

        return retVal;
    }

    /**
     * Replaces the node's members with those in val, keeping their order. The fresh vectors drop
     * every previous member before addMember refills them.
     */
    static void members(FieldNode self, StructMember[] val)
    {
        RuntimeException re = null;

        IRRepositoryNode repository = (IRRepositoryNode)self._repository;

        RWMutex monitor = IRUtil.getMutex(self);
        monitor.readLock();
        try
        {
            synchronized(self)
            {
                self._memberNames = new Vector();
                self._memberTypes = new Vector();

                for(int i = 0; i < val.length; i++)
                {
                    // The real type comes from type_def, so each incoming type field is expected
                    // to be tk_void. For a struct type named S and a member x, the error text is
                    // S(x).
                    if(val[i].type.kind() != TCKind.tk_void)
                        self.error("Comp.IR.wrongTypeCode",
                                   typeName(val[i].type) + "(" + val[i].name + ")");

                    self.addMember((Type)IRUtil.refToNode(repository, val[i].type_def), val[i].name);

                    // Writes the resolved type code back into the caller's entry, so val is
                    // changed in place.
                    val[i].type = val[i].type_def.type();
                }

                // Shrinks each vector's capacity to the final member count.
                self._memberNames.trimToSize();
                self._memberTypes.trimToSize();
            }
        }
        catch(RuntimeException e)
        {
            re = e;
        }
        catch(Throwable e)
        {
            re = RepositoryDelegate._internalError;
        }
        finally
        {
            monitor.unlock();

            if(re != null)
                throw re;
        }
    }

    /**
     * Expands each union member into one UnionMember per label, and adds one more when the member
     * index equals _defaultIndex. Example: member a with labels 1 and 2, member b with no labels
     * and _defaultIndex 1 give a/1, a/2 and b/default, three entries in total.
     */
    static UnionMember[] members(UnionNode self)
    {
        RuntimeException re = null;

        UnionMember[] retVal = null;

        RWMutex monitor = IRUtil.getMutex(self);
        monitor.readLock();
        try
        {
            synchronized(self)
            {
                ORB orb = IRUtil._orb(self);

                //
                // Loop through all the labels originating from each type node, i.e.
                // its member names and types, to construct the list of (label, member)
                // tuples.
                //
                Vector temp = new Vector();
                int count = self._memberTypes.size();
                for(int m = 0; m < count; m++)
                {
                    String name = (String)self._memberNames.elementAt(m);

                    IDLType type_def =
                        IDLTypeHelper.narrow(IRUtil.nodeToRef((Node)(Type)self._memberTypes.elementAt(m)));

                    Vector myLabels = (Vector)self._memberLabels.elementAt(m);
                    int myLabelCount = myLabels.size();

                    //
                    // Create a CORBA.UnionMember for each member label.
                    //
                    for(int l = 0; l < myLabelCount; l++)
                    {
                        UnionMember mem = new UnionMember();

                        mem.name = name;
            
                        mem.type_def = type_def;

                        mem.type = type_def.type();

                        // Packs each stored label object into an Any through IRUtil.objectToAny,
                        // with the discriminator node choosing its type.
                        mem.label = IRUtil.objectToAny(orb.create_any(),
                                                       myLabels.elementAt(l),
                                                       self._discriminator);

                        temp.addElement(mem);
                    }

                    //
                    // Create another CORBA.UnionMember if this member is the default.
                    //
                    if(m == self._defaultIndex)
                    {
                        UnionMember mem = new UnionMember();

                        mem.name = name;
            
                        mem.type_def = type_def;

                        mem.type = type_def.type();

                        // Marks the default member with an octet label of value 0.
                        mem.label = orb.create_any();
                        mem.label.insert_octet((byte)0);

                        temp.addElement(mem);
                    }
                }

                retVal = new UnionMember[temp.size()];

                // Copies the members in the order collected: by member index, with each member's
                // labels before its default entry.
                temp.copyInto(retVal);
            }
        }
        catch(RuntimeException e)
        {
            re = e;
        }
        catch(Throwable e)
        {
            re = RepositoryDelegate._internalError;
        }
        finally
        {
            monitor.unlock();

            if(re != null)
                throw re;
        }

        return retVal;
    }

    /**
     * Rebuilds names, types and label lists from val and merges entries that share a name into one
     * member whose label list grows with each entry. Example: (a,1), (a,2) and (b,default) give
     * names [a,b], labels [[1,2],[]] and _defaultIndex 1.
     */
    static void members(UnionNode self, UnionMember[] val)
    {
        RuntimeException re = null;

        IRRepositoryNode repository = (IRRepositoryNode)self._repository;

        RWMutex monitor = IRUtil.getMutex(self);
        monitor.readLock();
        try
        {
            synchronized(self)
            {
                self._memberNames = new Vector();
                self._memberTypes = new Vector();
                self._memberLabels = new Vector();

                Hashtable temp = new Hashtable();

                for(int i = 0; i < val.length; i++)
                {
                    if(val[i].type.kind() != TCKind.tk_void)
                        self.error("Comp.IR.wrongTypeCode",
                                   typeName(val[i].type) + "(" + val[i].name + ")");

                    //
                    // If a member list entry with the same name as the current member
                    // does not exist, create a new member list entry and add it to the
                    // hash table.  If it exists, they must have the same type.
                    //
                    MemberListEntry entry = (MemberListEntry)temp.get(val[i].name);
                    if(entry == null)
                    {
                        // The labels vector is the same object appended to _memberLabels below, so
                        // adding to entry.labels later also updates the node.
                        entry = new MemberListEntry(new Vector(), val[i].type_def);

                        temp.put(val[i].name, entry);

                        self._memberNames.addElement(val[i].name);

                        self._memberTypes.addElement(IRUtil.refToNode(repository, entry.type_def));

                        self._memberLabels.addElement(entry.labels);
                    }
                    else
                    {
                        // Reports a repeated name with a different type code as a duplicate name.
                        // A repeated name with an equal type only adds labels to the existing
                        // member.
                        if(!entry.type_def.type().equal(val[i].type_def.type()))
                            self.error("Comp.IR.duplicateName", val[i].name);
                    }

                    //
                    // Determine whether or not this is a default member; i.e. extracting
                    // the label from the any, it would type code kind tk_octet and value
                    // 0x0.  If it is not a default member, report a label that already
                    // exists and add the label to the member list entry.
                    //
                    Object myLabel = null;
                    try
                    {
                        myLabel = IRUtil.anyToObject(val[i].label, self._discriminator);
                    }
                    catch(BAD_PARAM e)
                    {
                        // A label that the discriminator conversion rejects with BAD_PARAM marks
                        // the default member. Its index is the position of its name, which was
                        // already added above, and myLabel stays null so no label is stored.
                        self._defaultIndex = self._memberNames.indexOf(val[i].name);
                    }

                    if(myLabel != null)
                    {
                        // 12 is the AST kind of an enum discriminator
                        if(self._discriminator.kind() == 12)
                            myLabel = ((EnumNode)self._discriminator).toEnumName((String)myLabel);

                        // Each label must be unique across the whole union and must match the
                        // discriminator type before it is recorded.
                        if(self.labelExists(myLabel))
                            self.error("Comp.AST.duplicateLabel", PrimitiveNode.format(myLabel));

                        self.verifyLabelTypeMatch(myLabel);

                        entry.labels.addElement(myLabel);
                    }

                    // As in the struct setter, the caller's entry gets its type overwritten with
                    // the resolved type code.
                    val[i].type = val[i].type_def.type();
                }

                self._memberNames.trimToSize();
                self._memberTypes.trimToSize();
                self._memberLabels.trimToSize();
            }
        }
        catch(RuntimeException e)
        {
            re = e;
        }
        catch(Throwable e)
        {
            re = RepositoryDelegate._internalError;
        }
        finally
        {
            monitor.unlock();

            if(re != null)
                throw re;
        }
    }

    /**
     * Returns the type code's name, or "unknown" when name() raises BadKind. CORBA raises BadKind
     * for kinds that carry no name, such as the basic types.
     */
    static String typeName(TypeCode type)
    {
        String retVal;

        Object trapStub = null;
        try
        {
            retVal = type.name();
        }
        catch(BadKind e)
        {
            retVal = "unknown";
        }

        return retVal;
    }

    /**
     * Pairs the label vector and the IDLType gathered under one member name while the union setter
     * merges entries.
     */
    static class MemberListEntry
    {
        Vector labels;

        IDLType type_def;

        MemberListEntry(Vector labels, IDLType type_def)
        {
            this.labels = labels;
            
            this.type_def = type_def;
        }
    }
}
