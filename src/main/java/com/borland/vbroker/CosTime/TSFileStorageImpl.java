package com.borland.vbroker.CosTime;

import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Property;
import com.mivotro.vbroker.ServerManager.FileStorageImpl;
import com.mivotro.vbroker.ServerManager.StorageException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import org.omg.CORBA.ORB;

public class TSFileStorageImpl extends FileStorageImpl
{
    public TSFileStorageImpl(ORB orb, String fileName)
    {
        super(orb, fileName);
    }

    /**
       Creates an empty storage file if it does not exist yet, then reads
       the property.
    */
    @Override
    public Property read_property(String key)
        throws StorageException, NameInvalid {
        try {
            if (!_file.exists()) {
                PrintWriter pw = new PrintWriter(new FileOutputStream(_file));
                pw.close();
            }
        }
        catch (IOException e) {
            throw new StorageException(e.toString());
        }
        return super.read_property(key);
    }

    /**
       Creates an empty storage file if it does not exist yet, then reads
       all properties.
    */
    @Override
    public Property[] read_properties()
        throws StorageException {
        try {
            if (!_file.exists()) {
                PrintWriter pw = new PrintWriter(new FileOutputStream(_file));
                pw.close();
            }
        }
        catch (IOException e) {
            throw new StorageException(e.toString());
        }
        return super.read_properties();
    }

}
