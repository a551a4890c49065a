/*
 * Implements the server-side request information that portable interceptors query during an
 * invocation. Each accessor first checks the inherited opcode and throws BAD_INV_ORDER when that
 * value does not permit the attribute. Otherwise it either delegates to RequestInfoImpl or derives
 * the answer from the POA activation record. That record is fetched on demand through getAR() from
 * the ServerThreadInfo, and every POA-related accessor relies on it. ORB-level values come from
 * initial references resolved on _orb: the property manager and the ORB policy manager.
 */
package com.mivotro.vbroker.PortableInterceptor;

import com.mivotro.vbroker.ProtocolEngine.RequestMessage;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.poa.ActivationRecord;
import com.mivotro.vbroker.poa.POAImpl;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.ServiceContextList;

import java.util.StringTokenizer;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INV_POLICY;
import org.omg.CORBA.NO_RESOURCES;
import org.omg.CORBA.OBJ_ADAPTER;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyManagerHelper;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.UserException;
import org.omg.Dynamic.Parameter;
import org.omg.IOP.ServiceContext;
import org.omg.PortableInterceptor.ForwardRequestHelper;
import org.omg.PortableInterceptor.InvalidSlot;
import org.omg.PortableInterceptor.PolicyFactory;
import org.omg.PortableInterceptor.ServerRequestInfo;
import org.omg.PortableServer.ForwardRequest;

public class ServerRequestInfoImpl extends RequestInfoImpl implements ServerRequestInfo {
    /**
     * Raw exception being sent back; sending_exception() converts it into an Any unless
     * sending_exception_any is already set, in which case that Any is returned as is.
     */
    protected Exception sending_exception = null;
    protected Any       sending_exception_any = null;
    /**
     * Last values handed out by the matching accessors; object_id keeps its previous value when no
     * activation record is available.
     */
    protected byte[]    object_id = null;
    protected byte[]    adapter_id = null;
    protected String    target_most_derived_interface = null;
    protected RequestMessage   request = null;
    /**
     * Refreshed by each getAR() call; stays at its earlier value if the lookup fails.
     */
    protected ActivationRecord ar = null;
    public ServerThreadInfo info = null;
    protected org.omg.CORBA.ORB _orb;
    /**
     * Filled from the activation record by get_server_policy the first time it needs POA policies.
     */
    protected POAImpl _poa = null;
    
    /**
     * Leaves request null, so the accessors that read the request message need the other
     * constructor.
     */
    public ServerRequestInfoImpl(String operation,
                                 ServerThreadInfo info) {
        this.info = info;
        this.operation = operation;
    }
    
    public ServerRequestInfoImpl(RequestMessage request,
                                 ServerThreadInfo info) {
        this.info = info;
        this.request = request;
        this.operation = request.operation();
    }
    
    /**
     * A stored id of -1 means none has been assigned yet. The first call takes one from
     * PIRequestIdGen, and every later call returns that same id.
     */
    public int request_id() {
        if (request_id == -1)
            request_id = PIRequestIdGen.get_rid();
        return request_id;
    }
    
    public String operation() {
        return operation;
    }
    
    /**
     * Permitted only for opcode values 6 and 7; every other value is rejected.
     */
    public Parameter[] arguments() {
        if (opcode != 6 && opcode != 7)
            throw new BAD_INV_ORDER("Attribute Invalid", 
                                    1330446350,
                                    CompletionStatus.COMPLETED_NO);
        return super.arguments();
    }
    
    /**
     * Rejected only for opcode 5; all other values fall through to the inherited list.
     */
    public TypeCode[] exceptions() {
        if (opcode == 5)
            throw new BAD_INV_ORDER("Attribute Invalid", 
                                    1330446350,
                                    CompletionStatus.COMPLETED_NO);
        return super.exceptions();
    }

    public String[] contexts() {
        if (opcode == 5)
            throw new BAD_INV_ORDER("Attribute Invalid", 
                                    1330446350,
                                    CompletionStatus.COMPLETED_NO);
        return super.contexts();
    }

