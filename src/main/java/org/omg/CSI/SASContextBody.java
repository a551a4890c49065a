/*
 * Holds one of four CSI SAS message kinds as a tagged union: the short discriminator picks which
 * member the single Object slot holds, and each setter writes the tag, the value and both state
 * flags together. Getters first check that the union was set and that the tag matches, and only
 * then cast the slot, so reading the wrong member throws BAD_OPERATION. The __default forms store
 * a tag with no value, which the helper class then writes as a bare discriminator. toString,
 * equals and hashCode each keep a per-thread map so that a value reached again through its own
 * members ends the recursion instead of looping.
 */
package org.omg.CSI;

/**
 * CSI SAS上下文消息的联合体，以short判别器区分消息类型.
 */
public final class SASContextBody implements org.omg.CORBA.portable.IDLEntity
{

	public short discriminator()
	{
		return _disc;
	}

	public void __default()
	{
		// 0x8000 is the short minimum, -32768, which matches none of the four member labels, so
		// the union is left in default state with no member.
		_disc = (short) 0x8000;
		_object = null;
		_defaultState = true;
		_initialized = true;
	}

	public void __default(short disc)
	{
		_disc = disc;
		// Only tags that name no member may be default; passing 0, 1, 4 or 5 throws, because those
		// tags require a value of the matching type.
		switch (_disc)
		{
		case (short) 0x0000: // 在SAS上下文的第一条消息中发送的标记.
		case (short) 0x0001: // 典型的SAS上下文中的应答消息.
		case (short) 0x0004: // 用于验证上下文失败或错误.
		case (short) 0x0005: // 上下文内的消息.
			throw new org.omg.CORBA.BAD_OPERATION("__default");
		default:
			_object = null;
			_defaultState = true;
			_initialized = true;
		}
	}

	// ------------------------------------------------------------------
	// union方法
	// ------------------------------------------------------------------

	/**
	 * 在SAS上下文的第一个消息中发送的标签
	 */
	public EstablishContext establish_msg()
	{
		// An uninitialized union has no meaningful tag, so each getter refuses it before looking
		// at the tag.
		if (!_initialized)
		{
			throw new org.omg.CORBA.BAD_OPERATION("establish_msg");
		}
		if (_defaultState || _disc != (short) 0x0000)
		{
			throw new org.omg.CORBA.BAD_OPERATION("establish_msg");
		}

		// The cast holds for any value stored through the setter, since the setter fixes the tag
		// to 0 in the same call that fills the slot.
		return (EstablishContext) _object;
	}

	public void establish_msg(EstablishContext value)
	{
		// Setting a member replaces whatever member was set before; a null value is accepted here
		// and is rejected only when the helper writes it.
		_disc = (short) 0x0000;
		_object = value;
		_defaultState = false;
		_initialized = true;
	}

	/**
	 * 典型的SAS上下文中的响应消息
	 */
	public CompleteEstablishContext complete_msg()
	{
		if (!_initialized)
		{
			throw new org.omg.CORBA.BAD_OPERATION("complete_msg");
		}
		if (_defaultState || _disc != (short) 0x0001)
		{
			throw new org.omg.CORBA.BAD_OPERATION("complete_msg");
		}

		return (CompleteEstablishContext) _object;
	}

	public void complete_msg(CompleteEstablishContext value)
	{
		_disc = (short) 0x0001;
		_object = value;
		_defaultState = false;
		_initialized = true;
	}

	/**
	 * 验证上下文失败或错误
	 */
	public ContextError error_msg()
	{
		if (!_initialized)
		{
			throw new org.omg.CORBA.BAD_OPERATION("error_msg");
		}
		if (_defaultState || _disc != (short) 0x0004)
		{
			throw new org.omg.CORBA.BAD_OPERATION("error_msg");
		}

		return (ContextError) _object;
	}

	public void error_msg(ContextError value)
	{
		_disc = (short) 0x0004;
		_object = value;
		_defaultState = false;
		_initialized = true;
	}

	/**
	 * 上下文内的消息.
	 */
	public MessageInContext in_context_msg()
	{
		if (!_initialized)
		{
			throw new org.omg.CORBA.BAD_OPERATION("in_context_msg");
		}
		if (_defaultState || _disc != (short) 0x0005)
		{
			throw new org.omg.CORBA.BAD_OPERATION("in_context_msg");
		}

		return (MessageInContext) _object;
	}

	public void in_context_msg(MessageInContext value)
	{
		_disc = (short) 0x0005;
		_object = value;
		_defaultState = false;
		_initialized = true;
	}

