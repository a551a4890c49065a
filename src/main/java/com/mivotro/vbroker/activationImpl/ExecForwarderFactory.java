/*
 * Creates an ExecForwarder for each implementation definition, checking beforehand, when the OAD
 * asks for registration checks, that the server class loads or the executable exists. Its
 * forwarders share one lazily created printer thread and draw uids from its counter, and they read
 * the OAD's timeout and object reference through it. Every accessor and the uid counter are
 * synchronized on the factory.
 */
package com.mivotro.vbroker.activationImpl;

import com.mivotro.vbroker.Activation.InvalidPath;
import com.mivotro.vbroker.Activation.OAD;
import com.mivotro.vbroker.extension.CreationImplDef;

import java.io.File;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;

class ExecForwarderFactory implements ForwarderFactory {
    
    ExecForwarderFactory (POA poa, ORB orb, OADImpl oad, boolean verbose, boolean destroy_on_removal) {
        _poa = poa;
        _orb = orb;
        _oad = oad;
        _verbose = verbose;
        _destroy_on_removal = destroy_on_removal;
        _uidCounter = 0;
    }
    
    /**
     * Created on first use and shared by every forwarder of this factory, so all spawned processes
     * are handled by one printer thread.
     */
    synchronized ExecPrinterThread printerThread() {
        if (_printerThread == null)
            _printerThread = new ExecPrinterThread(_verbose);
        return _printerThread;
    }
    
    // When registration is verified, check that the server class can be loaded
    // or the executable exists; throw InvalidPath otherwise
    public Forwarder createForwarder(CreationImplDef cidef) throws InvalidPath {
        // For a vbj path whose args[0] is not an option, args[0] must load with Class.forName, and
        // a loading failure gives InvalidPath; empty args give INTERNAL. Other paths must name an
        // existing regular file.
        if (_oad.verify_registration()){
            if(cidef.path_name.startsWith("vbj")==true){
                if(cidef.args[0].startsWith("-")==false){
                    try{
                        if(_verbose)
                            System.out.println("Verifying classname [" + 
                            cidef.args[0] + "]");
                        java.lang.Class.forName(cidef.args[0]);
                    }
                    catch(java.lang.IllegalArgumentException ex){
                        throw new InvalidPath();
                    } catch(NoClassDefFoundError err){
                        throw new InvalidPath();
                    } catch(java.lang.ClassNotFoundException ex){
                        throw new InvalidPath();
                    } catch(ArrayIndexOutOfBoundsException ex){
                        throw new INTERNAL(("Expected classname not found in slot 0 of argument list"));
                    }
                }
            }else{
                File testFile = new File(cidef.path_name);
                if (!testFile.isFile())
                    throw new InvalidPath();
            }

        }
        
        return
        new ExecForwarder(cidef, this, _verbose, _oad.quoteSpaces(), _oad._serialize, _oad._no_ior, _oad._no_env);
    }
    
    public synchronized OAD oad() {
        return _oad._this();
    }
    
    public synchronized POA poa() {
        return _poa;
    }
    
    public synchronized int timeout() {
        // Seconds that getObjectHelper waits for registration; 0 means no limit.
        return _oad.Timeout();
    }
    
    public synchronized void destroy_on_removal(boolean destroy) {
        _destroy_on_removal = destroy;
    }
    
    public synchronized boolean destroy_on_removal() {
        return _destroy_on_removal;
    }
    
    /**
     * Skips 0 when the counter wraps from -1, so a uid is never 0, the value getStatus treats as
     * lookup by reference.
     */
    public synchronized int nextUID() {
        _uidCounter++;
        if (_uidCounter == 0)
            _uidCounter++;
        
        return _uidCounter;
    }
    
    private ExecPrinterThread _printerThread;
    OADImpl _oad;
    private POA _poa;
    private boolean _verbose;
    private boolean _destroy_on_removal = false;
    private int _uidCounter;
    private ORB _orb;
}
