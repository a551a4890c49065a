/*
 * Exposes a TrustRepository through the Trustpoints interface and feeds it X.509 certificates and
 * CRLs from two sources: byte arrays passed in by callers, and files read from a configured
 * directory. Every item parsed is recorded in either a local list or a directory list. This lets
 * refresh take the previous directory items back out of the repository before rereading the
 * directory, while caller-supplied items stay. Both paths parse through addTrustPoint and then
 * call the repository's refresh. Without a TrustRepository, the list methods return null and the
 * addLocal calls do nothing.
 */
package com.mivotro.security.trust;

import com.mivotro.security.CORBAsec.X509Cert;
import com.mivotro.security.CORBAsec.X509CertWrapper;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;

import javax.net.ssl.TrustManager;

import org.omg.CORBA.LocalObject;

public class TrustpointsWrapper extends LocalObject implements Trustpoints
{
  /**
   * Set only when the given TrustManager is a TrustRepository; otherwise it stays null.
   */
  private TrustRepository _rep;
  /**
   * Certificates that the last directory pass added to the repository; refresh removes them before
   * rereading. A certificate is kept here only when it is not already in _localCertList.
   */
  private ArrayList _dirCertList;
  /**
   * Certificates passed in by callers; refresh never removes these from the repository.
   */
  private ArrayList _localCertList;
  private ArrayList _localCRLList;
  private ArrayList _dirCRLList;

  protected LoggerObserverImpl _observer;
  /**
   * Stays null if no X.509 factory can be created, and addTrustPoint then rejects every input.
   */
  private CertificateFactory _cf;
  /**
   * Directory to read trustpoints from; when it is null, refresh does nothing.
   */
  private String _dir;

  public TrustpointsWrapper(TrustManager tm,String dirName, LoggerObserverImpl obs) {
    if (tm instanceof TrustRepository) {
      _rep = (TrustRepository) tm; 
     }
   
    _dir = dirName;
    _observer = obs;

    _dirCertList = new ArrayList();
    _dirCRLList = new ArrayList();

    _localCertList  = new ArrayList();
    _localCRLList = new ArrayList();
     
    // A failure is swallowed and leaves _cf null.
    try {
      _cf = CertificateFactory.getInstance("X.509");
     } catch(Exception e) {}
  }

/**
 *  CORBAsec.Trustpoints Implementation
 */

  public void addLocalTrustpoints( byte[][] trustpoints) {
    // Uses the same parser as addLocalCRL, which decides between certificate and CRL by trying
    // each form, so either method accepts either kind of bytes.
    addTrustPoints(trustpoints);
  };
  
  public void addLocalCRL( byte[][] crls) {
    addTrustPoints(crls);
  };
  
  /**
   * Wraps each certificate the repository reports. Returns null, not an empty array, when the
   * repository has none or when there is no repository.
   */
  public X509Cert[] list() {
     if(_rep == null) {
       return null;
     }
     
     X509CertWrapper[] certs = null;
     X509Certificate[] x509certs = _rep.listCertificates();
     if(x509certs.length > 0) {
       certs = new X509CertWrapper[x509certs.length];

       for(int i = 0; i < x509certs.length; i++) {
         certs[i] = new X509CertWrapper(x509certs[i],true);
       }
     }
     return(certs);
  }

  /**
   * Same wrapping as list, but only for the repository's root certificates.
   */
  public X509Cert[] listRoots() {
     if(_rep == null) {
       return null;
     }

    X509CertWrapper[] certs = null;
    X509Certificate[] x509certs = _rep.listRoots();

    if(x509certs.length > 0) {
        certs = new X509CertWrapper[x509certs.length];
        for(int i = 0; i < x509certs.length; i++) {                             
          certs[i] = new X509CertWrapper(x509certs[i],true);
        }
    }
    return(certs);
  }

