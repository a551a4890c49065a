package com.borland.vbroker.providers.java;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.xml.namespace.QName;
import javax.xml.rpc.holders.Holder;
import javax.xml.rpc.holders.IntHolder;

import org.apache.axis.AxisFault;
import org.apache.axis.Constants;
import org.apache.axis.Handler;
import org.apache.axis.MessageContext;
import org.apache.axis.constants.Scope;
import org.apache.axis.constants.Style;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.description.ServiceDesc;
import org.apache.axis.handlers.soap.SOAPService;
import org.apache.axis.message.RPCElement;
import org.apache.axis.message.RPCHeaderParam;
import org.apache.axis.message.RPCParam;
import org.apache.axis.message.SOAPBodyElement;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.providers.java.RPCProvider;
import org.apache.axis.soap.SOAPConstants;
import org.apache.axis.transport.http.AxisServlet;
import org.apache.axis.transport.http.HTTPConstants;
import org.apache.axis.utils.JavaUtils;
import org.apache.axis.utils.Messages;
import org.omg.CORBA.ORB;
import org.xml.sax.SAXException;

/**
 * A simple RPCProvider that just reflects ot the backend
 * and calls into our implementation class.
 */
public class VisiBrokerProvider extends RPCProvider 
{
    // The name of the option that sets POA Name to lookup 
    // the CORBA servant on
    private static final String poaNameOption  = "poaName" ;

    // The name of the option that sets which mechanism to 
    // use to locate the CORBA servant. Valid values are OSAgent, NameService, ior
    // default is OSAgent.
    private static final String locateUsingOption  = "locateUsing" ;

    // The name of the option that sets the name of the SOAP/IIOP bridging
    // class to instantiate.
    private static final String classNameOption  = "className" ;

    // The name of the option that sets the name of the CORBA object to
    // lookup ( register under in osagent, register under nameservice name etc.)
    private static final String objectNameOption  = "objectName" ;

    // The IOR indicator used to determine whether objectName is added****
    private static final String iorIndicator =  "IOR:" ;

    // The CORBALOC indicator used to determine whether corbaloc is added****
    private static final String corbalocIndicator =  "corbaloc:" ;

    // The CORBA name indicator used to determine whether corbaname is added****
    private static final String corbanameIndicator =  "corbaname:" ;

    private ORB  orb = null ;
    private String _root;

    /**
     * Override get so that a session scope on the service is replaced
     * by the default scope before the service object is obtained.
     *
     **/
    public Object getServiceObject(MessageContext msgContext,
                                   Handler service,
                                   String clsName,
                                   IntHolder status) throws Exception {
        // fix up scope to be REQUEST
        if (Scope.getScope((String)service.getOption("scope"), Scope.DEFAULT) == Scope.SESSION)
            service.setOption("scope", Scope.DEFAULT.getName());
        
        return super.getServiceObject(msgContext, service, clsName, status);
    }

