/*
 * Marshals and unmarshals RMI-IIOP value types on the ORB's CDR streams. Writing runs writeValue
 * then writeThisValue, which writes base-class state before each subclass level or defers to
 * writeExternal/writeObject. Reading runs readValue then readThisValue in the same order,
 * switching to the sender's FullValueDescription when the local structural hash differs.
 * skipValueUseFVD consumes a value driven only by remote metadata. Readers and writers come from
 * static pools and are handed back after use; with alternative marshalling on, Throwables travel
 * as length-prefixed Java-serialized bytes.
 */
package com.mivotro.vbroker.rmi.CORBA;

import com.mivotro.vbroker.orb.CDRInputStream;
import com.mivotro.vbroker.orb.CDROutputStream;
import com.mivotro.vbroker.orb.ImmutableStreamConfigImpl;
import com.mivotro.vbroker.util.IntMap;
import com.mivotro.vbroker.util.RepIdFunctions;
import com.mivotro.vbroker.util.TypeDescriptor;
import com.mivotro.vbroker.util.UnGuardedByteArrayOutputStream;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.IOException;
import java.io.NotActiveException;
import java.io.NotSerializableException;
import java.io.ObjectStreamClass;
import java.io.Serializable;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.MARSHAL;

public final class ValueHandlerImpl
    implements ValueHandler,
               javax.rmi.CORBA.ValueHandlerCodeBaseDelegate {

	/**
	 * Static, so every handler instance borrows from the same reader and writer pools.
	 */
	private static FieldReaderPool readerPool = new FieldReaderPool(15);
	private static FieldWriterPool writerPool = new FieldWriterPool(15);
	/**
	 * When set through visiORB(true), streams are cast to CDRInputStream and their nested
	 * indirection table goes to each reader; otherwise the global indirection table is flushed
	 * after each value.
	 */
	private boolean _visiORB;
    /**
     * Created on the first call to getRunTimeCodeBaseDelegate and reused afterwards.
     */
    private org.omg.SendingContext.CodeBaseOperations codeBaseDlgt = null;
	
    ValueHandlerImpl() 
    {}

    /**
     * Java-serializes obj into a byte array; it is the counterpart of toObject in the alternative
     * mapping.
     */
    private static byte[] toBytes(Object obj) throws Exception 
    {
    	UnGuardedByteArrayOutputStream bytesOStream = new UnGuardedByteArrayOutputStream();
    	java.io.ObjectOutputStream objOStream = new java.io.ObjectOutputStream(bytesOStream);
        objOStream.writeObject(obj);
        byte[] bytes = bytesOStream.toByteArray();
        objOStream.close();
  	    return bytes;
    }

    public void writeValue(org.omg.CORBA.portable.OutputStream ostr, Serializable obj)
    {
    	// Alternative mapping applies only when it is enabled globally and on this stream and obj
    	// is a Throwable: the value is then written as a long byte count followed by that many
    	// octets, and descriptor-driven marshalling is skipped. Non-Throwables fall through to the
    	// normal path.
    	if (UtilImpl._alternativeMarshall) {
    	    // This cast sits outside the try, so a stream that isn't a CDROutputStream raises
    	    // ClassCastException rather than MARSHAL.
    	    CDROutputStream out = (CDROutputStream)ostr;
            if(out.isAlternativeMappingOn()) {   						
        		try {
        			// typically AlternativeMapping would only be applied to Throwable objects
        			if (Throwable.class.isInstance(obj)) { 
        				byte[] bytes = toBytes(obj);
        				out.write_long(bytes.length);
        				out.write_octet_array(bytes, 0, bytes.length);
        				return;
        			} 
        		} catch (Exception ce) {
        			if ((UtilImpl._logger != null) && (UtilImpl._logger.isLoggingAllowed(VBLogLevel.ERR))){
        				UtilImpl._logger.err("ValueHandlerImpl.writeValue()", "", null, ce);
        			}
        			throw new MARSHAL(ce.getMessage());
        		}       			
            }
    	}

        FieldWriter fw = null;
    	try {
            // The descriptor of the runtime class decides every branch that follows.
            TypeDescriptor desc = TypeDescriptor.get(obj.getClass(), true);
    		
            if((UtilImpl._logger != null) && (UtilImpl._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {    		
                if (desc != null) {
                    desc.debugPrint(UtilImpl._logger, VBLogLevel.DEBUG);
                } else {
                    UtilImpl._logger.debug("Description for " + obj.getClass().getName() + " is null");
                }
            }

    		fw = writerPool.getFieldWriter();
            fw.init(desc, obj, (org.omg.CORBA_2_3.portable.OutputStream)ostr);

    		// For arrays, strings and enums nothing more is written after init.
    		if (desc._array || desc._string || desc._enum)
                return;

    		// Externalizable types write themselves entirely; all other types go through
    		// writeThisValue, which walks the superclass chain.
    		if (desc._external) 
                   fw.callWriteExternal();
            else
    		   writeThisValue(fw);
    	} catch (IOException ie) {
			if ((UtilImpl._logger != null) && (UtilImpl._logger.isLoggingAllowed(VBLogLevel.ERR))){
				UtilImpl._logger.err("ValueHandlerImpl.writeValue()","",null,ie);
			}
    		throw new MARSHAL(ie.getMessage());
    	} catch (MARSHAL me) {
	    	if((UtilImpl._logger != null) && (UtilImpl._logger.isLoggingAllowed(VBLogLevel.DEBUG))){
	    		UtilImpl._logger.err("ValueHandlerImpl.writeValue()","",null,me);
	    	}
    		throw me;
    	} catch (Exception ce) {
	    	if((UtilImpl._logger != null) && (UtilImpl._logger.isLoggingAllowed(VBLogLevel.DEBUG))){
	    		UtilImpl._logger.err("ValueHandlerImpl.writeValue()","",null,ce);
	    	}
    		throw new MARSHAL(ce.getMessage());
    	} finally {
    		// The writer goes back to the pool on failure too; fw stays null if the pool call
    		// itself threw.
    		if (fw != null)
    			writerPool.returnFieldWriter(fw);
    	}
    }

    /**
     * A non-serializable descriptor raises MARSHAL. If a base descriptor exists, a second pooled
     * writer over the same instance and stream recurses into it first, so for A extends B, B's
     * state is written before A's. Each level then uses its own writeObject when custom, otherwise
     * default field writing.
     */
    private final void writeThisValue(FieldWriter fw)
        throws java.io.IOException
    {
       try {
    	   if (fw._desc._serial == false) {
    		   throw new MARSHAL("Not Serializable");
           } else if (fw._desc._basevalue != null) {	    		
    	      FieldWriter wr = writerPool.getFieldWriter();
    	      wr.init(fw._desc._basevalue, fw._instance, fw._stream);
    	      writeThisValue(wr);
    	      writerPool.returnFieldWriter(wr);
    	    }

        	if (fw._desc._custom) 
        	   fw.callWriteObject();
            else
               fw.writeFields();        		
    	} catch (NotActiveException ce) {
			if ((UtilImpl._logger != null) && (UtilImpl._logger.isLoggingAllowed(VBLogLevel.ERR))){
				UtilImpl._logger.err("ValueHandlerImpl.writeThisValue()","",null,ce);
			}
    		throw new MARSHAL(ce.getMessage());
    	}
    }
    
    /**
     * Inverse of toBytes; classes named in the bytes are resolved through LocalObjectInputStream
     * with the given codebase and loader.
     */
    private static Object toObject(byte[] bytes, String codebase, ClassLoader loader) throws Exception {
        if((UtilImpl._logger != null) && UtilImpl._logger.isLoggingAllowed(VBLogLevel.DEBUG)) 
    		UtilImpl._logger.debug("ValueHandlerImpl.toObject: codebase = " + codebase);

		Object obj = null;
		java.io.ByteArrayInputStream bytesIStream = new java.io.ByteArrayInputStream(bytes);
		java.io.ObjectInputStream objIStream = new LocalObjectInputStream(bytesIStream, codebase, loader);
    	obj = objIStream.readObject();
		objIStream.close();
        return obj;
    }

    /**
     * Consumes a value using only the sender's CodeBase metadata, in one of three cases chosen by
     * repository ID. An object array ("RMI:[L") reads a ulong count and then that many nested
     * values. A multidimensional array ("RMI:[[") does the same without element metadata. Any
     * other ID fetches the FullValueDescription and walks it with skipThisValueUseFVD.
     */
    public void skipValueUseFVD(org.omg.CORBA.portable.InputStream istr,
                              int start_offset, Class clz,
                              String repository_id,
                              org.omg.SendingContext.RunTime sender)
    {
		if((UtilImpl._logger != null) && UtilImpl._logger.isLoggingAllowed(VBLogLevel.DEBUG)) 
			UtilImpl._logger.debug("ValueHandlerImpl.skipValueUseFVD: repId = " + repository_id);
			
        IntMap table = null;
        if(_visiORB)
	        table = ((CDRInputStream)istr).getNestedIndirectionTable();

        FieldReader fr = null;
        try {
	    	org.omg.SendingContext.CodeBase codeBase = org.omg.SendingContext.CodeBaseHelper.narrow(sender);
            org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream)istr;

            if (repository_id.startsWith("RMI:[L")) { // array
                // Builds the element type's ID by dropping the "[L" and the first ';'. For
                // example, "RMI:[Lfoo.Bar;:HASH" becomes "RMI:foo.Bar;:HASH" and then
                // "RMI:foo.Bar:HASH".
                String vr = "RMI:"+repository_id.substring(6); // [L  == 6
                org.omg.CORBA.ValueDefPackage.FullValueDescription desc =
                    codeBase.meta(vr.substring(0,vr.indexOf(';')) + vr.substring(vr.indexOf(';') + 1));
                int len = in.read_ulong();
                for (int ii = 0; ii < len; ii++) {
                    fr = readerPool.getFieldReader();
                    // A reader is set up for each element with the element metadata and the
                    // current offset, and start_offset then advances to the stream position after
                    // that element. Readers for all but the last element are returned here; the
                    // last goes back in the finally block.
                    fr.init(null, start_offset, in, codeBase, true, desc, table);
                    in.read_value();
                    start_offset = ((CDRInputStream)in).offset();
                    if (ii < len - 1) readerPool.returnFieldReader(fr);
                }
				return;
            } else if (repository_id.startsWith("RMI:[[")) { // multidimensional array
                String vr = "RMI:"+repository_id.substring(5);
                int len = in.read_ulong();
                for (int ii = 0; ii < len; ii++) {
                    // No reader is taken in this branch, so the finally block does nothing for it.
                    in.read_value();
                }
				return;
            } else { // not an array
                org.omg.CORBA.ValueDefPackage.FullValueDescription desc =
                    codeBase.meta(repository_id);
                fr = readerPool.getFieldReader();
        	    fr.init(null, start_offset, in, codeBase, true, desc, table);
                skipThisValueUseFVD(fr, codeBase, desc);
				return;
            }
	    } catch (MARSHAL me) {
			if((UtilImpl._logger != null) && (UtilImpl._logger.isLoggingAllowed(VBLogLevel.ERR))){
				UtilImpl._logger.err("ValueHandlerImpl.writeThisValue()","",null,me);
			}
			throw me;
		} catch (Exception ce) {
			if((UtilImpl._logger != null) && (UtilImpl._logger.isLoggingAllowed(VBLogLevel.ERR))){
				UtilImpl._logger.err("ValueHandlerImpl.writeThisValue()","",null,ce);
			}
			throw new MARSHAL(ce.getMessage());
        } finally {
    		// Clears indirection entries recorded from start_offset onward. In the
    		// single-dimension array case start_offset by now points past the last element.
    		if(fr != null) {
				fr.cleanIndirectionTable(start_offset);
    			if (!_visiORB) fr.cleanFromGlobalIndirectionTable(); // flush the indirection table!
    			readerPool.returnFieldReader(fr);
    		}
        }
    }

    public Serializable readValue(org.omg.CORBA.portable.InputStream istr,
                              int start_offset, Class clz,
                              String repository_id,
                              org.omg.SendingContext.RunTime sender) 
    {
       if((UtilImpl._logger != null) && (UtilImpl._logger.isLoggingAllowed(VBLogLevel.DEBUG)))  {
           if(clz != null) 
               UtilImpl._logger.debug("ValueHandlerImpl.readValue: clz = " + clz.getName());
           else
               UtilImpl._logger.debug("ValueHandlerImpl.readValue: clz = null, repId = " + repository_id);
       }			

       IntMap table = null;
       if(_visiORB)
	     table = ((CDRInputStream)istr).getNestedIndirectionTable();
            
    	if (UtilImpl._alternativeMarshall) {
         CDRInputStream in = (CDRInputStream)istr;    			
         if(in.isAlternativeMappingOn()) {
        		try {
        			// typically AlternativeMapping would only be applied to Throwable objects
        			if (Throwable.class.isAssignableFrom(clz != null ? clz : javax.rmi.CORBA.Util.loadClass(RepIdFunctions.fromRepId(repository_id), null, ((com.mivotro.vbroker.CORBA.portable.InputStream)istr).getClassLoader()))) { 
        				String codebase = null;
                		org.omg.SendingContext.CodeBase codeBase = org.omg.SendingContext.CodeBaseHelper.narrow(sender);			
                        if (codeBase != null) codebase = codeBase.implementation(repository_id);   						
        				int istrLength = istr.read_long();
        				byte[] bytes = new byte[istrLength];
                        istr.read_octet_array(bytes, 0, istrLength);               		
	    				return (Serializable)toObject(bytes, codebase, ((com.mivotro.vbroker.CORBA.portable.InputStream)istr).getClassLoader());        			 
        			}
        		} catch (Exception ce) {
        			if ((UtilImpl._logger != null) && (UtilImpl._logger.isLoggingAllowed(VBLogLevel.ERR))){
        				UtilImpl._logger.err("ValueHandlerImpl.readValue()","",null,ce);
        			}
        			throw new MARSHAL(ce.getMessage());
        		}       	            	
         }
    	}

        FieldReader fr = null;
        try {
            TypeDescriptor desc = null;
    	   // Stays true, meaning the local layout is assumed to match, unless clz is given, its
    	   // descriptor is serializable, RTSC is enabled and the hash in repository_id differs.
    	   boolean verifyStructHash = true;
            if (clz != null) {
               desc = TypeDescriptor.get(clz, true);

                if (desc._serial && ImmutableStreamConfigImpl.isRTSCEnabled()) {
            	   verifyStructHash =
            	       RepIdFunctions.verifyStructHash(repository_id, desc._hashHexStr);
            	}
            }

            // A hash mismatch needs the sender's CodeBase to describe the remote layout, so
            // without a sender the read fails with COMPLETED_NO.
            if((!verifyStructHash) && (sender == null)) {
                throw new MARSHAL("ValueHandler.readValue: null CodeBasefor " + repository_id,
                                      MinorCodes.MISSING_RUN_TIME_CODE_BASE,
                                      CompletionStatus.COMPLETED_NO);
            }

            org.omg.SendingContext.CodeBase inCodeBase = null;
            org.omg.CORBA.ValueDefPackage.FullValueDescription desc_in = null;

            // The CodeBase is narrowed only when RTSC is enabled, and meta is fetched only on a
            // mismatch. Otherwise inCodeBase and desc_in stay null.
            if (sender != null) {
               if(ImmutableStreamConfigImpl.isRTSCEnabled()) {
		             inCodeBase = org.omg.SendingContext.CodeBaseHelper.narrow(sender);
                     if (!verifyStructHash) {
                	       desc_in = inCodeBase.meta(repository_id);
                	 }
                }
            }

            // Without a class hint, the class is loaded by name from the repository ID through the
            // stream's loader, and any failure becomes a MARSHAL naming the ID.
            if (clz == null) {
                try {
                    ClassLoader loader = ((com.mivotro.vbroker.CORBA.portable.InputStream)istr).getClassLoader();
                    Class tempClass = javax.rmi.CORBA.Util.loadClass(
                                                RepIdFunctions.fromRepId(repository_id), 
                                                null, 
                                                loader);
                    desc = TypeDescriptor.get(tempClass, true);
                } catch (Exception ce) {
	    	        if((UtilImpl._logger != null) && (UtilImpl._logger.isLoggingAllowed(VBLogLevel.ERR))){
	    		        UtilImpl._logger.err("ValueHandlerImpl.readValue()","",null,ce);
	    	        }
                    throw new MARSHAL("Could not locate class for repository Id [" + repository_id + "]");
                }
            }

			if((UtilImpl._logger != null) && (UtilImpl._logger.isLoggingAllowed(VBLogLevel.DEBUG)))    			
	    		desc.debugPrint(UtilImpl._logger, VBLogLevel.DEBUG);

    		org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream)istr;
    		fr = readerPool.getFieldReader();
    		// The fifth argument is true only when the hashes differed, which is also the only
    		// case in which desc_in was fetched.
    		fr.init(desc, start_offset, in, inCodeBase, (verifyStructHash == false), desc_in, table);

    		// Externalizable types read themselves; arrays, strings and enums need nothing after
    		// init; all other types go through readThisValue.
    		if (desc._external) 
                   fr.callReadExternal();
            else if (desc._array || desc._string || desc._enum)
                   ;  // do nothing
            else
    		       readThisValue(fr, inCodeBase, desc_in);

           if((UtilImpl._logger != null) && (UtilImpl._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {	
               if (fr._instance == null) {
                   UtilImpl._logger.debug("readValue returning " + fr._instance);
               } else {
                   UtilImpl._logger.debug("readValue returning instance of " + fr._instance.getClass());					  	
               }	
           }

           // When the descriptor carries a readResolve, the caller receives that method's result
           // in place of the raw instance.
           if (desc._readResolve == null)
		return fr._instance;
	   else
		return readResolve(fr._instance);
    	} catch(MARSHAL me) {
			if((UtilImpl._logger != null) && (UtilImpl._logger.isLoggingAllowed(VBLogLevel.ERR))){
				UtilImpl._logger.err("ValueHandlerImpl.readValue()","",null,me);
			}
			throw me; 
        	} catch(Exception ce) {
			if((UtilImpl._logger != null) && (UtilImpl._logger.isLoggingAllowed(VBLogLevel.ERR))){
				UtilImpl._logger.err("ValueHandlerImpl.readValue()","",null,ce);
			}
			throw new MARSHAL(ce.getMessage());
        	} finally {
			// Reader cleanup runs on success and failure alike, as in skipValueUseFVD.
			if(fr != null) {
				fr.cleanIndirectionTable(start_offset);
				if (!_visiORB) fr.cleanFromGlobalIndirectionTable(); // flush the indirection table!
				readerPool.returnFieldReader(fr);
			}
      }
   }

   /**
    * Skips state one inheritance level at a time, base first, then this level's fields through
    * privateReadFields. A base that is loadable locally and whose hash matches is read by the
    * local layout. Otherwise the base's description is fetched from the CodeBase, and an
    * unavailable base is skipped further up its remote chain.
    */
   private final void skipThisValueUseFVD(FieldReader fr, org.omg.SendingContext.CodeBase codeBase,
                                    org.omg.CORBA.ValueDefPackage.FullValueDescription desc)
        throws java.io.StreamCorruptedException,
               java.io.IOException,
               ClassNotFoundException
   {
      if((UtilImpl._logger != null) && (UtilImpl._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {	
          UtilImpl._logger.debug("skipThisValueUseFVD " + desc.id);					  
      }
      
      if (!desc.base_value.equals("")) {
    	 TypeDescriptor fbv_desc = null;

         boolean verifyStructHash = true;
         org.omg.CORBA.ValueDefPackage.FullValueDescription fbv_desc_in = null;

         // get descriptor for base class.
         // If base class isn't available skip this state.
	     Class baseClz = null;
	     try {
              // A ClassNotFoundException here means only that the base class is unavailable
              // locally; it is not an error.
              baseClz = RepIdFunctions.classFromRepId(desc.base_value);
		  } catch (ClassNotFoundException ce) {
			  baseClz = null;
		  }
		  
	     if (baseClz != null)
	        fbv_desc = TypeDescriptor.get(baseClz, true);
	     
	     // A match sets verifyStructHash to false, so fr2 follows the local layout and no remote
	     // base description is fetched.
	     if (fbv_desc != null
	             && RepIdFunctions.verifyStructHash(desc.base_value, fbv_desc._hashHexStr)) {
	           verifyStructHash = false;
         } else {
	           fbv_desc_in = codeBase.meta(desc.base_value);
	     }
	   
         FieldReader fr2 = readerPool.getFieldReader();
         fr2.init(fbv_desc, fr._instance, fr._stream, codeBase, verifyStructHash, fbv_desc_in,
                  fr._indirectionTable);
                 
         // fbv_desc_in is always set here, because a null fbv_desc takes the meta branch above. An
         // unavailable base recurses if it has its own base, otherwise its fields are read
         // directly.
         if (fbv_desc == null)  // base class is not available
         {
	     if (!fbv_desc_in.base_value.equals(""))    
             skipThisValueUseFVD(fr2, codeBase, fbv_desc_in);
			 else
			 fr2.privateReadFields();
         } else {
			   readThisValue(fr2, codeBase, fbv_desc_in);
               readerPool.returnFieldReader(fr2);
         }
      }
      
      if((UtilImpl._logger != null) && (UtilImpl._logger.isLoggingAllowed(VBLogLevel.INFO))) {	
          UtilImpl._logger.info("ValueHandlerImpl.skipThisValueUseFVD()",
                            "skipThisValueUseFVD: default read");					  
      }
      fr.privateReadFields();
    }
   
    /**
     * First reads every base level with a fresh pooled reader over the same instance and stream,
     * then this level. With desc null the local base descriptor drives the recursion. With a
     * remote description, a base whose hash matches is read by the local layout and any other base
     * by the fetched remote description. This level then uses readObject, defaultReadObject or
     * privateReadFields, in that order of preference.
     */
    private final void readThisValue(FieldReader fr, org.omg.SendingContext.CodeBase codeBase,
                                   org.omg.CORBA.ValueDefPackage.FullValueDescription desc)
	throws java.io.StreamCorruptedException,
	    java.io.IOException,
	    ClassNotFoundException
    {
       if (fr._desc._serial == false)
          throw new NotSerializableException(fr._desc._fullName + " is not serializable");

       boolean verifyStructHash = true;
       if (desc == null) {
	    if (fr._desc._basevalue != null) {
    	       FieldReader fr2 = readerPool.getFieldReader();
    	       fr2.init(fr._desc._basevalue, fr._instance, fr._stream, codeBase, false, 
                        null, fr._indirectionTable);
    	       readThisValue(fr2, codeBase, null);
               readerPool.returnFieldReader(fr2);
    	    }
       }  else if (!desc.base_value.equals("")) {
    	    org.omg.CORBA.ValueDefPackage.FullValueDescription fbv_desc = null;
    		  
    	    if (fr._desc._basevalue != null) {
    	       // Ends false only when a local base exists and its hash matches desc.base_value; a
    	       // remote base description is fetched only while it stays true.
    	       verifyStructHash = 
      		  !(RepIdFunctions.verifyStructHash(desc.base_value, 
      		                                    fr._desc._basevalue._hashHexStr));
    	    }
			  
    	    if (verifyStructHash)
    	       fbv_desc = codeBase.meta(desc.base_value);
		  
    	    FieldReader fr2 = readerPool.getFieldReader();
		  
    	    TypeDescriptor desc_tmp=null;
		  
    	    if (fr._desc._basevalue != null)
    		   desc_tmp = fr._desc._basevalue;
    	    else
    		{
               
    			// The local class has no base descriptor but the remote one names a base, so the
    			// base is looked up by repository ID. If that yields null, desc_tmp stays null.
    			Class c  = RepIdFunctions.classFromRepId(desc.base_value);
    			if (c != null) {
                    desc_tmp = TypeDescriptor.get(c, true);
                }	
              
    		}

    	    fr2.init(desc_tmp, fr._instance, fr._stream, codeBase, verifyStructHash, fbv_desc, fr._indirectionTable);
    	    readThisValue(fr2, codeBase, fbv_desc);
            readerPool.returnFieldReader(fr2);
        }
 
       if (fr._desc._readObject != null) 
           fr.callReadObject();
        else if (fr._desc._defaultReader)
           fr.defaultReadObject(); 
        else
           fr.privateReadFields();
    }

    /**
     * Taken from the same TypeDescriptor that writeValue uses, so the ID matches what is written
     * for clz.
     */
    public String getRMIRepositoryID(Class clz) {
        return TypeDescriptor.get(clz, true)._repId;
    }

    public boolean isCustomMarshaled(Class clz) {
    	return TypeDescriptor.get(clz, true)._custom;
    }

    public org.omg.SendingContext.RunTime getRunTimeCodeBase()
    {
        // No run-time CodeBase object is supplied here; callers get NO_IMPLEMENT, and the delegate
        // form is getRunTimeCodeBaseDelegate.
        throw new org.omg.CORBA.NO_IMPLEMENT();
    }



    public org.omg.SendingContext.CodeBaseOperations getRunTimeCodeBaseDelegate() {
        if (codeBaseDlgt == null){
            codeBaseDlgt = new CodeBaseImpl();
        }
        return codeBaseDlgt;
    }

    public Serializable writeReplace(Serializable value) {
        try {
	    // A replacement that isn't Serializable fails this cast and becomes MARSHAL with " is not
	    // serializable" appended; IO errors also become MARSHAL.
	    Serializable obj = (Serializable)FieldWriter.replaceObject(value);			
	    if((UtilImpl._logger != null) && UtilImpl._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
               if (obj == null) {
                   UtilImpl._logger.debug("writeReplace returning " + obj);
               } else {
                   UtilImpl._logger.debug("writeReplace returning instance of " + obj.getClass());					  	
               }	
            }	
	    return obj;			
        } catch (ClassCastException ce1) {
            throw new MARSHAL(ce1.getMessage() + " is not serializable");
        } catch (IOException ce) {
            throw new MARSHAL(ce.getMessage());
        }
    }

    public Serializable readResolve(Serializable value) {
        try {
	    // Same error mapping as writeReplace: a non-Serializable result and IO errors both become
	    // MARSHAL.
	    Serializable obj = (Serializable)FieldReader.resolveObject(value);			
	    if((UtilImpl._logger != null) && UtilImpl._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
	    	if (obj == null) {
                    UtilImpl._logger.debug("readResolve returning " + obj);
                } else {
                    UtilImpl._logger.debug("readResolve returning instance of " + obj.getClass());					  	
                }	
            }	
            return obj;
        } catch (ClassCastException ce1) {
            throw new MARSHAL(ce1.getMessage() + " is not serializable");
        } catch (IOException ce) {
            throw new MARSHAL(ce.getMessage());
        }
    }
    
    /**
     * Chooses between the stream's nested indirection table and the global one for every later
     * read or skip.
     */
    public void visiORB(boolean bool) {
		_visiORB = bool;
	}

	/**
	 * This implementation of ObjectInputStream allows
	 * us to deserialize using a different classloader than the context
	 * classloader.  Required for deserializing from other
	 * codebase.
	 */
	private static class LocalObjectInputStream extends java.io.ObjectInputStream {
		String codebase;
		ClassLoader loader;

		public LocalObjectInputStream(java.io.InputStream in, String codebase, ClassLoader loader) 
			throws java.io.IOException, java.io.StreamCorruptedException {
			super(in);
			this.codebase = codebase;
			this.loader = loader;
		}

		/**
		 * Each class descriptor in the bytes is resolved by name through Util.loadClass with this
		 * stream's codebase and loader. A ClassNotFoundException propagates to toObject and
		 * becomes MARSHAL in readValue.
		 */
		protected Class resolveClass(ObjectStreamClass desc)
			throws java.io.IOException, ClassNotFoundException
		{
	    	String className = desc.getName();
            return javax.rmi.CORBA.Util.loadClass(className, codebase, loader);
		}

    }

}