  /**
   * Rebuilds the directory portion of the repository. It first removes every certificate and CRL
   * that the previous pass added from the directory. It then parses each regular file in the
   * directory, and finally asks the repository to refresh. Items that were also supplied locally
   * never entered the directory lists, so they survive.
   */
  public void refresh() {

    if(_dir == null)
        return;

    if(_dirCertList !=null && _dirCertList.size() > 0) {
      for(int i =0; i < _dirCertList.size(); i++) {
        _rep.remove((Certificate) _dirCertList.get(i));  
      }
      _dirCertList.clear();
    }

    if(_dirCRLList !=null && _dirCRLList.size() > 0) {
      for(int i =0; i < _dirCRLList.size(); i++) {
        _rep.remove((CRL) _dirCRLList.get(i));
      }
      _dirCRLList.clear();
    }

    if(_rep == null) {
      return;
    }

    
    if(_observer != null && _observer._logger != null) {
    if(_observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
       _observer._logger.debug("Reading trustpoints from" + _dir);
    }
    }


    // read dir contents loop 
    File dir = new File(_dir);
    // When the path is not a directory, this returns after the old directory items have already
    // been removed.
    if(dir.isDirectory() == false) {
         // Error Message
         if( _observer != null && _observer._logger != null) {
         if( _observer._logger.isLoggingAllowed(VBLogLevel.NOTICE))
         {
            _observer._logger.info(null, _dir + " is Not a Directory");
            _observer._logger.info(null, "Unable to support vbroker.security.trustpointsRepository property");
         }
         }
         return;
    }

    FileInputStream fi = null;
    byte[] file_contents = null;
    // list() returns null when the directory cannot be read.
    String[] entries = dir.list();

    if(entries == null) {
         if(_observer != null && _observer._logger != null) {
		if(_observer._logger.isLoggingAllowed(VBLogLevel.NOTICE)) {
            	_observer._logger.info(null, "No trusted files found in Trustpoints Directory " + dir);
		}
         }
         return;
    }
    else
    {
   	if(_observer != null && _observer._logger != null) {
         if(_observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
           _observer._logger.debug("dir has " + entries.length);
         }
         }

    for(int i=0; i<entries.length;i++) {  
    try 
    {
      File file = new File(_dir + File.separatorChar + entries[i]);
      // Subdirectories and other non-regular entries are skipped.
      if(file.isFile()) 
      {
      fi = new FileInputStream(file);
      file_contents = new byte[fi.available()];
      fi.read(file_contents);
      fi.close();

      // Passing true marks the items as coming from the directory, so canAdd* records them in the
      // directory lists.
      boolean valid = addTrustPoint(file_contents, true);

      if(!valid && _observer != null && _observer._logger != null)
	      if(_observer._logger.isLoggingAllowed(VBLogLevel.NOTICE)) {
        _observer._logger.info(null, entries[i] + " is not a " +
                                     "valid trustpoint(X509 Certificate or X509 CRL)");
        }
         if(_observer != null && _observer._logger != null) {
         if(_observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
           _observer._logger.debug("Loaded trustpoint..." + file);
         }
	}
      }
    }
    catch (Exception e)
    {
	// An unreadable or unparsable file only logs, and the loop moves on to the next entry.
	if(_observer != null && _observer._logger != null) {
       if(_observer._logger.isLoggingAllowed(VBLogLevel.ERR)) {
        _observer._logger.err(null, "File Read error" + entries[i]);
      	}
       }
    }
  }
   }
    _rep.refresh();
  }

  /** Helper methods ******************************************/

 private void addTrustPoints( byte[][] trustpoints) {
  // With no repository, nothing is parsed or recorded.
  if(_rep != null) {
    for(int i=0; i < trustpoints.length; i++) {
      addTrustPoint(trustpoints[i], false);
    }

    _rep.refresh();
  }
} 

