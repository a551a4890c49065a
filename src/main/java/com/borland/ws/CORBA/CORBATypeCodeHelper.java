/*
 * Converts type descriptions between the ORB's TypeCode and the SOAP bean CORBATypeCode in both
 * directions. For primitive kinds, toCORBA asks the ORB library for a primitive TypeCode, and
 * toSOAP builds a bean that names an XML Schema or IDL-WSDL type. For complex kinds, both
 * directions look up a generated class name in SOAPCORBANameMapper and load that name plus
 * "Helper" by reflection. They then call the class's static toCORBATypeCode or toSOAPTypeCode.
 * Unknown kinds raise MARSHAL, while any failure on the reflective path yields null.
 */
package com.borland.ws.CORBA;

import java.lang.reflect.Method;

import org.apache.axis.types.URI;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TypeCode;

/**
 * This helper class is used for convert CORBA typecode to SOAP-Based Java
 * typecode and convert SOAP-Based Java typecode to CORBA.typecode
 */

public class CORBATypeCodeHelper {
    public static TypeCode toCORBA(CORBATypeCode soapTypeCode) {
    	// soapTypeCode and its kind must be non-null. The int code drives the switch, so
    	// CORBATCKind's codes must match the ORB's TCKind numbering.
    	int kind = soapTypeCode.getKind().getIntValue();
    	
        switch(kind) {
        	// primitive types
        	case CORBATCKind._corba_tk_null:
        	case CORBATCKind._corba_tk_void:
        	case CORBATCKind._corba_tk_short:
        	case CORBATCKind._corba_tk_long:
        	case CORBATCKind._corba_tk_ushort:
        	case CORBATCKind._corba_tk_ulong:
        	case CORBATCKind._corba_tk_float:
        	case CORBATCKind._corba_tk_double:
        	case CORBATCKind._corba_tk_boolean:
        	case CORBATCKind._corba_tk_char:
        	case CORBATCKind._corba_tk_octet:
        	case CORBATCKind._corba_tk_any:
        	case CORBATCKind._corba_tk_TypeCode:
        	case CORBATCKind._corba_tk_string:
        	case CORBATCKind._corba_tk_longlong:
        	case CORBATCKind._corba_tk_ulonglong:
        	case CORBATCKind._corba_tk_longdouble:
        	case CORBATCKind._corba_tk_wchar:
        	case CORBATCKind._corba_tk_wstring:
                // The int code is passed unchanged to the ORB library's primitive TypeCode
                // factory.
                return com.mivotro.vbroker.typecode.TypeCode.get_primitive_tc(kind);
            case CORBATCKind._corba_tk_objref:
            case CORBATCKind._corba_tk_struct:
            case CORBATCKind._corba_tk_union:
            case CORBATCKind._corba_tk_enum:
            case CORBATCKind._corba_tk_sequence:
            case CORBATCKind._corba_tk_array:
            case CORBATCKind._corba_tk_alias:
            case CORBATCKind._corba_tk_except:
            case CORBATCKind._corba_tk_value:
            case CORBATCKind._corba_tk_value_box:
            case CORBATCKind._corba_tk_native:
            case CORBATCKind._corba_tk_abstract_interface:
                return SOAPComplexType_toCORBA(soapTypeCode);
          
                
            // Kinds with no case above, namely Principal (13) and fixed (28), land here and raise
            // MARSHAL, as do codes outside 0 to 32.
            default:
                throw new MARSHAL("Illegal type: "+ Integer.toString(kind) 
                		   +" when converting from SOAP-Java typecode to CORBA typecode");
        }//end of switch
    }//end of method

