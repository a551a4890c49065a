/*
 * Holds one compound security mechanism as a transport component, an AS mech and a SAS mech, and
 * keeps it both as these parts and as the CompoundSecMech struct. The package-private constructor
 * parses a received struct, and the public one builds a struct from locally made parts. Both set
 * the inherited supports flags to the bitwise OR of the parts' flags. Requires comes from the
 * struct in the first case and from the OR of the parts in the second.
 */
package com.borland.security.csiv2;

import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CSIIOP.CompoundSecMech;

public class CompoundSecMechImpl extends MechanismImpl implements CompoundSecMechValue {
    private ComponentValue _trans;
    private ASMechValue _as;
    private SASMechValue _sas;
    private CompoundSecMech _mech;

    /**
     * target_requires is copied from the struct as received, not recomputed from the parts.
     */
    CompoundSecMechImpl(ORB orb, CompoundSecMech tmp) {
        super((short) 0, (short) 0);

        short target_requires;
        short target_supports = (short) 0;

        _mech = tmp;
        target_requires = tmp.target_requires;
        target_requires(target_requires);

        // The transport component is built by the factory registered for its tag; a transport that
        // is not a Mechanism adds nothing to target_supports.
        _trans = orb.getEntityRegistry().getComponentFactory(tmp.transport_mech.tag).create(
                tmp.transport_mech);

        if (_trans instanceof Mechanism) {
            target_supports |= ((Mechanism) _trans).target_supports();
        }

        _as = new ASMechImpl(tmp.as_context_mech);

        target_supports = (short) (target_supports | _as.target_supports());

        _sas = new SASMechImpl(tmp.sas_context_mech);

        target_supports = (short) (target_supports | _sas.target_supports());
        // Example: a transport that supports 2, an AS supporting 64 and a SAS supporting 1024 give
        // target_supports 1090.
        target_supports(target_supports);
    }

    // if we create this object locally
    public CompoundSecMechImpl(ORB orb, ComponentValue trans, ASMechValue as, SASMechValue sas) {
        super((short) 0, (short) 0);

        short target_requires;
        short target_supports;

        // The transport's flags are read through the Mechanism interface, so any other transport
        // is rejected with BAD_PARAM.
        if (!(trans instanceof Mechanism)) {
            throw new BAD_PARAM("Transport Mechanism is not a mechanism");
        }

        _trans = trans;
        target_requires = ((Mechanism) _trans).target_requires();
        target_supports = ((Mechanism) _trans).target_supports();

        _as = as;
        target_requires |= _as.target_requires();
        target_supports |= _as.target_supports();
        _sas = sas;
        target_requires |= _sas.target_requires();
        target_supports |= _sas.target_supports();

        target_supports(target_supports);
        target_requires(target_requires);

        // The struct is built last so that it carries the combined requires flags and the context
        // forms of all three parts.
        _mech = new CompoundSecMech(target_requires, _trans.toTaggedComponent(), _as
                .toContext(), _sas.toContext());
    }

    public String[] _truncatable_ids() {
        return new String[] { CompoundSecMechValueHelper.id() };
    }

    public ComponentValue transport_mech() {
        return _trans;
    }

    public ASMechValue as_mech() {
        return _as;
    }

    public SASMechValue sas_mech() {
        return _sas;
    }

    /**
     * Returns the struct stored at construction rather than building a new one.
     */
    public CompoundSecMech toContext() {
        return _mech;
    }

    /**
     * Only target_requires is printed, through MechanismImpl's formatter, followed by each part's
     * own prettyPrint.
     */
    public String prettyPrint() {
        StringBuffer tmp = new StringBuffer();

        tmp.append("CompoundSecMech:\n");
        tmp.append("Requires = ");
        tmp = MechanismImpl.prettyPrint(target_requires(), tmp);
        tmp.append("\nTransport =: " + _trans.prettyPrint() + "\n");
        tmp.append("AS Mech =: " + _as.prettyPrint() + "\n");
        tmp.append("SAS Mech =: " + _sas.prettyPrint() + "\n");

        return tmp.toString();
    }
}