 /**
  * Tries four forms on the same bytes in turn: one certificate, a collection of certificates, one
  * CRL, then a collection of CRLs. Each failure rewinds with reset, which for a
  * ByteArrayInputStream without a mark returns to offset 0. It returns false only when the factory
  * is missing or all four forms fail. Items that canAdd* rejects as duplicates still count as
  * valid.
  */
 private boolean addTrustPoint( byte[] bb, boolean fromRepository) {	
   if(_cf == null)
	return false;
   
   ByteArrayInputStream is = new ByteArrayInputStream(bb);
   Certificate cert = null;
   Certificate tmpCert;
   CRL tmpCrl;

   try  {
	   cert = _cf.generateCertificate(is); 
	   // A false result means the repository already holds this certificate from the other source.
	   if (canAddCertToList(cert,fromRepository))  {
	       _rep.add(cert); 
	   }
   }
   catch(CertificateException ce) 
   {
	   is.reset();
	   try {
		   for (Iterator it = _cf.generateCertificates(is).iterator(); it.hasNext() ;)
		   {
			 tmpCert = (Certificate)it.next();
			 if (canAddCertToList(tmpCert, fromRepository))
				 _rep.add(tmpCert);
		   }
	   }catch(CertificateException c) {
		  tmpCrl = null; 
		   try {
			   is.reset();
			   tmpCrl = _cf.generateCRL(is);
			   if (canAddCRLToList(tmpCrl, fromRepository))
			    _rep.add(tmpCrl);
		   }
		   catch(CRLException cr)
		   {
			  		try {
						is.reset();
                       for (Iterator it1 = _cf.generateCRLs(is).iterator(); it1.hasNext() ;)
                       {
                         tmpCrl = (CRL)it1.next();
                         if (canAddCRLToList(tmpCrl, fromRepository))
                             _rep.add(tmpCrl);
                       }
					}catch(CRLException crle) {
						return false;
					}
		   }
	   }
	   return true; 
   }
  return true;
 }

 /**
  * Keeps the two certificate lists disjoint and decides whether the repository still needs the
  * certificate. From the directory: if a caller already supplied it, returns false; otherwise
  * records it in the directory list and returns true. From a caller: it always joins the local
  * list, and if the directory list held it, it is moved out and false is returned. Example:
  * refresh loads C, then addLocalTrustpoints passes C. C leaves the directory list, is not added
  * again, and the next refresh no longer removes it.
  */
 public boolean canAddCertToList(Certificate aSslCert, boolean fromRepository) {
    int index  = 0;
	 boolean status = true;
    
	 if (fromRepository) {
     	/** For Trustpoints Read from Dir, Add them to dirList if they dont exist in localList.
	   Duplicate cases  - Trust points from Repository were already read using addLocalTrustpoints.		
	  */
      if ( _localCertList.contains(aSslCert) ) 
	   	   status = false;
	   else
			    _dirCertList.add(aSslCert);
    }
    else {

		 /** For Trustpoints readin using addLocalTrustpoints API, add them to local list.
	    Also if they already exist in dirList , remove them from dirList.	
		*/ 

       index = _dirCertList.indexOf(aSslCert);
       if ( index >= 0 ) {
            _dirCertList.remove(index);
				status = false;
		 }
		 _localCertList.add(aSslCert);
	 }

	 return status;
 }
	 
 /**
  * Applies the same rules as canAddCertToList, using the two CRL lists.
  */
 public boolean canAddCRLToList(CRL aCrl, boolean fromRepository) {
	 int index = 0;
	 boolean status = true;

    if (fromRepository) {
       if ( _localCRLList.contains(aCrl) ) 
	   	   status = false;
	    else
            _dirCRLList.add(aCrl);
    }
    else {

       index = _dirCRLList.indexOf(aCrl);
        if ( index >= 0 ) {
			 _dirCRLList.remove(index);  
          status = false;
		 }
       _localCRLList.add(aCrl);
	 }

	return status;
 }

}