    public String[]  operation_context(){
        if (opcode != 6 && opcode != 7)
            throw new BAD_INV_ORDER("Attribute Invalid", 
                                    1330446350,
                                    CompletionStatus.COMPLETED_NO);
        return super.operation_context();
    }

    /**
     * Permitted only for opcode 7.
     */
    public Any result() {
        if (opcode != 7)
            throw new BAD_INV_ORDER("Attribute Invalid", 
                                    1330446350,
                                    CompletionStatus.COMPLETED_NO);
        return super.result();
    }

    public boolean response_expected() {
        return request.responseExpected();
    }
    

    /**
     * Recomputed on every call and written over the inherited field. A GIOP request yields its
     * response flags. Any other RequestMessage type triggers a ClassCastException, and the value
     * falls back to 3.
     */
    public short sync_scope() {
        try {
            sync_scope = (short)((com.mivotro.vbroker.GIOP.RequestMessage)request).responseFlags();
        }
        catch (java.lang.ClassCastException ex) {
            sync_scope = 3;
        }
        return sync_scope;
    }
    
    /**
     * Rejected for opcode values 5 and 6.
     */
    public short reply_status(){
        if (opcode == 5 || opcode == 6)
            throw new BAD_INV_ORDER("Attribute Invalid", 
                                    1330446350,
                                    CompletionStatus.COMPLETED_NO);
		return reply_status;
    }

    /**
     * Allowed when the reply status is LOCATION_FORWARD or when the opcode is 9, whichever holds.
     */
    public org.omg.CORBA.Object forward_reference(){
        if (reply_status != org.omg.PortableInterceptor.LOCATION_FORWARD.value &&
	    opcode != 9)
            throw new BAD_INV_ORDER("Attribute Invalid", 
                                    1330446350,
                                    CompletionStatus.COMPLETED_NO);
	return super.forward_reference();
    }

    public ServiceContext get_request_service_context(
                                                     int id) {
	return super.get_request_service_context(id);
    }

    public ServiceContext get_reply_service_context(
                                                     int id) {
        if (opcode == 5 || opcode == 6)
            throw new BAD_INV_ORDER("Attribute Invalid", 
                                    1330446350,
                                    CompletionStatus.COMPLETED_NO);
        return super.get_reply_service_context(id);
    }
    
    /**
     * Permitted only for opcode 8. A PortableServer ForwardRequest is re-wrapped as the
     * interceptor ForwardRequest carrying the same reference. A user exception goes through the
     * reflective helper. Anything else is cast to SystemException. Returns null when no exception
     * was recorded.
     */
    public Any sending_exception() {
        if (opcode != 8)
            throw new BAD_INV_ORDER("Attribute Invalid", 
                                    1330446350,
                                    CompletionStatus.COMPLETED_NO);
        
        if (sending_exception_any != null)
            return sending_exception_any;
        
        Any any = _orb.create_any();
        if (sending_exception != null) {
            // Built before the branches so both fallbacks can share it. It copies the original
            // message and reports COMPLETED_MAYBE, because the outcome of the call is uncertain.
            UNKNOWN sys_ex = new UNKNOWN(sending_exception.getMessage(),
                                         1330446337,
                                         CompletionStatus.COMPLETED_MAYBE);
            if (sending_exception instanceof ForwardRequest) {
                ForwardRequestHelper.insert(any,
                new org.omg.PortableInterceptor.ForwardRequest(((ForwardRequest)sending_exception).forward_reference));
            }
            else if (sending_exception instanceof UserException) {
                try {
                    // UserExceptionHelper turns every reflection failure into BAD_PARAM, which is
                    // why the catch below falls back to the UNKNOWN exception.
                    UserExceptionHelper.insert(any, (UserException)sending_exception);
                }
                catch (BAD_PARAM ex2) {
                    SystemExceptionHelper.insert(any, sys_ex);
                }
            }
            else {
                try {
                    SystemExceptionHelper.insert(any, (SystemException)sending_exception);
                }
                catch (java.lang.ClassCastException ex2) {
                    SystemExceptionHelper.insert(any, sys_ex);
                }
            }
            return any;
        }
        return null;        
    }