	// ------------------------------------------------------------------
	// union状态成员
	// ------------------------------------------------------------------
	boolean _initialized = false;

	private short _disc;
	private Object _object;
	boolean _defaultState = true;
	private static final long serialVersionUID = 1L;

	/**
	 * 提供此联合体的描述。
	 *
	 * @return this union in String format.
	 */
	private transient java.util.Hashtable<Thread, Object> _printMap = null;

	@Override
	public String toString()
	{
		StringBuffer buff = new StringBuffer("union org.omg.CSI.SASContextBody {");
		Thread currThread = Thread.currentThread();
		// first is true only for the thread that created the map; the new map is empty, so that
		// thread skips the lookup.
		boolean first = false;
		if (_printMap == null)
		{
			synchronized (this)
			{
				if (_printMap == null)
				{
					first = true;
					_printMap = new java.util.Hashtable<>();
				}
			}
		}
		// A thread that is already printing this union and meets it again through a member prints
		// "...}" rather than recursing forever.
		if (!first && _printMap.get(currThread) != null)
		{
			buff.append("...}");
			return buff.toString();
		}
		_printMap.put(currThread, this);
		// A default-state union prints only the braces, because its getters would throw.
		if (!_defaultState)
			switch (_disc)
			{
			case (short) 0x0000: // 在SAS上下文中的第一条消息中发送的标记.
				buff.append("\norg.omg.CSI.EstablishContext establish_msg=");
				buff.append(establish_msg());
				buff.append("\n");
				break;
			case (short) 0x0001: // 典型的SAS上下文中的应答消息.
				buff.append("\norg.omg.CSI.CompleteEstablishContext complete_msg=");
				buff.append(complete_msg());
				buff.append("\n");
				break;
			case (short) 0x0004: // 用于验证上下文失败或错误.
				buff.append("\norg.omg.CSI.ContextError error_msg=");
				buff.append(error_msg());
				buff.append("\n");
				break;
			case (short) 0x0005: // 上下文内的消息.
				buff.append("\norg.omg.CSI.MessageInContext in_context_msg=");
				buff.append(in_context_msg());
				buff.append("\n");
				break;
			}

		// The entry is removed so that the next toString on this thread prints in full.
		_printMap.remove(currThread);
		buff.append("}");
		return buff.toString();
	}

	private transient java.util.Hashtable<Thread, Object> _cmpMap = null;

	/**
	 * 比较两个SASContextBody是否相等
	 */
	@Override
	public boolean equals(Object o)
	{

		if (this == o)
			return true;
		if (o == null)
		{
			return false;
		}

		Thread currThread = Thread.currentThread();
		Object inMap;
		boolean first = false;
		if (_cmpMap == null)
		{
			synchronized (this)
			{
				if (_cmpMap == null)
				{
					first = true;
					_cmpMap = new java.util.Hashtable<>();
				}
			}
		}
		// If this thread is already comparing this union, the nested call counts as equal only
		// when it compares against the same object as the outer call, which breaks cycles.
		if (!first && (inMap = _cmpMap.get(currThread)) != null)
		{
			return o == inMap;
		} else
		{
			if (o instanceof org.omg.CSI.SASContextBody)
			{
				_cmpMap.put(currThread, o);

				boolean result;
				SASContextBody that = (SASContextBody) o;
				// Equality needs the same tag and members that are both null, the same reference,
				// or equal by their own equals; the state flags are not compared.
				result = this._disc == that._disc;
				if (result)
				{
					result = (this._object == that._object) || ((this._object != null) && (that._object != null) && this._object.equals(that._object));
				}
				_cmpMap.remove(currThread);
				return result;
			}
			return false;
		}
	}

	private transient java.util.Hashtable<Thread, SASContextBody> _hshMap = null;

	@Override
	public int hashCode()
	{
		Thread currThread = Thread.currentThread();
		boolean first = false;
		if (_hshMap == null)
		{
			synchronized (this)
			{
				if (_hshMap == null)
				{
					first = true;
					_hshMap = new java.util.Hashtable<>();
				}
			}
		}
		if (!first && _hshMap.get(currThread) != null)
		{
			// A nested hashCode on the same thread contributes 0 instead of recursing.
			return 0;
		}
		_hshMap.put(currThread, this);

		// The arithmetic wraps in int: for tag 1, 31 * -211099216 wraps to 2045858896, giving
		// 2045858897, which is the result when the slot is null.
		int ret = -211099216;
		ret = 31 * ret + _disc;
		if (_object != null)
		{
			ret = 31 * ret + _object.hashCode();
		}
		_hshMap.remove(currThread);

		return ret;
	}
}
