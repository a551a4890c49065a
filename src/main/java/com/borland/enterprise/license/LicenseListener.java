package com.borland.enterprise.license;

import java.util.EventListener;

/**
 * Receives the events of the license handler, such as a term warning or a lost license server.
 */
public interface LicenseListener extends EventListener {
	/**
	 * Runs on the notifying thread; Notifier logs a RuntimeException from here and goes on with
	 * the other listeners.
	 */
	public void handleEvent(LicenseEvent event);
}
