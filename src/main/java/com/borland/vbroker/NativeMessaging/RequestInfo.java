/*
 * Holds a request tag, a cookie and a wait timeout, and gives them value semantics for printing,
 * comparison and hashing. toString, equals and hashCode each keep a lazily made per-thread map
 * that marks the object in progress, so a nested call on the same thread short-circuits instead of
 * recursing. Each entry is removed before the outer call returns. Both byte arrays are compared
 * and hashed by content.
 */
package com.borland.vbroker.NativeMessaging;

import java.util.Hashtable;

public final class RequestInfo implements org.omg.CORBA.portable.IDLEntity
{	
	@java.io.Serial
	private static final long serialVersionUID = 1L;
    /**
     * Leaves both arrays null and the timeout at 0.
     */
    public RequestInfo()
  {
  }
	public RequestInfo (byte[] _request_tag, byte[] _the_cookie, int _wait_timeout)
	{
    this.request_tag = _request_tag;
    this.the_cookie = _the_cookie;
    this.wait_timeout = _wait_timeout;
	}
	public byte[] request_tag;
	public byte[] the_cookie;
	/**
	 * Holds an IDL unsigned long in a signed int, so wire values above 2147483647 appear negative
	 * here.
	 */
	public int wait_timeout;
	private transient Hashtable<Thread, Object> _printMap = null;
	public String toString()
  {
     StringBuffer _ret = new StringBuffer("struct com.borland.vbroker.NativeMessaging.RequestInfo {");
     Thread _me = Thread.currentThread();
     boolean _creator = false;
     if (_printMap == null)
     {
        synchronized (this)
        {
           if (_printMap == null)
           {
              _creator = true;
              _printMap = new Hashtable<>();
           }
        }
     }
     // The same thread reentering gets the truncated "...}" form instead of the fields.
     if (!_creator && _printMap.get(_me) != null)
     {
        _ret.append("...}");
        return _ret.toString();
     }
     _printMap.put(_me, this);

     _ret.append("\n");
     _ret.append("byte[] request_tag=");
     if (request_tag == null)
       _ret.append("null");
     else
     {
       _ret.append("{");
       for (int __i = 0; __i < request_tag.length; __i++)
       {
         _ret.append(request_tag[__i]);
         if (__i < request_tag.length - 1)
           _ret.append(",");
       }
       _ret.append("}");
     }
     _ret.append(",\n");
     _ret.append("byte[] the_cookie=");
     if (the_cookie == null)
       _ret.append("null");
     else
     {
       _ret.append("{");
       for (int __i = 0; __i < the_cookie.length; __i++)
       {
         _ret.append(the_cookie[__i]);
         if (__i < the_cookie.length - 1)
           _ret.append(",");
       }
       _ret.append("}");
     }
     _ret.append(",\n");
     _ret.append("int wait_timeout=");
     // Printed as a signed int, so a large unsigned timeout shows as a negative number.
     _ret.append(wait_timeout);
     _ret.append("\n");
     _printMap.remove(_me);

    _ret.append("}");
    return _ret.toString();
  }

		private transient Hashtable<Thread, Object> _cmpMap = null;

  public boolean equals(Object _o)
 	{
    	if (this == _o) return true;
	 	if (_o == null) return false;

    	Thread _me = Thread.currentThread();
    	boolean _creator = false;
    	if (_cmpMap == null)
    	{
    		synchronized (this)
	    	{
	       	if (_cmpMap == null)
	       	{
	         	_creator = true;
	         	_cmpMap = new Hashtable<>();
	       	}
    		}
    	}
	 	if (!_creator)
    	{
	    	Object _cmp = _cmpMap.get(_me);
	    	if (_cmp != null)
    		{
	         // A nested comparison on this thread is decided by identity with the partner stored
	         // by the outer call.
	         return (_o == _cmp);
    		}
    	}

    	if (_o instanceof RequestInfo == false)
      	return false;

		_cmpMap.put(_me, _o);
		RequestInfo _r_ = (RequestInfo)_o;
		boolean _res = true;
		// Arrays are equal when both are the same reference, including both null, or both non-null
		// with equal length and bytes: {7} equals a separate {7} but not {7,0}.
		if (this.request_tag != _r_.request_tag)
		{
        	if (this.request_tag != null && _r_.request_tag != null &&
        	this.request_tag.length == _r_.request_tag.length)
     		{
         	_res = true;
         	for (int i = 0; _res && i < this.request_tag.length ; i++)
         	{
            _res = request_tag[i] == _r_.request_tag[i];
        	}
     		}
     		else
     		{
       		_res = false;
     		}
		}
 		if (!_res) { _cmpMap.remove(_me); return _res; };
		if (this.the_cookie != _r_.the_cookie)
		{
        	if (this.the_cookie != null && _r_.the_cookie != null &&
        	this.the_cookie.length == _r_.the_cookie.length)
     		{
         	_res = true;
         	for (int i = 0; _res && i < this.the_cookie.length ; i++)
         	{
            _res = the_cookie[i] == _r_.the_cookie[i];
        	}
     		}
     		else
     		{
       		_res = false;
     		}
		}
 		if (!_res) { _cmpMap.remove(_me); return _res; };
		// The timeout is compared last, and its result is returned directly after the marker is
		// removed.
		_res = this.wait_timeout == _r_.wait_timeout;
		_cmpMap.remove(_me);
		return _res;
 	}
    private transient Hashtable<Thread, RequestInfo> _hshMap = null;

		public int hashCode()
 		{
     		Thread _me = Thread.currentThread();
     		boolean _creator = false;
     		if (_hshMap == null)
     		{
     			synchronized (this)
	       		{
	       			if (_hshMap == null)
	       			{
	         			_creator = true;
	       	   			_hshMap = new Hashtable<>();
	       			}
	    		}
			}
    		if (!_creator)
     		{
     	   		if (_hshMap.get(_me) != null)
     	   		{
            		// Returning 0 on a nested call from the same thread ends a cycle.
            		return 0;
       	   		}
      		}
      		_hshMap.put(_me, this);

      		// The seed is folded as h = value + h * 31: each non-null array adds its length and
      		// then each byte, and the timeout is added last, so with both arrays null the result
      		// is wait_timeout + seed * 31.
      		int _h_ = -162134126;
			if (this.request_tag != null)
		{
		_h_ = this.request_tag.length + _h_ *31;
		for (int __i = 0; __i < this.request_tag.length; __i++)
			_h_ = this.request_tag[__i] + _h_ * 31;
		}
			if (this.the_cookie != null)
		{
		_h_ = this.the_cookie.length + _h_ *31;
		for (int __i = 0; __i < this.the_cookie.length; __i++)
			_h_ = this.the_cookie[__i] + _h_ * 31;
		}
		_h_ = this.wait_timeout + _h_ *31;
			_hshMap.remove(_me);
      		return _h_;
	}
}
