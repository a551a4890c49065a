package com.borland.vbroker.CosTransactions.implicit;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.ServiceContextListHolder;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.ShortHolder;
import org.omg.CosTSInteroperation.TAG_INV_POLICY;
import org.omg.CosTSInteroperation.TAG_OTS_POLICY;
import org.omg.CosTransactions.ADAPTS;
import org.omg.CosTransactions.PropagationContext;
import org.omg.CosTransactions.PropagationContextHelper;
import org.omg.IOP.TAG_INTERNET_IOP;
import org.omg.IOP.TransactionService;

public class Util {

    // adds a CosTransactions.PropagationContext service context to the outgoing request
    public static void addTransactionServiceContext(ORB _orb, PropagationContext ctx, ServiceContextListHolder serviceContexts) {

        //First: Create an output stream that will hold the ctx.
        org.omg.CORBA.portable.OutputStream oStream = _orb.create_output_stream();

        //Write the byte order of the encapsulated data first (false = big
        //endian), so the reader knows how to read the rest.
        oStream.write_boolean(false);

        //Do the actual writing, uses the helper class to do
        //the marshalling.
        PropagationContextHelper.write(oStream, ctx);
        
        //Now construct a ServiceContext object
        ServiceContext serviceContext = new ServiceContext();
        //Set the id
        serviceContext.context_id = TransactionService.value;
        //Set the data
        serviceContext.context_data = ((com.mivotro.vbroker.CORBA.portable.OutputStream) oStream).toByteArray();

        //Destroy the output stream
        ((com.mivotro.vbroker.CORBA.portable.OutputStream) oStream).destroy();

        //Now merge with existing ServiceContexts
        ServiceContext[] merge = null;
        // A null list is treated as empty, giving a one-element array.
        if(serviceContexts.value != null) {
            int length = serviceContexts.value.length;
            merge = new ServiceContext[length+1];
            System.arraycopy(serviceContexts.value,0,merge,0,length);
            merge[length] = serviceContext;
        }
        else{
            merge = new ServiceContext[1];
            merge[0] = serviceContext;
        }

        serviceContexts.value = merge;
    }


     //This method will take an Object and return the OTSPolicy and the InvocationPolicy
     //values if present. Objects that are TransactionalObjects but carry no OTS
     //component are given an OTS policy value of 3.
     //
     //@param obj Object ref to be checked
     //@param hasOTS OUT parameter that tells if that object has an OTSPolicy
     //@param policyValue OUT paramater with the Policy value for the Transaction Service
     //@param hasInvocationPolicy OUT Parameter that tells if object has InvocationPolicy
     //@param invocationValue OUT parameter with the InvocationPolicyValue
     //
    public static void getTransactionPolicy(org.omg.CORBA.Object obj, BooleanHolder hasOTS,
            ShortHolder policyValue, BooleanHolder hasInvocationPolicy, ShortHolder invocationValue)
    {
        // Assumes the reference is a VisiBroker object; other implementations throw
        // ClassCastException.
        com.mivotro.vbroker.CORBA.Object self = (com.mivotro.vbroker.CORBA.Object) obj;
        IORValue ior = self._ior_value();
        ProfileValue[] profiles = ior.profiles;

        //Get the profile of interest
        for(int i=0; i<profiles.length; i++)
        {
            // Only profiles with tag 0 are scanned; across several such profiles the last
            // component found wins.
            if(profiles[i].tag() == TAG_INTERNET_IOP.value)
            {
                ProfileBodyValue body = (ProfileBodyValue)profiles[i];
                //Grab the OTS and InvocationPolicy from the components
                ComponentValue[] components = body.components;
                for (int j=0; j<components.length; j++)
                {
                    if (components[j].tag() == TAG_OTS_POLICY.value)
                    {
                        hasOTS.value = true;
                        // Assumes components tagged 31 and 32 were created by the registered
                        // factory as OTSComponentValueImpl.
                        policyValue.value = ((OTSComponentValueImpl)components[j]).value();
                    }
                    else if (components[j].tag() == TAG_INV_POLICY.value)
                    {
                        hasInvocationPolicy.value = true;
                        invocationValue.value = ((OTSComponentValueImpl)components[j]).value();
                    }
                }
            }
        }//End of for ProfileValue[]
        // The remote _is_a call happens only when no OTS component was found.
        if(!hasOTS.value)
        {
            //Check for transactional object marker interface
            if(obj._is_a("IDL:omg.org/CosTransactions/TransactionalObject:1.0"))
            {
                //Default the policy value to ADAPTS
                hasOTS.value = true;
                policyValue.value = ADAPTS.value;
            }
        }
    }// End of getTransactionPolicy

