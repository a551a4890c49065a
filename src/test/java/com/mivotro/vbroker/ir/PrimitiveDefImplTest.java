/*
 * Serves a repository through InitTest.serve and turns its IOR back into a Repository with
 * string_to_object on the same ORB. The test checks the pk_ulong primitive's kind, its TypeCode
 * kind and its def_kind, then expects destroy to throw BAD_INV_ORDER.
 */
package com.mivotro.vbroker.ir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.ORB;
import org.omg.CORBA.PrimitiveDef;
import org.omg.CORBA.PrimitiveKind;
import org.omg.CORBA.Repository;
import org.omg.CORBA.RepositoryHelper;
import org.omg.CORBA.TCKind;

/**
 * The repository's primitive definitions, served by PrimitiveDefImpl: each tells its kind and its
 * TypeCode, and none can be destroyed.
 */
public class PrimitiveDefImplTest {
    @Test
    public void primitiveTellsItsKindAndTypeAndRefusesDestroy() throws Exception {
        ORB orb = ORB.init(new String[0], InitTest.settings());
        try {
            // The ORB that serves the repository also makes the call, so no client ORB is started.
            Repository rep = RepositoryHelper.narrow(orb.string_to_object(InitTest.serve(orb, "PrimitiveDefImplTest")));
            PrimitiveDef ulong = rep.get_primitive(PrimitiveKind.pk_ulong);
            assertEquals(PrimitiveKind.pk_ulong, ulong.kind());
            assertEquals(TCKind.tk_ulong, ulong.type().kind());
            assertEquals(DefinitionKind.dk_Primitive, ulong.def_kind());
            try {
                // Any destroy on a primitive must fail; reaching fail means it went through.
                ulong.destroy();
                fail("a primitive definition was destroyed");
            } catch (BAD_INV_ORDER expected) {
            }
        } finally {
            orb.shutdown(false);
        }
    }
}