    /**
     * help to get the CORBA typecode of SOAP complex types
     */
    public static TypeCode SOAPComplexType_toCORBA(
    		CORBATypeCode soapTypeCode) {
    	 String typename = soapTypeCode.getTypename();
    	 try {
	    	 // A null definition makes toString throw NullPointerException, which the catch below
	    	 // turns into a null result.
	    	 String definition = soapTypeCode.getDefinition().toString();
	    	 
	    	 // Adds a slash only when it is missing, so definition "a/b" or "a/b/" with typename
	    	 // "Point" both give the key "a/b/Point".
	    	 if (!definition.endsWith("/")) definition += "/";
	    	 String wsdlType = definition + soapTypeCode.getTypename();
	    	 	    		
	    		 // If the mapper has no entry, the class name becomes "nullHelper", loading fails,
	    		 // and the method returns null.
	    		 Class helperClass = Class.forName(
	    				 	SOAPCORBANameMapper.getHelperFrmWSDLType(wsdlType)
	    				 	+ "Helper");
	    		 // A null argument-type array selects the no-argument method. The class object
	    		 // passed as the invoke target is ignored because the method is static.
	    		 Method m = helperClass.getMethod("toCORBATypeCode", null);			
	    		 return (TypeCode)m.invoke(helperClass, null);	 
    	 } catch(Exception e) {
    		 // Any failure becomes null, whether in lookup, class loading, finding the method, or
    		 // inside the helper itself, so callers must check for it.
    		 return null;
    	 }
    }
 
