/*
 * Starts the OAD server process. main first scans the raw arguments for help and version flags,
 * then initializes the ORB and refuses to start if an OAD object already answers on the local
 * host. Next it creates a persistent POA with user-assigned ids, activates an OADImpl with the
 * host name as its object id, and writes the resulting IOR to the file the implementation names.
 * It then blocks in orb.run. Any exception along the way is printed, with a stack trace only if
 * the implementation was built and is verbose.
 */
package com.mivotro.vbroker.activationImpl;

import com.mivotro.vbroker.Activation.OAD;
import com.mivotro.vbroker.Activation.OADHelper;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValue;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValueHelper;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.PrintVersion;

import java.io.File;
import java.io.FileWriter;
import java.util.Properties;

import org.omg.CORBA.Any;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyListHolder;
import org.omg.CORBA.TRANSIENT;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public class OADserv
{
  static public void cleanup() {}

  static public void main(String[] argv)
  {
      OADImpl impl=null;
      try {   
	  /* Usage and version options are handled here, before the ORB is initialized */
	  
	  for (int i=0; i<argv.length; i++) {
	      // Dispatch is on the second character, and then the full flag is checked. So -verbose
	      // reaches the 'v' case, fails the -version test and passes unchanged to ORB.init.
	      if(argv[i].charAt(0)=='-')
		  switch(argv[i].charAt(1)) {
		  case '?':
		      if(argv[i].startsWith("-?")) {
			  OADImpl._printUsage();
			  System.exit(0);
		      }
		      break;

		  case 'h':
		      if (argv[i].equals("-help") || argv[i].equals("")) {
			  OADImpl._printUsage();
			  System.exit(0);
		      }
		      
		      break;

		  case 'u':
		      if (argv[i].startsWith("-usage")) {
			  OADImpl._printUsage();
			  System.exit(0);
		      }
		      
		      break;
		      
		  case 'v':
		      if (argv[i].startsWith("-version")) {
			  PrintVersion.main(argv);
			  System.exit(0);
		      }
		      break;
		  default:
		      break;
		  } 
	  }

	  /* First check whether an OAD is already running on this host */
	  
	  Properties prop = new Properties();
	  prop.put("", "16000");
	  prop.put("", "LICVBLICSEC");

	  ORB orb = (ORB) org.omg.CORBA.ORB.init(argv, prop);

	  String oad_ip = orb.getLocalHost();
	  OAD oad_obj=null;
	  try {
	      // Binding by host name probes for an OAD already serving this host; a live answer means
	      // a second instance would clash, so startup stops with status 1.
	      oad_obj = OADHelper.bind(orb,oad_ip,oad_ip,null);
	      if(oad_obj !=null && !oad_obj._non_existent()){
		  System.out.println("An OAD is already running host " + oad_ip);
		  System.out.println("Only one OAD is allowed per host");
		  System.exit(1);
	      }
	  } catch (TRANSIENT tr) {
	  } catch (OBJECT_NOT_EXIST one) {       
	  } catch (NO_IMPLEMENT ni) {
	  }

	  // A probe failing with TRANSIENT, OBJECT_NOT_EXIST or NO_IMPLEMENT is swallowed above and
	  // taken to mean no OAD is running here.
	  POA peg = POAHelper.narrow(orb.resolve_initial_references(""));
		
	  Any any = orb.create_any();
	  BindSupportPolicyValueHelper.insert(any, BindSupportPolicyValue.BY_INSTANCE);
	  // Persistent lifespan lets the ids chosen here outlive this process, and the id below is
	  // derived only from the host name, so every start on a host activates the same id.
	  Policy[] policies= {
	      peg.create_lifespan_policy(LifespanPolicyValue.PERSISTENT),
	      peg.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID),
	      orb.create_policy(1447645953, any)
	  };
		
	  String poaName = "";
	  
	  PolicyListHolder holder=new PolicyListHolder(policies);
	  // The creation interceptor may rewrite the policy list in holder before the POA exists,
	  // which is why create_POA uses holder.value instead of the original array.
	  orb.getPOACreationInterceptor().pre_create(peg,poaName,holder,peg.the_POAManager());
	  POA poa = peg.create_POA(poaName, peg.the_POAManager(), holder.value);
	  
	  impl = new OADImpl(orb,argv,peg);
	  // activate_object_with_id is allowed only because the policy list requests user-assigned
	  // ids.
	  poa.activate_object_with_id(oad_ip.getBytes(), impl);
	  String ior_str = orb.object_to_string(poa.servant_to_reference(impl));
	  String ior_file_name = impl.ior_file();
	  OADInterceptor.getInstance().initialize(impl,orb);
	  
	  // The POA manager is activated only after the interceptor has been initialized with the
	  // impl, so no request is dispatched before that setup.
	  peg.the_POAManager().activate();
	  
	  /* Write OAD IOR to a file */
	  
	  File ior_file             = new File(ior_file_name);
	  // The IOR file is overwritten on each start.
	  FileWriter fw             = new FileWriter(ior_file);
	  fw.write(ior_str);
	  fw.close();
	  
	  /* Also print the IOR to stdout */
	  System.out.println("IOR is written in "+ior_file.getAbsolutePath());
	  System.out.println("oad now running:  " + ior_str);
	  
	  /* Never returns */
	  oad_obj = null;
	  orb.run();
	  
	  
      } //try
      catch (Exception ex) {
	  // This catch handles ordinary exceptions; the Throwable catch below also covers errors such
	  // as OutOfMemoryError and prints their message text.
	  System.out.println("\noad failed with exception: " + ex);
	  if(impl!=null && impl._verbose)
	      ex.printStackTrace();
      } 
      catch(Throwable e) {
	  System.out.println("\noad failed: " + e + " with message " + e.getMessage());
	  if(impl!=null && impl._verbose)
	      e.printStackTrace();
      }
  }
}