    /**
     * Instantiate the SOAPIIOPBridge class named by clsName and
     * locate the CORBA object it is bound to.
     **/
    protected Object makeNewServiceObject(MessageContext msgContext,
                                          String clsName) throws Exception
    {
        // can be null for testing case, where we exercise VisiSOAP lookup mechanisms all at once
        SOAPService service = msgContext.getService() ;
        AxisServlet servlet = (AxisServlet) msgContext.getProperty(HTTPConstants.MC_HTTP_SERVLET);
        if (servlet != null)
        {
             ServletContext servletContext = servlet.getServletContext();
             if (servletContext != null )
             {
                 Object value = servletContext.getAttribute( "ORB" );
                 if (value != null )
                 {
                     orb = (ORB) value;
                 }
             }
            // root of web services installation
             _root = (String)servlet.getServletContext().getAttribute("root");
        }

        SOAPIIOPBridge baseObj = (SOAPIIOPBridge) Class.forName(clsName).newInstance();
        baseObj.init(_root);
        if ( orb == null  )
        {
            orb = org.omg.CORBA.ORB.init(new String[0], null);
        }

        try
        { 
            String locateUsing = getStrOption( locateUsingOption, service ) ;
            String path = (String) msgContext.getProperty("path");
            int pathLoc = -1;

            // will not be there if called via self test ( end point will be corbaloc URL)
            pathLoc = path.indexOf( iorIndicator );

            // look for corbaname
            if (pathLoc == -1)
            {
                pathLoc = path.indexOf( corbanameIndicator );
                if (pathLoc != -1)
                {
                    // decode the escaped '#' in the path
                    path = path.replaceAll("%23", "#");
                }
            }
            // ior or corbaname in path? it names the object only where the deployment names none
            if ( pathLoc >= 0 && getStrOption( objectNameOption, service ) == null )
            {
                return locateObjectUsingString( baseObj, path.substring(pathLoc) ) ;
            }

            if ( locateUsing == null || locateUsing.equalsIgnoreCase( "osagent" ) )
            {
                return locateObjectUsingAgent( baseObj, msgContext, path, clsName ) ;
            }
	        else if ( locateUsing.equalsIgnoreCase( "nameservice" ) )
	        {
	            return locateObjectUsingNameService( baseObj, msgContext, clsName ) ; 
	        }        
	        else if ( locateUsing.equalsIgnoreCase( "ior" ) )
	        {
	            // the ior is supplied in the objectName option
	            String ior = getStrOption( objectNameOption, service );
	            return locateObjectUsingString( baseObj, ior ) ;
	        }
	   } catch (Exception ex) { ex.printStackTrace(); throw AxisFault.makeFault(ex);  }
       return baseObj ;
    }

 
    protected Object locateObjectUsingString(
        SOAPIIOPBridge  baseObj,
        String  path)
        throws Exception
    {
        org.omg.CORBA.Object corbaObj = orb.string_to_object( path );
        baseObj.narrow(corbaObj);
        return baseObj ;
    }
    
    protected Object locateObjectUsingAgent(
        SOAPIIOPBridge  baseObj,
        MessageContext msgContext, 
        String path,
        String  clsName )
        throws Exception
    {
        String poaName ;
        String objectName ;
        SOAPService service = msgContext.getService() ;

        poaName = getStrOption( poaNameOption, service ) ;
        objectName = getStrOption( objectNameOption, service ) ;    

        if ( poaName == null )
        {
            String poaNameAndObjectPath = path.substring( 
                  path.indexOf( "axis/" ) + "axis".length(), 
                  path.lastIndexOf( '/' ) ) ;

            String objectNameDerived = 
                  poaNameAndObjectPath.substring( poaNameAndObjectPath.lastIndexOf( '/' ) + 1 ) ;
            String poaNameDerived =
                  poaNameAndObjectPath.substring( 0, poaNameAndObjectPath.lastIndexOf( '/' ) ) ;
            
            poaName = poaNameDerived ;
            objectName = objectNameDerived ;
        }
        baseObj.bind(orb, poaName, objectName, null, null);
        return baseObj ;
    }
    
    protected Object locateObjectUsingNameService(
        SOAPIIOPBridge  baseObj,
        MessageContext msgContext, 
        String  clsName )
        throws Exception         
    {        
        String objectName ;
        SOAPService service = msgContext.getService() ;

        objectName = getStrOption( objectNameOption, service ) ;    
        baseObj.resolve(orb, objectName);         

        return baseObj ;
    }
       
    /**
    * Look for an option supplied in web.xml. Scope.DEFAULT means supplied on the provider.
    * Scope.REQUEST means supplied on the service.
    * @param optionName
    * @param service providing the scope Scope.DEFAULT means supplied on the provider.
    * Scope.REQUEST means supplied on the service. 
    * @return String.
    */
    private String getStrOption(String optionName, Handler service)
    { 
        String returnValue = null ;

        // service will be null if we are calling via self test ("TSPing")
        if ( service != null )
           returnValue = (String)service.getOption( optionName );
        if( returnValue == null )
            returnValue = (String)this.getOption( optionName ) ;

        return returnValue ;
    }        

