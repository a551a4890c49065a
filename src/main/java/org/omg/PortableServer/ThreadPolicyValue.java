/*
 * Models the IDL ThreadPolicyValue enum as three shared instances paired with int codes 0, 1 and
 * 2. from_int maps a code back to one of those same instances rather than building a new one.
 */
package org.omg.PortableServer;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.portable.IDLEntity;

/*
This information is extracted from the PortableServer module of OMG's IDL
*/

public final class ThreadPolicyValue implements IDLEntity {
    private int __value;
    private static final long serialVersionUID = 1L;

    public static final int _ORB_CTRL_MODEL = 0;
    public static final int _SINGLE_THREAD_MODEL = 1;
    public static final int _MAIN_THREAD_MODEL = 2;

    public static final ThreadPolicyValue ORB_CTRL_MODEL = new ThreadPolicyValue(_ORB_CTRL_MODEL);
    public static final ThreadPolicyValue SINGLE_THREAD_MODEL = new ThreadPolicyValue(_SINGLE_THREAD_MODEL);
    public static final ThreadPolicyValue MAIN_THREAD_MODEL = new ThreadPolicyValue(_MAIN_THREAD_MODEL);

    public int value() {
        return __value;

    }

    protected ThreadPolicyValue(int val) {
        __value = val;

    }

    /**
     * For example from_int(1) returns SINGLE_THREAD_MODEL, while any code outside 0 to 2, such as
     * 3 or -1, raises BAD_PARAM.
     */
    public static ThreadPolicyValue from_int(int val) {

        switch (val) {
            case _ORB_CTRL_MODEL : return ORB_CTRL_MODEL;
            case _SINGLE_THREAD_MODEL : return SINGLE_THREAD_MODEL;
            case _MAIN_THREAD_MODEL : return MAIN_THREAD_MODEL;
            default : throw new BAD_PARAM();
        }

    }

}

//End of file.
