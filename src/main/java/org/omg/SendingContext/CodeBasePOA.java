/*
 * Server-side skeleton for CodeBase that routes incoming requests by operation name to the
 * servant's CodeBaseOperations methods and writes their results to the reply. The instance _invoke
 * looks the name up in _methods and picks a handler by interface index. The static _invoke then
 * switches on the operation index to read the arguments, call the servant and marshal the result.
 * _this returns this servant's reference narrowed to CodeBase, and _all_interfaces reports the
 * CodeBase and RunTime repository ids.
 */
package org.omg.SendingContext;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Repository;
import org.omg.CORBA.RepositoryHelper;
import org.omg.CORBA.RepositoryIdSeqHelper;
import org.omg.CORBA.ValueDefPackage.FullValueDescription;
import org.omg.CORBA.ValueDefPackage.FullValueDescriptionHelper;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;
import org.omg.SendingContext.CodeBasePackage.URLSeqHelper;
import org.omg.SendingContext.CodeBasePackage.ValueDescSeqHelper;

public abstract class CodeBasePOA extends Servant implements InvokeHandler, CodeBaseOperations {

    // operation name -> {interface index, operation index}
    private static Dictionary<String, Object> _methods = new Hashtable<>();
    static {
        // Every entry uses interface index 0, so all six names go to the static _invoke in this
        // class; the second number is the case it takes, for example "meta" runs case 3.
        _methods.put("get_ir", new int[]{0, 0});
        _methods.put("implementation", new int[]{0, 1});
        _methods.put("implementations", new int[]{0, 2});
        _methods.put("meta", new int[]{0, 3});
        _methods.put("metas", new int[]{0, 4});
        _methods.put("bases", new int[]{0, 5});
    }

    /**
     * CodeBaseHelper.narrow returns the reference as is if it is already a CodeBase; otherwise it
     * checks the reference with _is_a and wraps it in a stub.
     */
    public CodeBase _this() {
        return CodeBaseHelper.narrow(super._this_object());
    }

    public CodeBase _this(ORB orb) {
        return CodeBaseHelper.narrow(super._this_object(orb));
    }

    /**
     * Returned unchanged by _all_interfaces, whatever POA and object id are passed.
     */
    private static String[] __ids = {
        "IDL:omg.org/SendingContext/CodeBase:1.0",
        "IDL:omg.org/SendingContext/RunTime:1.0"
    };

    public String[] _all_interfaces(POA poa, byte[] objectId) {
        return __ids;
    }

    public OutputStream _invoke(String opName, InputStream in, ResponseHandler handler) {
        int[] method = (int[]) _methods.get(opName);
        // Names not in the table are rejected with BAD_OPERATION before any argument is read.
        if (method == null)
            throw new BAD_OPERATION();
        switch (method[0]) {
            case 0:
                return org.omg.SendingContext.CodeBasePOA._invoke(this, method[1], in, handler);
            case 1:
                return org.omg.SendingContext.RunTimePOA._invoke(this, method[1], in, handler);
        }
        // Reached for an interface index with no case; minor code 2 with COMPLETED_NO reports that
        // the operation was not run.
        throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
    }

    public static OutputStream _invoke(CodeBaseOperations obj, int method, InputStream in,
            ResponseHandler handler) {
        // In every case the arguments are read first and the reply stream is created only after
        // the servant method returns. So an exception from the servant reaches the caller of
        // _invoke before any reply has been started.
        OutputStream out = null;
        java.lang.Object __result = null;
        switch (method) {
            case 0:
                {
                    Repository __result1 = obj.get_ir();
                    out = handler.createReply();
                    RepositoryHelper.write(out, __result1);
                    break;
                }
            case 1:
                {
                    String repository_id = in.read_string();
                    String __result1 = obj.implementation(repository_id);
                    out = handler.createReply();
                    out.write_string(__result1);
                    break;
                }
            case 2:
                {
                    String[] repository_ids = RepositoryIdSeqHelper.read(in);
                    String[] __result1 = obj.implementations(repository_ids);
                    out = handler.createReply();
                    URLSeqHelper.write(out, __result1);
                    break;
                }
            case 3:
                {
                    String repository_id = in.read_string();
                    FullValueDescription __result1 = obj.meta(repository_id);
                    out = handler.createReply();
                    // A null FullValueDescription from meta is rejected with BAD_PARAM; the reply
                    // stream exists by then, but nothing has been written to it.
                    if (__result1 == null)
                        throw new BAD_PARAM("Invalid array length");
                    FullValueDescriptionHelper.write(out, __result1);
                    break;
                }
            case 4:
                {
                    String[] repository_ids = RepositoryIdSeqHelper.read(in);
                    FullValueDescription[] __result1 = obj.metas(repository_ids);
                    out = handler.createReply();
                    ValueDescSeqHelper.write(out, __result1);
                    break;
                }
            case 5:
                {
                    String repository_id = in.read_string();
                    String[] __result1 = obj.bases(repository_id);
                    out = handler.createReply();
                    RepositoryIdSeqHelper.write(out, __result1);
                    break;
                }
            default:
                // Any operation index outside 0 to 5 ends here without reading arguments or
                // calling the servant.
                throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
        }
        return out;
    }
}
