package com.borland.sanctuary.c6;

import java.net.URL;

/**
 * Class responsible for instantiating Sanctuary object from a given set
 * of URL resources using a new class loader
 *
 */

public final class SanctFactory {

	private static final String SLIP_MANAGER_CLASS = "com.borland.sanctuary.lm.mgr.SlipManager";
	/**
	 * Guards creation and use of the per-factory class loader.
	 */
	private Object lock = new Object();
	private ClassLoader classLoader = null;

	private static final String SLIP_MANAGER_SINGLETON_CLASS = "com.borland.sanctuary.lm.mgr.SlipManagerSingleton";
	/**
	 * Static lock, so there is one singleton manager per JVM (per loader of this class), shared
	 * across factories.
	 */
	private static Object SINGLETON_LOCK = new Object();
	private static Object singleton = null;

	/**
	 * Creates a factory that loads classes from the given URLs
	 * @param urls an array of URLs
	 */
	public SanctFactory(URL[] urls) {
		initClassLoader(urls);
	}

	/**
	 * The caller chooses the parent loader instead of the loader of this class.
	 */
	public SanctFactory(URL[] urls, ClassLoader parentClassLoader) {
		createClassLoader(urls, parentClassLoader);
	}

	private void initClassLoader(URL[] urls) {
		createClassLoader(urls, this.getClass().getClassLoader());
	}

	private ClassLoader createClassLoader(URL[] urls, ClassLoader parentClassLoader) {
		synchronized (lock) {
			// Creation happens only once, so a later call with different URLs keeps the first
			// loader.
			if (classLoader == null) {
				// The package of this class is passed along. The package name is computed as the
				// text before the last dot, for example com.borland.sanctuary.c6.
				classLoader = SanctClassLoaderFactory.create(urls, parentClassLoader, packageOf(this.getClass()));
			}
		}
		return classLoader;
	}

	private Object instantiate(String className) throws SanctException {
		Object resources = null;

		synchronized (lock) {
			// Thrown when no loader was created, such as when loader creation returned null.
			if (classLoader == null) {
				throw new SanctException(SanctException.CLASS_LOADING_PROBLEM);
			}

			try {
				Class resourcesClass = classLoader.loadClass(className);

				// Returns null only if loadClass returned null. Any thrown failure becomes
				// CLASS_LOADING_PROBLEM and its cause is lost.
				if (resourcesClass != null) {
					resources = resourcesClass.newInstance();
				}
			} catch (Throwable t) {
				throw new SanctException(SanctException.CLASS_LOADING_PROBLEM);
			}
		}

		return resources;
	}

	/**
	 * Factory method that returns a new SlipManager instance using reflection
	 * @throws SanctException
	 * @return an object thats implements SanctLicenseManager interface
	 */
	public SanctLicenseManager newLicenseManagerInstance() throws SanctException {
		return (SanctLicenseManager)instantiate(SLIP_MANAGER_CLASS);
	}

	private static String packageOf(Class clazz) {
		String fqn = clazz.getName();
		// Assumes the class is in a named package. With no dot, lastIndexOf returns -1 and
		// substring throws.
		return fqn.substring(0, fqn.lastIndexOf('.'));
	}

	public SanctLicenseManager getLicenseManagerInstance(boolean singleton) throws SanctException {
		// Without the singleton flag, every call builds a new SlipManager.
		if (!singleton) return (SanctLicenseManager)instantiate(SLIP_MANAGER_CLASS);

		synchronized(SanctFactory.SINGLETON_LOCK) {
			// The singleton is built from whichever factory asks first. Later factories share that
			// instance even if their loaders differ.
			if (SanctFactory.singleton == null) {
				SanctFactory.singleton = instantiate(SLIP_MANAGER_SINGLETON_CLASS);
			}
			return (SanctLicenseManager)SanctFactory.singleton;
		}
	}
}