    public static CORBATypeCode toSOAP(TypeCode corbaTypeCode) {
    	// The switch reads the ORB's TCKind value, and CORBATCKind.fromInt then finds the matching
    	// instance for every kind listed below.
    	int kind = corbaTypeCode.kind().value();
    	try {
	        switch(kind) {
	        	// null and void share the name "NULL", and string and wstring share "xsd:string".
	        	// Only the kind field tells the members of each pair apart.
	        	case CORBATCKind._corba_tk_null:
	        	case CORBATCKind._corba_tk_void:
	        		return new CORBATypeCode(
	        				new URI("http://www.w3.org/2001/XMLSchema"),
	        				"NULL",
	        				CORBATCKind.fromInt(kind));
	        	case CORBATCKind._corba_tk_short:
	        		return new CORBATypeCode(
	        				new URI("http://www.w3.org/2001/XMLSchema"),
	        				"xsd:short",
	        				CORBATCKind.fromInt(kind));
	        	// IDL long is 32 bits, so it maps to xsd:int; longlong below maps to xsd:long.
	        	case CORBATCKind._corba_tk_long:
	        		return new CORBATypeCode(
	        				new URI("http://www.w3.org/2001/XMLSchema"),
	        				"xsd:int",
	        				CORBATCKind.fromInt(kind));
	        	case CORBATCKind._corba_tk_ushort:
	        		return new CORBATypeCode(
	        				new URI("http://www.w3.org/2001/XMLSchema"),
	        				"xsd:unsignedShort",
	        				CORBATCKind.fromInt(kind));
	        	case CORBATCKind._corba_tk_ulong:
	        		return new CORBATypeCode(
	        				new URI("http://www.w3.org/2001/XMLSchema"),
	        				"xsd:unsignedInt",
	        				CORBATCKind.fromInt(kind));
	        	case CORBATCKind._corba_tk_float:
	        		return new CORBATypeCode(
	        				new URI("http://www.w3.org/2001/XMLSchema"),
	        				"xsd:float",
	        				CORBATCKind.fromInt(kind));
	        	case CORBATCKind._corba_tk_double:
	        		return new CORBATypeCode(
	        				new URI("http://www.w3.org/2001/XMLSchema"),
	        				"xsd:double",
	        				CORBATCKind.fromInt(kind));
	        	case CORBATCKind._corba_tk_boolean:
	        		return new CORBATypeCode(
	        				new URI("http://www.w3.org/2001/XMLSchema"),
	        				"xsd:boolean",
	        				CORBATCKind.fromInt(kind));
	        	// char, any, TypeCode, objref and wchar take names in the IDL-WSDL namespace
	        	// rather than XML Schema.
	        	case CORBATCKind._corba_tk_char:
	        		return new CORBATypeCode(
	        				new URI("http://www.omg.org/IDL-WSDL/1.0/"),
	        				"corba:CORBA.char",
	        				CORBATCKind.fromInt(kind));
	        	case CORBATCKind._corba_tk_octet:
	        		return new CORBATypeCode(
	        				new URI("http://www.w3.org/2001/XMLSchema"),
	        				"xsd:unsignedByte",
	        				CORBATCKind.fromInt(kind));
	        	case CORBATCKind._corba_tk_any:
	        		return new CORBATypeCode(
	        				new URI("http://www.omg.org/IDL-WSDL/1.0/"),
	        				"corba:CORBA.Any",
	        				CORBATCKind.fromInt(kind));
	        	case CORBATCKind._corba_tk_TypeCode:
	        		return new CORBATypeCode(
	        				new URI("http://www.omg.org/IDL-WSDL/1.0/"),
	        				"corba:CORBA.TypeCode",
	        				CORBATCKind.fromInt(kind));
	        	case CORBATCKind._corba_tk_objref:
	        		return new CORBATypeCode(
	        				new URI("http://www.omg.org/IDL-WSDL/1.0/"),
	        				"corba:CORBA.ObjectReference",
	        				CORBATCKind.fromInt(kind));
	        	case CORBATCKind._corba_tk_string:
	        	case CORBATCKind._corba_tk_wstring:
	        		return new CORBATypeCode(
	        				new URI("http://www.w3.org/2001/XMLSchema"),
	        				"xsd:string",
	        				CORBATCKind.fromInt(kind));
	        	case CORBATCKind._corba_tk_longlong:
	        		return new CORBATypeCode(
	        				new URI("http://www.w3.org/2001/XMLSchema"),
	        				"xsd:long",
	        				CORBATCKind.fromInt(kind));
	        	case CORBATCKind._corba_tk_ulonglong:
	        		return new CORBATypeCode(
	        				new URI("http://www.w3.org/2001/XMLSchema"),
	        				"xsd:unsignedLong",
	        				CORBATCKind.fromInt(kind));
	        	case CORBATCKind._corba_tk_struct:
	            case CORBATCKind._corba_tk_union:
	            case CORBATCKind._corba_tk_sequence:
	            case CORBATCKind._corba_tk_array:
	            case CORBATCKind._corba_tk_alias:
	            case CORBATCKind._corba_tk_except:
	            case CORBATCKind._corba_tk_value:
	            case CORBATCKind._corba_tk_value_box:
	            case CORBATCKind._corba_tk_abstract_interface:
	            case CORBATCKind._corba_tk_enum:
	            case CORBATCKind._corba_tk_native:
	                // objref is handled above; the other complex kinds use their generated helper.
	                return CORBAComplexType_toSOAP(corbaTypeCode);

	            // Local Interface (TCKind 33) should not be marshalled from CORBA to SOAP
	            case 33:
	            		throw new MARSHAL("Cannot unmarshal local interface",0x4F4D0004,CompletionStatus.COMPLETED_MAYBE);
	            case CORBATCKind._corba_tk_wchar:
	            	return new CORBATypeCode(
	        				new URI("http://www.omg.org/IDL-WSDL/1.0/"),
	        				"corba:CORBA.wchar",
	        				CORBATCKind.fromInt(kind));
	            // longdouble (25), fixed (28) and Principal (13) have no case and end here with
	            // MARSHAL, as does any value above 33.
	            default:
	                throw new MARSHAL("Illegal type: "+ Integer.toString(kind) 
	                		+" when converting from CORBA typecode to SOAP-Java typecode");	      	    
    		}// end of switch
       } catch (URI.MalformedURIException e) {
             // A malformed URI is rethrown as a MARSHAL that carries only the original message.
             throw new MARSHAL(e.getMessage());
        }//end of try@catch

    }//end of method

    /**
     * help to get the SOAP typecode of CORBA complex types
     */
    public static CORBATypeCode CORBAComplexType_toSOAP(
    		TypeCode corbaTypeCode) {
        try {
                // The lookup is keyed by the TypeCode's repository id. id() throws BadKind for
                // kinds that have no id, and that failure, like every other one here, ends in a
                // null result.
                Class helperClass = Class.forName(
                	SOAPCORBANameMapper.getHelperFrmTypeId(corbaTypeCode.id())						 					
				 	+ "Helper");
                Method m = helperClass.getMethod("toSOAPTypeCode", null);			
                // Uses the same reflective pattern as SOAPComplexType_toCORBA: the generated
                // helper's static no-argument toSOAPTypeCode supplies the bean.
                return (CORBATypeCode)m.invoke(helperClass, null);
        } catch(Exception e) {
                return null;
        }
    }
} //end of class
