/*
 * Server-side base class for TimerEventService servants. The instance _invoke looks up the
 * operation name in _methods and then passes the case number to the static _invoke. The static
 * _invoke reads the arguments, calls the TimerEventServiceOperations method and writes the result.
 * Handlers and times travel as TimerEventHandler references and UTO values.
 */
package org.omg.CosTimerEvent;

public abstract class TimerEventServicePOA extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler, TimerEventServiceOperations
{
	/**
	 * Maps each operation name to a group number, 0 for every entry, and a case number for the
	 * static _invoke; the two must be kept in step.
	 */
	static private final java.util.Dictionary<String, Object> _methods = new java.util.Hashtable<String, Object>();
	static
	{
		_methods.put("register", new int[]{0, 0});
		_methods.put("unregister", new int[]{0, 1});
		_methods.put("event_time", new int[]{0, 2});
	}

	public TimerEventService _this()
	{
		return TimerEventServiceHelper.narrow(super._this_object());
	}

	public TimerEventService _this(org.omg.CORBA.ORB orb)
	{
		return TimerEventServiceHelper.narrow(super._this_object(orb));
	}

	private static String [] __ids = {
		"IDL:omg.org/CosTimerEvent/TimerEventService:1.0"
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

	public static org.omg.CORBA.portable.OutputStream _invoke(TimerEventServiceOperations obj, int dispatchToMethod, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler _handler)
	{
		// synchronous operations
		org.omg.CORBA.portable.OutputStream _output = null;
		switch(dispatchToMethod)
		{
			case 0: // register
			{
				// The consumer reference is read before the Any because that is the parameter
				// order.
				org.omg.CosEventComm.PushConsumer reply = org.omg.CosEventComm.PushConsumerHelper.read(_input);
				org.omg.CORBA.Any data = _input.read_any();
				TimerEventHandler $result = null;
				$result = obj.register(reply, data);
				_output = _handler.createReply();
				// The handler goes back as an object reference, so register must return null or an
				// ObjectImpl, or the write throws BAD_PARAM.
				TimerEventHandlerHelper.write(_output, $result);
				break;
			}

			case 1: // unregister
			{
				// The handler is read as a stub for the reference the client sent.
				TimerEventHandler handler = TimerEventHandlerHelper.read(_input);
				obj.unregister(handler);
				_output = _handler.createReply();
				break;
			}

			case 2: // event_time
			{
				// The TimerEventT struct is decoded in full before event_time is called, and the
				// UTO it returns is the only thing in the reply.
				TimerEventT timer_event = org.omg.CosTimerEvent.TimerEventTHelper.read(_input);
				org.omg.CosTime.UTO $result = null;
				$result = obj.event_time(timer_event);
				_output = _handler.createReply();
				org.omg.CosTime.UTOHelper.write(_output, $result);
				break;
			}

			default:
				throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		}
		return _output;
	}

}