    /**
     * Invoke operation
     */
    public RPCElement processOperationParameters(
        MessageContext msgContext,
        SOAPEnvelope env,
        Vector        arguments,
        ArrayList     outParams) throws Exception 
    {
        ServiceDesc serviceDesc = msgContext.getService().getServiceDescription();
        OperationDesc operation = msgContext.getOperation();

        // find the body element that is the first Element
        Vector bodies = env.getBodyElements();
        RPCElement body = null;

        for( int i = 0; (null == body) && (i <bodies.size()); i++ ) {
            if (!(bodies.get(i) instanceof RPCElement)) {
                SOAPBodyElement bodyElem = (SOAPBodyElement)bodies.get(i);
                if (bodyElem.isRoot() && operation != null &&
                            bodyElem.getID() == null) {
                    // Encoded doc/lit?  Not by definition, but if it looks like
                    // it is, then go with it.
                    ParameterDesc param = operation.getParameter(i);
                    
                    if (param != null) {
                        Object obj = bodyElem.getValueAsType(param.getTypeQName());

                        body = new RPCElement("", operation.getName(),
                                              new Object [] {obj});
                    }
                }
            } else {
                body = (RPCElement)bodies.get(i);
            }
        }

        if (body == null) {
            // doc/lit - how to find the operation???
            if (!serviceDesc.getStyle().equals(Style.DOCUMENT)) {
                throw new Exception (Messages.getMessage("noBody00"));
            } else {
                // Find the first 0-param operation
                boolean found = false;
                for( Iterator it = serviceDesc.getOperations().iterator();
                     !found && it.hasNext(); ) {
                    OperationDesc nextOp = (OperationDesc)it.next();
                    if (nextOp.getNumInParams() == 0) {
                        found = true;
                        operation = nextOp;
                        msgContext.setOperation(operation);
                        body = new RPCElement(operation.getName());
                    }
                }

                if (!found) {
                    // Client sent an empty body, but didn't specify an operation!
                    throw new Exception (Messages.getMessage("noBody00"));
                }
            }
        }

        String methodName = body.getMethodName();
        SOAPConstants soapConstants = ( msgContext == null ?
                                        SOAPConstants.SOAP11_CONSTANTS :
										msgContext.getSOAPConstants() );

        Vector params = null;
        try {
            params = body.getParams();
        } catch (SAXException e) {
            // Can't just throw SAXException, since that may well not
            // be in the fault's throws list
            Exception realEx = e.getException();
            if (realEx != null) {
                throw realEx;
            } else {
                throw e;
            }
        }

        int numParams = params.size();

        // Find an operation which matches in name and # of parameters
        operation = msgContext.getOperation();
        if (operation == null) {
            OperationDesc activeOperation =
                    serviceDesc.getOperationByElementQName(
                        new QName(body.getNamespaceURI(), body.getName()));
        
            if (activeOperation != null) {
                operation = activeOperation;
                msgContext.setOperation(operation);
            } else {
                if ( soapConstants == SOAPConstants.SOAP12_CONSTANTS )
                {
                    AxisFault fault = 
                        new AxisFault( Constants.FAULT_SOAP12_SENDER, 
                                       Messages.getMessage("noSuchOperation", methodName), 
                                       null, 
                                       null);
                    fault.addFaultSubCode(Constants.FAULT_SUBCODE_PROC_NOT_PRESENT);
                    throw new SAXException(fault);
                }
                else
                    throw new AxisFault("Client", Messages.getMessage("noSuchOperation", methodName), null, null);
            }
        }

        arguments.setSize(operation.getNumParams());
        int i;

        // For every parameter
        for (i = 0; i < numParams; i++) {
            RPCParam rpcParam = (RPCParam)params.get(i);
            Object value = rpcParam.getObjectValue();

            // Look up the ParameterDesc and the type
            ParameterDesc paramDesc = rpcParam.getParamDesc();

            if (paramDesc != null) {
                Class ptype = paramDesc.getJavaType();
                // Make sure the value we have matches the type from
                // the parameter order

                if ( ptype != null) 
                {
                    // This only should be done for deser
                    value = JavaUtils.convert(value, ptype);

                    rpcParam.setObjectValue(value);

                    if (paramDesc.getMode() == ParameterDesc.INOUT) {
                        outParams.add(rpcParam);
                    }
                }
            }

            // If we had a ParameterDesc && we know the order, then
            // put the parameter in the correct place in the arg array
            if (paramDesc != null && paramDesc.getOrder() != -1) {
                arguments.set(paramDesc.getOrder(), value);
            } else {
                arguments.set(i, value);
            }
        }

        // Make sure "out" parameters are non-null holders
        int outParamIndex = numParams;  // Where to put the next out param
        for (i = 0; i < arguments.size(); i++) {
            ParameterDesc paramDesc = operation.getParameter(i);
            if (paramDesc.getMode() != ParameterDesc.IN) {
                Class cls = paramDesc.getJavaType();
                if ((cls == null) || (!Holder.class.isAssignableFrom(cls))) {
                    throw new AxisFault(Messages.getMessage("badOutParameter00",
                                                            "" + paramDesc.getQName(), operation.getName()));
                }

                int paramPos = outParamIndex;
                if (paramDesc.getOrder() != -1) {
                    paramPos = paramDesc.getOrder();
                } else {
                    outParamIndex++;
                }

                if (arguments.get(paramPos) == null) {
                    arguments.set(paramPos, cls.newInstance());

                    RPCParam newRpcParam = new RPCParam(paramDesc.getQName(), arguments.get(paramPos));

                    newRpcParam.setParamDesc(paramDesc);
                    outParams.add(newRpcParam);
                }
            }
        }

        return body ;
    }

