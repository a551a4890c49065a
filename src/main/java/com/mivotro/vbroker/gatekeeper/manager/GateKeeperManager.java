/*
 * Exposes the gatekeeper process as a manageable ORB container. The constructor copies every
 * property under a fixed set of name prefixes into the local property table and registers two
 * extra operations. Each _update_containers call adds the agent, POA, OAD, process and environment
 * children that are still missing, then binds a file-backed property store until that succeeds
 * once. Changes to security properties are also forwarded to the ORB's property manager.
 * do_operation runs getHostInfo, restart and shutdown here and passes every other operation name
 * to the base class.
 */
package com.mivotro.vbroker.gatekeeper.manager;

import com.mivotro.vbroker.ServerManager.ContainerPackage.NameAlreadyPresent;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Operation;
import com.mivotro.vbroker.ServerManager.ContainerPackage.OperationFailed;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Parameter;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Property;
import com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatus;
import com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.ValueNotSettable;
import com.mivotro.vbroker.ServerManager.EnvContainerImpl;
import com.mivotro.vbroker.ServerManager.FileStorageImpl;
import com.mivotro.vbroker.ServerManager.ORBImpl;
import com.mivotro.vbroker.ServerManager.ProcessContainerImpl;
import com.mivotro.vbroker.ServerManager.Storage;
import com.mivotro.vbroker.ServerManager.StorageHelper;
import com.mivotro.vbroker.gatekeeper.GateKeeper;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.poa.POAImpl;
import com.mivotro.vbroker.properties.PropertyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.util.Enumeration;

import org.omg.CORBA.Any;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.OutputStream;

public class GateKeeperManager extends ORBImpl
{
    /**
     * Source of the copied properties and target of the forwarded security settings.
     */
    PropertyManager _pm;

    /**
     * Read from vbroker.gatekeeper.propertyStore, with "gatekeeper.properties" as default.
     */
    String _propStorageFile;
    /**
     * Stays null until initPropertyStorageFile succeeds, so each _update_containers call retries
     * the setup until then.
     */
    Storage _propStorage = null;
    /**
     * When false, no Interior POA child is created.
     */
    boolean _isCallBackEnabled;

    static final String GK_PREFIX       = "vbroker.gatekeeper."               ;
    static final String AVG_FWD_TIME    = GK_PREFIX + "forwardAverage"        ;
    static final String MAX_FWD_TIME    = GK_PREFIX + "forwardMax"            ;
    static final String MIN_FWD_TIME    = GK_PREFIX + "forwardMin"            ;
    static final String MSG_COUNT       = GK_PREFIX + "forwardCount"          ;

    static final String UNKNOWN         = "unknown";
    static final String GETHOSTINFO_OP  = "getHostInfo";
    static final String RESTART_OP      = "restart";
    static final String SHUTDOWN_OP     = "shutdown";

    /**
     * Properties under each of these prefixes are copied into the local table at construction.
     */
    static final String[] ROOT_PREFIXES = new String[]
        {
            GK_PREFIX                           ,
            "vbroker.security."                 ,
            "vbroker.ce.iiop.ccm.connectionSize",
            "vbroker.iiop.connection."          ,
            "vbroker.hiop.connection."          ,
            "vbroker.se.exterior.scms"           ,
            "vbroker.se.interior.scms"          ,
            "vbroker.se.iiop_tp.scms"
        };

