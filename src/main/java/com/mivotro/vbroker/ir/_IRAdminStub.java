/*
 * Client-side proxy for the IRAdmin interface. Each operation loops until it finishes. When the
 * target is remote, it marshals a request by name, invokes it and unmarshals any result, starting
 * over when the ORB asks for remarshalling. When the target is colocated, it gets the servant
 * through _servant_preinvoke and calls the operations interface directly, retrying if no servant
 * comes back. The interface declares no user exceptions, so an ApplicationException on the remote
 * path becomes CORBA UNKNOWN carrying the exception's id. Each local call ends with
 * _servant_postinvoke, and completion is reported to servants that expose ServantObjectExt.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.CORBA.portable.ObjectImpl;

public class _IRAdminStub 
    extends     ObjectImpl 
    implements  IRAdmin
{
    private static final long serialVersionUID = 1L;
    
    /**
     * The only repository id this proxy reports through _ids.
     */
    private static String[] __ids = {
        "IDL:mivotro.com/ir/IRAdmin:1.0"};

    public String[] _ids() { return __ids; }




    /**
     * Forwards clear with no arguments and no result.
     */
    public void clear()
    {
     while(true) {
        // Locality is rechecked on every pass, so a retry after remarshalling or a missing servant
        // may take the other path.
        if(!_is_local()){
            org.omg.CORBA.portable.InputStream _in = null;
            try {
                // The true flag marks a request that expects a reply.
                org.omg.CORBA.portable.OutputStream _out = _request("clear",true);
                _in = _invoke(_out);
                return;
            } catch(org.omg.CORBA.portable.ApplicationException _ex) {
                String _id = _ex.getId();
                throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+_id);
                // we should never get here
            } catch(org.omg.CORBA.portable.RemarshalException _rx) {                
                // RemarshalException asks for the request to be built and sent again. finally
                // still releases any reply before the loop restarts.
                continue;
            } finally {
                // _in is still null when _invoke throws, and _releaseReply is called anyway.
                _releaseReply(_in);
            }
        } else {
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("clear", _opsClass );
            // When no colocated servant is available, the loop retries and re-evaluates _is_local.
            if( _so == null ) continue;
            IRAdminOperations _self = (IRAdminOperations) _so.servant;
            try { 
               _self.clear();
               
               // Normal completion is reported only after the servant returns without throwing.
               if( _so instanceof org.omg.CORBA.portable.ServantObjectExt )
                   ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();

               return;

            } catch(RuntimeException _ex) {
               // The servant's failure is reported first, then rethrown unchanged; Errors take the
               // same route below.
               if( _so instanceof org.omg.CORBA.portable.ServantObjectExt )
                   ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex);

               throw _ex;
            } catch(Error _er) {
               if( _so instanceof org.omg.CORBA.portable.ServantObjectExt )
                   ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_er);

               throw _er;
            } finally {
               // Post-invoke runs on every local path, after any completion notice.
               _servant_postinvoke(_so);
            }
        }
     }
    }
    /**
     * Same remote and colocated pattern as clear, for shutdown.
     */
    public void shutdown()
    {
     while(true) {
        if(!_is_local()){
            org.omg.CORBA.portable.InputStream _in = null;
            try {
                org.omg.CORBA.portable.OutputStream _out = _request("shutdown",true);
                _in = _invoke(_out);
                return;
            } catch(org.omg.CORBA.portable.ApplicationException _ex) {
                String _id = _ex.getId();
                throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+_id);
                // we should never get here
            } catch(org.omg.CORBA.portable.RemarshalException _rx) {                
                continue;
            } finally {
                _releaseReply(_in);
            }
        } else {
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("shutdown", _opsClass );
            if( _so == null ) continue;
            IRAdminOperations _self = (IRAdminOperations) _so.servant;
            try { 
               _self.shutdown();
               
               if( _so instanceof org.omg.CORBA.portable.ServantObjectExt )
                   ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();

               return;

            } catch(RuntimeException _ex) {
               if( _so instanceof org.omg.CORBA.portable.ServantObjectExt )
                   ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex);

               throw _ex;
            } catch(Error _er) {
               if( _so instanceof org.omg.CORBA.portable.ServantObjectExt )
                   ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_er);

               throw _er;
            } finally {
               _servant_postinvoke(_so);
            }
        }
     }
    }
    /**
     * Same pattern, but returns the transaction service reference.
     */
    public TransactionService get_transaction_service()
    {
     while(true) {
        if(!_is_local()){
            org.omg.CORBA.portable.InputStream _in = null;
            try {
                org.omg.CORBA.portable.OutputStream _out = _request("get_transaction_service",true);
                _in = _invoke(_out);
                // The result must be read before finally releases the reply stream.
                TransactionService _return  = TransactionServiceHelper.read(_in);
                return _return;
            } catch(org.omg.CORBA.portable.ApplicationException _ex) {
                String _id = _ex.getId();
                throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+_id);
                // we should never get here
            } catch(org.omg.CORBA.portable.RemarshalException _rx) {                
                continue;
            } finally {
                _releaseReply(_in);
            }
        } else {
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_transaction_service", _opsClass );
            if( _so == null ) continue;
            IRAdminOperations _self = (IRAdminOperations) _so.servant;
            try { 
               // The colocated call returns the servant's reference directly, without marshalling.
               TransactionService _return  = _self.get_transaction_service();
               
               if( _so instanceof org.omg.CORBA.portable.ServantObjectExt )
                   ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();

               return _return;

            } catch(RuntimeException _ex) {
               if( _so instanceof org.omg.CORBA.portable.ServantObjectExt )
                   ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex);

               throw _ex;
            } catch(Error _er) {
               if( _so instanceof org.omg.CORBA.portable.ServantObjectExt )
                   ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_er);

               throw _er;
            } finally {
               _servant_postinvoke(_so);
            }
        }
     }
    }
    /**
     * Same pattern as get_transaction_service, returning the IDL translator reference through
     * IdlTranslatorHelper.
     */
    public IdlTranslator get_idl_translator()
    {
     while(true) {
        if(!_is_local()){
            org.omg.CORBA.portable.InputStream _in = null;
            try {
                org.omg.CORBA.portable.OutputStream _out = _request("get_idl_translator",true);
                _in = _invoke(_out);
                // Read while the reply is still held; the finally block releases it afterwards.
                IdlTranslator _return  = IdlTranslatorHelper.read(_in);
                return _return;
            } catch(org.omg.CORBA.portable.ApplicationException _ex) {
                String _id = _ex.getId();
                throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+_id);
                // we should never get here
            } catch(org.omg.CORBA.portable.RemarshalException _rx) {                
                continue;
            } finally {
                _releaseReply(_in);
            }
        } else {
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_idl_translator", _opsClass );
            if( _so == null ) continue;
            IRAdminOperations _self = (IRAdminOperations) _so.servant;
            try { 
               IdlTranslator _return  = _self.get_idl_translator();
               
               if( _so instanceof org.omg.CORBA.portable.ServantObjectExt )
                   ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();

               return _return;

            } catch(RuntimeException _ex) {
               if( _so instanceof org.omg.CORBA.portable.ServantObjectExt )
                   ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex);

               throw _ex;
            } catch(Error _er) {
               if( _so instanceof org.omg.CORBA.portable.ServantObjectExt )
                   ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_er);

               throw _er;
            } finally {
               _servant_postinvoke(_so);
            }
        }
     }
    }

    /**
     * Passed to _servant_preinvoke as the expected servant type, which the casts to
     * IRAdminOperations rely on.
     */
    public static final Class<?> _opsClass = IRAdminOperations.class;
}
