package com.borland.security.provider.authn;

import com.borland.security.util.JavaVM;

/*
 * Command-line callback handler that also provides JNI access to
 * retrieve the password from native OS buffers directly.
 * <p>
 * This feature is dependent upon the availability of a native security
 * library.  If the useNative() method returns false, this library is not
 * (or cannot be) available.
 */
public class HostCallbackHandler extends CmdLineCallbackHandler {
    /**
     * The library is loaded once, in the static initializer.
     */
    private static boolean _useNative = false;

    static
    {
      loadNative();
    }

    native String getNativePassword0();

    public static boolean useNative()
    { return _useNative; }

    public String getNativePassword()
    {
        // Without the library the password is read from the command line, as the base class does.
        if (!_useNative)
            try { return super.getNativePassword(); } catch (java.io.IOException e) { throw new java.io.UncheckedIOException(e); }
        return getNativePassword0();
    }

    private static void loadNative()
    {
      try {
        if (JavaVM.is64Bits())
          System.loadLibrary("vispbe64");
        else
          System.loadLibrary("vispbe");
        _useNative=true;
      }
      catch (UnsatisfiedLinkError ule) {
        _useNative=false;
      }
    }
}
