/*
 * Stores the OAD's implementation definitions in one file as a CDR-encoded list. ReadImpls loads
 * the whole file and decodes it into a Vector of CreationImplDef. UpdateRepository encodes a
 * Vector, writes it to a temp file beside the real one and renames it over the original. Both file
 * accesses are synchronized on the instance, so within one Repository a read never overlaps an
 * update's write and rename. I/O problems surface as CORBA INTERNAL exceptions, and directory
 * problems found at construction as NO_PERMISSION.
 */
package com.mivotro.vbroker.activationImpl;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.extension.CreationImplDef;
import com.mivotro.vbroker.extension.CreationImplDefHelper;
import com.mivotro.vbroker.orb.ORB;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.NO_PERMISSION;

class Repository {

    private File             _rep_file;
    /**
     * The temp file takes the repository name plus ".tmp" in the same directory, so the final
     * rename stays within one directory.
     */
    private File             _backup_file;
    private ORB              _orb;             // ORB to get InputStream

    private boolean          _verbose;

    /**
     * Leading value that marks the current format; a file whose first long is anything else is
     * read as starting directly with the count.
     */
    static final int VERSION_FLAG = -1;


    ///////////////////////////////////////////////////////////////////////////
    //
    // The Repository is located at (path + file_name)
    //
    ///////////////////////////////////////////////////////////////////////////
    Repository(ORB orb,
	boolean v,
	       String path, 
	       String file_name
	       )
    {
	_rep_file= new File(path, file_name);
	_backup_file = new File(path, file_name+".tmp");
	File pth= new File(path);
	// A missing directory is created with all its parents. If that fails, or the path is not a
	// readable and writable directory, construction aborts with NO_PERMISSION.
	if (!pth.exists()) {
	        if ( ! pth.mkdirs()){
		    throw new NO_PERMISSION("OAD couldn\'t create path ["+path+"]");	   
		}
	}
	if ((!pth.isDirectory()) || 
	    (!pth.canWrite()) ||
	    (!pth.canRead())) {

	    throw new NO_PERMISSION("OAD needs read/write permission for directory ["+path+"]");
	}

	_orb          = orb;
	_verbose      = v;
    }

    
    ///////////////////////////////////////////////////////////////////////////
    //
    // Read the file, return a Vector of implementations
    // If no file, or empty file, zero-length vector is returned
    //
    ///////////////////////////////////////////////////////////////////////////
    Vector ReadImpls()
    {

        try {

	    int impls = 0;
	    byte[] data=null;
  
	    // read entire file into a byte array
	    synchronized(this) {
		FileInputStream fi=new FileInputStream(_rep_file);
		// The buffer is sized from available(), and the file is read in a single call.
		data = new byte[fi.available()];
		fi.read(data);
		fi.close();
	    }
	    
	    // send the byte array to an input stream
	    InputStream dataInput = _orb.create_input_stream(data);
	    if(_verbose)
		System.out.println("Repository: Read " + data.length + " bytes");
	    
	    // read in the # of impls
	    if (data.length != 0)
		impls = dataInput.read_long();
	    
	    // If the version flag is present
	    if (impls==VERSION_FLAG) {
		// When the flag is present, the next boolean sets the byte order for the rest of the
		// stream, and the real count follows. E.g. -1, the boolean, 2, then two definitions.
		dataInput.byteOrder(dataInput.read_boolean());
		impls = dataInput.read_long();
	    }
	    if(_verbose)
		System.out.println("Repository: Contains "  + impls + " impldefs");

	    // A zero-length file skips both reads above, leaving impls at 0 and returning an empty
	    // Vector.
	    Vector v = new Vector(impls);
	    for(int count = 0; count < impls; count++) {
		// read creation impl
		Object cid = CreationImplDefHelper.read(dataInput);
		if(_verbose)
		    System.out.println("Repository: Adding impl #" + (count + 1)+ "=" + OADaccessor.PrintImpl((CreationImplDef)cid));
		v.addElement(cid);
	    }
	    dataInput = null;
	    return v;
        } 
	catch (FileNotFoundException e) {
	    // A missing file is not an error: it yields an empty list, as on a first start.
	    System.out.println("File \"" + _rep_file +
			       "\" does not exist");
	    return new Vector(0);
        }
	catch (IOException e) {
	    if(_verbose)
		System.out.println("File \"" + _rep_file + 
				   "\" is not a valid implementation repository.\n" +
				   "(Be sure to convert VisiCpp2.0 impl_rep files using 'oad_upd')");
	    throw new INTERNAL(e.toString());
        }
	catch (ArrayIndexOutOfBoundsException e) {
	    // An ArrayIndexOutOfBoundsException during decoding is rethrown as INTERNAL, the same as
	    // an I/O failure.
	    throw new INTERNAL(e.toString());
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    //
    // Update _rep_file to contain (vec)
    // Write contents to temp file, then move temp file to normal file
    //
    ///////////////////////////////////////////////////////////////////////////
    void UpdateRepository(Vector vec)
    {
        try {

	    // Layout written: the flag -1, this stream's byte order as a boolean, the element count,
	    // then each definition. ReadImpls reads this same order back. Every element must be a
	    // CreationImplDef, or the cast throws ClassCastException.
	    OutputStream st = (OutputStream)_orb.create_cdr_output_stream();
	    int i;
	    // Write a negative value for # impls to mark the version
	    st.write_long(VERSION_FLAG);
	    st.write_boolean(st.byteOrder());
	    st.write_long(vec.size());
	    for(i = 0; i < vec.size(); i++) {
		CreationImplDefHelper.write(st, (CreationImplDef)vec.elementAt(i));
	    }
	    
	    synchronized(this) {
		// then write the array to the temp file
		FileOutputStream out=new FileOutputStream(_backup_file,false);
		out.write(st.toByteArray());
		st.destroy();
		st = null;
		out.close();
		out = null;


		// rename the temp file to the "real" file (_rep_file)
		if (!_backup_file.renameTo(_rep_file)) { 
		    if(_rep_file.exists()) {
			if (!_rep_file.delete()) {
			    System.out.println("File \"" + _rep_file + "\" exists but could not be deleted.");	   
			    System.out.println("This file must be deleted for subsequent rename to succeed.");
			}
		    }
		    if (!_backup_file.renameTo(_rep_file)) {
			System.out.println("Could not create repository file \"" + _rep_file + "\".  Backup is stored in file \""+_backup_file+"\"");
			System.out.println("[If running on the Windows platform, please ensure that the");
			System.out.println("existing repository file can be deleted.]");
			throw new BAD_OPERATION("Could not create repository file \"" + _rep_file +"\"");
		    }
		}
	    }
        }
	catch (IOException e) {
	    if(_verbose)
		System.out.println("Exception during update of repository file \"" + _rep_file + "\":" + e);
	    throw new INTERNAL(e.toString());
        }
	catch (ArrayIndexOutOfBoundsException e) {
	    throw new INTERNAL(e.toString());
        }
    }

}