    public GateKeeperManager(ORB orb)
    {
        super(orb, "vbroker.orb.");

        _pm = _orb.getPropertyManager();
        _isCallBackEnabled = _pm.getBoolean("vbroker.gatekeeper.callbackEnabled");

        // allow remove property
        _enableRemoveProperty = true;

        // copy root-level gatekeeper properties
        Enumeration en = null;
        try
        {
            // The try encloses the whole loop, so an exception on one prefix skips all later
            // prefixes.
            for(int i = 0; i < ROOT_PREFIXES.length; i++)
            {
                en = _pm.propertyNames(ROOT_PREFIXES[i]);

                while(en.hasMoreElements())
                {
                    String propName = (String) en.nextElement();
                    // Each value is read once, at construction time.
                    _propTable.put(propName, _pm.getString(propName));
                }
            }
        }
        catch(Exception ex) {}

        initOperations();
    }
    //--------------------------------------------------------------------------
    protected void initOperations() {
      // Base operations are registered first; the local ones go into the same _opTable keyed by
      // name, so a base operation of the same name is replaced.
      super.initOperations();
      
      initGetHostInfoOperation();
      initRestartOperation();
    }
    //--------------------------------------------------------------------------
    protected void _update_containers()
    {
        try
        {
            // Each child is added only when its name is missing, so repeated calls leave existing
            // children in place.
            if(!_containerTable.containsKey("Agent"))
                add_container(createPMContainer("Agent", "vbroker.agent."));

            if(!_containerTable.containsKey("Admin POA"))
                createPOA("v", "Admin POA");

            if(!_containerTable.containsKey("Exterior POA"))
                createPOA("E", "Exterior POA");

            if(_isCallBackEnabled && !_containerTable.containsKey("Interior POA"))
                createPOA("I", "Interior POA");

            if(!_containerTable.containsKey("OAD"))
                add_container(createPMContainer("OAD", "vbroker.oad."));

            if(!_containerTable.containsKey("Process"))
                add_container(servantToNamedContainer("Process", new ProcessContainerImpl(_orb)));

            if(!_containerTable.containsKey("Environment"))
                add_container(servantToNamedContainer("Environment", new EnvContainerImpl(_orb)));

            super._update_containers();
            
            // Runs only after every child above was added without an exception.
            if(_propStorage == null) initPropertyStorageFile();
        }
        catch(Exception ex) {}
    }
    //--------------------------------------------------------------------------
    protected void createPOA(String prefix, String name)
    {
        try
        {
            // "v" wraps the root POA itself; any other prefix looks up a child POA of the root
            // without creating it, and nothing is added when no POA is found.
            if(prefix.compareTo("v") == 0)
                add_container(servantToNamedContainer(name, new GKPOAImpl(_orb, (com.mivotro.vbroker.poa.POAImpl)_vbRootPoa)));
            else {
                POAImpl pf = (POAImpl)_vbRootPoa.find_POA(prefix, false);

                if(pf != null)
                    add_container(servantToNamedContainer(name, new GKPOAImpl(_orb, pf)));
            }
        }
        catch(Exception ex) { ex.printStackTrace(); }
    }
    //--------------------------------------------------------------------------
    public Property[] get_all_properties()
    {
        return super.get_all_properties();
    }
    //--------------------------------------------------------------------------
    public void add_property(Property prop) throws NameAlreadyPresent, NameInvalid, ValueInvalid
    {
        super.add_property(prop);

        // Only names under the acl prefix are also added to the property manager; other new
        // properties live only in the local table.
        if(prop.name.startsWith("vbroker.gatekeeper.security.acl.")) {
            _pm.addProperty(prop.name, prop.value);
        }
    }
    //--------------------------------------------------------------------------
    public void set_property(String name, Any value) throws NameInvalid, ValueInvalid, ValueNotSettable
    {
        super.set_property(name, value);

        // A security setting is forwarded only if the property manager already has a value for
        // that name; otherwise it changes only locally.
        if(name.startsWith("vbroker.gatekeeper.security.")) {
          if(_pm.getString(name) != null)
              _pm.setProperty(name, value);
        }
    }
    //--------------------------------------------------------------------------
    protected void _set_property(Property prop, Any value) throws ValueInvalid 
    {
      super._set_property(prop, value);
    }
    //--------------------------------------------------------------------------
    public Property get_property(String name) throws NameInvalid
    {
        Any any = _orb.create_any();
        RWStatus rws = RWStatus.READONLY_ALL;

        return super.get_property(name);
    }
    //--------------------------------------------------------------------------
    private void initGetHostInfoOperation() {
      // getHostInfo takes one string parameter, "name", and returns its result as an Any.
      Parameter[] ps = null;
      ps = new Parameter[1];

      Any any = _orb.create_any();
      any.insert_string("");
      ps[0] = new Parameter("name", any);
      TypeCode tc = _orb.get_primitive_tc(TCKind.tk_any);
      Operation op = new Operation(GETHOSTINFO_OP, ps, tc);
      _opTable.put(op.name, op);
    }
    //--------------------------------------------------------------------------
    private void initRestartOperation() {
      Parameter[] ps = null;
      // restart takes no parameters and returns void.
      ps = new Parameter[0];

      TypeCode tc = _orb.get_primitive_tc(TCKind.tk_void);
      Operation op = new Operation(RESTART_OP, ps, tc);
      _opTable.put(op.name, op);
    }
    //--------------------------------------------------------------------------
    private void initPropertyStorageFile() {
      _propStorageFile = _pm.getString("vbroker.gatekeeper.propertyStore",
                                       "gatekeeper.properties");
      File f = new File(_propStorageFile);
      
      try {
        // Creates an empty file when the path does not exist yet.
        if(!f.exists()) {
          PrintWriter out = new PrintWriter(new FileOutputStream(f));
          out.close();
          out = null;
        }

        // The storage servant is activated on the root POA and its reference passed to
        // set_storage; any failure resets _propStorage to null so a later update tries again.
        _propStorage = StorageHelper.narrow(
          _vbRootPoa.servant_to_reference(new FileStorageImpl(_orb, _propStorageFile)));
        set_storage(_propStorage, true);
      }
      catch(Exception e) {
        _propStorage = null;
      }
    }
    //--------------------------------------------------------------------------
    private Any getHostInfo(Operation op) throws ValueInvalid, OperationFailed {
      String name = "";
      try {
        // A missing first parameter or one not holding a string is reported as ValueInvalid.
        name = op.params[0].value.extract_string();
      }
      catch(Exception ex) {
        throw new ValueInvalid();
      }
      
      try {
        // Only "IP" is accepted; for any other name the ValueInvalid is rethrown as is below
        // instead of becoming OperationFailed.
        if(name.compareTo("IP") == 0) {
          InetAddress[] ias = new InetAddress[0];
          // Collects every address the local host name resolves to.
          ias = InetAddress.getAllByName(InetAddress.getLocalHost().getHostName());
          
          Any any = _orb.create_any();
          OutputStream os = any.create_output_stream();
          // The count comes before the strings, as in the encoding of a sequence, so the stream
          // reads back as an unbounded string sequence; for two addresses it holds 2, then two
          // strings.
          os.write_long(ias.length);          
          
          for(int i = 0; i < ias.length; i++) {
            os.write_string(ias[i].getHostAddress());
          }
          
          TypeCode tc = _orb.create_sequence_tc(0, _orb.get_primitive_tc(TCKind.tk_string));
          any.type(tc);
          // The type is set before the value is read from the stream built above.
          any.read_value(os.create_input_stream(), tc);
          
          return any;
        }
        else {
          throw new ValueInvalid("Invalid name: " + name);
        }
      }
      catch(ValueInvalid ex) {
        throw ex;
      }
      catch(Exception e) {
        throw new OperationFailed(e.toString());
      }
    }
    //--------------------------------------------------------------------------
    private Any restart(Operation op) throws OperationFailed {
      try {
        // Passes false, so the call does not wait for pending requests; the reply is an empty void
        // Any.
        _orb.shutdown(false);
        
        Any ret = _orb.create_any();
        ret.type(_orb.get_primitive_tc(TCKind.tk_void));
        return ret;
      }
      catch(Exception ex) {
        throw new OperationFailed(ex.toString());
      }
    }
    //--------------------------------------------------------------------------
    private Any shutdown(Operation op) throws ValueInvalid, OperationFailed {
      boolean force = false;
      try {
        // A missing first parameter or one not holding a boolean is reported as ValueInvalid.
        force = op.params[0].value.extract_boolean();
      }
      catch(Exception ex) {
        throw new ValueInvalid();
      }
      
      try {
        // The static flag is set before the ORB is shut down.
        GateKeeper.shutdown = true;
        // force is passed to the ORB as the wait-for-completion argument.
        _orb.shutdown(force);
        
        Any ret = _orb.create_any();
        ret.type(_orb.get_primitive_tc(TCKind.tk_void));
        return ret;
      }
      catch(Exception ex) {
        throw new OperationFailed(ex.toString());
      }
    }
    //--------------------------------------------------------------------------
    public Any do_operation(Operation op) throws NameInvalid, ValueInvalid, OperationFailed
    {
      // Names are matched exactly; unmatched names go to the base class.
      if(op.name.compareTo(GETHOSTINFO_OP) == 0) {
        return getHostInfo(op);
      }
      if(op.name.compareTo(RESTART_OP) == 0) {
        return restart(op);
      }
      if(op.name.compareTo(SHUTDOWN_OP) == 0) {
        return shutdown(op);
      }
      
      return super.do_operation(op);
    }
    //--------------------------------------------------------------------------
}
