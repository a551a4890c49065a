/*
 * Holds the seven fields of a request descriptor as public members and gives them value semantics
 * for printing, comparison and hashing. toString, equals and hashCode each keep a lazily created
 * per-thread Hashtable. It marks the object the current thread is working on, so a nested call
 * that reaches this object again on the same thread stops instead of recursing: printing shows
 * "...}", comparison falls back to identity and hashing returns 0. Each method removes its entry
 * before it returns. Byte arrays and the property array are compared and hashed element by
 * element, not by reference.
 */
package com.borland.vbroker.NativeMessaging;

import java.util.Hashtable;

import org.omg.CORBA.NameValuePair;

public final class RequestDesc implements org.omg.CORBA.portable.IDLEntity
{	
	@java.io.Serial
	private static final long serialVersionUID = 1L;
    /**
     * The strings start empty rather than null, while the object reference, recipient and arrays
     * stay null until assigned; the helper's read overwrites every field after construction.
     */
    public RequestDesc()
  {
      this.repository_id = "";
      this.polling_group = "";
  }
	/**
	 * Arrays are stored by reference, so later changes to them by the caller show through this
	 * object.
	 */
	public RequestDesc (org.omg.CORBA.Object _target, String _repository_id, ReplyRecipient _reply_recipient, byte[] _the_cookie, String _polling_group, byte[] _request_tag, NameValuePair[] _properties)
	{
    this.target = _target;
    this.repository_id = _repository_id;
    this.reply_recipient = _reply_recipient;
    this.the_cookie = _the_cookie;
    this.polling_group = _polling_group;
    this.request_tag = _request_tag;
    this.properties = _properties;
	}
	public org.omg.CORBA.Object target;
	public String repository_id;
	public ReplyRecipient reply_recipient;
	public byte[] the_cookie;
	public String polling_group;
	public byte[] request_tag;
	public NameValuePair[] properties;
	/**
	 * Transient, so it is not serialized and is null again after deserialization, when the first
	 * toString re-creates it.
	 */
	private transient Hashtable<Thread, Object> _printMap = null;
	public String toString()
  {
     StringBuffer _ret = new StringBuffer("struct com.borland.vbroker.NativeMessaging.RequestDesc {");
     Thread _me = Thread.currentThread();
     boolean _creator = false;
     // Double-checked creation: only the thread that actually builds the map sets _creator, and
     // since a fresh map is empty it can skip the reentry check below.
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
     // A thread already in the map is inside an outer toString of this object, so the nested call
     // returns the truncated form.
     if (!_creator && _printMap.get(_me) != null)
     {
        _ret.append("...}");
        return _ret.toString();
     }
     _printMap.put(_me, this);

     _ret.append("\n");
     _ret.append("org.omg.CORBA.Object target=");
     _ret.append(target);
     _ret.append(",\n");
     _ret.append("java.lang.String repository_id=");
     // Non-null strings are wrapped in double quotes, and a null string is appended as the text
     // null, so an empty id prints as "" and a missing one as null.
     _ret.append(repository_id == null ? repository_id : '"' + repository_id + '"');
     _ret.append(",\n");
     _ret.append("com.borland.vbroker.NativeMessaging.ReplyRecipient reply_recipient=");
     _ret.append(reply_recipient);
     _ret.append(",\n");
     _ret.append("byte[] the_cookie=");
     // Arrays print as a brace list with commas only between elements: bytes 3 and -1 give {3,-1},
     // and an empty array gives {}.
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
     _ret.append("java.lang.String polling_group=");
     _ret.append(polling_group == null ? polling_group : '"' + polling_group + '"');
     _ret.append(",\n");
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
     _ret.append("org.omg.CORBA.NameValuePair[] properties=");
     if (properties == null)
       _ret.append("null");
     else
     {
       _ret.append("{");
       for (int __i = 0; __i < properties.length; __i++)
       {
         _ret.append(properties[__i]);
         if (__i < properties.length - 1)
           _ret.append(",");
       }
       _ret.append("}");
     }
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
	 	// On a nested comparison by the same thread, the partner stored by the outer call decides:
	 	// the result is true only if the argument is that very object, which ends cycles through
	 	// the fields.
	 	if (!_creator)
    	{
	    	Object _cmp = _cmpMap.get(_me);
	    	if (_cmp != null)
    		{
	         return (_o == _cmp);
    		}
    	}

    	if (_o instanceof RequestDesc == false)
      	return false;

		// The marker is set only after the type check, and every return below removes it again.
		_cmpMap.put(_me, _o);
		RequestDesc _r_ = (RequestDesc)_o;
		boolean _res = true;
 	   	// A reference field matches when both sides are the same reference, including both null,
 	   	// or when both are non-null and equals agrees; a single null side makes the objects
 	   	// unequal.
 	   	_res = (this.target == _r_.target) ||
     			(this.target != null && _r_.target != null && this.target.equals(_r_.target));
		if (!_res) { _cmpMap.remove(_me); return _res; };
		_res = (this.repository_id == _r_.repository_id) ||
    	 		(this.repository_id != null && _r_.repository_id != null && this.repository_id.equals(_r_.repository_id));
 		if (!_res) { _cmpMap.remove(_me); return _res; };
		_res = (this.reply_recipient == _r_.reply_recipient) ||
    	 		(this.reply_recipient != null && _r_.reply_recipient != null && this.reply_recipient.equals(_r_.reply_recipient));
 		if (!_res) { _cmpMap.remove(_me); return _res; };
		// Byte arrays match by length and content, so {1,2} equals a separate {1,2}, while null
		// versus {} does not; when both fields are the same reference, _res keeps its earlier true
		// value.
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
		_res = (this.polling_group == _r_.polling_group) ||
    	 		(this.polling_group != null && _r_.polling_group != null && this.polling_group.equals(_r_.polling_group));
 		if (!_res) { _cmpMap.remove(_me); return _res; };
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
		// Property pairs are compared slot by slot under the same null rules, returning at the
		// first mismatch.
		if (this.properties != _r_.properties)
		{
        	if (this.properties != null && _r_.properties != null &&
        	this.properties.length == _r_.properties.length)
     		{
         	_res = true;
         	for (int i = 0; _res && i < this.properties.length ; i++)
         	{
            _res = (this.properties[i] == _r_.properties[i]) ||
              	(this.properties[i] != null && _r_.properties[i] != null && this.properties[i].equals(_r_.properties[i]));
        	if (!_res) { _cmpMap.remove(_me); return _res; };
        	}
     		}
     		else
     		{
       		_res = false;
     		}
		}
 		_cmpMap.remove(_me);
		return _res;
 	}
    private transient Hashtable<Thread, RequestDesc> _hshMap = null;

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
    		// A nested call on the same thread returns 0 so that a cycle terminates; the outer
    		// result still folds in the other fields.
    		if (!_creator)
     		{
     	   		if (_hshMap.get(_me) != null)
     	   		{
            		return 0;
       	   		}
      		}
      		_hshMap.put(_me, this);

