package com.borland.sanctuary.c6;

import java.net.URL;

/**
 * Sanctuary ClassLoader is a custom ClassLoader that loads classes from its own URLs first,
 * except for classes under the configured prefix, which are delegated to the parent.
 */
final class SanctClassLoader extends SanctClassLoaderFactory {

	SanctClassLoader( java.net.URL[] urls, ClassLoader loader ) {
		super( urls, loader );
	}

	SanctClassLoader( URL[] urls ) {
		super( urls );
	}

	/**
	 * Lookup is child-first. A class outside classPrefix comes from this loader's own URLs before
	 * the parent is asked, so a copy here shadows the parent's copy. The method is synchronized,
	 * so two threads cannot both define the same class.
	 */
	@Override
	public final synchronized Class loadClass(
		String	className,
		boolean	resolveIt ) throws ClassNotFoundException {
		// check existence
		Class klass = findLoadedClass( className );

		// already loaded
		if( klass != null ) {
			if ( resolveIt ) resolveClass( klass );
			return klass;
		}

		// check package access
		SecurityManager security = System.getSecurityManager();
		if ( security != null ) {
			int i = className.lastIndexOf('.');
			if(i != -1)
				security.checkPackageAccess( className.substring( 0, i ) );
		}

		// load from our own URLs unless the class is under the prefix
		if( classPrefix == null || ! className.startsWith( classPrefix ) ) {
			try {
				// A miss here is swallowed, and the class falls through to the parent.
				klass = findClass( className );
				if ( klass != null ) {
					if( resolveIt ) resolveClass( klass );
					return klass;
				}
			}
			catch ( ClassNotFoundException x ) {
			}
		}


		ClassLoader superLoader = getParent();
		if ( superLoader == null )
			superLoader = getSystemClassLoader();

		// If the parent cannot find the class, it throws ClassNotFoundException here itself.
		klass = superLoader.loadClass( className );

		if ( klass != null ) {
			if ( resolveIt )
				resolveClass(klass);

			return klass;
		}

		throw new ClassNotFoundException( className );
	}
}