    public byte[] object_id() {
        if (opcode == 5)
            throw new BAD_INV_ORDER("Attribute Invalid", 
                                    1330446350,
                                    CompletionStatus.COMPLETED_NO);
        getAR();

        if (ar != null)
            object_id = ar.object_id;
        
        return object_id;
    }

    /**
     * The id is the POA's short name encoded with the platform default charset. NO_RESOURCES is
     * thrown when no activation record can be found.
     */
    public byte[] adapter_id() {
        if (opcode == 5)
            throw new BAD_INV_ORDER("Attribute Invalid", 
                                    1330446350,
                                    CompletionStatus.COMPLETED_NO);
        
        getAR();

        if (ar != null) {
            adapter_id = ar.poa.the_name().getBytes();
            return adapter_id;
        } else
            throw new NO_RESOURCES("Attribute Invalid", 
                                   1330446337,
                                   CompletionStatus.COMPLETED_NO);
    }
    
    /**
     * Returns null when no property manager is registered under that name, and an empty string
     * when ORBServerId is unset.
     */
    public String server_id() {
        if (opcode == 5)
            throw new BAD_INV_ORDER("Attribute Invalid", 
                                    1330446350,
                                    CompletionStatus.COMPLETED_NO);

	org.omg.CORBA.Object propertyManagerObj = null;
        PropertyManager propertyManager;

        try {
            propertyManagerObj = _orb.resolve_initial_references(
                                                  "VBPropertyManager");
        }
        catch (InvalidName ex) {
            return null;
        }

	propertyManager = (PropertyManager)propertyManagerObj;
	return propertyManager.getString("ORBServerId", "");
    }

    /**
     * Uses the same lookup as server_id, but reads the ORBid property.
     */
    public String orb_id() {
        if (opcode == 5)
            throw new BAD_INV_ORDER("Attribute Invalid", 
                                    1330446350,
                                    CompletionStatus.COMPLETED_NO);

	org.omg.CORBA.Object propertyManagerObj = null;
        PropertyManager propertyManager;
	    
        try {
            propertyManagerObj = _orb.resolve_initial_references(
                                                  "VBPropertyManager");
        }
        catch (InvalidName ex) {
            return null;
        }

	propertyManager = (PropertyManager)propertyManagerObj;
	return propertyManager.getString("ORBid", "");
    }

    /**
     * Splits the POA's full name at "/". For example, "/a/b" yields {"a","b"}, because the
     * tokenizer drops the empty piece before the leading slash.
     */
    public String[] adapter_name() {
        if (opcode == 5)
            throw new BAD_INV_ORDER("Attribute Invalid", 
                                    1330446350,
                                    CompletionStatus.COMPLETED_NO);

        getAR();
        
        if (ar != null) {
            String poaName = ar.poa.the_full_name();
            String[] poaPart = null;
            
            // the root POA's full name is "/"
            if (poaName.equals("/")) {
                poaPart = new String[1];
                poaPart[0] = "";
            }
            else {
                StringTokenizer st = new StringTokenizer(poaName,
                                                         "/",        
                                                         false);
                poaPart = new String[st.countTokens()];
                int j=0;
                while (st.hasMoreTokens()) {
                    poaPart[j++] = st.nextToken();
                }
            }
            return poaPart;
        }
        else
            throw new NO_RESOURCES("Attribute Invalid", 
                                   1330446337,
                                   CompletionStatus.COMPLETED_NO);
    }

