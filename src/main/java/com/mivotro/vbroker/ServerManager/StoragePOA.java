/*
 * Server-side skeleton for the Storage interface. The ORB calls _invoke with an operation name,
 * which is looked up in a static table and routed to a static dispatcher. That dispatcher decodes
 * the arguments, calls the servant's StorageOperations method and encodes the reply.
 * StorageException, and NameInvalid for read_property, are turned into exception replies instead
 * of being propagated. Subclasses supply the six operations, and _this returns a narrowed Storage
 * reference for the servant.
 */
package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalidHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Property;
import com.mivotro.vbroker.ServerManager.ContainerPackage.PropertyHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.PropertySequenceHelper;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class StoragePOA extends Servant implements InvokeHandler, StorageOperations
{

	/**
	 * Uses the checked narrow, so unless the object is already a Storage it must report the
	 * Storage repository id.
	 */
	public Storage _this() 
    {
		return StorageHelper.narrow(super._this_object());
    }

	public Storage _this(ORB orb) 
    {
		return StorageHelper.narrow(super._this_object(orb));
    }

    private static String[] __ids = {
        "IDL:mivotro.com/ServerManager/Storage:1.0"} ;

    /**
     * Each entry maps an operation name to {interface index, method index}. Only interface index 0
     * is used, and the method index selects a case in the static _invoke.
     */
    private static Dictionary<String, Object> _methods
             = new Hashtable<String, Object>();

    static 
    {
        _methods.put ("open", new int[] {0, 0});
        _methods.put ("close", new int[] {0, 1});
        _methods.put ("read_properties", new int[] {0, 2});
        _methods.put ("read_property", new int[] {0, 3});
        _methods.put ("write_properties", new int[] {0, 4});
        _methods.put ("write_property", new int[] {0, 5});
    }

    public String[] _all_interfaces(POA poa, byte[] objectID)
    {
        return __ids;
    }

    public OutputStream _invoke(String method, InputStream _in,
        ResponseHandler rh)
    {
        // An unknown operation name raises BAD_OPERATION before anything is read from the request.
        int[] tmp_ = (int[]) _methods.get(method);
        if (tmp_ == null)
            throw new BAD_OPERATION();

        switch (tmp_[0]) 
        {
            case 0:
                return _invoke(this, tmp_[1], _in, rh);
            default:
                throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
        }

    }

    /**
     * Static and given the servant as a parameter, so it can dispatch to any StorageOperations
     * implementation. It returns whichever stream the ResponseHandler created, either the normal
     * reply or the exception reply.
     */
    public static OutputStream _invoke(StorageOperations self, int method, InputStream _in,
        ResponseHandler rh)
    {
        OutputStream out_ = null;
        Object o_ = null;
        switch (method) 
        {

            case 0:  // ServerManager/Storage/open
            {
                try {
                    self.open();
                    // The reply is created only after the call returns, so a StorageException
                    // thrown by open can still be answered with an exception reply instead.
                    out_ = rh.createReply();
                }
                catch (StorageException s_) {
                    out_ = rh.createExceptionReply();
                    StorageExceptionHelper.write(out_, s_);
                }
                break;
            }

            case 1:  // ServerManager/Storage/close
            {
                try {
                    self.close();
                    out_ = rh.createReply();
                }
                catch (StorageException s_) {
                    out_ = rh.createExceptionReply();
                    StorageExceptionHelper.write(out_, s_);
                }
                break;
            }

            case 2:  // ServerManager/Storage/read_properties
            {
                try {
                    Property __result[] = null;
                    __result = self.read_properties();
                    out_ = rh.createReply();
                    // Results are written after createReply, which for this operation means the
                    // whole property sequence.
                    PropertySequenceHelper.write(out_, __result);
                }
                catch (StorageException s_) {
                    out_ = rh.createExceptionReply();
                    StorageExceptionHelper.write(out_, s_);
                }
                break;
            }

            case 3:  // ServerManager/Storage/read_property
            {
                try {
                    String name = _in.read_string();
                    Property __result = null;
                    __result = self.read_property(name);
                    out_ = rh.createReply();
                    // A null result raises BAD_PARAM, which none of the catch clauses below
                    // handle, so it propagates out of _invoke.
                    if (__result == null)
                        throw new BAD_PARAM("Invalid array length");
                    PropertyHelper.write(out_, __result);
                }
                catch (StorageException s_) {
                    out_ = rh.createExceptionReply();
                    StorageExceptionHelper.write(out_, s_);
                }
                catch (NameInvalid u_) {
                    out_ = rh.createExceptionReply();
                    NameInvalidHelper.write(out_, u_);
                }
                break;
            }

            case 4:  // ServerManager/Storage/write_properties
            {
                try {
                    // The whole sequence is decoded from the request before write_properties is
                    // invoked.
                    Property properties[] = PropertySequenceHelper.read(_in);
                    self.write_properties(properties);
                    out_ = rh.createReply();
                }
                catch (StorageException s_) {
                    out_ = rh.createExceptionReply();
                    StorageExceptionHelper.write(out_, s_);
                }
                break;
            }

            case 5:  // ServerManager/Storage/write_property
            {
                try {
                    Property value[] = new Property[1];
                    value[0] = PropertyHelper.read(_in);
                    self.write_property(value[0]);
                    out_ = rh.createReply();
                }
                catch (StorageException s_) {
                    out_ = rh.createExceptionReply();
                    StorageExceptionHelper.write(out_, s_);
                }
                break;
            }

            // An index with no case here raises BAD_OPERATION with completion status COMPLETED_NO,
            // meaning the servant was never called.
            default:
                throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
        }

        return out_;
    }

}
