/*
 * Servant for primitive type definitions in the interface repository. Each call finds its node
 * through the object id of the request being served, which lets one servant answer for any
 * primitive. It then hands the node to IRObjectDelegate or PrimitiveDefDelegate. Destroy is always
 * refused.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.ast.IRPrimitiveNode;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.PrimitiveDefPOA;
import org.omg.CORBA.PrimitiveKind;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class PrimitiveDefImpl
		extends PrimitiveDefPOA {
	/**
	 * Used to look up the primitive node for each request.
	 */
	private volatile IRRepositoryNode _repository;

	/**
	 * TCKind values in a fixed order, exposed to the rest of the package.
	 */
	static final TCKind[] _typeCodeKinds = {
			TCKind.tk_null,
			TCKind.tk_void,
			TCKind.tk_short,
			TCKind.tk_long,
			TCKind.tk_ushort,
			TCKind.tk_ulong,
			TCKind.tk_float,
			TCKind.tk_double,
			TCKind.tk_boolean,
			TCKind.tk_char,
			TCKind.tk_octet,
			TCKind.tk_any,
			TCKind.tk_TypeCode,
			TCKind.tk_Principal,
			TCKind.tk_string,
			TCKind.tk_objref,
			TCKind.tk_longlong,
			TCKind.tk_ulonglong,
			TCKind.tk_longdouble,
			TCKind.tk_wchar,
			TCKind.tk_wstring,
			TCKind.tk_value};

	public PrimitiveDefImpl(IRRepositoryNode repository) {
		_repository = repository;
	}

	public DefinitionKind def_kind() {
		// _object_id() gives the id of the object the current request targets, so the node lookup
		// changes with each call.
		return IRObjectDelegate.def_kind((IRPrimitiveNode) _repository.getNode(_object_id()));
	}

	public void destroy() {
		// Primitive definitions cannot be destroyed
		throw new BAD_INV_ORDER(1330446338, CompletionStatus.COMPLETED_NO);
	}

	public TypeCode type() {
		return PrimitiveDefDelegate.type((IRPrimitiveNode)
				_repository.getNode(_object_id()));
	}

	public PrimitiveKind kind() {
		return PrimitiveDefDelegate.kind((IRPrimitiveNode)
				_repository.getNode(_object_id()));
	}
}
