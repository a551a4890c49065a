/*
 * Exposes the ORB as the root of the server manager tree. It serves "vbroker.orb." properties
 * through the property-manager container it extends, and it builds child containers for related
 * property prefixes, the root POA, the BOA, the server manager, server engines and client
 * transports. The constructor fills the child list and then registers the one supported operation,
 * "shutdown", which do_operation carries out. Two read-only properties, version and command line,
 * are computed on each read instead of being stored.
 */
package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.ProtocolEngine.ClientEngine;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NamedContainer;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Operation;
import com.mivotro.vbroker.ServerManager.ContainerPackage.OperationFailed;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Parameter;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Property;
import com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatus;
import com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.TCKind;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * Support for representing the ORB structure in the server manager
 * hierarchy.
 *
 */
public class ORBImpl extends PMContainerImpl {
    /**
     * Property names starting with this prefix are checked by get_property for the computed
     * version and command-line values before falling back to the property manager.
     */
    public static final String ORB_PREFIX = "vbroker.orb.";

    protected DynamicContainerImpl _outgoing;
    protected POA _rootPoa;
    
    /**
     * Child containers are added in the order written; an exception at any step ends the sequence
     * with no log entry, and the containers added before it are kept.
     */
    public ORBImpl(com.mivotro.vbroker.orb.ORB anORB){
        super(anORB, "vbroker.orb.");

        try {
            _rootPoa = POAHelper.narrow(_orb.resolve_initial_references("RootPOA"));
            add_container( createPMContainer("DebugLogger", "vbroker.log.") );
            add_container( createPMContainer("log4j", "log4j.logger.vbroker.log.") );
            add_container( createPMContainer("Agent", "vbroker.agent.") );
            add_container( createPMContainer("NameService", "vbroker.naming.") );
            add_container( createPMContainer("OAD", "vbroker.oad.") );
            add_container( createPMContainer("InterfaceRepository", "vbroker.ir.") );
            add_container( servantToNamedContainer("RootPOA",
                        new POAImpl(_orb, (com.mivotro.vbroker.poa.POAImpl)_rootPoa)) );
            add_container( createPMContainer("LocationService", "vbroker.locationservice.") );
            add_container( createSEContainer("ServerEngines", false) );
            add_container( servantToNamedContainer("BOA",
                                                   new BOAImpl(anORB)) );
            add_container( servantToNamedContainer("ServerManager", new ServerManagerImpl(anORB)));

            add_container( createCEContainer("ClientConnectionManagers"));

            add_container( createPMContainer("VisiSecurity", "vbroker.security"));

            // Putting these names in _propTable makes list_all_properties report them even though
            // the property manager does not hold them; get_property supplies their values.
            final Byte immutable = new Byte((byte)0);
            _propTable.put("vbroker.orb.version", immutable);
            _propTable.put("vbroker.orb.commandLine", immutable);

        } catch (Exception ex){
            //ignore
        }
        // Runs even when building the children failed, so the shutdown operation is always
        // registered.
        initOperations();
    }
    
    protected ORBImpl(com.mivotro.vbroker.orb.ORB anORB, String aPrefix){
        super(anORB, aPrefix);
    }

    /**
     * Registers "shutdown" with one boolean parameter, "wait_for_completion", which defaults to
     * false, and a void result type.
     */
    protected void initOperations() {
        Parameter[] params = null;
        Any anAny = _orb.create_any();
        anAny.insert_boolean(false);
        Parameter param = new Parameter("wait_for_completion",
                                            anAny);
        params = new Parameter[1];
        params[0] = param;

        Operation op = new Operation("shutdown", params,
                                     _orb.get_primitive_tc(TCKind.tk_void));
        _opTable.put(op.name, op);
    }

    /**
     * The permission property is checked before the operation name, so while operations are
     * disabled even an unknown name gets OperationFailed instead of NameInvalid.
     */
    public Any do_operation(Operation o) throws NameInvalid, ValueInvalid, OperationFailed {
        if (!_orb.getPropertyManager().getBoolean("vbroker.serverManager.enableOperations")) {
            throw new OperationFailed("No permission to invoke operation");
        }

        if (o.name.equals("shutdown")) {
            boolean wait_for_termination = false;
            try {
                // A missing first parameter or a non-boolean value both land in the catch and are
                // reported as ValueInvalid.
                wait_for_termination = o.params[0].value.extract_boolean();
            } catch (Exception ex) {
                throw new ValueInvalid();
            }
            try {
                _orb.shutdown(wait_for_termination);
            } catch (Exception ex) {
                throw new OperationFailed(ex.toString());
            }

            Any result = _orb.create_any();

            result.type(_orb.get_primitive_tc(TCKind.tk_void));
            return result;
        }

        throw new NameInvalid();
    }