    /**
     * Permitted only for opcode 6. Takes the first entry that the servant's _all_interfaces
     * reports for this POA and object id.
     */
    public String target_most_derived_interface() {
        if (opcode != 6)
            throw new BAD_INV_ORDER("Attribute Invalid", 
                                    1330446350,
                                    CompletionStatus.COMPLETED_NO);
        getAR();
        if (ar != null) {
            target_most_derived_interface =
                ar.servant._all_interfaces(ar.poa, ar.object_id)[0];
            return target_most_derived_interface;
        }
        else
            throw new BAD_INV_ORDER("Attribute Invalid", 
                                    1330446350,
                                    CompletionStatus.COMPLETED_NO);
    }
    
    /**
     * Throws INV_POLICY when no factory is registered for the type. It then searches the target
     * POA's policies, then the ORB policy manager's overrides. An empty type array asks for all
     * overrides. INV_POLICY is thrown if neither source holds the type.
     */
    public Policy get_server_policy(int type){
        PolicyFactory policyFactory = (
            (org.omg.PortableInterceptor.PolicyFactory)
            ((com.mivotro.vbroker.orb.ORB)_orb).get_policy_factories_map().
                     get(type));
        if (policyFactory == null)
            throw new INV_POLICY("Policy factory not found for policy type: " + type, 
                                 1330446339,
                                 CompletionStatus.COMPLETED_NO);
        
        // First look for spec based poa policy
        if (_poa == null) {
            getAR();
            if (ar != null)
                _poa = ar.poa;
        }
        
        if (_poa != null) {
            Policy [] policys = _poa.the_policies();
            for (int i = 0; i < policys.length; i++) {
                if (policys[i].policy_type() == type)
                    return policys[i];
            }
        }
	
        // Then look for spec based orb policy
        try {
            org.omg.CORBA.PolicyManager policyManager =
                PolicyManagerHelper.narrow(_orb.resolve_initial_references(
                                             "ORBPolicyManager"));
            Policy [] policys = policyManager.get_policy_overrides(new int[0]);
            for (int i = 0; i < policys.length; i++) {
                if (policys[i].policy_type() == type)
                    return policys[i];
            }
        }
        catch (InvalidName ex) {
        }
	
        throw new INV_POLICY("Policy Not Set", 
                             1330446339,
                             CompletionStatus.COMPLETED_NO);
    }
    
    public void set_slot(int id, Any data) throws InvalidSlot {
        current.set_slot(id, data);
    }

    /**
     * Permitted only for opcode 6. Without an activation record there is no servant to ask, so
     * BAD_INV_ORDER is thrown.
     */
    public boolean target_is_a(String id) {
        if (opcode != 6)
            throw new BAD_INV_ORDER("Attribute Invalid",
                                    1330446350,
                                    CompletionStatus.COMPLETED_NO);

        getAR();
        if (ar != null)
            return ar.servant._is_a(id);
        else
            throw new BAD_INV_ORDER("Attribute Invalid",
                                    1330446350,
                                    CompletionStatus.COMPLETED_NO);
    }

    /**
     * Creates the reply list on first use. indexOf locates an existing entry according to the
     * internal ServiceContext's equality. A match is overwritten when replace is true and raises
     * BAD_INV_ORDER otherwise.
     */
    public void add_reply_service_context(ServiceContext service_context,
                                          boolean replace) {
        if (reply_SC == null)
            reply_SC = new ServiceContextList();

        com.mivotro.vbroker.IOP.ServiceContext internal_sc =
           new com.mivotro.vbroker.IOP.ServiceContext(service_context.context_id,
                                                      service_context.context_data);
        int index = reply_SC.indexOf(internal_sc);
        if (index != -1) {
	    if (replace) {
		reply_SC.replace(index, internal_sc);
	    }
            else
                throw new BAD_INV_ORDER("Service Context already exists",
                                        1330446351,
                                        CompletionStatus.COMPLETED_NO);
        }
	else {
	    reply_SC.add(internal_sc);
	}
    }
    
    /**
     * Swallows OBJ_ADAPTER so callers can test for null. A failed lookup leaves ar unchanged, so
     * an earlier record may be returned.
     */
    protected ActivationRecord getAR() {
        try {
            ar = info.getAR();
        }
        catch (OBJ_ADAPTER ex1) {}
        return ar;
    }
}
