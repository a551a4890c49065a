/*
 * Stand-in for the interface repository server's UnionNode, which is not in the project: the node
 * the repository keeps for a union, with the values UnionDefDelegate builds once and caches.
 */
package com.mivotro.vbroker.ir.ast;

import com.mivotro.vbroker.compiler.ast.UnionNode;

import org.omg.CORBA.ContainedPackage.Description;
import org.omg.CORBA.IDLType;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UnionMember;

public class IRUnionNode extends UnionNode {
    public volatile Description irDesc;
    public volatile UnionMember[] irMembers;
    public volatile TypeCode irTypeCode;
    /** Set while irTypeCode is being built, so a union that holds itself gets a recursive code. */
    public volatile boolean irTypeCodeIniting;
    public volatile IDLType irDiscType;
}
