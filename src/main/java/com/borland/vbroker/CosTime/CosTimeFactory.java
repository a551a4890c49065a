package com.borland.vbroker.CosTime;

import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.UnGuardedHashtable;

/**
 * This is the internal CORBA class for VisiBroker for the VisiTime Service
 * implementation. It provides, per ORB, the resources needed for the
 * implementation-specific part of the VisiTime Service to operate: the
 * thread pool, the timer pool and the time source factory.
 */

public class CosTimeFactory {
	private static UnGuardedHashtable factoryContainer = new UnGuardedHashtable(
			3);

	/**
	 * Assumes initialize ran for this ORB; otherwise the lookup yields null and the field access
	 * throws NullPointerException.
	 */
	static CosTimerThreadPool getThreadPool(ORB orb) {
		Wrapper w = (Wrapper) factoryContainer.get(orb);
		return w.threadPool;
	}

	static CosTimerPool getTimerPool(ORB orb) {
		Wrapper w = (Wrapper) factoryContainer.get(orb);
		return w.timerPool;
	}

	static TimeSource getTimeSource(ORB orb) {
		Wrapper w = (Wrapper) factoryContainer.get(orb);
		return w.timeSourceFactory.getTimeSource();
	}

	static void initialize(ORB orb) {
		// Only the first call per ORB creates resources; later calls leave the existing Wrapper in
		// place.
		if (factoryContainer.get(orb) == null) {
			Wrapper w = new Wrapper();
			// The Wrapper is stored before its fields are filled, so a concurrent getter may see
			// null pools until the three assignments finish.
			factoryContainer.put(orb, w);

			w.threadPool = new CosTimerThreadPool(orb);
			w.timerPool = new CosTimerPool();
			w.timeSourceFactory = new TimeSourceFactory(orb);
		}
	}

	static void destroy(ORB orb) {
		Wrapper w = (Wrapper) factoryContainer.get(orb);
		if (w != null) {
			// Cancelling the shared Timer stops every pending timer task for this ORB before the
			// workers that run them are shut down.
			w.timerPool.getTimer().cancel();
			w.threadPool.shutdown();
		}
	}

	static class Wrapper {
		CosTimerThreadPool threadPool;
		CosTimerPool timerPool;
		TimeSourceFactory timeSourceFactory;

		public Wrapper() {
		}
	}
}
