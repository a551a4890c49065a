/*
 * Extends the standard DefinitionKind enum with kinds 24 and 25 and maps integer codes to them,
 * handing every other code to the standard class.
 */
package com.mivotro.vbroker.CORBA;

public class DefinitionKind extends org.omg.CORBA.DefinitionKind {
    // constants


    public final static int _dk_AbstractInterface = 24;


    public final static int _dk_LocalInterface = 25;



    // enum values


    public final static DefinitionKind dk_AbstractInterface = new DefinitionKind(_dk_AbstractInterface);


    public final static DefinitionKind dk_LocalInterface = new DefinitionKind(_dk_LocalInterface);


    protected DefinitionKind(int i) {
        super(i);
    }

    public static org.omg.CORBA.DefinitionKind from_int(int i) {
        switch (i) {

            case _dk_AbstractInterface : return dk_AbstractInterface;

            case _dk_LocalInterface : return dk_LocalInterface;


            // Codes other than 24 and 25, such as 5, fall through to the standard lookup.
            default:
                return org.omg.CORBA.DefinitionKind.from_int(i);
        }
    }

}
