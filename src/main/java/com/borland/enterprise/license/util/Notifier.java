package com.borland.enterprise.license.util;

import com.borland.enterprise.license.LicenseEvent;
import com.borland.enterprise.license.LicenseListener;

import java.util.Vector;

/**
 * Hands the license events to the registered listeners.
 */
public class Notifier {
	private Vector listeners = new Vector();

	public void addListener(LicenseListener l) {
		// Null and duplicate listeners are ignored, so each listener gets an event at most once.
		if (l != null && !listeners.contains(l)) {
			listeners.addElement(l);
		}
	}

	public void removeListener(LicenseListener l) {
		listeners.removeElement(l);
	}

	public void removeAllListeners() {
		listeners.removeAllElements();
	}

	/**
	 * Delivers the event to every listener registered now; a failing listener does not stop the
	 * others.
	 */
	public void addLicenseEvent(LicenseEvent event) {
		// A snapshot, so a listener that removes itself or adds another during delivery does not
		// disturb this loop; new ones get only later events.
		Object[] ls = listeners.toArray();
		for (int i = 0; i < ls.length; i++) {
			try {
				((LicenseListener) ls[i]).handleEvent(event);
			} catch (RuntimeException e) {
				Debuger.log("License listener failed: " + Util.staceTraceToString(e));
			}
		}
	}
}
