/*
 * Keeps one process-wide map from cluster id to Criterion and keeps those criteria in step across
 * processes through an EventSAdapter. start sets the adapter and empties the map. While an adapter
 * is set, registerClusterCriterion stores criteria, and invalidateCriterion publishes the cluster
 * id followed by CRITERION_SUFFIX. processMessage parses such messages and marks the matching
 * local criterion changed. After stop, registering and publishing are skipped, but stored entries
 * stay until the next start.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.Criterion;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.HashMap;
import java.util.Map;

	// Keeps cluster criteria consistent through asynchronous messages
	// published and received via an EventSAdapter

class ClusterCache
{
	private Map _criterions; // cluster_id -> const Criterion *
	private EventSAdapter _adapter;

	// singleton pattern

	private static ClusterCache _self = null;

	static ClusterCache instance()
	{
		if (_self == null)
		{
			_self = new ClusterCache();
		}
		return _self;
	}


	synchronized void start(EventSAdapter adapter)
	{
		_criterions.clear();
		_adapter = adapter;
	}

	synchronized void stop()
	{
		_adapter = null;
	}

	synchronized boolean inUse()
	{
		return _adapter != null;
	}

	private ClusterCache()
	{
		_criterions = new HashMap(27);
	}


	void registerClusterCriterion(int cluster_id,
								  Criterion criterion)
	{
		if (criterion == null)
			throw new java.lang.IllegalArgumentException("ClusterCache.registerClusterCriterion: Criterion should never be null");
		if (_adapter != null)
		{
			// The first check skips the lock when the cache is stopped; the check is repeated
			// under the lock because stop may clear the adapter in between.
			synchronized (this)
			{
				if (_adapter != null)
				{ // check one more time
					Integer key = new Integer(cluster_id);
					_criterions.put(key, criterion);
				}
			}
		}
	}

	synchronized Criterion unregisterClusterCriterion(int cluster_id)
	{
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
			LOG._logger.debug("ClusterCache: unregistering criterion of cluster: " + cluster_id);
		// Returns null when the cluster has no registered criterion.
		Object o = _criterions.remove(new Integer(cluster_id));
		return (Criterion) o;
	}

	void processMessage(String msg)
	{
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
			LOG._logger.debug("ClusterCache: processing async message: " + msg);
		int idx = msg.indexOf(SoftCache.CRITERION_SUFFIX);
		// A message must have a non-empty id before the suffix: for the id 12 the suffix is found
		// at index 2, and "12" is parsed. A non-numeric prefix throws, and the catch below logs
		// it.
		if (idx > 0)
		{
			String cluster_id_str = msg.substring(0, idx);
			try
			{
				Integer cluster_id = Integer.valueOf(cluster_id_str);
				Criterion cc;
				synchronized (this)
				{
					cc = (Criterion) _criterions.get(cluster_id);
					if (cc != null)
						cc.cluster_changed();
				}
			}
			catch (Exception e)
			{
                if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
					LOG._logger.err(null, "ClusterCache: Fail to parse Cluster id out from message:" + msg);
			}
		}
		else
		{
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
				LOG._logger.err(null, "ClusterCache: Invalid cluster async message:" + msg);
		}
	}

	void invalidateCriterion(
						Criterion criterion,
						int       cluster_id)
	{
		// The local criterion is marked changed even when no adapter is set; only publishing
		// depends on start.
		criterion.cluster_changed();
		if (_adapter != null)
		{
			synchronized (this)
			{
				if (_adapter != null)
				{
					String msg = Integer.toString(cluster_id) + SoftCache.CRITERION_SUFFIX;
					_adapter.publish(msg);
				}
			}
		}
	}
}