      		// The seed is folded with each field as h = fieldHash + h * 31 in declaration order,
      		// skipping null fields, with int arithmetic wrapping on overflow.
      		int _h_ = -162291339;
		if (this.target != null)
			_h_ = this.target.hashCode() + _h_ * 31;
		if (this.repository_id != null)
		_h_ = this.repository_id.hashCode() + _h_ *31;
		if (this.reply_recipient != null)
		_h_ = this.reply_recipient.hashCode() + _h_ *31;
			if (this.the_cookie != null)
		{
		// Length first, then each byte: for a cookie {1,2} and a running value h this gives 2 +
		// 31h, then 1 + 31(2 + 31h), then 2 plus 31 times that.
		_h_ = this.the_cookie.length + _h_ *31;
		for (int __i = 0; __i < this.the_cookie.length; __i++)
			_h_ = this.the_cookie[__i] + _h_ * 31;
		}
		if (this.polling_group != null)
		_h_ = this.polling_group.hashCode() + _h_ *31;
			if (this.request_tag != null)
		{
		_h_ = this.request_tag.length + _h_ *31;
		for (int __i = 0; __i < this.request_tag.length; __i++)
			_h_ = this.request_tag[__i] + _h_ * 31;
		}
			// Null entries are skipped, but the array length is still folded in.
			if (this.properties != null)
		{
		_h_ = this.properties.length + _h_ *31;
		for (int __i = 0; __i < this.properties.length; __i++)
			if (this.properties[__i] != null)
				_h_ = this.properties[__i].hashCode() + _h_ *31;
		}
			_hshMap.remove(_me);
      		return _h_;
	}
}
