package com.borland.ws.CORBA;

import java.util.HashMap;

/**
 * Process-wide registries mapping WSDL type names and CORBA repository ids to helper class name
 * prefixes.
 */
public class SOAPCORBANameMapper {
	private static HashMap _wsdlType2SoapClass = new HashMap();

	private static HashMap _typeId2SoapClass = new HashMap();
	
	/**
	 * One flag is shared by both maps, so a write to either map makes readers of both wait.
	 */
	private static boolean writeFlag = false;

	/*
	 * add the entries of the given map 
	 */
	public static void addWSDLTypeMap(HashMap map) {
		// The flag is set and cleared inside the map's lock, and waiters are woken after the write
		// completes.
		synchronized(_wsdlType2SoapClass) {
			writeFlag = true;
			_wsdlType2SoapClass.putAll(map);
			writeFlag = false;
			_wsdlType2SoapClass.notifyAll();
		}
		// Readers of the type-id map also wait on the shared flag, so wake them as well.
		synchronized(_typeId2SoapClass) {
			_typeId2SoapClass.notifyAll();
		}
	}
	
	/*
	 * add the entries of the given map 
	 */
	public static void addTypeIdMap(HashMap map) {
		synchronized(_typeId2SoapClass) {
			writeFlag = true;
			_typeId2SoapClass.putAll(map);
			writeFlag = false;
			_typeId2SoapClass.notifyAll();
		}
		// Readers of the WSDL map also wait on the shared flag, so wake them as well.
		synchronized(_wsdlType2SoapClass) {
			_wsdlType2SoapClass.notifyAll();
		}
	}
	
	/*
	 * return the name of SOAPHelper class name
	 */
	public static String getHelperFrmWSDLType(String wsdlType) {
		// A reader waits only while the flag is set; the check and the get run under the lock.
		// An interrupt is ignored and the loop checks the flag again.
		synchronized(_wsdlType2SoapClass) {
			while(writeFlag) {
				try {
					_wsdlType2SoapClass.wait();
				} catch (InterruptedException e) {
				}
			}
			return (String)_wsdlType2SoapClass.get(wsdlType);
		}
	}
	
	/*
	 * return the name of SOAPHelper class name
	 */
	public static String getHelperFrmTypeId(String typeId) {
		synchronized (_typeId2SoapClass) {
			while (writeFlag) {
				try {
					_typeId2SoapClass.wait();
				} catch (InterruptedException e) {
				}
			}
			return (String) _typeId2SoapClass.get(typeId);
		}
	}
}