    /**
     * With createDefaultSE true, one child is made for each engine the protocol manager already
     * has; otherwise the names come from the "vbroker.se." properties. A failure is logged, and
     * the container is returned with whatever children were added before it.
     */
    protected NamedContainer createSEContainer(String aContainerName, boolean createDefaultSE){
        ContainerImpl newCont = new ContainerImpl(_orb);
        String names[];
        ServerEngine[] seList = _orb.protocolManager().serverEngines();
        SEContainerImpl seCont = null;
        try{
            if ( createDefaultSE == true ){
                for ( int i=0;i < seList.length; i++) {
                    seCont = new SEContainerImpl(_orb, seList[i].getName(), true);
                    newCont.add_container(servantToNamedContainer(seList[i].getName(),
                                                                  seCont));
                }
            }
            else {
                names = generateSEList();
                for(int i=0; i < names.length; i++ ) {
                    // The flag passed to SEContainerImpl is true only when getSE finds an engine
                    // for this name.
                    boolean hasChanged = (getSE(names[i]) != null ? true : false);
                    seCont = new SEContainerImpl(_orb, names[i], hasChanged);
                    newCont.add_container(servantToNamedContainer(names[i], seCont));
                }
            }
        } catch (Exception ex){
            if ( _orb._logger != null && _orb._logger.isLoggingAllowed(VBLogLevel.ERR) )
				_orb._logger.err(null, null, null, ex);
        }
        return servantToNamedContainer(aContainerName, newCont);

    }

    /**
     * Builds one child per client engine, named by its transport, and skips the "locator" and
     * "inprocess" transports.
     */
    protected NamedContainer createCEContainer(String aContainerName) {
        ContainerImpl newCont = new ContainerImpl(_orb);
        CEContainerImpl ceCont = null;
        ClientEngine[] ceList = _orb.protocolManager().clientEngines();
        try {
            // The loop stops at the first null entry, so engines after a null slot are not listed.
            for ( int i=0; i<ceList.length && ceList[i] != null; i++ ) {

                // ignore the locator and inprocess transports
                if ( !ceList[i].transport().equals("locator") && !ceList[i].transport().equals("inprocess") ) {
                    ceCont = new CEContainerImpl(_orb, ceList[i].transport(), ceList[i]);
                    newCont.add_container(servantToNamedContainer(ceList[i].transport(),
                                                                  ceCont));
                }
            }
        }
        catch (Exception ex){
            if ( _orb._logger != null && _orb._logger.isLoggingAllowed(VBLogLevel.ERR) )
				_orb._logger.err(null, null, null, ex);
		}
        return servantToNamedContainer(aContainerName, newCont);
    }

    /**
     * Takes the third dot-separated token of each "vbroker.se." property as an engine name. For
     * example, "vbroker.se.iiop_tp.scm" yields "iiop_tp". "default" is skipped, and each name is
     * kept once, in order of first appearance.
     */
    protected String[] generateSEList(){
        Vector vec = new Vector();
        String prefix = "vbroker.se.";
        // Holding the property manager's lock keeps the property set steady while it is
        // enumerated.
        synchronized(_pm) {
            Enumeration e = _pm.propertyNames(prefix);
            while ( e.hasMoreElements() ) {
                String property = (String)e.nextElement();
                StringTokenizer st = new StringTokenizer(property, ".");
                st.nextToken();
                st.nextToken();
                property = st.nextToken();
                if(property.equals("default") ) {
                    continue;
                }
                if(!vec.contains(property)) {
                    vec.addElement(property);
                }
            }
        }
        String[] names = new String[vec.size()];
        vec.copyInto(names);
        return names;
    }

    /**
     * Refreshes the outgoing container, if there is one.
     */
    protected void _update_containers() {
        if(_outgoing != null) {
            _outgoing._update_containers();
        }
    }

    /**
     * Only names under "vbroker.orb." that end in "version" or "commandLine" are computed here, as
     * read-only values; every other name is resolved by the superclass.
     */
    public Property get_property(java.lang.String prop_name) throws NameInvalid {
        if ( !prop_name.startsWith(ORB_PREFIX) )
            return super.get_property(prop_name);

        Any anAny = _orb.create_any();
        RWStatus status = RWStatus.READONLY_ALL;
        if ( prop_name.endsWith("version") ) {
            anAny.insert_string(_orb.banner());
        } else if ( prop_name.endsWith("commandLine") ) {
            String[] cmdArgs = _orb.getCmdArgs();

            StringBuffer cmdLine = new StringBuffer();
            // Each argument is followed by one space, so {"-ORBfoo", "x"} becomes "-ORBfoo x "
            // with a trailing space.
            for ( int i=0 ; i<cmdArgs.length; i++ ) {
               cmdLine.append(cmdArgs[i]).append(" ");
            }
            anAny.insert_string(cmdLine.toString());
        } else {
            return super.get_property(prop_name);
        }
        return new Property(prop_name, anAny, status);
    }
}
