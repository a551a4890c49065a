package com.borland.sanctuary.c6;

import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLStreamHandlerFactory;
import java.security.AccessControlContext;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * Base URLClassLoader for the Sanctuary ClassLoader and the means of creating it.
 */
class SanctClassLoaderFactory extends URLClassLoader {
        // the acc that created us
        private AccessControlContext accessContext = AccessController.getContext();

        // the prefix for our classes
        protected String classPrefix;

        // constructors

        public SanctClassLoaderFactory( URL[] urls, ClassLoader parent ) {
                super( urls, parent );
        }

        public SanctClassLoaderFactory( URL[] urls ) {
                super( urls );
        }

        public SanctClassLoaderFactory( URL[] urls, ClassLoader parent, URLStreamHandlerFactory factory ) {
                super( urls, parent, factory );
        }

        /**
         * A Sealed attribute on the package's own entry takes precedence. The main attributes are
         * read only when that entry has none. Any value other than a case-insensitive "true",
         * including no value, means not sealed.
         */
        private boolean isSealed( String pkgname, Manifest man ) {
                Attributes attr = man.getAttributes( pkgname.replace( '.', '/').concat( "/" ) );
                String sealed = null;
                if ( attr != null ) {
                    sealed = attr.getValue( Attributes.Name.SEALED );
                }

                if ( sealed == null ) {
                   if (( attr = man.getMainAttributes()) != null ) {
                       sealed = attr.getValue( Attributes.Name.SEALED );
                   }
                }
                return  "true".equalsIgnoreCase( sealed );
        }

        // static methods

         /**
         * Creates a SanctClassLoader in a privileged block and records the caller's
         * access control context on it.
         * @param urls the url src params
         * @param parent the parent ClassLoader; null uses the system ClassLoader
         * @param pre the package prefix which will be delegated to the parent
         * @return the created SanctClassLoader instance
         */
        public static SanctClassLoaderFactory create( final URL[] urls, final ClassLoader parent, String pre ) {
                // This is taken before entering the privileged block. The field initializer runs
                // inside that block, so the assignment below replaces its context with the
                // caller's.
                final AccessControlContext acc = AccessController.getContext();

                // meat
                SanctClassLoaderFactory answer = (SanctClassLoaderFactory) AccessController.doPrivileged( new PrivilegedAction() {

                        @Override
                        public Object run() {
                                // Runs with this class's permissions, so creating the loader is
                                // checked against this code rather than the caller.
                                return  new SanctClassLoader( urls, parent );
                        }
                });

                // assign
                answer.accessContext = acc;
                // pre may be null, and then no class is sent to the parent first. The prefix is
                // set only after construction, so it is null until this line runs.
                answer.classPrefix = pre;

                return  answer;
        }

        /**
        * Creates a SanctClassLoader in a privileged block and records the caller's
        * access control context on it.
        *
        * @param urls
        *        An array of URLs from which to load classes
        * @param pre
        *        The package prefix which will be delegated to the parent
        * @return A newly created ClassLoader instance
        */
        public static SanctClassLoaderFactory create( final URL[] urls, String pre ) {
                final AccessControlContext acc = AccessController.getContext();

                // meat
                SanctClassLoaderFactory answer = (SanctClassLoaderFactory) AccessController.doPrivileged( new PrivilegedAction() {

                        @Override
                        public Object run() {
                                // No parent is given, so URLClassLoader uses the system class
                                // loader as the parent.
                                return  new SanctClassLoader( urls );
                        }
                });

                // assign
                answer.accessContext = acc;
                answer.classPrefix = pre;

                return  answer;
        }
}