    /**
     * Invoke operation
     */
    public void processMessage(MessageContext msgContext,
                               SOAPEnvelope    reqEnv, 
                               SOAPEnvelope    resEnv,
                               Object          obj)
        throws Exception
    {
        ArrayList       outParams = new ArrayList();
        Vector          parameters = new Vector();

        RPCElement body = processOperationParameters ( msgContext, reqEnv, parameters, outParams);
        OperationDesc operation = msgContext.getOperation();
        ServiceDesc serviceDesc = msgContext.getService().getServiceDescription();

        String opMethodName = body.getMethodName ();
        Object value ;

        SOAPIIOPBridge soapiiopBridge = (SOAPIIOPBridge)obj;

        // Make the call
        value = soapiiopBridge.invoke( opMethodName, parameters );

        // Package the return value
        RPCElement resBody = new RPCElement(opMethodName + "Response");
        resBody.setPrefix(body.getPrefix());
        resBody.setNamespaceURI(body.getNamespaceURI());
        resBody.setEncodingStyle(msgContext.getEncodingStyle());

        try {
            if( operation.getMethod().getReturnType() != void.class ) {

                // Have to do something with the name here...
                QName qname = operation.getReturnQName();
                if (qname == null) {
                    String namespace = body.getNamespaceURI();
                    if (namespace == null || namespace.length() == 0)
  			            namespace = serviceDesc.getDefaultNamespace();
                    qname = new QName(msgContext.isEncoded() ? "" :
                                        namespace,
                                      opMethodName+"Return");
                }

                RPCParam rpcParam = new RPCParam(qname, value);
                rpcParam.setParamDesc(operation.getReturnParamDesc());
                if (!operation.isReturnHeader()) {
					if ( msgContext.getSOAPConstants() == SOAPConstants.SOAP12_CONSTANTS &&
				         serviceDesc.getStyle().equals(Style.RPC) )
					{
						RPCParam returnParam = new RPCParam(Constants.QNAME_RPC_RESULT, qname);
						returnParam.setXSITypeGeneration(Boolean.FALSE);
						resBody.addParam(returnParam) ;
					}
		            resBody.addParam(rpcParam);
                }else {
                    resEnv.addHeader(new RPCHeaderParam(rpcParam));
                }
            }

            // Add out parameters
            if (!outParams.isEmpty()) {
                Iterator it = outParams.iterator();
                while(it.hasNext()) {
                    RPCParam p = (RPCParam)it.next();
                    Object obj2 = JavaUtils.getHolderValue((Holder)p.getObjectValue());
                    ParameterDesc paramDesc = p.getParamDesc();
                    
                    p.setObjectValue(obj2);
                    if (paramDesc != null &&
                        paramDesc.isOutHeader()) {
                        resEnv.addHeader(new RPCHeaderParam(p));
                    }else {
                        resBody.addParam(p);
                    }
                }
            }
        }
        catch( Exception exception ) {throw exception;}

        resEnv.addBodyElement(resBody);
    }
}
