/*
 * Server-side base class for TimerEventHandler servants. It decodes each incoming request, calls
 * the matching TimerEventHandlerOperations method and encodes the reply. The instance _invoke
 * looks up the operation name in _methods and passes the case number to the static _invoke. The
 * static _invoke reads the arguments in parameter order, calls the servant and writes the result
 * followed by any out parameters.
 */
package org.omg.CosTimerEvent;

public abstract class TimerEventHandlerPOA extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler, TimerEventHandlerOperations
{
	/**
	 * Each entry holds a group number, 0 for every operation here, and a case number for the
	 * static _invoke. Adding an operation needs an entry here and a matching case there.
	 */
	static private final java.util.Dictionary<String, Object> _methods = new java.util.Hashtable<String, Object>();
	static
	{
		// The status attribute arrives under its getter name _get_status.
		_methods.put("_get_status", new int[]{0, 0});
		_methods.put("time_set", new int[]{0, 1});
		_methods.put("set_timer", new int[]{0, 2});
		_methods.put("cancel_timer", new int[]{0, 3});
		_methods.put("set_data", new int[]{0, 4});
	}

	public TimerEventHandler _this()
	{
		return TimerEventHandlerHelper.narrow(super._this_object());
	}

	public TimerEventHandler _this(org.omg.CORBA.ORB orb)
	{
		return TimerEventHandlerHelper.narrow(super._this_object(orb));
	}

	private static String [] __ids = {
		"IDL:omg.org/CosTimerEvent/TimerEventHandler:1.0"
	};

	@Override
	public String[] _all_interfaces (org.omg.PortableServer.POA poa, byte[] objectId)
	{
		return __ids;
	}


	@SuppressWarnings("deprecation")
	public org.omg.CORBA.portable.OutputStream _invoke(
		String opName, 
		org.omg.CORBA.portable.InputStream _input, 
		org.omg.CORBA.portable.ResponseHandler _handler)
	{
		//The first int in the array say which functions that are called
		//The second value is used to pick out the correct overloaded method call.
		int[] dispatch = (int[])_methods.get(opName);
		if(dispatch == null)
		{
			// An unknown operation name fails before any argument is read from the input.
			throw new org.omg.CORBA.BAD_OPERATION();
		}
		// operations
		switch(dispatch[0])
		{
			case 0:
				return _invoke(this, dispatch[1], _input, _handler);

			default:
				throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		}
	}

	public static org.omg.CORBA.portable.OutputStream _invoke(TimerEventHandlerOperations obj, int dispatchToMethod, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler _handler)
	{
		// synchronous operations
		org.omg.CORBA.portable.OutputStream _output = null;
		switch(dispatchToMethod)
		{
			case 0: // _get_status
			{
				EventStatus $result = null;
				$result = obj.status();
				_output = _handler.createReply();
				EventStatusHelper.write(_output, $result);
				break;
			}

			case 1: // time_set
			{
				// time_set has only an out parameter, so nothing is read from the input; the
				// servant fills the empty holder.
				org.omg.CosTime.UTOHolder time_set = new org.omg.CosTime.UTOHolder();
				boolean $result = obj.time_set(time_set);
				_output = _handler.createReply();
				// The return value is written before the out parameter, and the caller's reads
				// must follow the same order.
				_output.write_boolean($result);
				org.omg.CosTime.UTOHelper.write(_output, time_set.value);
				break;
			}

			case 2: // set_timer
			{
				// Arguments are read in parameter order, the trigger first and then the time.
				TimeType trigger = TimeTypeHelper.read(_input);
				org.omg.CosTime.UTO time = org.omg.CosTime.UTOHelper.read(_input);
				obj.set_timer(trigger, time);
				// Void operations still create a reply, which is simply left empty.
				_output = _handler.createReply();
				break;
			}

			case 3: // cancel_timer
			{
				boolean $result = obj.cancel_timer();
				_output = _handler.createReply();
				_output.write_boolean($result);
				break;
			}

			case 4: // set_data
			{
				// The Any carries its own TypeCode, so data of any type can be passed to set_data.
				org.omg.CORBA.Any data = _input.read_any();
				obj.set_data(data);
				_output = _handler.createReply();
				break;
			}

			default:
				throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		}
		return _output;
	}

}
