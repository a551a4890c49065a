/*
 * Static helpers behind interface-like repository definitions that can hold attributes and
 * operations. The create methods take the node's mutex as a write lock and synchronize on the
 * node. They then define a child node of the requested kind, narrow its object reference, and set
 * the remaining properties through that reference. Failures become a rethrown RuntimeException
 * after unlocking, and non-runtime throwables become RepositoryDelegate._internalError. The
 * describe methods list the container's attributes or operations, inherited ones included, and
 * unpack each one's description.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.compiler.ast.InheritableNode;
import com.mivotro.vbroker.compiler.ast.Node;
import com.mivotro.vbroker.util.RWMutex;

import org.omg.CORBA.AttributeDef;
import org.omg.CORBA.AttributeDefHelper;
import org.omg.CORBA.AttributeDescription;
import org.omg.CORBA.AttributeDescriptionHelper;
import org.omg.CORBA.AttributeMode;
import org.omg.CORBA.Contained;
import org.omg.CORBA.Container;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.ExceptionDef;
import org.omg.CORBA.IDLType;
import org.omg.CORBA.OperationDef;
import org.omg.CORBA.OperationDefHelper;
import org.omg.CORBA.OperationDescription;
import org.omg.CORBA.OperationDescriptionHelper;
import org.omg.CORBA.OperationMode;
import org.omg.CORBA.ParameterDescription;

final class InheritableDefDelegate {
	private InheritableDefDelegate() {
	}


	/**
	 * Defines an attribute under node and sets its mode and type, returning its reference.
	 */
	static AttributeDef create_attribute(InheritableNode node,
	                                     String id, String name, String version, IDLType type, AttributeMode mode) {
		AttributeDef retval = null;
		RuntimeException exception = null;
		Node attrNode;
		RWMutex mutex;

		mutex = IRUtil.getMutex(node);
		mutex.writeLock();
		try {
			synchronized (node) {
				// Adds the attribute child to node under the given name, id and version; the last
				// argument passed is null.
				attrNode = node.define(DefinitionKind._dk_Attribute, name, id, version, null);
				retval = AttributeDefHelper.narrow(IRUtil.nodeToRef(attrNode));
				// Mode and type are not passed to define, so they are set afterward through the
				// narrowed reference.
				retval.mode(mode);
				retval.type_def(type);
			}
		} catch (RuntimeException exc) {
			exception = exc;
		} catch (Throwable exc) {
			exception = RepositoryDelegate._internalError;
		} finally {
			mutex.unlock();
			if (exception != null)
				throw exception;
		}
		return retval;
	}


	/**
	 * Defines an operation under node, then sets its result type, parameters, exceptions, mode and
	 * contexts in that order through the reference.
	 */
	static OperationDef create_operation(InheritableNode node,
	                                     String id, String name, String version, IDLType type,
	                                     OperationMode mode,
	                                     ParameterDescription[] parameters,
	                                     ExceptionDef[] exceptions,
	                                     String[] contexts) {
		OperationDef retval = null;
		Node opNode;
		RuntimeException exception = null;
		RWMutex mutex;

		mutex = IRUtil.getMutex(node);
		mutex.writeLock();
		try {
			synchronized (node) {
				opNode = node.define(DefinitionKind._dk_Operation, name, id, version, null);
				// Verbose output follows the repository reporter's flag and includes the new
				// node's object key.
				if (opNode._repository._ER._verbose)
					System.err.println("Created operation " + name + " with key " + opNode._objectKey);
				retval = OperationDefHelper.narrow(IRUtil.nodeToRef(opNode));
				retval.result_def(type);
				retval.params(parameters);
				retval.exceptions(exceptions);
				retval.mode(mode);
				retval.contexts(contexts);
			}
		} catch (RuntimeException exc) {
			exception = exc;
		} catch (Throwable exc) {
			exception = RepositoryDelegate._internalError;
		} finally {
			mutex.unlock();
			if (exception != null)
				throw exception;
		}
		return retval;
	}


	/**
	 * One description for each operation, in the order contents returns them.
	 */
	static OperationDescription[] describe_operations(Container parent) {
		// Passing false for exclude_inherited keeps inherited operations in the list.
		Contained[] contained = parent.contents(DefinitionKind.dk_Operation, false);
		OperationDescription[] retval = new OperationDescription[contained.length];

		for (int i = 0; i < retval.length; i++)
			retval[i] = OperationDescriptionHelper.extract(contained[i].describe().value);
		return retval;
	}


	static AttributeDescription[] describe_attributes(Container parent) {
		// Inherited attributes are listed too.
		Contained[] contained = parent.contents(DefinitionKind.dk_Attribute, false);
		AttributeDescription[] retval = new AttributeDescription[contained.length];

		for (int i = 0; i < retval.length; i++)
			retval[i] = AttributeDescriptionHelper.extract(contained[i].describe().value);
		return retval;
	}
}
