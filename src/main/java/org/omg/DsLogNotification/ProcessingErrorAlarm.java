/*
 * Plain data holder for a processing-error alarm: a signed 32-bit error number and a message
 * string, which starts empty when the no-argument constructor is used.
 */
package org.omg.DsLogNotification;

/**
 *	IDL struct "ProcessingErrorAlarm".
 */

public final class ProcessingErrorAlarm
        implements org.omg.CORBA.portable.IDLEntity
{
	private static final long serialVersionUID = 1L;
	public  int error_num;
	public  String error_string = "";
	public ProcessingErrorAlarm ()
	{
	}
	public ProcessingErrorAlarm (
		int error_num,
		String error_string)
	{
		this.error_num = error_num;
		this.error_string = error_string;
	}
}