    // Add the specified OTS Tagged Components to the given IORValue.
    public static void addTransactionComponents(ORB _orb, IORValue ior, boolean addOTS, short otsPolicy, boolean addIP, short ipPolicy)
    {
        // Only profiles with tag 0 get components; the OTS component is always added, the
        // invocation component only when addIP is set, regardless of addOTS.
        for(int i=0; i<ior.profiles.length; i++)
        {
            //Is IIOP
            if(ior.profiles[i].tag() == TAG_INTERNET_IOP.value)
            {
                ProfileBodyValue body;

                //Create an array of ComponentValues to hold the new components
                //The length of the array is assigned depending on the existence
                //of the OTS and IP Tagged components
                //If true, we add the invocation policy component too.
                int newIIOPComponents = addIP ? 2: 1;
                body = (ProfileBodyValue)ior.profiles[i];

                ComponentValue[] iiopComponents;
                //Does the ior has any components, if so, we will merge
                if(body.components != null)
                {
                    int length = body.components.length;
                    iiopComponents = new ComponentValue[length+newIIOPComponents];
                    System.arraycopy(body.components,0,iiopComponents,0,length);
                    if(addIP)
                    {
                        iiopComponents[length] = new OTSComponentValueImpl(true,otsPolicy,_orb);
                        iiopComponents[length+1] = new OTSComponentValueImpl(false,ipPolicy,_orb);
                    }
                    else{
                        iiopComponents[length] = new OTSComponentValueImpl(true,otsPolicy,_orb);
                    }
                }
                else{
                    //This is the first Tagged Component object for this Profile
                    //body
                    iiopComponents = new ComponentValue[newIIOPComponents];
                    if(addIP)
                    {
                        iiopComponents[0] = new OTSComponentValueImpl(true,otsPolicy,_orb);
                        iiopComponents[1] = new OTSComponentValueImpl(false,ipPolicy,_orb);
                    }
                    else {
                        iiopComponents[0] = new OTSComponentValueImpl(true,otsPolicy,_orb);
                    }
                }
            //Now we will assign this array to the body
            body.components = iiopComponents;
            }//End of Is IIOP?
        }//End of going thru all profiles.
    }

    /**
     * Returns the first context with id 0, or null when none is present; the byte-order flag must
     * be applied before decoding.
     */
    public static PropagationContext getTransactionContext(ORB _orb, ServiceContext[] servicecontexts) {
        PropagationContext pc = null;
        //Scan the service Context to find a TransactionService Context
        for(int i=0; i<servicecontexts.length; i++)
        {
            if(servicecontexts[i].context_id == TransactionService.value)
            {
                InputStream inputStream = _orb.create_input_stream(servicecontexts[i].context_data);
                //Read the byte ordering that the encapsulated data
                //uses, if not read first then all reads are read wrong.
                inputStream.byteOrder(inputStream.read_boolean());
                //Read the Propagation Context
                pc = PropagationContextHelper.read(inputStream);                  
                //Destroy the inputstream
                inputStream.destroy();
                //Found what we were looking for, break
                break;
            }
        }
        return pc;
    }
}
