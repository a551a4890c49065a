package org.omg.CosTime;

/**
 * The operations of TIO that its stub and POA dispatch through, each of them ahead of the
 * object wrappers installed for it.
 */
public interface TIOObjectWrapperOperations extends org.omg.CosTime.TIOOperations
{
	/**
	 * TIOPOA._invoke calls these; each one runs the wrapper chain before the servant operation.
	 */
	org.omg.TimeBase.IntervalT _vis_time_interval();
	org.omg.CosTime.OverlapType _vis_spans(org.omg.CosTime.UTO a_time, org.omg.CosTime.TIOHolder overlap);
	org.omg.CosTime.OverlapType _vis_overlaps(org.omg.CosTime.TIO interval, org.omg.CosTime.TIOHolder overlap);
	org.omg.CosTime.UTO _vis_time();
}
