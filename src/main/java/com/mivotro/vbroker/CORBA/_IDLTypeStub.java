/*
 * Client stub that fetches the type attribute of an IDLType object, either by a remote request or
 * by a direct call on a co-located servant.
 */
package com.mivotro.vbroker.CORBA;

public class _IDLTypeStub extends org.omg.CORBA._IDLTypeStub {
    public static final Class _opsClass = org.omg.CORBA.IDLTypeOperations.class;
    private static String[] __ids = new String[] {
    "IDL:omg.org/CORBA/IDLType:1.0",
    "IDL:omg.org/CORBA/IRObject:1.0"
    };

    /**
     * Repository ids this stub claims: the IDLType id first, then its base IRObject.
     */
    public String [] _ids() { return __ids;}


    // read only attribute
    public org.omg.CORBA.TypeCode type ( ) {
        // The loop repeats only when a RemarshalException is caught and falls through its empty
        // handler, or when no local servant is available.
        while(true) {
            if ( !this._is_local() ) {
                try {
                    org.omg.CORBA.portable.InputStream $in = null;
                    try {
                        org.omg.CORBA.portable.OutputStream $out = this._request("_get_type", true);
                        $in = _invoke($out);
                        return $in.read_TypeCode();
                    } catch ( org.omg.CORBA.portable.ApplicationException $ex ) {
                        // The attribute declares no user exceptions, so any one that arrives is
                        // reported as UNKNOWN with its id.
                        $ex.getInputStream();
                        String _id = $ex.getId();
                        throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+_id);
                    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                    } finally {
                        this._releaseReply($in);
                    }
                } catch (org.omg.CORBA.SystemException $ex) {
                    throw $ex;
                }
            } else {
                org.omg.CORBA.portable.ServantObject $so =
                        _servant_preinvoke("_get_type",_opsClass);
                if ($so == null) continue;
                org.omg.CORBA.IDLTypeOperations $self =
                        (org.omg.CORBA.IDLTypeOperations) $so.servant;

                try {
                    return $self.type();
                } finally {
                    // Always paired with the preinvoke above, even when the servant throws.
                    _servant_postinvoke($so);
                }
            }
        }
    }
}
